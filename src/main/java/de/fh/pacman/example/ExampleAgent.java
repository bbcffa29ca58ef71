/*
 * Connects a Pacman agent to the host and port given on the command line, then logs the start
 * position and the final result. On each turn, action scans the four neighbouring tiles in MOVES
 * order and returns the first dot it finds. If there is no dot it takes a random non-wall move,
 * and otherwise it waits.
 */
package de.fh.pacman.example;

import de.fh.kiServer.agents.Agent;
import de.fh.pacman.PacmanAgent_2021;
import de.fh.pacman.PacmanGameResult;
import de.fh.pacman.PacmanPercept;
import de.fh.pacman.PacmanStartInfo;
import de.fh.pacman.enums.PacmanAction;
import de.fh.pacman.enums.PacmanActionEffect;
import de.fh.pacman.enums.PacmanTileType;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * A short example agent: it goes to a neighbouring dot if there is one, else in any direction that isn't a wall.
 * Start it with: host port (default localhost 5000).
 */
public class ExampleAgent extends PacmanAgent_2021 {

	/**
	 * MOVES[i] and OFFSETS[i] belong together, and since north subtracts 1 from y, y grows
	 * southward in the view.
	 */
	private static final PacmanAction[] MOVES = { PacmanAction.GO_NORTH, PacmanAction.GO_EAST, PacmanAction.GO_SOUTH, PacmanAction.GO_WEST };
	private static final int[][] OFFSETS = { { 0, -1 }, { 1, 0 }, { 0, 1 }, { -1, 0 } };

	private final Random random = new Random();

	public ExampleAgent(String name) {
		super(name);
	}

	public static void main(String[] args) {
		String host = args.length > 0 ? args[0] : "localhost";
		// With no arguments the agent connects to localhost on port 5000, and a port that isn't an
		// integer makes parseInt throw before any connection is made.
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 5000;
		Agent.start(new ExampleAgent("ExampleAgent"), host, port);
	}

	@Override
	protected void onGameStart(PacmanStartInfo startInfo) {
		System.out.println("Game started at " + startInfo.getStartX() + ", " + startInfo.getStartY());
	}

	@Override
	protected void onGameover(PacmanGameResult result) {
		System.out.println("Result: " + result.getTurns() + " turns, " + result.getRemainingDots() + " dots remaining");
	}

	@Override
	protected PacmanAction action(PacmanPercept percept, PacmanActionEffect actionEffect) {
		PacmanTileType[][] view = percept.getView();
		List<PacmanAction> free = new LinkedList<>();
		for (int i = 0; i < MOVES.length; i++) {
			// At position (3, 5), i = 1 (east) reads view[4][5].
			PacmanTileType tile = view[percept.getPosX() + OFFSETS[i][0]][percept.getPosY() + OFFSETS[i][1]];
			if (tile == PacmanTileType.DOT)
				return MOVES[i];
			if (tile != PacmanTileType.WALL)
				free.add(MOVES[i]);
		}
		// WAIT is chosen only when all four neighbours are walls.
		return free.isEmpty() ? PacmanAction.WAIT : free.get(random.nextInt(free.size()));
	}
}
