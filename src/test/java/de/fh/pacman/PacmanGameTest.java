/*
 * Plays short Pacman games on tiny text maps with agents that are started over the network. The
 * tests check what survives start, stop, restart, restoreMap and repeated runs through GameRunner.
 * Each test builds its game with servedGame, starts an agent and waits until the player manager
 * lists it before starting. Listeners on the game's event source count GAME_OVER events or record
 * results before the games they observe.
 */
package de.fh.pacman;

import static de.fh.kiServer.TestSupport.await;
import static de.fh.kiServer.TestSupport.count;
import static de.fh.kiServer.TestSupport.release;
import static de.fh.kiServer.TestSupport.servedGame;
import static de.fh.kiServer.TestSupport.startAgent;
import static de.fh.kiServer.TestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.GameRunner;
import de.fh.kiServer.game.Player;
import de.fh.kiServer.game.event.GameEventType;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.editor.TileTool;
import de.fh.kiServer.gridBasedGame.editor.TileToolMode;
import de.fh.pacman.enums.PacmanAction;
import de.fh.pacman.enums.PacmanActionEffect;
import de.fh.pacman.enums.PacmanTileType;
import de.fh.pacman.example.ExampleAgent;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Games played by agents connected over the object port, as the Pacman scene runs them. */
@Timeout(60)
class PacmanGameTest {

	/**
	 * Pacman starts at x 1 on row 1, and the two dots lie at x 2 and 3. So a Pacman moving east
	 * clears the map in 2 turns, which the result asserts expect.
	 */
	private static final String[] CORRIDOR = { "WWWWW", "WEDDW", "WWWWW" };

	private PacmanGame game;

	@AfterEach
	void releaseGame() {
		release(game);
	}

	/** A Pacman that never moves. */
	public static class WaitingAgent extends PacmanAgent_2021 {
		public WaitingAgent(String name) {
			super(name);
		}

		protected void onGameStart(PacmanStartInfo startInfo) {}

		protected void onGameover(PacmanGameResult pgr) {}

		protected PacmanAction action(PacmanPercept percept, PacmanActionEffect actionEffect) {
			return PacmanAction.WAIT;
		}
	}

	/** An ExampleAgent without the (String name) constructor through which Agent builds a new agent at a restart. */
	public static class FixedNameAgent extends ExampleAgent {
		public FixedNameAgent() {
			super("Fixed");
		}
	}

	/**
	 * The list fills only as games end, with one calcResult per GAME_OVER, so it must be taken
	 * before the games run.
	 */
	private List<PacmanGameResult> results() {
		List<PacmanGameResult> results = new LinkedList<>();
		game.getGameEventSource().addListener(e -> {
			if (e.getEventType() == GameEventType.GAME_OVER)
				results.add(game.calcResult());
		});
		return results;
	}

	@Test
	void exampleAgentPlaysAgainAfterRestartAndAfterStopAndStart() throws Exception {
		game = servedGame(CORRIDOR, "sp:1,1,,direction:EAST");
		List<PacmanGameResult> results = results();
		Semaphore gameOver = count(game, GameEventType.GAME_OVER);
		startAgent(new ExampleAgent("Example"));
		waitUntil(() -> game.getPlayerManager().getPlayers().size() == 1, "the agent");

		game.start();
		await(gameOver, "the first game");
		game.restart();
		await(gameOver, "the restarted game");
		game.stop();
		game.start();
		await(gameOver, "the game started again");

		// There is one result per game: the first game, the restarted one and the one started
		// again after stop. Each clears both dots in two turns.
		assertEquals(3, results.size());
		for (PacmanGameResult result : results) {
			assertEquals(0, result.getRemainingDots());
			assertEquals(2, result.getTurns());
		}
	}

	@Test
	void anAgentThatCannotBeBuiltAnewLeavesTheGameAtARestart() throws Exception {
		game = servedGame(CORRIDOR, "sp:1,1,,direction:EAST");
		Semaphore gameOver = count(game, GameEventType.GAME_OVER);
		startAgent(new FixedNameAgent());
		waitUntil(() -> game.getPlayerManager().getPlayers().size() == 1, "the agent");

		game.start();
		await(gameOver, "the game");
		game.restart();
		// A restart cannot rebuild this agent, so the test ends once its player is gone from the
		// manager.
		waitUntil(() -> game.getPlayerManager().isEmpty(), "the agent to close its connection");
	}

	@Test
	void stopRestartAndRestoreMapBringBackLevelAndBots() throws Exception {
		// The passive ghost starts on the dot at x 3, so Pacman can eat only the dot at x 2.
		game = servedGame(CORRIDOR, "sp:1,1,,direction:EAST", "sp:3,1,GHOST_PASSIVE,direction:NORTH");
		Semaphore gameOver = count(game, GameEventType.GAME_OVER);
		List<Integer> dotsAtRestart = new LinkedList<>();
		game.getGameEventSource().addListener(e -> {
			if (e.getEventType() == GameEventType.GAME_RESTARTED)
				dotsAtRestart.add(((PacmanLevel) game.getLevel()).countDots());
		});
		startAgent(new ExampleAgent("Example"));
		waitUntil(() -> game.getPlayerManager().getPlayers().size() == 1, "the agent");

		game.start();
		await(gameOver, "the game");
		assertEquals(1, ((PacmanLevel) game.getLevel()).countDots(), "only the dot under the ghost is left");
		game.restart();
		await(gameOver, "the restarted game");
		assertEquals(List.of(2), dotsAtRestart);
		game.stop();

		// After stop the level holds both dots again and no entity sits on Pacman's start tile.
		// The ghost's start also keeps its NORTH direction, and its bot player is still listed.
		assertEquals(2, ((PacmanLevel) game.getLevel()).countDots());
		assertEquals(null, game.getLevel().getTileAt(1, 1).getEntity());
		Startposition ghostStart = game.getLevel().getStartPositions().get(1);
		assertEquals(Direction.NORTH, ghostStart.getConfig().getDirection());
		assertTrue(game.getPlayerManager().getPlayers().stream().anyMatch(p -> p.getName().startsWith("GHOST_PASSIVE")));

		// Drawing a wall over the dot at x 2 gives restoreMap something to undo. Afterwards the
		// dot is back and no bot player remains.
		game.getLevelEditor().useTool(new TileTool(PacmanTileType.WALL, TileToolMode.PENCIL, false, false, false), 2, 1, 2, 1);
		game.restoreMap();
		assertEquals(PacmanTileType.DOT, game.getLevel().getTileAt(2, 1).getType());
		assertTrue(game.getPlayerManager().getPlayers().stream().noneMatch(Player::isBotPlayer));
	}

	@Test
	void multipleRunsGiveTheStatisticOfAllGames() throws Exception {
		game = servedGame(CORRIDOR, "sp:1,1,,direction:EAST");
		startAgent(new ExampleAgent("Example"));
		waitUntil(() -> game.getPlayerManager().getPlayers().size() == 1, "the agent");
		List<Double> progress = new LinkedList<>();

		// The callback gets the share of games done, and its last value is 1.0 once all three
		// games have finished.
		PacmanStatistic statistic = (PacmanStatistic) new GameRunner(game, 3, (done, total) -> progress.add(done)).run();

		assertEquals(3, statistic.getNrOfGames());
		assertEquals(2, statistic.getTotalDots());
		assertEquals(0, statistic.getAvrgRemainingDots());
		assertEquals(100.0, statistic.getWinRate());
		assertEquals(1.0, progress.get(progress.size() - 1));
	}

	@Test
	void aFixedSeedPlaysTheSameGameAndTheGhostCatchesPacman() throws Exception {
		// The waiting Pacman at x 5 faces west and the random ghost starts at x 1. The three dots
		// between them are never eaten, as the remaining-dots assert shows.
		game = servedGame(new String[] { "WWWWWWW", "WEDDDEW", "WWWWWWW" }, "sp:5,1,,direction:WEST", "sp:1,1,GHOST_RANDOM,direction:EAST");
		startAgent(new WaitingAgent("Waiting"));
		waitUntil(() -> game.getPlayerManager().getPlayers().size() == 1, "the agent");
		List<PacmanGameResult> results = results();
		// With the generator fixed, all three games over both runs must last as many turns as the
		// first. The finally block calls it with 0 again even when a run throws.
		Constants.setRandomNumberGenerator(42);
		try {
			new GameRunner(game, 2, (done, total) -> {}).run();
			new GameRunner(game, 1, (done, total) -> {}).run();
		} finally {
			Constants.setRandomNumberGenerator(0);
		}

		assertEquals(3, results.size());
		for (PacmanGameResult result : results) {
			assertEquals(3, result.getRemainingDots());
			assertEquals(results.get(0).getTurns(), result.getTurns());
		}
	}
}
