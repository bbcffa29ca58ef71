package de.fh.kiServer.game;

import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventListener;
import de.fh.kiServer.game.interfaces.IGameResult;
import de.fh.kiServer.game.interfaces.IGameStatistic;

import java.util.LinkedList;

/**
 * A GameRunner allows you to quickly run a {@link Game} as often as you'd like. <b>No graphics will be shown</b>.
 * <p>
 * The {@link Game#sleepTime} will automatically be set to 0 during the run and restored thereafter.
 */
public class GameRunner implements GameEventListener {

	/**
	 * The game to run.
	 */
	private Game game;
	
	/**
	 * How often the game will be restarted.
	 */
	private double numberOfRuns;
	
	/**
	 * How often the game has been run.
	 */
	private double currentRun;
	
	/**
	 * All the results from all runs (if there have been any).
	 */
	private LinkedList<IGameResult> results;

	/**
	 * The current statistic of this game. Is <code>null</code> if no results have been calculated yet.
	 */
	private IGameStatistic statistic;
	
	/**
	 * If this runner is currently running.
	 */
	private boolean running;

	/**
	 * Is notified with the current progress as the run happens.
	 */
	private ProgressListener progressListener;

	/**
	 * Creates a new GameRunner.
	 * 
	 * @param game
	 *            The game to run.
	 * @param numberOfRuns
	 *            The number of runs.
	 * @param progressListener
	 *            A listener to listen to progress updates during the run.
	 */
	public GameRunner(Game game, double numberOfRuns, ProgressListener progressListener) {
		this.game = game;
		this.numberOfRuns = numberOfRuns;
		this.progressListener = progressListener;

		results = new LinkedList<>();
	}

	/** {@inheritDoc} */
	@Override
	public void handle(GameEvent event) {
		switch (event.getEventType()) {

		case GAME_OVER:
			
			// calcResult() is called again here, apart from the game loop's own call, and a null
			// result is added to the list as is.
			results.add(game.calcResult());
			currentRun++;
			// Progress is the finished share of runs; after 3 of 10 runs this reports 0.3 of a
			// total of 1.
			progressListener.updateProgress(currentRun / numberOfRuns, 1);
			break;
		
		case WAITING_FOR_RESTART:
			// currentRun was already incremented at GAME_OVER; with 10 runs, the tenth GAME_OVER
			// makes it 10, so no further restart happens.
			if (running && currentRun < numberOfRuns) {
				// restart() clears the pause flag, letting the game loop start the next round.
				game.restart();
			} else {
				// Game.stop() clears running and paused, so the wait for a restart ends and the
				// game loop exits.
				stop();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Runs the game repeatedly.
	 * <p>
	 * Blocks until the game was run {@link #numberOfRuns} times. The {@link Game#sleepTime} will automatically be set to 0 before actually running the game
	 * and restored to the old value afterwards.
	 * <p>
	 * This method will attach itself as a {@link GameEventListener} and remove itself before it returns.
	 * 
	 * @return An {@link IGameStatistic} calculated from the actually played rounds.
	 */
	public IGameStatistic run() {
		game.getGameEventSource().addListener(this);
		
		int oldSleepTime = game.getSleepTime();
		// With a sleep time of 0 the ticks run back to back.
		game.setSleepTime(0);

		running = true;
		game.start();
		
		try {
			// Blocks the caller until the game thread has ended.
			game.getGameThread().join();
		} catch (InterruptedException ignored) {
		}

		game.setSleepTime(oldSleepTime);
		game.getGameEventSource().removeListener(this);
		
		// With no finished runs, statistic keeps its previous value, which is null on a new
		// runner.
		if(!results.isEmpty()) {
			statistic = game.calcStatistic(results);
		}
		
		return statistic;
	}

	/**
	 * Stops the current run. This will update the state of this runner and immediately stop the game.
	 */
	public void stop() {
		running = false;
		game.stop();
	}

	/**
	 * @return The current statistic from this game. (Can be <code>null</code>)
	 */
	public IGameStatistic getStatistic() {
		return statistic;
	}

	/**
	 * Is used to get progress updates while the game is running.
	 */
	@FunctionalInterface
	public interface ProgressListener {

		/**
		 * Notifies the listener with the current progress.
		 * 
		 * @param progress
		 *            The share of runs already played.
		 * @param total
		 *            The value of a complete progress.
		 */
		public void updateProgress(double progress, double total);
	}

}
