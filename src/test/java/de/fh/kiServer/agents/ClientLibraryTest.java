/*
 * Runs a TripleAgent program whose three agents connect to a served Pacman game on port 5000 and
 * play it to the end. One is a PacmanAgent_2020 that goes east on every turn and two are ghost
 * agents that wait. Each agent stores the remaining-dot count from its game result under its own
 * name in the shared static map. The test waits for the GAME_OVER event and then for all three
 * entries. servedGame must run before the program starts so that the server accepts the agents,
 * and the AfterEach hook releases the game.
 */
package de.fh.kiServer.agents;

import static de.fh.kiServer.TestSupport.await;
import static de.fh.kiServer.TestSupport.count;
import static de.fh.kiServer.TestSupport.release;
import static de.fh.kiServer.TestSupport.servedGame;
import static de.fh.kiServer.TestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fh.kiServer.game.event.GameEventType;
import de.fh.kiServer.networking.NoDataReceivedException;
import de.fh.kiServer.util.Config;
import de.fh.pacman.GhostPercept;
import de.fh.pacman.PacmanAgent_2020;
import de.fh.pacman.PacmanGame;
import de.fh.pacman.PacmanGameResult;
import de.fh.pacman.PacmanPercept;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.PacmanAction;
import de.fh.pacman.enums.PacmanActionEffect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Agents written against the client library, started the way their programs start them. */
@Timeout(60)
class ClientLibraryTest {

	/**
	 * Static and concurrent because the agents write to it from their own threads, not from the
	 * test thread; keys are agent names.
	 */
	private static final Map<String, Integer> remainingDots = new ConcurrentHashMap<>();

	private PacmanGame game;

	@AfterEach
	void releaseGame() {
		// release drops the clients without sending DISCONNECTED, which would end the agents' JVM,
		// here the test JVM.
		release(game);
	}

	public static class EastAgent extends PacmanAgent_2020 {
		public EastAgent(String name) {
			super(name);
		}

		public void updateState(PacmanPercept percept, PacmanActionEffect actionEffect) {}

		/**
		 * From the start at (1,1) in row "WEDDW", going east eats the dots at (2,1) and (3,1) and
		 * then stops at the wall, which is why the test expects 0 dots and Pacman at (3,1).
		 */
		public PacmanAction action() {
			return PacmanAction.GO_EAST;
		}

		protected void onGameover(PacmanGameResult pgr) {
			remainingDots.put(name, pgr.getRemainingDots());
		}
	}

	/** A ghost that waits: GhostPercepts in, GhostActions out. */
	public static class GhostAgent extends Agent {
		public GhostAgent(String name) {
			super(name);
		}

		protected void run() throws NoDataReceivedException, GameStoppedException {
			// The first message is read and discarded before the loop.
			receiveData();
			Object data;
			int percepts = 0;
			// Answers each GhostPercept with WAIT until the game result arrives; the pre-increment
			// makes the condition true exactly when a percept came in.
			while (!((data = receiveData()) instanceof PacmanGameResult))
				if (data instanceof GhostPercept && ++percepts > 0)
					sendData(GhostAction.WAIT);
			// Stores -1 when no percept was ever seen, so a ghost that never took part fails the
			// assertion of 0.
			remainingDots.put(name, percepts > 0 ? ((PacmanGameResult) data).getRemainingDots() : -1);
		}

		protected Config agentConfig() {
			Config config = new Config();
			config.set("name", name);
			config.set("agentClass", "GhostAgent");
			return config;
		}
	}

	@Test
	void tripleAgentWithPacman2020AndTwoGhostAgentsPlaysAGame() throws Exception {
		game = servedGame(new String[] { "WWWWW", "WEDDW", "WEEEW", "WWWWW" },
				"sp:1,1,Pac,direction:EAST", "sp:1,2,Ghost1,direction:EAST", "sp:3,2,Ghost2,direction:EAST");
		// One program starts all three agents against localhost:5000; the thread is a daemon so a
		// hanging agent cannot keep the JVM alive.
		Thread program = new Thread(() -> TripleAgent.start(new TripleAgent<Agent>() {
			public Agent agent1() {
				return new EastAgent("Pac");
			}

			public Agent agent2() {
				return new GhostAgent("Ghost1");
			}

			public Agent agent3() {
				return new GhostAgent("Ghost2");
			}
		}, "localhost", 5000));
		program.setDaemon(true);
		program.start();
		waitUntil(() -> game.getPlayerManager().getPlayers().size() == 3, "three agents");
		// The counter is registered before game.start so that the GAME_OVER event cannot be
		// missed.
		var gameOver = count(game, GameEventType.GAME_OVER);

		game.start();
		await(gameOver, "the game");
		// The agents' onGameover callbacks run on their own threads after the server's event, so
		// the test waits a second time.
		waitUntil(() -> remainingDots.size() == 3, "every agent's result");

		assertEquals(Map.of("Pac", 0, "Ghost1", 0, "Ghost2", 0), remainingDots);
		assertTrue(game.getLevel().getTileAt(3, 1).getEntity() instanceof de.fh.pacman.Pacman);
	}
}
