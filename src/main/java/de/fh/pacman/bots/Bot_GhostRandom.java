/*
 * Ghost bot that waits on every fifth call and otherwise moves in a random direction that does not
 * lead into a wall, mapping 0 to 3 to north, east, south and west.
 */
package de.fh.pacman.bots;

import de.fh.kiServer.Constants;
import de.fh.pacman.GhostPercept;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;
import de.fh.pacman.enums.PacmanTileType;

public class Bot_GhostRandom extends Bot_Ghost {

		private int actions;
		
		@Override
		public GhostAction action(GhostPercept percept, GhostActionEffect actionEffect) {
			// wait 1 of every 5 turns
			if(actions++ % 5 == 0 ) return GhostAction.WAIT; 
			
			int action = selectAction(percept);
			switch(action) {
			case 0:
				return GhostAction.GO_NORTH;
			case 1:
				return GhostAction.GO_EAST;
			case 2:
				return GhostAction.GO_SOUTH;
			case 3:
				return GhostAction.GO_WEST;
			default: 
				return GhostAction.WAIT;
			
			}
		}
		
		
		private int selectAction(GhostPercept percept)
		{
			// returns a random action that does not lead into a wall
			int x = percept.getPosition().getX();
			int y = percept.getPosition().getY();
			
			PacmanTileType[][] tiles = percept.getView();
			
			// Draws from 0 to 4. A 4 matches no case, so inside the loop it is always redrawn.
			int r = Constants.random.nextInt(5);
			
			for(int limit = 30; limit > 0; limit--)
			{
			switch(r) {
			
			case 0:
				if(!(tiles[x][y-1] == PacmanTileType.WALL)) return r;
				break;
				
			case 1:
				if(!(tiles[x+1][y] == PacmanTileType.WALL)) return r;
				break;
			case 2:
				if(!(tiles[x][y+1] == PacmanTileType.WALL)) return r;
				break;
			case 3:
				if(!(tiles[x-1][y] == PacmanTileType.WALL)) return r;
				break;
				
			}
			
			r = Constants.random.nextInt(5);
			
			}
			// After 30 draws the last draw is returned as it stands; a 4 here becomes WAIT in
			// action.
			return r;
		}

		@Override
		public Bot_Ghost getNewInstance() {
			return new Bot_GhostRandom();
		}

	
}
