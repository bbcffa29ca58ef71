/*
 * Holds a spawn coordinate on the level grid together with the name of the player it belongs to
 * and per-position settings such as the starting direction.
 */
package de.fh.kiServer.gridBasedGame;

import java.util.Objects;

public class Startposition {

	private int x;
	private int y;
	/**
	 * Empty by default, so a position made with the two-argument constructor still has a non-null
	 * name.
	 */
	private String playerName = "";
	private StartpositionConfig config;
	
	public Startposition(int x, int y) {
		this.x = x;
		this.y = y;
		config = new StartpositionConfig();
	}
	
	public Startposition(int x, int y, String playerName) {
		this(x, y);
		this.playerName = Objects.requireNonNull(playerName);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * @return the playerName
	 */
	public String getPlayerName() {
		return playerName;
	}

	/**
	 * @param playerName the playerName to set
	 */
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	/**
	 * @return the config
	 */
	public StartpositionConfig getConfig() {
		return config;
	}

	/**
	 * @param config the config to set
	 */
	public void setConfig(StartpositionConfig config) {
		this.config = config;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality uses only x and y; playerName and config are ignored, so two positions on the
		// same tile are equal.
		if(obj instanceof Startposition) {
			Startposition sp = (Startposition) obj;
			if(sp.x == this.x && sp.y == this.y) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

	@Override
	public String toString() {
		return "Startposition [x=" + x + ", y=" + y + ", playerName=" + playerName + ", config=" + config + "]";
	}
	
}
