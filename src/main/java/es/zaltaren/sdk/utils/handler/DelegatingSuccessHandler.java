/*
 * Abstract handler that forwards successes to an optional wrapped handler and leaves the remaining
 * callbacks to subclasses; a null delegate drops the result.
 */
package es.zaltaren.sdk.utils.handler;

import es.zaltaren.sdk.utils.Handler;

public abstract class DelegatingSuccessHandler<T> implements Handler<T> {

    private final Handler<? super T> delegate;

    public DelegatingSuccessHandler(Handler<? super T> delegate) {
        this.delegate = delegate;
    }

    @Override public void onSuccess(T object) {
        if (delegate != null) {
            delegate.onSuccess(object);
        }
    }

}
