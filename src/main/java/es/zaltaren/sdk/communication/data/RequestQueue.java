/*
 * Runs data fetches one at a time. enqueue appends a holder and starts the head when nothing is
 * busy. Each handler is wrapped so that, on success or failure, it removes the head, clears busy,
 * calls the caller's handler and then starts the next request. All reads and writes of pending and
 * busy hold this object's monitor.
 */
package es.zaltaren.sdk.communication.data;

import android.content.Context;

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Ensures that data requests are executed in serial order.
 */
public final class RequestQueue {

    private boolean busy;
    private final List<RequestHolder> pending = new ArrayList<>();

    RequestQueue() {
    }

    /**
     * fetch is called while holding the lock; if a fetcher calls its handler at once, the
     * reentrant monitor lets the wrapper remove this head before fetch returns.
     */
    @SuppressWarnings("unchecked")
    private synchronized void dispatchHead() {
        if (!pending.isEmpty()) {
            busy = true;
            final RequestHolder head = pending.get(0);
            head.fetcher.fetch(head.context, head.params, head.options, head.handler);
        }
    }

    /**
     * Assumes the finished request sits at index 0, which holds because only the head is
     * dispatched and clearPending keeps it while busy.
     */
    final synchronized void finishCurrent() {
        if (!pending.isEmpty()) {
            pending.remove(0);
        }
        busy = false;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final <T> void enqueue(final InternalNetworkOptions options, final Handler<? super T> handler,
                                  DataFetcher<T> fetcher, String[] params, Context context) {

        Handler<T> wrappedHandler = new Handler<T>() {
            @Override
            public final void onFailure(Error error) {
                // Finishing first lets the caller's handler enqueue and start a new request;
                // dispatchIfIdle afterwards starts the next one only if nothing has been started
                // yet.
                finishCurrent();
                handler.onFailure(error);
                dispatchIfIdle();
            }

            @Override
            public final void onSuccess(T obj) {
                finishCurrent();
                handler.onSuccess(obj);
                dispatchIfIdle();
            }
        };

        RequestHolder<T> holder = new RequestHolder<>(fetcher, wrappedHandler, options, params, context);
        // The add is synchronized, like every other access to the list.
        synchronized (this) {
            pending.add(holder);
        }
        dispatchIfIdle();
    }

    final synchronized void dispatchIfIdle() {
        if (!busy) {
            dispatchHead();
        }
    }

    final synchronized void clearPending() {
        if (busy) {
            // Keeps index 0, the request in flight, so its finishCurrent removes it and not
            // another: [A, B, C] while busy becomes [A].
            pending.subList(1, pending.size()).clear();
        } else {
            pending.clear();
        }
    }
}
