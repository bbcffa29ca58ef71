package de.fh.kiServer.game.interfaces;

import java.io.Serializable;

/**
 * Results are Serializable, so every field of an implementation must be serializable too.
 */
public interface IGameResult extends Serializable{
	/**
	 * Prints the GameResult in the standard output.
	 */
	public void print();
}
