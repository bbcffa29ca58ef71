package de.fh.kiServer.game;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventType;
import de.fh.kiServer.game.interfaces.AGame;
import de.fh.kiServer.interfaces.InputSource;
import de.fh.kiServer.util.Config;
import de.fh.kiServer.util.IConsumer;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Manages all {@link Player}s that currently play a single game. This admin class's purpose is to handle all players
 * and to eliminate the disconnected ones.
 */
public class PlayerManager {

	/**
	 * The game this player manager handles the players for.
	 */
	private final AGame game;

	/**
	 * All players of this game.
	 */
	private final List<Player> players;

	/**
	 * Creates a new playermanager.
	 * 
	 * @param game
	 *            The game whose players are managed.
	 */
	public PlayerManager(AGame game) {
		this.game = game;
		// Single calls are synchronized, but loops over several calls, like forEachPlayer, are not
		// atomic.
		players = Collections.synchronizedList(new LinkedList<>());
	}

	/**
	 * Adds a player. <br>
	 * No validation is done, a {@link GameEventType#PLAYER_ADDED} event is fired.
	 * 
	 * @param player
	 *            The player you want to add.
	 */
	public void add(Player player) {
		players.add(player);
		game.getGameEventSource().notifyListeners(new GameEvent(GameEventType.PLAYER_ADDED, player));
	}

	/**
	 * Executes the {@code consumer} for each player.
	 * Any {@link Player} for which the consumer throws an exception is treated as unexpectedly disconnected:
	 * <ul>
	 * <li>the exception is printed to console</li>
	 * <li>the player is removed and a {@link GameEventType#PLAYER_REMOVED} event is fired</li>
	 * </ul>
	 * 
	 * @param consumer
	 *            The consumer, throwing any Exception.
	 */
	public final void forEachPlayer(IConsumer<Player> consumer) {
		// size() is read again on every pass because failing players are removed during the loop.
		for (int i = 0; i < players.size(); i++) {
			Player player = players.get(i);
			try {
				consumer.accept(player);
			} catch (Exception e) {
				System.err.println(
						"Player " + player.getName() + " disconnected unexpectedly");
				e.printStackTrace();
				// The index is moved back only if this call removed the player, so the next
				// player, now shifted into slot i, is not skipped.
				if (players.remove(player)) {
					i--;
				}
				// PLAYER_REMOVED fires even when the player was already gone from the list.
				game.getGameEventSource().notifyListeners(new GameEvent(GameEventType.PLAYER_REMOVED, player));
			}
		}
	}

	/**
	 * Creates a new {@link Player} from a new kiClient that connected to this server.
	 * <p>
	 * The player will be added to this game if possible, otherwise a message will be printed.
	 * 
	 * @param inputSource
	 *            The input source of this player.
	 * @param agentConfig
	 *            The config of this player.
	 * @return <code>true</code> if the player was successfully created, otherwise <code>false</code>.
	 */
	public boolean newPlayer(InputSource inputSource, Config agentConfig) {
		String name = agentConfig.get(Constants.AGENTCONFIG_AGENT_NAME);
		// Names must be unique within the game; String.equals compares them case-sensitively. A
		// null name passes this check, but then the Player constructor throws.
		if (players.stream().anyMatch(p -> p.getName().equals(name))) {
			System.err.println(
					"A player with the name \"" + name + "\" is already connected.");
			return false;
		}

		String agentClass = agentConfig.get(Constants.AGENTCONFIG_AGENT_CLASS);
		// The agent class must equal one of game.supportedAgents(); a missing class never matches
		// and is rejected.
		if (!Arrays.stream(game.supportedAgents()).anyMatch(c -> c.equals(agentClass))) {
			System.err.println(
					"Can't play with " + agentClass + " agents - only " + Arrays.toString(game.supportedAgents()));
			return false;
		}

		Player player = new Player(name, agentClass, inputSource, agentConfig);
		add(player);
		return true;
	}

	/**
	 * Kicks the {@code player} from this game.
	 * <p>
	 * The player is removed from the {@link #players} list and a {@link GameEventType#PLAYER_REMOVED} event is fired.
	 * 
	 * @param player
	 *            The player to be kicked.
	 */
	public void kickPlayer(Player player) {
		players.remove(player);
		game.getGameEventSource().notifyListeners(new GameEvent(GameEventType.PLAYER_REMOVED, player));
	}

	/**
	 * Clears the {@link #players} list and fires a {@link GameEventType#PLAYER_REMOVED} event for each removed player. The
	 * game will call this method if {@link GameConfig#isKickPlayersOnGameStopped()} is <code>true</code>.
	 * 
	 * @see #kickPlayer(Player)
	 */
	public void kickAllPlayers() {
		// The list is copied and cleared before any event fires, so listeners already see an empty
		// player list.
		LinkedList<Player> playersToKick = new LinkedList<Player>(players);
		players.clear();
		
		for (Player player : playersToKick) {
			game.getGameEventSource().notifyListeners(new GameEvent(GameEventType.PLAYER_REMOVED, player));
		}
	}

	/**
	 * @return An unmodifiable copy of the current players. 
	 */
	public List<Player> getPlayers() {
		// Returns a copy, so callers can iterate it while players are added or removed.
		return Collections.unmodifiableList(new LinkedList<Player>(players));
	}
	
	/**
	 * @return If the list of this playermanager is empty
	 */
	public boolean isEmpty() {
		return players.isEmpty();
	}
}
