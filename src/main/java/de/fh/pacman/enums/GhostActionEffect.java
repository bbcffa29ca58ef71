/*
 * Lists the possible outcomes of a ghost's action and renders each one as a small JSON object.
 */
package de.fh.pacman.enums;

import de.fh.kiServer.interfaces.JSONAble;

public enum GhostActionEffect implements JSONAble
{
	BUMPED_INTO_WALL,
	BUMPED_INTO_GHOST,
	ATE_PACMAN,
	MOVED_ON_TILE,
	GAME_OVER;
	
	@Override
	public String toJSON()
	{
		// Builds a fixed class field plus the constant's name as value, e.g.
		// {"class":"PacmanActionEffect","value":"ATE_PACMAN"}.
		StringBuilder json = new StringBuilder();
		json.append("{");
		json.append("\"class\":\"PacmanActionEffect\"");
		json.append(",\"value\":" + "\"" + this.name() + "\"");
		json.append("}");
		return json.toString();
	}
}
