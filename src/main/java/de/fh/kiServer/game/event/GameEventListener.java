package de.fh.kiServer.game.event;

/**
 * Listener for {@link GameEvent}s.
 *
 */
public interface GameEventListener {

	/**
	 * Handle an event.
	 * @param event the event
	 */
	void handle(GameEvent event);
	
}
