/*
 * Hands out the DispatchingListener of a download id, creating and keeping it on the first request
 * so every later request for that id gets the same instance.
 */
package download.manager;

import android.util.SparseArray;

/**
 * One dispatching listener per download id, made on first use.
 */
public class ListenerPool {
    public SparseArray<DispatchingListener> listeners = new SparseArray<>();

    /**
     * Synchronized so two threads asking for a new id at once cannot create two listeners for it.
     */
    public synchronized DispatchingListener get(int downloadId) {
        DispatchingListener listener = listeners.get(downloadId);
        if (listener == null) {
            listener = new DispatchingListener(downloadId);
            listeners.put(downloadId, listener);
        }
        return listener;
    }
}
