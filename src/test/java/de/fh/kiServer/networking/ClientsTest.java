/*
 * Talks to the server that a served game starts through raw sockets. Object clients on port 5000
 * send a Config object, and byte clients on port 6000 exchange framed JSON through writeFrame and
 * readFrame. The tests cover refusing a taken name and an unsupported agent class, kicking a
 * player, the JSON message order and the effect of an action. They also check a long config read
 * in one frame and a second Server moving its object port when the preferred one is busy. The
 * AfterEach hook releases the game and its clients.
 */
package de.fh.kiServer.networking;

import static de.fh.kiServer.TestSupport.readFrame;
import static de.fh.kiServer.TestSupport.release;
import static de.fh.kiServer.TestSupport.servedGame;
import static de.fh.kiServer.TestSupport.waitUntil;
import static de.fh.kiServer.TestSupport.writeFrame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fh.kiServer.game.Player;
import de.fh.kiServer.util.Config;
import de.fh.pacman.PacmanGame;
import de.fh.pacman.enums.PacmanTileType;

import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Clients as they connect to the server's ports: object clients on 5000, byte/JSON clients on 6000. */
@Timeout(60)
class ClientsTest {

	private PacmanGame game;

	@AfterEach
	void releaseGame() {
		release(game);
	}

	/** An object client sending its config, as the client library does. */
	private static ObjectInputStream connect(String name, String agentClass) throws Exception {
		Socket socket = new Socket("localhost", 5000);
		// A read that gets no data fails after ten seconds instead of hanging the test.
		socket.setSoTimeout(10000);
		ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
		Config config = new Config();
		config.set("name", name);
		config.set("agentClass", agentClass);
		out.writeObject(config);
		out.flush();
		// The ObjectInputStream constructor reads the server's stream header, so it is created
		// only after the config has been sent.
		return new ObjectInputStream(socket.getInputStream());
	}

	@Test
	void sameNameAndUnsupportedClassAreRefusedAndKickClosesTheConnection() throws Exception {
		game = servedGame(new String[] { "WWWW", "WEEW", "WWWW" });
		ObjectInputStream bob = connect("Bob", "PacmanAgent");
		waitUntil(() -> game.getPlayerManager().getPlayers().size() == 1, "Bob");
		Player player = game.getPlayerManager().getPlayers().get(0);
		assertFalse(((ClientProxy) player.getInputSource()).isUseByteSocket());

		// A refused client sees its stream end on the first read: here a name that is already
		// taken, then an agent class the Pacman game is not expected to accept.
		assertThrows(EOFException.class, () -> connect("Bob", "GhostAgent").readObject());
		assertThrows(EOFException.class, () -> connect("Wumpy", "WumpusAgent").readObject());
		assertEquals(1, game.getPlayerManager().getPlayers().size());

		game.getPlayerManager().kickPlayer(player);
		assertTrue(game.getPlayerManager().isEmpty());
		// Skips any messages still queued before DISCONNECTED; after that signal the stream must
		// end.
		while (bob.readObject() != Server.ServerSignal.DISCONNECTED)
			;
		assertThrows(EOFException.class, () -> bob.readObject());
	}

	@Test
	void jsonClientGetsStartInfoAndPerceptsAndItsActionsMovePacman() throws Exception {
		String[] rows = new String[10];
		rows[0] = rows[9] = "W".repeat(20);
		for (int y = 1; y < 9; y++)
			rows[y] = "W" + "D".repeat(18) + "W";
		// A 20 × 10 level with dots inside, and one unnamed start position at (2,3) facing east.
		game = servedGame(rows, "sp:2,3,,direction:EAST");

		Socket socket = new Socket("localhost", 6000);
		socket.setSoTimeout(10000);
		OutputStream out = socket.getOutputStream();
		PushbackInputStream in = new PushbackInputStream(socket.getInputStream());
		writeFrame(out, "{\n\"name\":\"Bob\"\n\"agentClass\":\"PacmanAgent\"\n\"dataformat\":\"JSON\"\n}");
		waitUntil(() -> game.getPlayerManager().getPlayers().size() == 1, "Bob");
		assertTrue(((ClientProxy) game.getPlayerManager().getPlayers().get(0).getInputSource()).isUseByteSocket());

		game.start();
		String message;
		// PREPARING_GAME may repeat; the first other message must be STARTING_GAME.
		while ((message = readFrame(in)).equals("[\"PREPARING_GAME\"]"))
			;
		assertEquals("[\"STARTING_GAME\"]", message);
		assertEquals("{\"class\":\"PacmanStartInfo\",\"startX\":2,\"startY\":3}", readFrame(in));
		String percept = readFrame(in);
		assertTrue(percept.startsWith("{\"class\":\"PacmanPercept\",\"view\":[[\"W\",\"W\""), percept);
		String view = percept.substring(percept.indexOf("[["), percept.indexOf("]]") + 2);
		// Splitting the view on "],[" yields one part per row: 10 rows, and 20 entries in row 3.
		assertEquals(10, view.split("\\],\\[").length);
		assertEquals(20, view.split("\\],\\[")[3].split(",").length);

		// Moving east from (2,3) reaches the dot at (3,3), so the effect is ATE_DOT, the next
		// percept gives position [3, 3] and the tile is now empty.
		writeFrame(out, "\"GO_EAST\"");
		assertEquals("{\"class\":\"PacmanActionEffect\",\"value\":\"ATE_DOT\"}", readFrame(in));
		assertTrue(readFrame(in).contains("\"position\":[3, 3]"));
		assertEquals(PacmanTileType.EMPTY, game.getLevel().getTileAt(3, 3).getType());
		socket.close();
	}

	@Test
	void aJsonConfigOf512BytesOrMoreIsReadWholeAfterItsTwoDigitExponent() throws Exception {
		game = servedGame(new String[] { "WWWW", "WEEW", "WWWW" });
		// 600 characters make a config of about 640 bytes. writeFrame raises n from 7 while the
		// length is at least 2^n, stopping at n = 10, so the exponent has two digits.
		String name = "Bob".repeat(200);
		try (Socket socket = new Socket("localhost", 6000)) {
			writeFrame(socket.getOutputStream(), "{\n\"name\":\"" + name + "\"\n\"agentClass\":\"PacmanAgent\"\n}");
			waitUntil(() -> game.getPlayerManager().getPlayers().size() == 1, "the long-named client");
			assertEquals(name, game.getPlayerManager().getPlayers().get(0).getName());
		}
	}

	@Test
	void anObjectClientGetsObjectsOnThePortThatReplacesABusyObjectPort() throws Exception {
		game = servedGame(new String[] { "WWWW", "WEEW", "WWWW" }); // the game's server holds 5000 and 6000
		// A separate Server whose own config asks for 5999 for object clients and 6100 for byte
		// clients.
		Server server = new Server() {};
		server.getConfig().setPortOC(5999);
		server.getConfig().setPortBC(6100);
		try (ServerSocket busy = new ServerSocket(5999)) {
			server.startClientConnector(); // 5999 and 6000 are taken: object clients on 6001
			Thread.sleep(400); // past the connector's first turn
			try (Socket socket = new Socket("localhost", 6001)) {
				socket.setSoTimeout(10000);
				// Writing and flushing the stream header begins the object connection, and the
				// first object back is expected to be PREPARING_GAME.
				new ObjectOutputStream(socket.getOutputStream()).flush();
				assertEquals(Server.ServerSignal.PREPARING_GAME, new ObjectInputStream(socket.getInputStream()).readObject());
			}
		} finally {
			// Stops the connector and closes its connections so that the ports are free for the
			// next test.
			server.stopClientConnector();
			server.closeAllConnections();
		}
	}
}
