/*
 * Pacman is the player-controlled grid entity. perceive builds a PacmanPercept of the whole grid
 * with ghosts and other Pacmen marked, and act maps a PacmanAction to a move or to a fixed result.
 * goForward, which this class overrides, checks the target tile in the order wall, ghost, other
 * Pacman. Otherwise it moves, eats any dot and stores the outcome in actionEffect for act to
 * return.
 */
package de.fh.pacman;

import de.fh.kiServer.game.Player;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.GridEntity;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.kiServer.util.Vector2;
import de.fh.pacman.enums.PacmanAction;
import de.fh.pacman.enums.PacmanActionEffect;
import de.fh.pacman.enums.PacmanTileType;

import java.util.Hashtable;

public class Pacman extends GridEntity{

	private PacmanActionEffect actionEffect;
	
	public Pacman(int x, int y, GridBasedLevel level, Player owner){
		super(Constants_Pacman.PACMAN, x, y, Direction.EAST, level, owner);
	}
	
	public Pacman(String name, int x, int y, GridBasedLevel level, Player owner){
		super(name, x, y, Direction.EAST, level, owner);
	}
	
	public PacmanPercept perceive() {
		PacmanLevel level = (PacmanLevel) this.level;
		Tile[][] tiles = level.getTiles();
		Hashtable<Vector2, String> ghostTypes = new Hashtable<Vector2, String>();
		
		PacmanTileType[][] view = new PacmanTileType[tiles.length][tiles[0].length];
		Tile tile;
		for(int x = 0 ; x < tiles.length ; x++){
			for(int y = 0 ; y < tiles[x].length ; y++){
				tile = tiles[x][y];
				// Every ghost is marked, as GHOST_AND_DOT when it stands on a dot, and its owner
				// type string is recorded under its position.
				if(tile.getEntity() instanceof Ghost) {
					ghostTypes.put(new Vector2(x, y), tile.getEntity().getOwner().getType().toString());
					view[x][y] = (tile.getType() == PacmanTileType.DOT) ? PacmanTileType.GHOST_AND_DOT : PacmanTileType.GHOST;	
				} else if (tile.getEntity() instanceof Pacman && (x != this.x || y != this.y)) {
					// view of this pacman does not count, only others should be displayed
					view[x][y] = PacmanTileType.PACMAN;
				} else {
					view[x][y] = (PacmanTileType) tile.getType();
				}
			}
		}
		
		// The own tile is always forced to PACMAN after the loop, whatever its tile type.
		view[this.x][this.y] = PacmanTileType.PACMAN;
	 
		PacmanPercept percept = new PacmanPercept();
		percept.setView(view);
		percept.setPosition(new Vector2(x, y));
		percept.setGhostTypes(ghostTypes);
		return percept;
	}
	
	public PacmanActionEffect act(PacmanAction action){
		switch(action){
			case GO_NORTH: goNorth(); break;
			case GO_WEST: goWest(); break;
			case GO_EAST: goEast(); break;
			case GO_SOUTH: goSouth(); break;
			case WAIT : actionEffect = PacmanActionEffect.MOVED_ON_EMPTY_TILE; break;
			case QUIT_GAME : actionEffect = PacmanActionEffect.GAME_OVER; break;
		}
		return actionEffect;
	}
	
	@Override
	public void goForward(){
		int xOffset = dir.xOffset(), yOffset = dir.yOffset();
		Tile destination = level.getTileAt(x + xOffset, y + yOffset);
		Tile tile = level.getTileAt(x, y);
		// A wall is checked before any entity; on a wall the position and all tiles stay
		// unchanged.
		if(destination.getType() == PacmanTileType.WALL)
			actionEffect = PacmanActionEffect.BUMPED_INTO_WALL;
		else if(destination.getEntity() instanceof Ghost){
			die();
			tile.setEntity(null);
			actionEffect = PacmanActionEffect.GAME_OVER;
		} else if(destination.getEntity() instanceof Pacman){
			actionEffect = PacmanActionEffect.BUMPED_INTO_PACMAN;
		}
		else{
			// A dot left on the tile being vacated is cleared silently, without an ATE_DOT result.
			if(tile.getType() == PacmanTileType.DOT){
				tile.setType(PacmanTileType.EMPTY);
			}
			tile.setEntity(null);
			tile = destination;
			tile.setEntity(this);
			this.x += xOffset;
			this.y += yOffset;
			// Only a dot on the destination yields ATE_DOT, and it is cleared so it counts once.
			if(tile.getType() == PacmanTileType.DOT){
				tile.setType(PacmanTileType.EMPTY);
				actionEffect = PacmanActionEffect.ATE_DOT;
			} else {
				actionEffect = PacmanActionEffect.MOVED_ON_EMPTY_TILE;
			}
			
		}
	}
	
}
