/*
 * Abstract handler that forwards failures to an optional wrapped handler and leaves the remaining
 * callbacks to subclasses; a null delegate drops the error.
 */
package es.zaltaren.sdk.utils.handler;

import es.zaltaren.sdk.utils.Handler;

public abstract class DelegatingErrorHandler<T> implements Handler<T> {

    private final Handler delegate;

    public DelegatingErrorHandler(Handler delegate) {
        this.delegate = delegate;
    }

    @Override public void onFailure(es.zaltaren.sdk.error.Error error) {
        if (delegate != null) {
            delegate.onFailure(error);
        }
    }

}
