package de.fh.kiServer.game.event;

import de.fh.kiServer.util.Event;

/**
 * Defines events of a {@link GameEventType} with optional content.
 *
 */
public final class GameEvent extends Event<GameEventType> {

	/**
	 * The content varargs go unchanged to Event and may be empty.
	 */
	public GameEvent(GameEventType eventType, Object ... content) {
		super(eventType, content);
	}

}
