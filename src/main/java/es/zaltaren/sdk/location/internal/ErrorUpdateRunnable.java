/*
 * Reports a failed parameter update by passing the stored error to the holder listener's onError;
 * the error is null if the broadcast carried none.
 */
package es.zaltaren.sdk.location.internal;

import es.zaltaren.sdk.error.Error;

final class ErrorUpdateRunnable implements Runnable {

    final ParametersUpdateHolder holder;
    final Error error;

    ErrorUpdateRunnable(ParametersUpdateHolder holder, Error error) {
        this.holder = holder;
        this.error = error;
    }

    @Override
    public final void run() {
        holder.updateListener.onError(error);
    }
}
