/*
 * Single server instance that ties the connection layer to one game. It registers for the game's
 * events and turns each accepted client's first message into a player. It also maps game events
 * either to signals sent to all players or to disconnecting a removed player's client.
 * startClientConnector(AGame) must run before clients arrive, since acceptance and event handling
 * both use the stored game.
 */
package de.fh.kiServer.networking;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.Player;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventListener;
import de.fh.kiServer.game.event.GameEventType;
import de.fh.kiServer.game.interfaces.AGame;
import de.fh.kiServer.util.Config;

public class GameServer extends Server implements GameEventListener {

	private static GameServer instance;
	private AGame game;

	private GameServer() {
		super();
	}

	@Override
	public void handle(GameEvent event) {
		switch (event.getEventType()) {
		// Accepting stops while a game runs and resumes after GAME_STOPPED.
		case GAME_STARTED -> {
			stopClientConnector();
			game.getPlayerManager().forEachPlayer(p -> game.sendTo(p, ServerSignal.STARTING_GAME));
		}
		case GAME_RESTARTED -> {
			game.getPlayerManager().forEachPlayer(p -> game.sendTo(p, ServerSignal.RESTARTING_GAME));

		}
		case GAME_STOPPED -> {
			game.getPlayerManager().forEachPlayer(p -> game.sendTo(p, ServerSignal.STOPPING_GAME));
			startClientConnector();
		}
		case PLAYER_REMOVED -> {
			Player player = (Player) event.getContent();
			if (player.getInputSource() instanceof ClientProxy) {
				kickClient((ClientProxy) player.getInputSource());
			}
		}
		default -> {
		}
		}
	}

	public void startClientConnector(AGame game) {
		this.game = game;
		game.getGameEventSource().addListener(this);
		super.startClientConnector();
	}

	@Override
	protected boolean acceptNewClient(ClientProxy newClient) {
		Config agentConfig;
		try {
			if (!newClient.isUseByteSocket()) {
				// Object clients send a Config object and byte clients send its JSON text; a read
				// or parse failure rejects the client.
				agentConfig = (Config) newClient.read();
			} else {
				agentConfig = Config.fromJSON((String) newClient.read());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// The player manager decides admission; a false result makes the connector close the
		// proxy.
		if (game.getPlayerManager().newPlayer(newClient, agentConfig)) {
			System.out.println("New Client: " + newClient + " name: " + agentConfig.get(Constants.AGENTCONFIG_AGENT_NAME));
			return true;
		}
		return false;
	}

	@Override
	protected void clientDisconnected(ClientProxy disconnectedClient) {
		// Expects a player whose input source is this proxy; get() throws if none exists.
		game.getPlayerManager().kickPlayer(
				game.getPlayerManager().getPlayers().stream()
						.filter(p -> p.getInputSource().equals(disconnectedClient)).findFirst().get());
	}

	public static GameServer getInstance() {
		if (instance == null) {
			instance = new GameServer();
		}
		return instance;
	}
}
