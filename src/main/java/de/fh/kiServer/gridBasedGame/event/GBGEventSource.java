/*
 * Keeps a list of GBGEventListener objects and delivers each GBGEvent to them. The add, remove and
 * clear methods lock on this source, so any thread may register or unregister listeners.
 */
package de.fh.kiServer.gridBasedGame.event;

import java.util.LinkedList;

public class GBGEventSource {

    protected LinkedList<GBGEventListener> listeners = new LinkedList<>();

    public final synchronized void addListener(GBGEventListener listener) {
        // Adding a listener that is already registered does nothing, so it is called once per
        // event.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public final void notifyListeners(GBGEvent event) {
        LinkedList<GBGEventListener> current;
        synchronized (this) {
            current = new LinkedList<>(listeners); // a handler may add or remove listeners
        }
        // Handlers run outside the lock, on the caller's thread, in the order they were
        // registered.
        for (final GBGEventListener eventListener : current)
            eventListener.handle(event);
    }

    public final synchronized void removeListener(GBGEventListener listener) {
        listeners.remove(listener);
    }

    public final synchronized void removeAllListeners() {
        listeners.clear();
    }

}
