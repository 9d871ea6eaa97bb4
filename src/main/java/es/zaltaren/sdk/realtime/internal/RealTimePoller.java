/*
 * Holds the state of one polling loop: the HTTP request, the Android Handler, the interval and the
 * executor. RealTimeManagerImpl sets these directly through package access.
 */
package es.zaltaren.sdk.realtime.internal;

import android.content.Context;
import android.os.Handler;

import es.zaltaren.sdk.communication.HttpRequest;
import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.communication.converters.StringConverter;

public final class RealTimePoller {

    Context context;
    private StringConverter responseReader;
    HttpRequest pendingRequest;
    Handler handler;
    int pollTime;
    HttpRequestExecutor executor;

    public RealTimePoller(Context context, Handler handler, HttpRequestExecutor executor,
                          StringConverter responseReader) {
        this.context = context;
        this.handler = handler;
        this.executor = executor;
        this.responseReader = responseReader;
    }

    /**
     * Posts a task that runs after pollTime ms, sends the current pendingRequest and posts itself
     * again, so polls repeat until the handler's callbacks are removed. The request is read when
     * the task runs, not when it is posted.
     */
    final void schedulePoll() {
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        executor.execute(context, pendingRequest);
                        schedulePoll();
                    }
                }, pollTime);
    }

    /**
     * Sends pendingRequest once, right away and outside the handler queue, while holding the
     * poller's lock.
     */
    synchronized void executeNow() {
        executor.execute(context, pendingRequest);
    }
}
