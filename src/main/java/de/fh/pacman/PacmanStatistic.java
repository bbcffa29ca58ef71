/*
 * Carries totals over a number of games in plain fields that are set from outside. print writes
 * the game count, average remaining dots, total dots and win rate to standard output. The results
 * with the fewest and the most turns are kept as whole game results, but print does not show them.
 */
package de.fh.pacman;

import de.fh.kiServer.game.interfaces.IGameStatistic;

public class PacmanStatistic implements IGameStatistic {

	private int nrOfGames;
	/**
	 * Stored as an int, so the average holds no fractional part.
	 */
	private int avrgRemainingDots;
	private double winRate;
	private PacmanGameResult minTurns;
	private PacmanGameResult maxTurns;
	private int totalDots;

	@Override
	public void print() {
		System.out.println("----------------------------------------");
		System.out.println("Pacman Statistic for " + nrOfGames + " games");
		System.out.println("Average remaining dots: " + avrgRemainingDots);
		System.out.println("Total Dots: " + totalDots);
		// The rate is printed as stored with " %" appended, so it reads as a percentage only when
		// it is set on a 0 to 100 scale.
		System.out.println("Winrate: " + winRate + " %");
	}

	public int getNrOfGames() {
		return nrOfGames;
	}

	public void setNrOfGames(int nrOfGames) {
		this.nrOfGames = nrOfGames;
	}

	public int getAvrgRemainingDots() {
		return avrgRemainingDots;
	}

	public void setAvrgRemainingDots(int avrgRemainingDots) {
		this.avrgRemainingDots = avrgRemainingDots;
	}

	public int getTotalDots() {
		return totalDots;
	}

	public void setTotalDots(int totalDots) {
		this.totalDots = totalDots;
	}

	public double getWinRate() {
		return winRate;
	}

	public void setWinRate(double winRate) {
		this.winRate = winRate;
	}

	public PacmanGameResult getMinTurns() {
		return minTurns;
	}

	public void setMinTurns(PacmanGameResult minTurns) {
		this.minTurns = minTurns;
	}

	public PacmanGameResult getMaxTurns() {
		return maxTurns;
	}

	public void setMaxTurns(PacmanGameResult maxTurns) {
		this.maxTurns = maxTurns;
	}
	
	
	
	
	
}
