/*
 * Loads, saves and resets the level of one grid based game. It uses the game's level parser when
 * one is returned, and otherwise uses Serializing. A successful load replaces the game's level and
 * notifies listeners with LEVEL_LOADED, and saving notifies LEVEL_SAVED. loadLevel and saveLevel
 * also write the backup file that resetLevel later reloads.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.dataManagement.Serializing;
import de.fh.kiServer.gridBasedGame.event.GBGEvent;
import de.fh.kiServer.gridBasedGame.event.GBGEventSource;
import de.fh.kiServer.gridBasedGame.event.GBGEventType;

import java.io.File;

/**
 * Handles loading/saving/resetting/quicksaving of levels for grid based games.
 */
public final class GBGLevelManager extends GBGEventSource
{
	protected GridBasedGame game;
	
	
// --------------------------------------------------------------------------

	
	public GBGLevelManager(GridBasedGame game)
	{
		this.game = game;
	}
	
	
	public void newLevel(GridBasedLevel level)
	{
		game.setLevel(level);
		
		notifyListeners(new GBGEvent(GBGEventType.LEVEL_LOADED, level));
	}
	
	/**
	 * Errors are printed and swallowed; because loadLevelFrom sets the level only after parsing
	 * succeeds, a failed reset keeps the current level and sends no event.
	 */
	public void resetLevel(String filename)
	{
		try
		{
			loadLevelFrom(filename);
		}
		catch (Exception e)
		{
			System.err.println("Error loading " + filename);
			e.printStackTrace();
		}
	}
	
	public void loadLevel(File file)
	{
		try
		{
			loadLevelFrom(file.getPath());
			// The name is set after loading, so the level carries its file name; the backup
			// written next then stores that name.
			game.getLevel().setName(file.getName());
			
			quicksave(Constants_GBG.RESET_BACKUP_LEVEL_NAME);
		}
		catch (Exception e)
		{
			System.err.println("Error loading " + file);
			e.printStackTrace();
		}
	}
	
	private void loadLevelFrom(String filename) throws Exception
	{
		GridBasedLevel level;
		
		if (game.getLevelParser() != null)
		{
			level = game.getLevelParser().levelFromFile(filename);
		}
		else
		{
			level = (GridBasedLevel) Serializing.load(filename);
		}
		
		game.setLevel(level);
		
		notifyListeners(new GBGEvent(GBGEventType.LEVEL_LOADED, level));
	}
	
	public void saveLevel(File file)
	{
		game.getLevel().setName(file.getName());
		// The chosen file is written first and the backup second, so a later reset returns to this
		// saved state.
		quicksave(file.getPath());
		quicksave(Constants_GBG.RESET_BACKUP_LEVEL_NAME);
		
		notifyListeners(new GBGEvent(GBGEventType.LEVEL_SAVED, game.getLevel()));
	}
	
	/**
	 * Unlike saveLevel, this sends no event and leaves the level name unchanged.
	 */
	public void quicksave(String filename)
	{
		if (game.getLevelParser() != null)
		{
			game.getLevelParser().levelToFile(game.getLevel(), filename);
		}
		else
		{
			Serializing.save(filename, game.getLevel());
		}
	}
	
	
}
