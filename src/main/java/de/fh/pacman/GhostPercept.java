/*
 * Serializable snapshot handed to a ghost: the grid view, the ghost's own position, the owner
 * types of other ghosts keyed by position, and the Pacman positions. Setters are protected, so it
 * is filled inside this package, as Ghost.perceive does.
 */
package de.fh.pacman;

import de.fh.kiServer.util.Vector2;
import de.fh.pacman.enums.PacmanTileType;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Hashtable;

public class GhostPercept implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private PacmanTileType[][] view;
	private Vector2 position;
	private Hashtable<Vector2, String> ghostTypes;
	private HashSet<Vector2> pacmanPositions;
	
	public PacmanTileType[][] getView() {
		return view;
	}

	protected void setView(PacmanTileType[][] view) {
		this.view = view;
	}

	/**
	 * Position must be set first; otherwise this throws a NullPointerException.
	 */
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
	
	public Hashtable<Vector2, String> getGhostTypes() {
		return ghostTypes;
	}

	protected void setGhostTypes(Hashtable<Vector2, String> ghostTypes) {
		this.ghostTypes = ghostTypes;
	}	

	public HashSet<Vector2> getPacmanPositions() {
		return pacmanPositions;
	}

	protected void setPacmanPositions(HashSet<Vector2> pacmanPositions) {
		this.pacmanPositions = pacmanPositions;
	}

}
