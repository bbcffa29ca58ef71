/*
 * Ghost is a grid entity that moves through a PacmanLevel. perceive builds a GhostPercept snapshot
 * of the whole grid, and act maps a GhostAction to a move or to a fixed result. goForward, the
 * move step this class overrides, kills any Pacman on the target tile and refuses walls and other
 * ghosts. It stores the outcome in actionEffect, which act then returns.
 */
package de.fh.pacman;

import de.fh.kiServer.game.Player;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.kiServer.util.Vector2;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;
import de.fh.pacman.enums.PacmanTileType;

import java.util.HashSet;
import java.util.Hashtable;

public class Ghost extends GridEntity{

	private GhostActionEffect actionEffect;
	
	public Ghost(int x, int y, GridBasedLevel level, Player owner){
		super(Constants_Pacman.GHOST, x, y, Direction.EAST, level, owner);
	}
	
	public Ghost(String name, int x, int y, GridBasedLevel level, Player owner){
		super(name, x, y, Direction.EAST, level, owner);
	}
	
	public GhostPercept perceive() {
		PacmanLevel level = (PacmanLevel) this.level;
		Tile[][] tiles = level.getTiles();
		Hashtable<Vector2, String> ghostTypes = new Hashtable<Vector2, String>();
		HashSet<Vector2> pacmanPositions = new HashSet<Vector2>();
		
		PacmanTileType[][] view = new PacmanTileType[tiles.length][tiles[0].length];
		Tile tile;
		for(int x = 0 ; x < tiles.length ; x++){
			for(int y = 0 ; y < tiles[x].length ; y++){
				tile = tiles[x][y];
				// Other ghosts are shown as GHOST, or as GHOST_AND_DOT on a dot tile, and their
				// owner type is recorded by position. This ghost's own tile falls through and
				// shows only its base tile type.
				if((x != this.x || y != this.y) && tile.getEntity() instanceof Ghost) {
					// view of this ghost does not count, only others should be displayed
					ghostTypes.put(new Vector2(x, y), tile.getEntity().getOwner().getType().toString());
					view[x][y] = (tile.getType() == PacmanTileType.DOT) ? PacmanTileType.GHOST_AND_DOT : PacmanTileType.GHOST;
				}
				else {
					if (tile.getEntity() instanceof Pacman) {
						view[x][y] = PacmanTileType.PACMAN;
						pacmanPositions.add(new Vector2(x, y));
					} else {
						view[x][y] = (PacmanTileType) tile.getType();
					}
				}
			}
		}
		
		GhostPercept percept = new GhostPercept();
		percept.setView(view);
		// Uses the ghost's own fields, because the loop variables are out of scope here.
		percept.setPosition(new Vector2(x, y));
		percept.setGhostTypes(ghostTypes);
		percept.setPacmanPositions(pacmanPositions);
		return percept;
	}
	
	/**
	 * Movement cases return whatever actionEffect the inherited move methods leave set. WAIT
	 * reports MOVED_ON_TILE without moving.
	 */
	public GhostActionEffect act(GhostAction action){
		switch(action){
			case GO_NORTH: goNorth(); break;
			case GO_WEST: goWest(); break;
			case GO_EAST: goEast(); break;
			case GO_SOUTH: goSouth(); break;
			case WAIT : actionEffect = GhostActionEffect.MOVED_ON_TILE; break;
			case QUIT_GAME : actionEffect = GhostActionEffect.GAME_OVER; break;
		}
		return actionEffect;
	}
	
	@Override
	public void goForward(){
		int xOffset = dir.xOffset(), yOffset = dir.yOffset();
		Tile destination = level.getTileAt(x + xOffset, y + yOffset);
		boolean atePacman = false;
		// Pacman is killed before the ghost and wall checks. The ghost then takes the tile and
		// reports ATE_PACMAN.
		if(destination.getEntity() instanceof Pacman){
			Pacman pacman = (Pacman)destination.getEntity();
			pacman.die();
			atePacman = true;
		}
		if(destination.getEntity() instanceof Ghost){
			actionEffect = GhostActionEffect.BUMPED_INTO_GHOST;
			return;
		}
		if(destination.getType() == PacmanTileType.WALL){
			actionEffect = GhostActionEffect.BUMPED_INTO_WALL;
			return;
		}
		// The old tile is cleared before the new one is occupied, so the ghost is referenced from
		// only one tile. The destination's entity reference, including a killed Pacman, is
		// overwritten.
		level.getTileAt(this.x, this.y).setEntity(null);
		destination.setEntity(this);
		this.x += xOffset;
		this.y += yOffset;
		actionEffect = atePacman ? GhostActionEffect.ATE_PACMAN : GhostActionEffect.MOVED_ON_TILE;
	}
	
}
