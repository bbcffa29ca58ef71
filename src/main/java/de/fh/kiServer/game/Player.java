package de.fh.kiServer.game;

import de.fh.kiServer.Constants;
import de.fh.kiServer.interfaces.InputSource;
import de.fh.kiServer.networking.ClientProxy;
import de.fh.kiServer.util.Config;

import java.util.Objects;

/**
 * A player represents one participant of a game. Each player is identified by a unique {@link #ID}.
 * <p>
 * To send / receive data use {@link Game#sendTo(Player, Object)} or {@link Game#receiveFrom(Player)}.
 * <p>
 * A player whose {@link InputSource} is a {@link ClientProxy} is a connected kiClient, every other player is a bot.
 */
public class Player {

	/**
	 * Total number of players who have ever been instantiated. This is used to give all object a unique {@link #ID}.
	 */
	private static int playerCount;

	/**
	 * The unique ID of this player.
	 */
	private final int ID;

	/**
	 * The {@link InputSource} of this player. <br>
	 * Each {@link ClientProxy} implements this interface.
	 */
	private InputSource inputSource;

	/**
	 * The configuration of this player.
	 */
	private Config config;

	/**
	 * Used to determine if this player is still playing or not.
	 */
	private boolean playing = true;

	/**
	 * Creates a new player with an empty {@link Config}.
	 * 
	 * @param name
	 *            {@link #getName()}
	 * @param type
	 *            See {@link #getType()} Must be != <code>null</code>.
	 * @param inputSource
	 *            See {@link #getInputSource()} Must be != <code>null</code>.
	 */
	public Player(String name, Object type, InputSource inputSource) {
		this(name, type, inputSource, new Config());
	}

	/**
	 * Creates a new player.
	 * 
	 * @param name
	 *            {@link #getName()}
	 * @param type
	 *            See {@link #getType()} Must be != <code>null</code>.
	 * @param inputSource
	 *            See {@link #getInputSource()} Must be != <code>null</code>.
	 * @param config
	 *            The initial {@link #config}. Must be != <code>null</code>.
	 */
	public Player(String name, Object type, InputSource inputSource, Config config) {
		// name and type are checked before anything is stored, so a null argument leaves the
		// config untouched.
		Objects.requireNonNull(name);
		Objects.requireNonNull(type);

		this.inputSource = Objects.requireNonNull(inputSource);
		this.config = Objects.requireNonNull(config);

		// Name and type live only in the config and overwrite any values already there; getName()
		// and getType() read them back, so later changes to the config change them.
		this.config.set(Constants.AGENTCONFIG_AGENT_NAME, name);
		this.config.set(Constants.AGENTCONFIG_AGENT_CLASS, type);

		// IDs count up from 0 in creation order across all games; the counter is never reset.
		ID = playerCount;
		playerCount++;
	}

	/**
	 * @return Returns the ID of this player. This ID is globally unique but doesn't change while different games are run.
	 */
	public final int getID() {
		return ID;
	}

	/**
	 * @return Returns the name from the {@link #config}.
	 */
	public final String getName() {
		return config.get(Constants.AGENTCONFIG_AGENT_NAME);
	}

	/**
	 * @return Returns the agent class from the {@link #config}.
	 */
	public final Object getType() {
		return config.get(Constants.AGENTCONFIG_AGENT_CLASS);
	}

	/**
	 * @return Returns the {@link InputSource} of this player.
	 */
	public final InputSource getInputSource() {
		return inputSource;
	}

	/**
	 * Sets the {@link InputSource} of this player.
	 * 
	 * @param inputSource
	 *            The new InputSource.
	 */
	public final void setInputSource(InputSource inputSource) {
		this.inputSource = inputSource;
	}

	/**
	 * @return Returns {@link #playing}.
	 */
	public final boolean isPlaying() {
		return playing;
	}

	/**
	 * Sets {@link #playing}.
	 * 
	 * @param playing
	 *            The new value.
	 */
	public final void setPlaying(boolean playing) {
		this.playing = playing;
	}

	/**
	 * @return True if this player is <b>not</b> a {@link ClientProxy}, Otherwise false.
	 */
	public final boolean isBotPlayer() {
		// Depends on the current input source, so setInputSource() can change this result; a null
		// input source counts as a bot, since instanceof is false for null.
		return !(inputSource instanceof ClientProxy);
	}

	/**
	 * @return The desired data format of this player.
	 */
	public final String getDesiredDataFormat() {
		// Game.sendTo converts data only when this value is non-null.
		return config.get(Constants.AGENTCONFIG_DATAFORMAT);
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return getName();
	}

	/** {@inheritDoc} */
	@Override
	public final int hashCode() {
		// Hash and equality use only the ID, so two players with the same name stay distinct, and
		// both methods agree.
		return ID;
	}

	/** {@inheritDoc} */
	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof Player) {
			Player player = (Player) obj;
			return ID == player.ID;
		} else {
			return false;
		}
	}
}
