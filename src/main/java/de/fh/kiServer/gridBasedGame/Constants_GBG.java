/*
 * Holds shared constants for grid based games and builds each game's level directory path,
 * creating that directory on disk when it is absent.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.game.interfaces.AGame;

import java.io.File;

public class Constants_GBG
{
	public static final boolean DEBUG_GBG_EVENTS = false;
	
	public static final int TILE_IMAGE_WIDTH	= 32;
	public static final int TILE_IMAGE_HEIGHT	= 32;
	
	public static final int MIN_LEVEL_SIZE		= 4;
	public static final int MAX_LEVEL_SIZE		= 100;
	
	
	public static final String RESET_BACKUP_LEVEL_NAME = "level.bak";
	
    public static final String ERASER_TOOLTIP 			= "eraser";
    public static final String ERASER_ICON_IMAGENAME 	= "eraser";
    
	public static String levelPath(AGame game)
	{
		// Builds a relative path with the platform separator and a trailing separator, so a file
		// name can be appended directly; a game named Maze gives data/maze/level/ on Unix.
		String path = "data" + File.separatorChar + game.getName().toLowerCase() + File.separatorChar + "level" + File.separatorChar;
		
		if (!new File(path).exists())
		{
			new File(path).mkdirs();
		}
		
		return path;
	}
	
}
