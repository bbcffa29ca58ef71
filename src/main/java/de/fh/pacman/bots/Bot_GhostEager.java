/*
 * Ghost bot that waits on every fifth call. Otherwise it leaves a dead end if it is in one, or
 * picks a random direction that is neither a wall nor the reverse of its last move. Moves are
 * coded 0 north, 1 east, 2 south, 3 west and 4 wait. The move chosen is kept in lastAction so the
 * next turn can avoid turning back.
 */
package de.fh.pacman.bots;

import de.fh.kiServer.Constants;
import de.fh.pacman.GhostPercept;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;
import de.fh.pacman.enums.PacmanTileType;

public class Bot_GhostEager extends Bot_Ghost {
	
	private GhostAction lastAction;
	private int actions;
	private int x;
	private int y;


	/**
	 * actions starts at 0, so calls 1, 6, 11 and so on wait. That early return leaves lastAction
	 * unchanged, so the reversal rule still refers to the move made before the wait.
	 */
	@Override
	public GhostAction action(GhostPercept percept, GhostActionEffect actionEffect) {
		// wait 1 of every 5 turns
		if(actions++ % 5 == 0 ) return GhostAction.WAIT; 
		
		// x and y must be set before the helpers run, since both read these fields.
		x = percept.getPosition().getX();
		y = percept.getPosition().getY();
		int action = selectDeadEndAction(percept.getView());
		
		if(action == 4)
		{
			action = selectAction(percept.getView());
		}
		switch(action) {
		case 0:
			lastAction = GhostAction.GO_NORTH;
			break;
		case 1:
			lastAction = GhostAction.GO_EAST;
			break;
		case 2:
			lastAction = GhostAction.GO_SOUTH;
			break;
		case 3:
			lastAction = GhostAction.GO_WEST;
			break;
		case 4:
			lastAction = GhostAction.WAIT;
			break;
		}
		
		return lastAction;
	
	}

	
	
	
	private int selectDeadEndAction(PacmanTileType[][] tiles)
	{
		// check if walls or ghosts on three sides
		boolean n = (tiles[x][y-1] == PacmanTileType.WALL || tiles[x][y-1] == PacmanTileType.GHOST);
		boolean e = (tiles[x+1][y] == PacmanTileType.WALL || tiles[x+1][y] == PacmanTileType.GHOST);
		boolean s = (tiles[x][y+1] == PacmanTileType.WALL || tiles[x][y+1] == PacmanTileType.GHOST);
		boolean w = (tiles[x-1][y] == PacmanTileType.WALL || tiles[x-1][y] == PacmanTileType.GHOST);
		
		// North is y-1; when three sides hold a wall or a ghost, the code of the one remaining
		// side is returned.
		if(n && e && s) return 3;
		if(e && s && w) return 0;
		if(s && w && n) return 1;
		if(w && n && e) return 2;
		
		return 4;
	}
	
	private int selectAction(PacmanTileType[][] tiles)
	{
		// returns a random action that is not a wall and does not reverse the last action
		
		int r = Constants.random.nextInt(4);
		
		// Makes up to 100 random draws; ghosts are not checked here, only walls and reversal. If
		// no draw passes, 4 is returned, the ghost waits, and lastAction becomes WAIT, which
		// forbids no direction on the next turn.
		for(int limit = 100; limit > 0; limit--)
		{
		switch(r) {
		
		case 0:
			if(!(tiles[x][y-1] == PacmanTileType.WALL || lastAction == GhostAction.GO_SOUTH)) return r;
			break;
			
		case 1:
			if(!(tiles[x+1][y] == PacmanTileType.WALL || lastAction == GhostAction.GO_WEST)) return r;
			break;
		case 2:
			if(!(tiles[x][y+1] == PacmanTileType.WALL || lastAction == GhostAction.GO_NORTH)) return r;
			break;
		case 3:
			if(!(tiles[x-1][y] == PacmanTileType.WALL || lastAction == GhostAction.GO_EAST)) return r;
			break;
			
		}
		
		r = Constants.random.nextInt(4);
		
		}
		return 4;
	}
	
	

	@Override
	public Bot_Ghost getNewInstance() {
		return new Bot_GhostEager();
	}
}
