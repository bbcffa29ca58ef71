/*
 * Stores a level as a name, a tile grid indexed [x][y] and a list of start positions. The grid
 * size is fixed at construction, and its cells stay null until the caller fills them.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.gridBasedGame.interfaces.ILevel;

import java.util.LinkedList;
import java.util.List;

public class GridBasedLevel implements ILevel
{
	private String name;
	
	protected final Tile[][] tiles;
	protected final List<Startposition> startPositions;
	
// --------------------------------------------------------------------------
	
	public GridBasedLevel(int width, int height)
	{
		// The first index is the column x and the second is the row y, so getWidth is the outer
		// length.
		tiles = new Tile[width][height];
		startPositions = new LinkedList<Startposition>();
	}

// --------------------------------------------------------------------------
	
	@Override final
	public String getName()
	{
		return name;
	}
	
	@Override final
	public void setName(String name)
	{
		this.name = name;
	}
	
	
	public final Tile getTileAt(int x, int y)
	{
		return tiles[x][y];
	}
	
	
	public final Tile[][] getTiles()
	{
		return tiles;
	}
	
	
	public final List<Startposition> getStartPositions()
	{
		return startPositions;
	}


	public final int getWidth()
	{
		return tiles.length;
	}


	public final int getHeight()
	{
		// Reads the length of the first column, so a level needs at least one column.
		return tiles[0].length;
	}
	
	
	
}
