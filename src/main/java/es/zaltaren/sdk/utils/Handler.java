/*
 * Splits an asynchronous result into success and failure callbacks; EMPTY_HANDLER is raw, so
 * assigning it to a typed Handler gives an unchecked warning.
 */
package es.zaltaren.sdk.utils;

import es.zaltaren.sdk.error.Error;

/**
 * Receives the result of an asynchronous SDK call: the value on success, the error otherwise.
 */
public interface Handler<T> {

    /**
     * A handler that ignores both outcomes.
     */
    @SuppressWarnings("rawtypes")
    Handler EMPTY_HANDLER = new Handler() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onFailure(Error error) {
        }
    };

    void onSuccess(T data);

    void onFailure(Error error);
}
