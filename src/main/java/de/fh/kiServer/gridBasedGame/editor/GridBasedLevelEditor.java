/*
 * Applies edit tools to the level of a GridBasedGame. The public useTool dispatches on the tool
 * mode and routes single tiles through the private useTool, which first removes any start position
 * there and then places a start position, floods an area or sets one tile type. Pencil and
 * rectangle edits are repeated at mirrored coordinates, copy stores tile types for paste, and
 * every call ends with a rendering request.
 */
package de.fh.kiServer.gridBasedGame.editor;

import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventType;
import de.fh.kiServer.gridBasedGame.GridBasedGame;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.kiServer.gridBasedGame.event.GBGEvent;
import de.fh.kiServer.gridBasedGame.event.GBGEventType;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;

import java.util.LinkedList;

/**
 * A class to handle editing GridBasedLevels.
 */
public final class GridBasedLevelEditor {
	
	/** The game whose level is edited */
	protected GridBasedGame game;
    /**
     * Tile types from the last copy, indexed [x][y] from its top-left corner; null until the first
     * copy, so paste does nothing before then.
     */
    private ITileType[][] copiedTiles;

    /**
     * Initializes the editor with a GridBasedGame to work with
     * @param game
     */
    public GridBasedLevelEditor(GridBasedGame game) {
    	this.game = game;
    }
    
    /**
     * Start and end are opposite corners of the dragged area; only copy and rectangle use the end
     * point.
     */
    public final void useTool(TileTool tool, int startX, int startY, int endX, int endY) {
    	int tmp;
    	switch(tool.getToolMode()) {
		case COPY:
			tool_copy(startX, startY, endX, endY);
			break;
		case FLOOD_FILL:
			useTool(tool, startX, startY);
			break;
		case PASTE:
			tool_paste(startX, startY);
			break;
		case PENCIL:
			useTool(tool, startX, startY);
			useToolMirrored(tool, startX, startY);
			break;
		case RECTANGLE:
			// Swapping normalises the corners, e.g. a drag from (5,3) to (2,1) covers x 2..5 and y
			// 1..3.
			if(startX > endX) {
				tmp = startX;
				startX = endX;
				endX = tmp;
			}
			if(startY > endY) {
				tmp = startY;
				startY = endY;
				endY = tmp;
			}
			for(int i = startX; i <= endX; i++) {
				for(int j = startY; j <= endY; j++) {
					useTool(tool, i, j);
					useToolMirrored(tool, i, j);
				}
			}
			break;
    	default:
    		break;
    	}
		game.getGameEventSource().notifyListeners(new GameEvent(GameEventType.RENDERING_REQUESTED));
    }
    
    private final void useTool(TileTool selectedTool, int x, int y) {
    	// A start position on the target tile is removed and announced first, so painting over one
    	// deletes it; break leaves the loop right after the list changes.
    	for(Startposition sp : game.getLevel().getStartPositions()) {
			if(sp.getX() == x && sp.getY() == y) {
				game.getLevel().getTileAt(x, y).setStartposition(null);
				game.getLevel().getStartPositions().remove(sp);
				game.getGbgEventSource().notifyListeners(new GBGEvent(GBGEventType.STARTPOSITION_REMOVED, sp));
				break;
			}
		}
    	
		// The start position tool type is matched by instanceof, so it wins over the flood fill
		// mode.
		if(selectedTool.getTileType() instanceof StartpositionToolType) {
			placeStartPos(x, y);
		}
		else if(selectedTool.getToolMode() == TileToolMode.FLOOD_FILL) {
				// The old type is read here, before the fill overwrites the clicked tile.
				floodFill(selectedTool.getTileType(),
						  game.getLevel().getTileAt(x, y).getType(), x, y);
		}
		else {
			game.placeTileType(selectedTool.getTileType(), x, y);
		}
    }
    
    /**
     * Breadth-first fill over the four orthogonal neighbours: openList works as a queue, tiles is
     * indexed [x][y] so tiles.length is the width, and walked marks neighbours when they are
     * queued.
     */
    private void floodFill(ITileType newType, ITileType oldType, int x, int y) {
    	Tile[][] tiles = game.getLevel().getTiles();
    	final LinkedList<int[]> openList = new LinkedList<>();
    	
    	openList.add(new int[] {x, y});
    	int[] exp;
    	boolean[][] walked = new boolean[tiles.length][tiles[0].length];
    	
    	while(!openList.isEmpty()) {
    		exp = openList.remove(0);
    		
    		x = exp[0];
    		y = exp[1];
    		game.placeTileType(newType, x, y);

    		if(y-1 > -1 && !walked[x][y-1] && tiles[x][y-1].getType().equals(oldType)) {
    			//Tile above;
    			openList.add(new int[] {x, y-1});
    			walked[x][y-1] = true;
    		}
    		if(x+1 < tiles.length && !walked[x+1][y] && tiles[x+1][y].getType().equals(oldType)) {
    			//Tile right;
    			openList.add(new int[] {x+1, y});
    			walked[x+1][y] = true;
    		}
    		if(y+1 < tiles[0].length && !walked[x][y+1] && tiles[x][y+1].getType().equals(oldType)) {
    			//Tile below;
    			openList.add(new int[] {x, y+1});
    			walked[x][y+1] = true;
    		}
    		if(x-1 > -1 && !walked[x-1][y] && tiles[x-1][y].getType().equals(oldType)) {
    			//Tile left;
    			openList.add(new int[] {x-1, y});
    			walked[x-1][y] = true;
    		}
    	}
    }
    
    /**
     * Horizontal symmetry mirrors x, vertical mirrors y, diagonal alone mirrors both, and two or
     * more flags apply all three images, each through useTool.
     */
    private void useToolMirrored(TileTool tool, int x, int y) {
    	boolean hs = tool.isHorizontalSymmetry();
    	boolean vs = tool.isVerticalSymmetry();
    	boolean ds = tool.isDiagonalSymmetry();
    	if(ds && !hs && !vs) {
    		useTool(tool, mirrorCoordinate(x, true),
					  mirrorCoordinate(y, false));
    	}
    	else if((hs && vs) ||
    			(ds && (hs || vs))) {
    		useTool(tool, mirrorCoordinate(x, true), y);
			useTool(tool, x, mirrorCoordinate(y, false));
			useTool(tool, mirrorCoordinate(x, true),
						  mirrorCoordinate(y, false));
    	}
    	else {
    		if(hs) {
    			useTool(tool, mirrorCoordinate(x, true), y);
    		}
    		if(vs) {
    			useTool(tool, x, mirrorCoordinate(y, false));
    		}
    	}
    }
    
    /**
     * Turns the tile into an empty tile without an entity and registers a new Startposition on the
     * tile and in the level's list.
     */
    private void placeStartPos(int x, int y) {
    	GridBasedLevel level = game.getLevel();
		
		// Border tiles are refused: with width 10, x must be 1..8.
		if(x <= 0 || y <= 0 ||
		   x >= level.getWidth()-1 || y >= level.getHeight()-1) {
			return;
		}
		
		Tile tile = level.getTiles()[x][y];
		tile.setType(game.getEmptyTileType());
		tile.setEntity(null);
		
		Startposition sp = new Startposition(x, y);
		level.getTileAt(x, y).setStartposition(sp);
		level.getStartPositions().add(sp);
    }

    /**
     * Mirrors x and y coordinates horizontally or vertically 
     * @param c the coordinate to mirror
     * @param isX whether the coordinate is a x coordinate or a y coordinate
     * @return the mirrored coordinate
     */
    private int mirrorCoordinate(int c, boolean isX) {
		// Both branches equal size-c-1 inside the level: width 10 maps c=7 to 5-2-1=2; width 9
		// maps c=6 to 4-(6-4)=2 and column 4 to itself.
		if(isX) {
			int width = game.getLevel().getWidth();
			 if(width%2 == 0) {
				 return c < width/2 ? width-c-1 : width/2-c%(width/2)-1;
			 }
			 else {
				 return c <= width/2 ? width-c-1 : width/2-(c-width/2);
			 }
		}
		else {
			int height = game.getLevel().getHeight();
			if(height%2 == 0) {
				return c < height/2 ? height-c-1 : height/2-c%(height/2)-1;
			}
			else {
				return c <= height/2 ? height-c-1 : height/2-(c-height/2);
			}
		}
	}
    
    
    
    /**
     * Copies only tile types, not entities or start positions.
     */
    private void tool_copy(int startX, int startY, int endX, int endY) {
    	
    	if(startX > endX) {
			int tmp = startX;
			startX = endX;
			endX = tmp;
		}
		if(startY > endY) {
			int tmp = startY;
			startY = endY;
			endY = tmp;
		}
    	
		Tile[][] tiles = game.getLevel().getTiles();
		copiedTiles = new ITileType[endX-startX+1][endY-startY+1];
		
		for(int x = startX; x <= endX; x++) {
			for(int y = startY; y <= endY; y++) {
				copiedTiles[x-startX][y-startY] = tiles[x][y].getType();
			}
		}
		
	}
    
    /**
     * Writes the buffer with its top-left corner at the clicked tile, skipping the start position
     * removal done by useTool.
     */
    private void tool_paste(int startX, int startY) {
    	if(copiedTiles != null) {
    		for(int x = 0; x < copiedTiles.length ; x++) {
				for(int y = 0; y < copiedTiles[0].length; y++) {
					game.placeTileType(copiedTiles[x][y], startX+x, startY+y);
				}
			}
    	}
    }
    
}
