/*
 * Runs three agents from one process, each on its own daemon thread, all connecting to the same
 * address and port through Agent.start; subclasses supply the agents.
 */
package de.fh.kiServer.agents;

import java.util.LinkedList;

public abstract class TripleAgent<A extends Agent>
{
	public TripleAgent()
	{}

	public static <T extends TripleAgent<?>> void start(T agent, String ipAddress, int port)
	{
		agent.startAgent(ipAddress, port);
	}

	void startAgent(String ipAddress, int port)
	{
		A agent1 = agent1();
		A agent2 = agent2();
		A agent3 = agent3();

		LinkedList<Thread> threads = new LinkedList<Thread>();

		// Each thread starts the next one before running its agent; all three are listed before t1
		// starts, so get(1) and get(2) find them.
		Thread t1 = new Thread(() -> {
			threads.get(1).start();
			Agent.start(agent1, ipAddress, port);
		});
		t1.setDaemon(true);
		threads.add(t1);
		Thread t2 = new Thread(() -> {
			threads.get(2).start();
			Agent.start(agent2, ipAddress, port);
		});
		t2.setDaemon(true);
		threads.add(t2);
		Thread t3 = new Thread(() ->
		{
			Agent.start(agent3, ipAddress, port);
		});
		t3.setDaemon(true);
		threads.add(t3);

		t1.start();

		try
		{
			t1.join();
			t2.join();
			t3.join();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	public abstract A agent1();

	public abstract A agent2();

	public abstract A agent3();
}
