package de.fh.kiServer.game.event;

/**
 * Defines the types of possible GameEvents.
 *
 */
public enum GameEventType {

	/**
	 * A game with a new random creation got started.
	 */
	GAME_STARTED,
	
	/**
	 * A game was restarted with the same random creation as the last game.
	 */
	GAME_RESTARTED,
	
	/**
	 * Game stopped - waiting for players to join the game.
	 */
	GAME_STOPPED,
	
	/**
	 * Game was paused.
	 */
	GAME_PAUSED,
	
	/**
	 * Game was unpaused.
	 */
	GAME_UNPAUSED,
	
	/**
	 * Rendering shall be done.
	 */
	RENDERING_REQUESTED,
	
	/**
	 * A new player joined the game.
	 */
	PLAYER_ADDED,
	
	/**
	 * A player left the game.
	 */
	PLAYER_REMOVED,
	
	/**
	 * The game is over.
	 */
	GAME_OVER,
	
	/**
	 * The Game is over, waiting for players
	 * deciding to restart or stop the game.
	 */
	WAITING_FOR_RESTART;
}
