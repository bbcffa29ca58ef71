package de.fh.kiServer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fh.kiServer.agents.Agent;
import de.fh.kiServer.game.event.GameEventType;
import de.fh.kiServer.networking.GameServer;
import de.fh.pacman.PacmanGame;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;

/** Shared set-up of the tests: the JavaFX toolkit, games on small levels, the server, agents and the byte framing. */
public final class TestSupport {

	/**
	 * Platform.startup throws if the toolkit is already running, so this flag lets every test call
	 * startToolkit. Synchronized so two callers cannot both start it.
	 */
	private static boolean toolkitStarted;

	public static synchronized void startToolkit() {
		if (!toolkitStarted) {
			// Without this, JavaFX would exit once the last window closes, and later tests could
			// not use it.
			Platform.setImplicitExit(false);
			Platform.startup(() -> {});
			toolkitStarted = true;
		}
	}

	/** Runs the action on the JavaFX thread and waits for it. */
	public static void onFx(Runnable action) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		Platform.runLater(() -> {
			try {
				action.run();
			} finally {
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS), "JavaFX action timed out");
	}

	/**
	 * A Pacman game (no pause between ticks) on a level given as rows of tile acronyms (W, E, D), with start positions
	 * in the level file's form, e.g. "sp:1,1,Pac,direction:EAST".
	 */
	public static PacmanGame game(String[] rows, String... startPositions) {
		startToolkit();
		PacmanGame game = new PacmanGame();
		game.setSleepTime(0);
		// Header line, name line, then one line per row, e.g. rows {"WWW", "WEW", "WWW"} give
		// "V3.0 3 3" and rows like "W E W". The width comes from the first row, so all rows must
		// have the same length.
		StringBuilder level = new StringBuilder("V3.0 " + rows[0].length() + " " + rows.length + "\ntest\n");
		for (String row : rows)
			level.append(String.join(" ", row.split(""))).append("\n");
		for (String sp : startPositions)
			level.append(sp).append("\n");
		game.getLevelManager().newLevel(game.getLevelParser().levelFromString(level.toString()));
		return game;
	}

	/** The game as the Pacman scene has it: the server accepts clients for it. */
	public static PacmanGame servedGame(String[] rows, String... startPositions) {
		PacmanGame game = game(rows, startPositions);
		GameServer.getInstance().startClientConnector(game);
		return game;
	}

	/** Stops the game and drops its clients without sending DISCONNECTED (which ends an agent's JVM). */
	public static void release(PacmanGame game) {
		GameServer.getInstance().closeAllConnections();
		game.stop();
		game.getPlayerManager().kickAllPlayers();
	}

	public static Thread startAgent(Agent agent) {
		// Port 5000 is the object port. The thread is a daemon so an agent still blocked on its
		// socket does not keep the JVM alive.
		Thread thread = new Thread(() -> Agent.start(agent, "localhost", 5000));
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	public static void waitUntil(BooleanSupplier condition, String what) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about 10 s, then asserts once more.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean(), "timed out waiting for " + what);
	}

	/** Counts the events of the given type that the game fires. */
	public static Semaphore count(PacmanGame game, GameEventType type) {
		// Starts with no permits. Each matching event adds one and each await takes one, so an
		// event fired before the await is not lost.
		Semaphore events = new Semaphore(0);
		game.getGameEventSource().addListener(e -> {
			if (e.getEventType() == type)
				events.release();
		});
		return events;
	}

	public static void await(Semaphore events, String what) throws InterruptedException {
		assertTrue(events.tryAcquire(10, TimeUnit.SECONDS), "timed out waiting for " + what);
	}

	/** Writes the file's content back (or deletes it) after a test that changes it. */
	public static Runnable keep(String file) throws IOException {
		Path path = Path.of(file);
		// Null marks a file that did not exist, so restoring deletes it.
		byte[] old = Files.exists(path) ? Files.readAllBytes(path) : null;
		return () -> {
			try {
				if (old == null)
					Files.deleteIfExists(path);
				else
					Files.write(path, old);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		};
	}

	/** Sends a message the way ConnectionProxy frames it: the exponent n as text, then 2^n bytes padded with NULs. */
	public static void writeFrame(OutputStream out, String message) throws IOException {
		byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
		// n is the smallest exponent of at least 7 with 2^n above the length: 100 bytes give 7
		// (128), 128 bytes give 8 (256), 600 give 10. So at least one NUL always follows the
		// message.
		int n = 7;
		while (bytes.length >= 1 << n)
			n++;
		out.write(Integer.toString(n).getBytes(StandardCharsets.UTF_8));
		byte[] padded = new byte[1 << n];
		System.arraycopy(bytes, 0, padded, 0, bytes.length);
		out.write(padded);
		out.flush();
	}

	public static String readFrame(PushbackInputStream in) throws IOException {
		StringBuilder exponent = new StringBuilder();
		int b;
		// The exponent ends at the first non-digit, which is already the payload's first byte and
		// is pushed back. A payload must therefore not start with a digit.
		while (Character.isDigit(b = in.read()))
			exponent.append((char) b);
		in.unread(b);
		byte[] bytes = in.readNBytes(1 << Integer.parseInt(exponent.toString()));
		// Every NUL is removed, including one inside the message.
		return new String(bytes, StandardCharsets.UTF_8).replace("\0", "");
	}
}
