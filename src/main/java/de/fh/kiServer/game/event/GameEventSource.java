package de.fh.kiServer.game.event;

import java.util.LinkedList;

/**
 * Pattern that provides GameEvents.
 *
 */
public class GameEventSource {

	protected LinkedList<GameEventListener> listeners;
	
	public GameEventSource() {
		listeners = new LinkedList<GameEventListener>();
	}
	
	
	/**
	 * Adds the listener.
	 * @param listener The new listener
	 */
	public final synchronized void addListener(GameEventListener listener) {
		// A listener already in the list is not added again, so it gets each event only once.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * Notifies the listeners.
	 * @param event the event.
	 */
	public final void notifyListeners(GameEvent event) {
		LinkedList<GameEventListener> current;
		synchronized (this) {
			current = new LinkedList<>(listeners); // a handler may add or remove listeners
		}
		// Handlers run on a copy taken under the lock and outside it, so listeners added or
		// removed during notification take effect from the next event.
		for (GameEventListener eventListener : current) 
			eventListener.handle(event);
	}
	
	/**
	 * Removes a listener.
	 * @param listener The listener that should be removed
	 */
	public final synchronized void removeListener(GameEventListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Removes all active Listeners.
	 */
	public final synchronized void removeAllListeners() {
		listeners.clear();
	}
	
}
