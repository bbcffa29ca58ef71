/*
 * Converts a grid based level to and from a line based text format. The format has a header with
 * version, width and height, a name line, one line of space separated tile acronyms per row, and
 * one "sp:" line per start position. Parsing builds an empty level through the game's createLevel
 * and matches acronyms against the game's tile types. The parsed level is kept in the level field,
 * which placeTileType and placeStartposition write into.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.gridBasedGame.interfaces.ILevelParser;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;
import de.fh.kiServer.util.Config;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.IOException;

/**
 * Class to parse a level from string, file, etc. 
 */
public class GridBasedLevelParser implements ILevelParser<GridBasedLevel>
{
	protected GridBasedLevel level;
	protected GridBasedGame gbGame;

// --------------------------------------------------------------------------
	
	public GridBasedLevelParser(GridBasedGame gbGame)
	{
		this.gbGame = gbGame;
	}	

// --------------------------------------------------------------------------
	
	/**
	 * Converts a level to a string
	 * 
	 * @param level  the level to convert
	 * @return the string representation of the level
	 */
	@Override
	public String levelToString(GridBasedLevel level)
	{
		this.level = level;
		StringBuilder sb = new StringBuilder();
		
		int width = level.getWidth();
		int height = level.getHeight();
		Tile[][] tiles = level.getTiles();
		
	    // Always writes the version 3.0 header; a 15 by 10 level starts with "V3.0 15 10".
	    sb.append("V3.0 ");
		sb.append(width + " " + height + "\n");
		
		sb.append(level.getName() + "\n");
		
		// The outer loop is over rows, so each output line is one y and its acronyms run through
		// x.
		for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {    	
            	sb.append(tiles[x][y].getType().getAcronym() + " ");
            }
            sb.append("\n");
        }
		
		for (Startposition sp : level.getStartPositions())
		{
			sb.append("sp:" + sp.getX() + "," + sp.getY() + ",");
			sb.append(sp.getPlayerName() + ",");
			// The config is joined with semicolons because commas already separate the start
			// position fields.
			sb.append(sp.getConfig().toString(";"));
			sb.append("\n");
		}

		return sb.toString();
	}
	
	/**
	 * Parses a level from a string
	 * 
	 * @param string  the string to parse the level from
	 * @return the extracted level
	 */
	@Override
	public GridBasedLevel levelFromString(String string)
	{
		try (BufferedReader reader = new BufferedReader(new CharArrayReader(string.toCharArray())))
		{		
			String row = reader.readLine();
			String[] splitRow = row.split(" ");
			
			int width, height;
			double version = 1.0;
			
            // Three header tokens mean the versioned form, so "V3.0 15 10" gives version 3.0. Two
            // tokens mean the unversioned form, which keeps version 1.0.
            if (splitRow.length == 3)
            {
            	version = Double.valueOf(splitRow[0].replace("V", ""));
                   width  = Integer.parseInt(splitRow[1]);
                   height = Integer.parseInt(splitRow[2]);
            }
            else
            {
                width  = Integer.parseInt(splitRow[0]);
                height = Integer.parseInt(splitRow[1]);
            }
            
            level = gbGame.createLevel(width, height);
            
            // Only version 2.0 and later have a name line; older files go straight to the tile
            // rows.
            if (version >= 2.0)
            {
            	String name = reader.readLine();
            	level.setName(name);
            }
			
			for (int y = 0; y < height; y++)
			{
				row = reader.readLine();
				splitRow = row.split(" ");
				
				// Loops only over the tokens present, so a short row leaves the remaining tiles as
				// createLevel made them.
				for (int x = 0; x < splitRow.length; x++)
				{
					this.placeTileType(splitRow[x], x, y);
				}
			}
			
			// Lines after the grid that do not start with sp: are ignored.
			while ((row = reader.readLine()) != null)
			{
				if (row.startsWith("sp:"))
					placeStartposition(row);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
			
		return level;
	}
	

	protected void placeStartposition(String startPos)
	{
		startPos = startPos.replace("sp:", "");
		// For "sp:3,4,Bot,<config>" this gives x 3, y 4, player name Bot, and the fourth field,
		// which is passed to Config.fromString.
		String[] split = startPos.split(",");
		
		int x = Integer.valueOf(split[0]);
		int y = Integer.valueOf(split[1]);
		String playerName 		= split[2];
		
		Startposition sp = new Startposition(x, y, playerName);
		
		StartpositionConfig config = new StartpositionConfig(Config.fromString(split[3], ";"));
		sp.setConfig(config);
  		 
		// The start position is attached to its tile and also added to the level list, which is
		// what levelToString writes back.
		level.getTileAt(x, y).setStartposition(sp);
		level.getStartPositions().add(sp);
	}

	
	protected void placeTileType(String acronym, int x, int y)
	{
		for (ITileType tt : gbGame.getTileTypes())
		{
			// The first tile type with a matching acronym wins; an unknown acronym leaves the tile
			// unchanged.
			if (tt.getAcronym().equals(acronym))
			{
				level.getTileAt(x, y).setType(tt);
				return;
			}
		}
	}
	
	
	
}
