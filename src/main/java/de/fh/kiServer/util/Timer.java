package de.fh.kiServer.util;

/**
 * This class provides a simple wrapper class for basic time measurement. You can use it on different ways.
 * In a long running task there is a start-stop flow:
 *
 * Timer timer = Timer.startNewTimer();
 *     // long running task
 * timer.stop();
 * timer.getDurationInMs();
 *
 * For short periods you can just use: <br>
 *
 * Timer timer = Timer.startNewTimer();
 *     // do your work
 * timer.printDurationInNs();
 *
 * The print-methods stop the timer before printing the duration.
 *
 * This class supports three kinds of accuracy:
 * 	<ul>
 *       <li>Nanoseconds</li>
 *       <li>Milliseconds</li>
 *       <li>Seconds</li>
 *  </ul>
 */
public class Timer {

	private long startTime;
	private long stopTime;

	public void start() {
		this.startTime = System.nanoTime();
	}

	public void stop() {
		this.stopTime = System.nanoTime();
	}

	/**
	 * Requires stop after start; without it stopTime is 0 or from an earlier run.
	 */
	public long getDurationInNs() {
		return this.stopTime - this.startTime;
	}

	public long getDurationInMs() {
		// Integer division truncates: 1_999_999 ns gives 1 ms.
		return (this.stopTime - this.startTime) / 1_000_000L;
	}

	public long getDurationInS() {
		return (this.stopTime - this.startTime) / 1_000_000_000L;
	}

	/**
	 * Stops first, so each print measures from the same start to the moment of printing.
	 */
	public void printDurationInNs() {
		stop();
		System.out.println(getDurationInNs());
	}

	public void printDurationInMs() {
		stop();
		System.out.println(getDurationInMs());
	}

	public void printDurationInS() {
		stop();
		System.out.println(getDurationInS());
	}

	public static Timer startNewTimer() {
		Timer timer = new Timer();
		timer.start();
		return timer;
	}

}
