package de.fh.kiServer.game.interfaces;

import de.fh.kiServer.game.GameConfig;
import de.fh.kiServer.game.Player;
import de.fh.kiServer.game.PlayerManager;
import de.fh.kiServer.game.event.GameEventSource;
import de.fh.kiServer.interfaces.IConverter;

import java.util.List;

/**
 * Base class for games run by the server, covering lifecycle, player communication and result
 * calculation.
 */
public abstract class AGame {
	// Initializes the game
	protected abstract void initialize();

	
	// A tick is a game step
	protected abstract void tick();
	/**
	 * Runs tick() the given number of times in sequence; zero or a negative count performs no
	 * step.
	 */
	protected final void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			tick();
		}
	}


	// Can this game be started?
	public abstract boolean canStart();
	
	// Starts the game
	public abstract void start();
	
	// Stops the game
	public abstract void stop();

	// Restarts the game
	public abstract void restart();

	// Is this game currently running
	public abstract boolean isRunning();

	// Is this game currently paused 
	public abstract boolean isPaused();
	
	// Pauses this game
	public abstract void pause();
	
	// Continues to run this game
	public abstract void unpause();
	
	
	// Is this game already over?
	protected abstract boolean isGameover();

	// Calculates the game result
	public abstract IGameResult calcResult();

	// Calculates the game statistics using several game results
	public abstract IGameStatistic calcStatistic(List<IGameResult> results);

	// Returns the agents supported by this game
	public abstract String[] supportedAgents();
	
	// Starts and stops the game
	public abstract void toggleStart();
	
	// Pauses and unpauses the game
	public abstract void togglePause();
	
	// Send something to a player
	public abstract void sendTo(Player player, Object data) throws Exception;
	
	// Receive something from a player
	public abstract Object receiveFrom(Player player) throws Exception;
	
	// Name of this game
	public abstract String getName();
	
	// GameConfig for this game
	public abstract GameConfig getGameConfig();
	
	// GameEventSource which announces events of this game
	public abstract GameEventSource getGameEventSource();
	
	// PlayerManager which administers information about players of this game
	public abstract PlayerManager getPlayerManager();
	
	// Names/Identifications of players which are not bots
	public abstract List<String> getNonBotPlayerNames();
	
	// Names/Identifications of players which are bots
	public abstract List<String> getBotTypes();
	
	// Converter which by default returns objects unchanged
	public IConverter getConverter(){
		// Each call returns a new converter that ignores desiredDataFormat and passes the object
		// through unchanged.
		return new IConverter() {
			
			@Override
			public Object convert(Object object, String desiredDataFormat) {
				return object;
			}
		};
	}
}
