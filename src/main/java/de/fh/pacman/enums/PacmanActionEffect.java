package de.fh.pacman.enums;

import de.fh.kiServer.interfaces.JSONAble;

public enum PacmanActionEffect implements JSONAble
{
	/**
	 * This action occurs when the game is initialized.
	 */
	GAME_INITIALIZED,
	/**
	 * This action occurs when Pacman tries to move over a wall.
	 */
	BUMPED_INTO_WALL,
	BUMPED_INTO_PACMAN,
	/**
	 * This action occurs when Pacman eats a dot.
	 */
	ATE_DOT,
	/**
	 * This action occurs when Pacman moves on an empty tile.
	 */
	MOVED_ON_EMPTY_TILE,
	/**
	 * This action occurs when the game is over.
	 */
	GAME_OVER;
	
	/**
	 * Produces e.g. {"class":"PacmanActionEffect","value":"ATE_DOT"}. Renaming a constant changes
	 * this output.
	 */
	@Override
	public String toJSON()
	{
		StringBuilder json = new StringBuilder();
		json.append("{");
		json.append("\"class\":\"PacmanActionEffect\"");
		json.append(",\"value\":" + "\"" + this.name() + "\"");
		json.append("}");
		return json.toString();
	}
}
