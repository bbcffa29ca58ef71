package de.fh.kiServer.game;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventListener;
import de.fh.kiServer.game.event.GameEventSource;
import de.fh.kiServer.game.event.GameEventType;
import de.fh.kiServer.game.interfaces.AGame;
import de.fh.kiServer.game.interfaces.IGameResult;
import de.fh.kiServer.util.Config;

import java.util.LinkedList;
import java.util.List;

/**
 * This is the game-interface class. Each game must extend this class to function according to the API of 'kiServer'.
 */
public abstract class Game extends AGame implements GameEventListener {

	/**
	 * The name of the game. For example: "Four Gewinnt".
	 */
	private final String name;

	/**
	 * The main configuration of the game.
	 */
	private final GameConfig gameConfig;

	/**
	 * If the game is currently running.
	 */
	private volatile boolean running;

	/**
	 * If the currently running game is paused.
	 */
	private volatile boolean paused;

	/**
	 * The time the game sleeps between two ticks.
	 */
	private int sleepTime = Constants.DEFAULT_SLEEP_TIME;

	/**
	 * The player-manager of this game.
	 */
	protected final PlayerManager playerManager;

	/**
	 * The {@link GameEventSource} this game will fire to.
	 */
	protected final GameEventSource gameEventSource;

	/**
	 * This is where the game will run.
	 */
	private Thread gameThread;

	/**
	 * Required constructor to create a new game.
	 * 
	 * @param name
	 *            See {@link #name}
	 */
	public Game(String name) {
		this.name = name;
		gameConfig = Config.loadConfigFromXML(Constants.GAME_CONFIG_NAME, Constants.GAME_CONFIG_VERSION, new GameConfig());
		playerManager = new PlayerManager(this);
		gameEventSource = new GameEventSource();
		// The game listens to its own event source, so its own handle(...) receives every event it
		// fires, including the ones fired below.
		gameEventSource.addListener(this);
	}

	/** {@inheritDoc} */
	@Override
	public final void start() {
		if (!canStart()) {
			return;
		}

		try {
			System.out.println("Starting game");
			running = true;
			paused = false;
			// Reset before GAME_STARTED fires, so listeners reacting to that event already see the
			// reset generator.
			Constants.resetRandomNumberGenerator();
			gameEventSource.notifyListeners(new GameEvent(GameEventType.GAME_STARTED));
			// The thread is created only after running is set, so run()'s loop condition holds on
			// its first check.
			gameThread = new Thread(() -> {
				run();
				System.out.println("GameThread terminated");
			});
			// As a daemon, the game thread does not keep the JVM alive on its own.
			gameThread.setDaemon(true);
			gameThread.start();
		} catch (Exception e) {
			System.err.println("Stopped game - Error during initialization");
			e.printStackTrace();
			stop();
		}

	}

	/** {@inheritDoc} */
	@Override
	public final void stop() {
		// stop() is also reached from run()'s finally after an external stop; this guard makes
		// that second call a no-op, so GAME_STOPPED fires once.
		if (!running) {
			return;
		}

		running = false;
		paused = false;

		// The interrupt wakes the game thread from a sleep; the loops then see running == false
		// and exit.
		gameThread.interrupt();
		// stop() may run on the game thread itself, from run()'s finally or from a listener, and
		// joining its own thread would block forever.
		if (Thread.currentThread() != gameThread) {
			try {
				gameThread.join();
			} catch (InterruptedException ignored) {
			}
		}

		if (gameConfig.isKickPlayersOnGameStopped()) {
			playerManager.kickAllPlayers();
		}
		gameEventSource.notifyListeners(new GameEvent(GameEventType.GAME_STOPPED));
	}

	@Override
	public final void restart() {
		Constants.resetRandomNumberGenerator();
		// Firing before clearing paused lets listeners react while waitForRestart is still
		// polling; clearing paused then lets it return true.
		gameEventSource.notifyListeners(new GameEvent(GameEventType.GAME_RESTARTED));
		paused = false;
	}
	
	/** {@inheritDoc} */
	@Override
	public final void toggleStart() {
		if (isRunning()) {
			stop();
		} else {
			start();
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void togglePause() {
		if (isPaused()) {
			unpause();
		} else {
			pause();
		}
	}

	/**
	 * The main game loop.
	 */
	private void run() {
		try {
			while (isRunning()) {
				initialize();
				gameEventSource.notifyListeners(new GameEvent(GameEventType.RENDERING_REQUESTED));
				while (isRunning() && !isGameover()) {
					try {
						// An interrupt here is swallowed; the loop condition re-checks isRunning()
						// right after.
						Thread.sleep(sleepTime);
					} catch (InterruptedException ignored) {
					}
					// An interrupt during this sleep is not caught locally. It ends the thread
					// through the outer catch, and finally calls stop().
					while (isPaused()) {
						Thread.sleep(100);
					}
					tick();
					gameEventSource.notifyListeners(new GameEvent(GameEventType.RENDERING_REQUESTED));
				}

				// calcResult() may return null; only a non-null result is printed, but GAME_OVER
				// fires either way.
				IGameResult result = calcResult();
				if (result != null) {
					result.print();
				}
				gameEventSource.notifyListeners(new GameEvent(GameEventType.GAME_OVER));

				// After an external stop there is nothing to wait for, and the outer loop ends.
				if (isRunning()) {
					boolean restarted = waitForRestart();
					if (!restarted) {
						return;
					}
				}
			}

		} catch (InterruptedException ignored) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			stop();
		}
	}

	/**
	 * Pauses the game and waits until it is unpaused.
	 * <p>
	 * Returns true when the game was restarted or false when {@link #canStart()} became false while waiting.
	 */
	private boolean waitForRestart() {
		// This reuses the pause flag; restart() or unpause() clears it and starts the next round.
		paused = true;
		gameEventSource.notifyListeners(new GameEvent(GameEventType.WAITING_FOR_RESTART));

		while (paused) {
			// canStart() is re-checked every 100 ms while waiting, so the wait ends once starting
			// becomes impossible.
			if (!canStart()) {
				// By leaving the thread the game will be stopped
				return false;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException ignored) {
			}
		} // start the next game
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public final void sendTo(Player player, Object object) throws Exception {
		// Conversion happens only when the player named a format; otherwise the object is written
		// unchanged.
		if (player.getDesiredDataFormat() != null) {
			player.getInputSource().write(getConverter().convert(object, player.getDesiredDataFormat()));
		} else {
			player.getInputSource().write(object);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final Object receiveFrom(Player player) throws Exception {
		return player.getInputSource().read();
	}

	/**
	 * @return A {@link List} of all {@link Player#getName()} from all non-bot players connected to this game.
	 */
	@Override
	public final List<String> getNonBotPlayerNames() {
		// getPlayers() returns a copy, so players joining or leaving meanwhile do not affect this
		// loop.
		List<String> nonBotPlayers = new LinkedList<>();
		for (Player p : playerManager.getPlayers()) {
			if (!p.isBotPlayer()) {
				nonBotPlayers.add(p.getName());
			}
		}
		return nonBotPlayers;
	}

	/** {@inheritDoc} */
	@Override
	public final String getName() {
		return name;
	}

	/** {@inheritDoc} */
	@Override
	public final GameConfig getGameConfig() {
		return gameConfig;
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isRunning() {
		return running;
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isPaused() {
		return paused;
	}

	/** {@inheritDoc} */
	@Override
	public final void pause() {
		paused = true;
		gameEventSource.notifyListeners(new GameEvent(GameEventType.GAME_PAUSED));
	}

	/** {@inheritDoc} */
	@Override
	public final void unpause() {
		paused = false;
		gameEventSource.notifyListeners(new GameEvent(GameEventType.GAME_UNPAUSED));
	}

	/**
	 * @return The {@link #sleepTime}.
	 */
	public final int getSleepTime() {
		return sleepTime;
	}

	/**
	 * Sets the {@link #sleepTime}.
	 * 
	 * @param sleepTime
	 *            The new sleeptime.
	 */
	public final void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	/** {@inheritDoc} */
	@Override
	public final PlayerManager getPlayerManager() {
		return playerManager;
	}

	/**
	 * @return The {@link #gameEventSource}
	 */
	@Override
	public final GameEventSource getGameEventSource() {
		return gameEventSource;
	}

	/**
	 * @return The {@link #gameThread}.
	 */
	public final Thread getGameThread() {
		return gameThread;
	}

}
