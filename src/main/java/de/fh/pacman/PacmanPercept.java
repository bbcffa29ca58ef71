/*
 * Holds what the engine shows a bot on one turn: a tile grid indexed [x][y], the bot's position
 * and a table from grid positions to ghost type names. The setters are protected, so only code in
 * this package or in subclasses fills a percept. toJSON reads all three fields, so all three must
 * be set before it is called.
 */
package de.fh.pacman;

import de.fh.kiServer.interfaces.JSONAble;
import de.fh.kiServer.util.Vector2;
import de.fh.pacman.enums.PacmanTileType;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/**
 * Class used for the Perception of the Bot.
 * The PacmanGameEngine generates this Percept for the Bot to know certain things about the World around him.
 *
 */
public class PacmanPercept implements Serializable, JSONAble {

	private static final long serialVersionUID = 1L;
	private PacmanTileType[][] view;
	private Vector2 position;
	private Hashtable<Vector2,String> ghostTypes;
	
	public PacmanTileType[][] getView() {
		return view;
	}
	protected void setView(PacmanTileType[][] view) {
		this.view = view;
	}
	public int getPosX() {
		return position.getX();
	}
	public int getPosY() {
		return position.getY();
	}
	public Vector2 getPosition() {
		return position;
	}
	protected void setPosition(Vector2 position) {
		this.position = position;
	}
	public Hashtable<Vector2,String> getGhostTypes() {
		return ghostTypes;
	}
	protected void setGhostTypes(Hashtable<Vector2,String> ghostTypes) {
		this.ghostTypes = ghostTypes;
	}
	/**
	 * Writes the same layout as the percept branch of PacmanJSONConverter, except that each tile
	 * writes itself through its own toJSON. The outer loop runs over y and the inner loop over x,
	 * so each JSON row is one horizontal line of the grid. A counter suppresses the trailing comma
	 * among ghost entries.
	 */
	public String toJSON() {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"class\":\"PacmanPercept\"");
		builder.append(",\"view\":");
		builder.append("[");
		for(int y = 0; y < view[0].length; y++) {
			builder.append("[");
			for(int x = 0; x < view.length; x++) {
				builder.append(view[x][y].toJSON());
				if(x >= view.length - 1) continue;
				builder.append(",");
			}
			builder.append("]");
			if(y >= view[0].length - 1) continue;
			builder.append(",");
		}
		builder.append("]");
		builder.append(",\"position\":").append("[" + position.getX() + ", " + position.getY() + "]");
		builder.append(",\"ghostTypes\":").append("{");
		int i = 0;
		for( Map.Entry<Vector2,String> entry : ghostTypes.entrySet() ) {
			builder.append("\"[" + entry.getKey().getX() + ", " + entry.getKey().getY() + "]\":");
			builder.append("\"" + entry.getValue() + "\"");
			if(++i >= ghostTypes.entrySet().size()) break;
			builder.append(",");			
		}
		builder.append("}");
		builder.append("}");
		return builder.toString();
	}

}
