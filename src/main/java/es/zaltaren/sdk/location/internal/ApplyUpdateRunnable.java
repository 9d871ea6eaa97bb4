/*
 * Delivers a successful parameter update to its listener by calling onApplied with the update
 * stored in the holder.
 */
package es.zaltaren.sdk.location.internal;

final class ApplyUpdateRunnable implements Runnable {

    final ParametersUpdateHolder holder;

    ApplyUpdateRunnable(ParametersUpdateHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.updateListener.onApplied(holder.update);
    }
}
