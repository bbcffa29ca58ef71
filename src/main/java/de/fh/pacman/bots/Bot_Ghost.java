/*
 * Base class for ghost bots. The server pushes objects in through write and pulls a move out
 * through read, which calls the subclass's action with the latest percept and action effect. The
 * nested AStar class is a grid path finder for subclasses. It runs the whole search in its
 * constructor over any tile type, uses a predicate to decide which tiles can be walked on, and
 * leaves the list of steps for getPath.
 */
package de.fh.pacman.bots;

import de.fh.kiServer.interfaces.InputSource;
import de.fh.kiServer.util.Vector2;
import de.fh.pacman.GhostPercept;
import de.fh.pacman.PacmanStartInfo;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.function.Predicate;

public abstract class Bot_Ghost implements InputSource {

	protected PacmanStartInfo startInfo;
	protected GhostPercept percept;
	protected GhostActionEffect actionEffect;

	public abstract GhostAction action(final GhostPercept percept, final GhostActionEffect response);
	public abstract Bot_Ghost getNewInstance();
	

	/**
	 * Passes whatever was last written; until the first percept arrives both arguments are null,
	 * so write must come first.
	 */
	@Override
	public final GhostAction read() {
		return action(percept, actionEffect);
	}

	@Override
	public final void write(Object obj) {
		// Each field keeps only the newest object of its type; objects of any other type are
		// ignored.
		if (obj instanceof GhostPercept)
			percept = (GhostPercept) obj;
		else if (obj instanceof GhostActionEffect)
			actionEffect = (GhostActionEffect) obj;
		else if (obj instanceof PacmanStartInfo)
			startInfo = (PacmanStartInfo) obj;
		
	}
	
	
	/**
	 * Class for implementing the AStar Path finding Algorithm
	 *
	 */
	protected class AStar<T> {

		private LinkedList<Vector2> path;

		private HashSet<Vector2> closedSet;

		private HashSet<Vector2> openSet;

		private HashMap<Vector2, Vector2> cameFrom;

		private HashMap<Vector2, Integer> gScore;

		private HashMap<Vector2, Integer> fScore;

		private Vector2 start;

		private Vector2 goal;

		private T[][] worldView;

		private Predicate<T> filter;

		/**
		 * Calculates A* path from start to goal. The path can be retrieved via
		 * the getPath() method and printed using printPath().
		 * The path will be null if there is no path.
		 * Path is null if start or goal is null.
		 * 
		 * @param worldView
		 *            Grid of tiles to search.
		 * @param start
		 *            Point to start from.
		 * @param goal
		 *            Point to walk to.
		 * @param filter
		 *            Accepts the walkable tiles.
		 */
		public AStar(T[][] worldView, Vector2 start, Vector2 goal, Predicate<T> filter) {
			// With a null start or goal the constructor returns before any field is set, so
			// getPath returns null and printPath prints nothing.
			if (start == null || goal == null)
				return;
			this.worldView = worldView;
			this.start = start;
			this.goal = goal;
			this.filter = filter;
			this.closedSet = new HashSet<Vector2>();
			this.openSet = new HashSet<Vector2>();
			openSet.add(start);

			// init cameFrom
			this.cameFrom = new HashMap<Vector2, Vector2>();

			// init gScore
			gScore = new HashMap<Vector2, Integer>();
			// Every cell starts with its Manhattan distance from start as its g score rather than
			// infinity, so the later comparisons always find a value.
			for (int x = 0; x < worldView.length; x++)
				for (int y = 0; y < worldView[x].length; y++) {
					Vector2 point = new Vector2(x, y);
					gScore.put(point, distBetween(start, point));
				}
			gScore.put(start, 0);

			// init fScore
			fScore = new HashMap<Vector2, Integer>();
			for (int x = 0; x < worldView.length; x++)
				for (int y = 0; y < worldView[x].length; y++) {
					Vector2 point = new Vector2(x, y);
					fScore.put(point, distBetween(goal, point));
				}
			fScore.put(start, heuristicCostEstimate(start, goal));

			while (!openSet.isEmpty()) {
				Vector2 current = getLowestFNode(openSet);

				// Rebuilding the path puts start first; removing it leaves only the steps to take,
				// ending at goal. When start equals goal the path becomes an empty list, not null.
				if (current.equals(goal)) {
					path = reconstructPath(cameFrom, current);
					if (path != null)
						path.removeFirst(); // Startknoten gehört nicht zum Pfad
					return;
				}

				openSet.remove(current);
				closedSet.add(current);

				for (Vector2 neighbor : getNeighbors(current)) {

					if (neighbor == null)
						continue;
					// Neighbors the filter rejects are never entered, the goal included, so a goal
					// tile that fails the filter can only be reached if it is also the start.
					if (!filter.test(getTile(neighbor)) || closedSet.contains(neighbor))
						continue;
					// A neighbor already in the open set is skipped when the route through current
					// is no shorter than its stored g score.
					if (openSet.contains(neighbor) && gScore.get(current) + distBetween(current, neighbor) >= gScore.get(neighbor))
						continue;

					cameFrom.put(neighbor, current);
					gScore.put(neighbor, gScore.get(current) + distBetween(current, neighbor));
					fScore.put(neighbor, gScore.get(neighbor) + heuristicCostEstimate(neighbor, goal));
					openSet.add(neighbor);

				}

			}
			// Reached only when the open set empties without taking the goal out of it.
			path = null;
		}

		/**
		 * Neighbors are listed north (y-1), west, south, east, keeping only those on the grid.
		 */
		private Vector2[] getNeighbors(Vector2 current) {
			ArrayList<Vector2> v = new ArrayList<Vector2>();
			if (onGrid(current.getX(), current.getY() - 1))
				v.add(new Vector2(current.getX(), current.getY() - 1));
			if (onGrid(current.getX() - 1, current.getY()))
				v.add(new Vector2(current.getX() - 1, current.getY()));
			if (onGrid(current.getX(), current.getY() + 1))
				v.add(new Vector2(current.getX(), current.getY() + 1));
			if (onGrid(current.getX() + 1, current.getY()))
				v.add(new Vector2(current.getX() + 1, current.getY()));
			Vector2[] neighbors = new Vector2[v.size()];
			for (int i = 0; i < v.size(); i++)
				neighbors[i] = v.get(i);
			return neighbors;
		}

		/**
		 * Uses the length of column 0 for every column, so the grid must be rectangular.
		 */
		private boolean onGrid(int x, int y) {
			if (x > -1 && y > -1 && x < worldView.length && y < worldView[0].length)
				return true;
			return false;
		}

		/**
		 * Starts from the first element the iterator returns. It replaces that element only with a
		 * node whose f score is strictly lower and whose tile passes the filter, so on a tie the
		 * node that comes earlier in HashSet order stays.
		 */
		private Vector2 getLowestFNode(HashSet<Vector2> openSet2) {
			Iterator<Vector2> it = openSet2.iterator();
			
			Vector2 result = null;
			while (it.hasNext()) {
				Vector2 next = it.next();
					
				if (result == null || (fScore.get(result) > fScore.get(next) && filter.test(getTile(next)))) {
							result = next;
				}
			}
			return result;
		}

		private Integer distBetween(Vector2 start, Vector2 point) {

			int dX = Math.abs(point.getX() - start.getX());
			int dY = Math.abs(point.getY() - start.getY());

			return dX  + dY;
		}

		/**
		 * Manhattan distance doubled: from (1,1) to (4,3) it is (3+2)*2 = 10, while distBetween
		 * gives 5, so f scores weigh the distance left twice as much as each step taken.
		 */
		private Integer heuristicCostEstimate(Vector2 start, Vector2 goal) {
			int dX = Math.abs(goal.getX() - start.getX());
			int dY = Math.abs(goal.getY() - start.getY());

			return (dX + dY) * 2;
		}

		private LinkedList<Vector2> reconstructPath(HashMap<Vector2, Vector2> cameFrom, Vector2 current) {
			LinkedList<Vector2> totalPath = new LinkedList<Vector2>();
			// push adds at the front, so walking cameFrom back from the goal leaves the list
			// ordered from start to goal.
			totalPath.push(current);
			while (cameFrom.containsKey(current)) {
				current = cameFrom.get(current);
				totalPath.push(current);
			}
			return totalPath;
		}

		public LinkedList<Vector2> getPath() {
			return path;
		}

		public void printPath() {
			if (path == null)
				return;
			System.out.println("A* from " + start + " to " + goal + ":");
			for (Vector2 v : path) {
				System.out.print(v.getX() + " " + v.getY() + ", ");
			}
			System.out.println();
		}

		public T getTile(Vector2 vector) {
			return worldView[vector.getX()][vector.getY()];
		}
	}


}
