/*
 * Statistic aggregated from several game results that prints itself.
 */
package de.fh.kiServer.game.interfaces;

public interface IGameStatistic {
	public abstract void print();
}
