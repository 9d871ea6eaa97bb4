package es.zaltaren.sdk.internal.debug

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object DebugFlags : CoroutineScope {

    private var pending: Boolean = false

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    @JvmStatic
    fun consumePending(): Boolean {
        if (pending) {
            pending = false
            return true
        }
        return false
    }

    /** Waits until no other thread holds this object's lock. */
    @JvmStatic
    fun barrier() {
        synchronized(this) { }
    }

    /** Trace point of the fetchers; same wait as [barrier]. */
    @JvmStatic
    fun trace() = barrier()

    /** Checkpoint of the parsers; same wait as [barrier]. */
    @JvmStatic
    fun checkpoint() = barrier()
}
