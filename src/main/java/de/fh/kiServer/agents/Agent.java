package de.fh.kiServer.agents;

import de.fh.kiServer.networking.NoDataReceivedException;
import de.fh.kiServer.networking.Server;
import de.fh.kiServer.networking.ServerProxy;
import de.fh.kiServer.util.Config;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.SocketTimeoutException;

/**
 * Client-side base class. Subclasses implement run() and agentConfig(), and may override restart()
 * to reuse the same instance between games.
 */
public abstract class Agent
{
	// ------------------------
	// --- general settings ---
	// ------------------------

	// --- final ---
	private final int		ID			= agentCounter++;												// the ID of this agent

	// --- attributes---
	private static int		agentCounter;

	private ServerProxy		serverProxy;

	// --- semantic attributes ---
	protected String		name;																		// the name of this player

	// ----------------
	// --- methods ---
	// ----------------

	// --- constructors ---
	public Agent()
	{
		this(null);
	}

	public Agent(String name)
	{
		if (name == null || name.isEmpty())
			name = getClass().toString().replace("class ", " ") + ID;

		this.name = name;

		serverProxy = new ServerProxy(false);
	}

	// --- methods ---

	/**
	 * This method connects the agent to the server and runs it for as long as games are started.
	 * 
	 * @param agent
	 *            The agent to run
	 * @param address
	 *            The address of the server or its Hostname
	 * @param port
	 *            The port
	 */
	@SuppressWarnings("unchecked")
	public final static void start(Agent agent, String address, int port)
	{
		try
		{
			agent.serverProxy.openConnection(address, port);
			System.out.println("Connected to server");
			// The config is sent first. Messages before STARTING_GAME are discarded, with a 100 ms
			// pause after each one.
			agent.sendData(agent.agentConfig());
			while (agent.receiveData() != Server.ServerSignal.STARTING_GAME)
				Thread.sleep(100); // Wait for game start, ignore other messages

			// One Agent may play multiple games. If the game ends it starts over.
			boolean gameReseted = false;
			// After a normal end, the agent waits for RESTARTING_GAME. A failed read ends the
			// loop. A stop during that wait is caught below and leads to a restart.
			do
			{
				try
				{
					agent.run();
					System.out.println("Gameover");
					System.out.println();

					// Start new run on RESTARTING_GAME
					gameReseted = agent.isGameRestartRequested();
					if (gameReseted)
						agent = restartAgent(agent);
				}
				catch (GameStoppedException e)
				{
					// The game was stopped, so the agent is restarted and waits for the next start
					agent = restartAgent(agent);
					gameReseted = true;
					while (agent.receiveData() != Server.ServerSignal.STARTING_GAME)
						Thread.sleep(100); // Wait for game start, ignore other messages
				}
			} while (gameReseted);
		}
		catch (NoDataReceivedException e)
		{
			e.printStackTrace();
		}
		catch (GameStoppedException e)
		{
			e.printStackTrace();
		}
		catch (ClassCastException | InterruptedException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on every exit path, so the connection is always closed.
			agent.stop();
		}
	}

	/**
	 * If restart() returns false, a new instance is built. This needs a public (String)
	 * constructor. The new instance takes over the existing connection. On failure the exception
	 * ends start().
	 */
	private static Agent restartAgent(Agent agent) throws NoDataReceivedException
	{
		boolean restarted = agent.restart();
		if (restarted)
			return agent;

		// The agent does not react to a restart command
		// so we throw away the old one and start a new instance
		Constructor<? extends Agent> constructor;
		try
		{
			constructor = agent.getClass().getConstructor(String.class);
			Agent newAgent = constructor.newInstance(agent.name);
			newAgent.serverProxy = agent.serverProxy;
			return newAgent;
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}

		throw new NoDataReceivedException("The agent could not be started anew");
	}

	protected boolean restart()
	{
		return false;
	}

	protected abstract void run() throws NoDataReceivedException, GameStoppedException;

	/**
	 * Read failures count as "no restart". GameStoppedException is passed on to the caller.
	 */
	private boolean isGameRestartRequested() throws GameStoppedException
	{
		try
		{
			while (receiveData() != Server.ServerSignal.RESTARTING_GAME)
				Thread.sleep(100); // Wait for game restart, ignore other messages
			return true;
		}
		catch (NoDataReceivedException e)
		{
			return false;
		}
		catch (ClassCastException e)
		{
			return false;
		}
		catch (InterruptedException e)
		{
			return false;
		}
	}

	/**
	 * Closes the Connection to the Server and removes the agent.
	 */
	public final void stop()
	{
		serverProxy.closeConnection();
	}

	/**
	 * PAUSE messages are skipped. DISCONNECTED ends the whole JVM, including other agents in the
	 * same process. The unchecked cast means a wrong type shows up as a ClassCastException at the
	 * caller. All other failures become NoDataReceivedException.
	 */
	@SuppressWarnings("unchecked")
	protected final <T> T receiveData() throws NoDataReceivedException, GameStoppedException
	{
		try
		{
			Object o = serverProxy.read();

			// Wait for as long as the server pauses the game
			while (o.equals(Server.ServerSignal.PAUSE))
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{}
				o = serverProxy.read();
			}

			if (o == Server.ServerSignal.DISCONNECTED)
			{
				System.err.println("The agent was kicked by the server and terminated");
				System.exit(-1);
			}
			if (o == Server.ServerSignal.STOPPING_GAME)
				throw new GameStoppedException();

			return (T) o;

		}
		catch (SocketTimeoutException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (GameStoppedException e)
		{
			throw e;
		}
		catch (IOException e)
		{}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		throw new NoDataReceivedException();
	}

	/**
	 * A write failure is not rethrown. The connection is closed instead.
	 */
	protected final void sendData(Object obj)
	{
		try
		{
			serverProxy.write(obj);
		}
		catch (IOException e)
		{
			// the connection is lost: close it, so the agent does not wait for answers that never come
			e.printStackTrace();
			serverProxy.closeConnection();
		}
	}

	protected abstract Config agentConfig();
}
