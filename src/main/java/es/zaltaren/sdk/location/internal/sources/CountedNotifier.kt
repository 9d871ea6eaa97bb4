package es.zaltaren.sdk.location.internal.sources

/** Helper class holding a counter and the callback to notify. */
class CountedNotifier(
        @JvmField val callback: NotifierCallback
) {

    /**
     * Not synchronized, so callers sharing one instance across threads must guard it.
     */
    @JvmField var count = 0

    interface NotifierCallback {
        fun onNotify()
    }
}
