package de.fh.kiServer.agents;

/**
 * This exception is thrown if the game stopped and the agent cant receive data anymore.
 *
 */

public class GameStoppedException extends Exception
{
	/**
	 * This exception is checked, so every caller of receiveData() and run() has to handle a
	 * stopped game.
	 */
	private static final long serialVersionUID = 1L;

	public GameStoppedException()
	{
		super();
	}

	public GameStoppedException(String message)
	{
		super(message);
	}

}
