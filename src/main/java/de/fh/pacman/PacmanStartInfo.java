/*
 * Carries a player's start coordinates, which are set through protected setters and read through
 * public getters. toJSON renders them as a flat JSON object tagged with its class name.
 */
package de.fh.pacman;

import de.fh.kiServer.interfaces.JSONAble;

import java.io.Serializable;

/**
 * Sent to every player when a game starts, before the first percept: where its entity starts.
 */
public class PacmanStartInfo implements Serializable, JSONAble {

	private static final long serialVersionUID = 1L;

	private int startX;
	private int startY;

	public int getStartX() {
		return startX;
	}

	protected void setStartX(int startX) {
		this.startX = startX;
	}

	public int getStartY() {
		return startY;
	}

	protected void setStartY(int startY) {
		this.startY = startY;
	}

	@Override
	public String toJSON() {
		// For start (3, 5) this yields {"class":"PacmanStartInfo","startX":3,"startY":5}, and
		// unset fields appear as 0.
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"class\":\"PacmanStartInfo\"");
		builder.append(",\"startX\":").append(startX);
		builder.append(",\"startY\":").append(startY);
		builder.append("}");
		return builder.toString();
	}
}
