/*
 * Base for grid based games that owns the current level, an image handler, a level manager and a
 * level editor. On game start it backs up the level and assigns players to start positions. On
 * stop or restart it reloads that backup and assigns them again. Level events from the manager are
 * forwarded to gbgEventSource listeners before they are handled here. Subclasses supply the image
 * handler, bot players, empty levels and tile types.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.game.Game;
import de.fh.kiServer.game.Player;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.gridBasedGame.editor.GridBasedLevelEditor;
import de.fh.kiServer.gridBasedGame.event.GBGEvent;
import de.fh.kiServer.gridBasedGame.event.GBGEventListener;
import de.fh.kiServer.gridBasedGame.event.GBGEventSource;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;

import java.util.Hashtable;
import java.util.List;

public abstract class GridBasedGame extends Game implements GBGEventListener
{
	protected GridBasedLevel level;
	
	
	private final GBGLevelManager 		levelManager;
	private final GridBasedLevelEditor 	levelEditor;
	private final GBGImageHandler 		gbgImageHandler;

	protected final GBGEventSource gbgEventSource = new GBGEventSource();
	
	protected final Hashtable<Player, GridEntity> playerEntities 		= new Hashtable<>();
	/**
	 * Maps each player to the start position it occupies; placePlayersOnStartpositions rebuilds it
	 * and every LEVEL_LOADED clears it.
	 */
	protected final Hashtable<Player, Startposition> playerStartpositions	= new Hashtable<>();
	
	
// --------------------------------------------------------------------------	
	
	public GridBasedGame(String name)
	{
		super(name);

		// This runs from the base constructor before subclass fields are initialized, so an
		// override must not rely on them.
		gbgImageHandler = createImageHandler();
		gbgImageHandler.init();
		
		levelManager = new GBGLevelManager(this);
		// Registering as a listener routes every manager event through handle(GBGEvent), which
		// forwards it and clears assignments on load.
		levelManager.addListener(this);
		
		levelEditor = new GridBasedLevelEditor(this);
		
		// Starts with a 15 by 15 level from the subclass, so a level exists before any file is
		// loaded.
		level = createLevel(15, 15);
	}
	
	
// --------------------------------------------------------------------------
	

	@Override
	public void handle(GameEvent event)
	{
		switch (event.getEventType())
		{
			case PLAYER_REMOVED:
				// The event content is the removed player; its start position tile loses its
				// marker and the assignment is dropped.
				Startposition sp = playerStartpositions.get(event.getContent());
				if (sp != null)
				{
					level.getTiles()[sp.getX()][sp.getY()].setStartposition(null);
					playerStartpositions.remove(event.getContent());
				}
				break;
				
			case GAME_STARTED:
				// The level is backed up before players are placed, so stopping or restarting can
				// reload the pre-game state.
				levelManager.quicksave(Constants_GBG.RESET_BACKUP_LEVEL_NAME);
				placePlayersOnStartpositions();
				break;
				
			case GAME_STOPPED:
			case GAME_RESTARTED:
				// Reloading fires LEVEL_LOADED, which clears playerStartpositions, so players must
				// be placed again afterwards.
				levelManager.resetLevel(Constants_GBG.RESET_BACKUP_LEVEL_NAME);
				placePlayersOnStartpositions();
				break;
				
			default:
				break;
		}
	}

	
	private void placePlayersOnStartpositions()
	{		
		playerStartpositions.clear();
		
		// Bots are kicked here and recreated below for each start position, so each round starts
		// with fresh bots.
		for (Player player : playerManager.getPlayers()) {
		    if (player.isBotPlayer())
		    	playerManager.kickPlayer(player);
		}
		
		// First pass: the start position's player name goes to createBotPlayer. A non-null bot is
		// added and bound to the position; otherwise the position goes to an existing player with
		// exactly that name, if there is one.
		nextPlayer:
		for (Startposition sp : level.getStartPositions())
		{
			Player newPlayer = createBotPlayer(sp.getPlayerName());
			
			if (newPlayer != null)
			{
				playerStartpositions.put(newPlayer, sp);
				playerManager.add(newPlayer);
				continue;
			}
			
			for (Player player : playerManager.getPlayers())
			{
				if (player.getName().equals(sp.getPlayerName()))
				{
					playerStartpositions.put(player, sp);
					continue nextPlayer;
				}
			}
		}
		
		// Second pass: each player still without a position gets the first unassigned start
		// position. With more players than positions, the extra players stay unassigned.
		nextPlayer:
		for (Player player : playerManager.getPlayers())
		{
			if (!playerStartpositions.containsKey(player))
			{
				for (Startposition sp : level.getStartPositions())
				{
					// Hashtable.contains searches values, so this tests whether sp is already
					// taken by another player.
					if (!playerStartpositions.contains(sp))
					{
						playerStartpositions.put(player, sp);
						continue nextPlayer;
					}
				}
			}
		}
		
	}

	
	@Override
	public void handle(GBGEvent event)
	{
	    // Listeners of gbgEventSource see the event before playerStartpositions is cleared.
	    gbgEventSource.notifyListeners(event);
		
	    switch (event.getEventType())
		{
		
		case LEVEL_LOADED:
			playerStartpositions.clear();
			break;
			
		default:
			break;
		}
	}

    
	protected abstract GBGImageHandler createImageHandler();


	protected abstract Player createBotPlayer(String name);
	
	public abstract GridBasedLevel createLevel(int width, int height);
	
	
	public final void restoreMap()
	{
		// Remove bot players before the backup level is reloaded.
		for (Player player : playerManager.getPlayers())
		{
			if (player.isBotPlayer())
				playerManager.kickPlayer(player);
		}
		
		// Unlike the GAME_STOPPED path, this does not place players again after the reload.
		levelManager.resetLevel(Constants_GBG.RESET_BACKUP_LEVEL_NAME);
	}
	
	
	@Override
	public boolean canStart()
	{
		if (playerManager.isEmpty())
		{
			System.err.println("Can't start the game without any players");
			return false;
		}
		
		return true;
	}
	
	
	public void placeTileType(ITileType tileType, int x, int y)
	{
		// Border tiles and out-of-range coordinates are left unchanged; in a 15 by 15 level only x
		// and y from 1 to 13 are accepted.
		if (x <= 0 || y <= 0 || x >= level.getWidth() - 1 || y >= level.getHeight() - 1)
		    return;
		
		Tile tile = level.getTiles()[x][y];
		
		// The tile is first reset to the empty type and cleared of its entity, then given the
		// requested type.
		tile.setType(getEmptyTileType());
		tile.setEntity(null);
		
		tile.setType(tileType);
	}
	
	
	public GBGLevelManager getLevelManager()
    {
	    return levelManager;
    }

	
	public GridBasedLevelEditor getLevelEditor()
    {
	    return levelEditor;
    }
	
	public GridBasedLevelParser getLevelParser()
	{
		// A new parser is returned on each call, so GBGLevelManager uses the parser path unless a
		// subclass overrides this to return null.
		return new GridBasedLevelParser(this);
	}
	

	public abstract List<String> getLevelExtensions();
	
	public GridBasedLevel getLevel()
	{
		return level;
	}
	
	public void setLevel(GridBasedLevel level)
	{
		this.level = level;
	}
	

	public GBGImageHandler getGBGImageHandler()
	{
		return gbgImageHandler;
	}
	

	public abstract ITileType[] getTileTypes();

	
	public abstract ITileType getEmptyTileType();


	public final GBGEventSource getGbgEventSource()
	{
		return gbgEventSource;
	}
	
	
}
