package de.fh.pacman.bots;

import de.fh.kiServer.util.Vector2;
import de.fh.pacman.GhostPercept;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;
import de.fh.pacman.enums.PacmanTileType;

/**
 * Bot implementation that implements a simple Pathfinding approach where every
 * ghost tries to search the shortst route to Pacman using the A* algorithm
 *
 */

public class Bot_GhostHunter extends Bot_Ghost {

	private int actions;

	@Override
	public GhostAction action(GhostPercept percept, GhostActionEffect response) {
		// wait 1 of every 5 turns
		if (actions++ % 5 == 0)
			return GhostAction.WAIT;
		return getNextAction(percept);
	}

	

	private GhostAction getNextAction(GhostPercept percept) {
		Vector2 start = percept.getPosition();
		Vector2 goal = null;
		// check all entries, so that the last pacman position gets saved
		for (Vector2 v : percept.getPacmanPositions()) {
			goal = v;
		}
		if (goal == null)
			return GhostAction.WAIT;
		// Ghost tiles count as blocked, so a ghost routes around other ghosts. The target tile
		// must pass this filter to be reachable.
		Bot_Ghost.AStar<PacmanTileType> aStar = new Bot_Ghost.AStar<>(percept.getView(), start, goal, t -> {
			if (t == PacmanTileType.WALL || t == PacmanTileType.GHOST || t == PacmanTileType. GHOST_AND_DOT)
				return false;
			return true;
		});
		// The path has no start node, so its first element is the next step.
		Vector2 v = aStar.getPath() == null ? null : aStar.getPath().removeFirst();
		if (v == null)
			return GhostAction.WAIT;
		// A step changes only one axis, so anything not west, east or north is south.
		if (v.getX() < start.getX())
			return GhostAction.GO_WEST;
		if (v.getX() > start.getX())
			return GhostAction.GO_EAST;
		if (v.getY() < start.getY())
			return GhostAction.GO_NORTH;
		return GhostAction.GO_SOUTH;
	}

	@Override
	public Bot_Ghost getNewInstance() {
		return new Bot_GhostHunter();
	}

}
