package de.fh.kiServer.game;

import de.fh.kiServer.Constants;
import de.fh.kiServer.util.Config;

/**
 * This class contains all settings which can be configured for a {@link Game} instance.
 */
public class GameConfig extends Config {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates and inits the default values.
	 */
	public GameConfig() {
		// These keys are the stored property names; the getters and setters below use the same
		// literals, so a rename must change all three places.
		setDefault("version", Constants.GAME_CONFIG_VERSION);
		setDefault("Events (Halloween etc.)", Boolean.toString(true));
		setDefault("Alle Spieler bei Stop kicken", Boolean.toString(false));
		setDefault("debug",Boolean.toString(false));
	}

	/**
	 * @return The currently used kiServer-version.
	 */
	public String getVersion() {
		return get("version");
	}

	/**
	 * @return If the game may use special events.
	 */
	public boolean isAllowEvents() {
		// Boolean.valueOf(String) is true only for "true", ignoring case; any other text, or null,
		// gives false.
		return Boolean.valueOf(get("Events (Halloween etc.)"));
	}

	/**
	 * Sets {@link #isAllowEvents()}.
	 * 
	 * @param allowEvents
	 *            The new value.
	 */
	public void setAllowEvents(boolean allowEvents) {
		set("Events (Halloween etc.)", Boolean.valueOf(allowEvents));
	}

	/**
	 * @return If all players should be kicked from the game if it stops.
	 */
	public boolean isKickPlayersOnGameStopped() {
		return Boolean.valueOf(get("Alle Spieler bei Stop kicken"));
	}

	/**
	 * Sets {@link #isKickPlayersOnGameStopped()}.
	 * 
	 * @param kickPlayersOnGameStopped
	 *            The new value.
	 */
	public void setKickPlayersOnGameStopped(boolean kickPlayersOnGameStopped) {
		set("Alle Spieler bei Stop kicken", Boolean.valueOf(kickPlayersOnGameStopped));
	}

	/**
	 * @return If the game may print specific debug-information.
	 */
	public boolean isDebug() {
		return Boolean.valueOf(get("debug"));
	}

	/**
	 * Sets {@link #isDebug()}.
	 * 
	 * @param debug
	 *            The new value.
	 */
	public void setDebug(boolean debug) {
		set("debug", Boolean.valueOf(debug));
	}

}
