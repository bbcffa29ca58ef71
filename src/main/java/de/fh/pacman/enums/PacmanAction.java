/*
 * Lists the moves Pacman can request and parses one from its JSON text.
 */
package de.fh.pacman.enums;

public enum PacmanAction
{
	GO_NORTH,
	GO_WEST,
	GO_EAST,
	GO_SOUTH,
	WAIT,
	QUIT_GAME;
	
	public static PacmanAction fromJSON(String json)
	{
		
		// Removes pipe characters and double quotes, so "GO_NORTH" becomes GO_NORTH; valueOf then
		// throws on any text that is not a constant name.
		json = json.replaceAll("[|]|\"", "");
		
		return PacmanAction.valueOf(json);
	}
}
