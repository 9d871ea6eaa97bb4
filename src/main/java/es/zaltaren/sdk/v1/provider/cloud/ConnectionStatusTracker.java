/*
 * Judges whether the cloud server is reachable by matching each sent CLOUD message against a reply
 * with the same timestamp within 2 seconds. onMessage registers a pending entry with value 0 and
 * starts a timer. onResponse overwrites that entry with the measured ping. When the timer fires,
 * the entry is handed to the current state. Three missed replies in a row switch to NOT_CONNECTED
 * and call onUsePhoneServer. Six answered replies in a row switch back and call onUseCloudServer.
 */
package es.zaltaren.sdk.v1.provider.cloud;

import androidx.collection.LongSparseArray;

import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.proto.Messages2;
import es.zaltaren.sdk.v1.provider.common.MessageSink;

import java.util.Timer;
import java.util.TimerTask;

public final class ConnectionStatusTracker implements MessageSink {
    private static final String TAG = ConnectionStatusTracker.class.getSimpleName();
    /**
     * Maps a message timestamp to its ping, where 0 means no reply has arrived yet. Messages with
     * equal timestamps share one entry: the first timeout consumes it, and later timeouts find
     * null and return.
     */
    private final LongSparseArray<Long> pendingPings = new LongSparseArray<>();
    private ConnectionState state = ConnectionState.CONNECTED;
    private int missedPings;
    private int okPings;

    public Callbacks callbacks;

    private synchronized void scheduleTimeout(final long timestamp) {
        pendingPings.put(timestamp, 0L);
        // A new Timer, with its own thread, for each message; the task cancels that timer once it
        // has fired.
        final Timer timer = new Timer();
        final TimerTask t = new TimerTask() {
            @Override
            public final void run() {
                timer.cancel();
                // Timeouts run one at a time under the map's lock. The map itself is read and
                // changed under the tracker's lock, as in scheduleTimeout and onResponse; that lock
                // is not held while handlePing may call back into the dispatcher.
                synchronized (pendingPings) {
                    final Long ping;
                    synchronized (ConnectionStatusTracker.this) {
                        ping = pendingPings.get(timestamp);
                        pendingPings.remove(timestamp);
                    }
                    if (ping == null) {
                        // Ping already processed
                        return;
                    }
                    // Runs outside the tracker's lock, but the counters and state are still
                    // changed by only one timeout at a time.
                    state.handlePing(ConnectionStatusTracker.this, ping);
                    final ConnectionState current = state;
                    Integer.valueOf(missedPings);
                    Integer.valueOf(okPings);
                }
            }
        };
        timer.schedule(t, 2000L);
    }

    @Override
    public final void onMessage(final Messages.ZaltarenMessage message) {
        // CONFIG messages are never answered in this scheme, so they get no timeout.
        if (message.getProvider() == Messages2.ProcessingMode.CLOUD
                && message.getSubmessageCase() != Messages.ZaltarenMessage.SubmessageCase.CONFIG) {
            scheduleTimeout(message.getTimestamp());
        }
    }

    @Override
    public final void onResponse(Responses.Response response) {
        if (response.getProvider() == Messages2.ProcessingMode.CLOUD) {
            final long timestamp = response.getTimestamp();
            final long ping = response.getPing();
            Long.valueOf(timestamp);
            Long.valueOf(ping);
            synchronized (this) {
                // Only the latest reply for a timestamp is kept, and it is read when that
                // timestamp's timer fires.
                pendingPings.put(timestamp, ping);
            }
        }
    }

    /**
     * Resetting both counters means each state starts counting its own streak from zero.
     */
    public final void setState(final ConnectionState state) {
        this.state = state;
        missedPings = 0;
        okPings = 0;
    }

    interface StateHandler {
        void handlePing(ConnectionStatusTracker tracker, long time);
    }

    public enum ConnectionState implements StateHandler {
        CONNECTED {
            @Override
            public final void handlePing(final ConnectionStatusTracker tracker, final long time) {
                // A reply resets the streak. For example, misses at timeouts 1, 2 and 3 bring
                // missedPings to 3, which exceeds 2 and switches state on the third.
                if (time == 0L) {
                    tracker.missedPings++;
                } else {
                    tracker.missedPings = 0;
                }
                if (tracker.missedPings > 2) {
                    final String tag = TAG;
                    tracker.setState(NOT_CONNECTED);
                    if (tracker.callbacks != null) {
                        tracker.callbacks.onUsePhoneServer();
                    }
                }
            }

        }, NOT_CONNECTED {
            @Override
            public final void handlePing(final ConnectionStatusTracker tracker, final long time) {
                // A miss resets the streak, so six consecutive answered timeouts are needed:
                // okPings reaches 6, which exceeds 5.
                if (time != 0L) {
                    tracker.okPings++;
                } else {
                    tracker.okPings = 0;
                }
                if (tracker.okPings > 5) {
                    final String tag = TAG;
                    tracker.setState(CONNECTED);
                    if (tracker.callbacks != null) {
                        tracker.callbacks.onUseCloudServer();
                    }
                }
            }
        }
    }

    public interface Callbacks {
        void onUsePhoneServer();

        void onUseCloudServer();
    }
}
