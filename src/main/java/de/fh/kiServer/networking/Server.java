/*
 * Accepts clients on two listening ports, one for serialized-object connections and one for
 * byte-framed connections, and keeps the accepted proxies in a list up to a configured maximum. A
 * daemon thread started by startClientConnector polls the two ports in turn and passes each new
 * proxy to the acceptNewClient hook. Between polls it pings every listed client, so a failed write
 * drops that client and triggers the clientDisconnected hook. Subclasses override both hooks;
 * stopClientConnector interrupts and joins the thread.
 */
package de.fh.kiServer.networking;

import de.fh.kiServer.Constants;
import de.fh.kiServer.interfaces.JSONAble;
import de.fh.kiServer.util.Config;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Server {

	public enum ServerSignal implements JSONAble {
		PAUSE, PREPARING_GAME, STARTING_GAME, RESTARTING_GAME, STOPPING_GAME, DISCONNECTED;

		@Override
		public String toJSON() {
			// Example: PAUSE becomes ["PAUSE"], the form sent to byte clients.
			return "[\"" + name() + "\"]";
		}
	}

	private final ServerConfig config;
	private final List<ClientProxy> clients;

	private final ClientConnector clientConnector;

	protected Server() {
		clients = new LinkedList<>();
		config = Config.loadConfigFromXML(Constants.SERVER_CONFIG_NAME, Constants.VERSION, new ServerConfig());
		clientConnector = new ClientConnector();
	}

	public void startClientConnector() {
		clientConnector.start();
	}

	public void stopClientConnector() {
		clientConnector.stop();
	}

	public void disconnectClient(ClientProxy client) {
		client.closeConnection();
		clients.remove(client);
	}

	public void kickClient(ClientProxy client) {
		// A failed DISCONNECTED write is ignored so the connection is still closed and removed.
		try {
			client.write(ServerSignal.DISCONNECTED);
		} catch (IOException e) {
		}
		disconnectClient(client);
	}

	public void closeAllConnections() {
		for (ClientProxy client : clients) {
			client.closeConnection();
		}
		clients.clear();
	}

	protected boolean acceptNewClient(ClientProxy newClient) {
		return true;
	}

	protected void clientDisconnected(ClientProxy disconnectedClient) {
	}

	public List<ClientProxy> getClients() {
		return clients;
	}

	public ServerConfig getConfig() {
		return config;
	}

	private class ClientConnector {
		private Thread thread;
		private int portOC, portBC;
		private ServerSocket socket_OC, socket_BC;

		public void start() {
			// If the thread is already running, start does nothing; listening sockets are created
			// once and reused on later starts.
			if (thread != null && thread.isAlive()) {
				return;
			}
			initSockets();
			System.out.println(
					"Started ClientConnector - Waiting for clients on ports " + portOC + " and " + portBC);
			thread = new Thread(() -> run());
			thread.setDaemon(true);
			thread.start();
		}

		private void initSockets() {
			if (socket_OC == null) {
				portOC = config.getPortOC();
				// On a busy port the next port up is tried, for at most ten ports, after which the
				// process exits. For example, a configured 5000 that is busy moves on to 5001.
				for (int t = 0, tries = 10; t < tries;) {
					try {
						socket_OC = new ServerSocket();
						// accept returns after 200 ms without a client, so the connector thread
						// regularly gets to check for interruption and switch ports.
						socket_OC.setSoTimeout(200);
						socket_OC.bind(new InetSocketAddress(portOC));
						break;
					} catch (BindException e) {
						System.err.println(
								"Port (OC) " + portOC + " is already in use. Trying " + (portOC + 1) + " next.");
						t++;
						portOC++;
						if (t == tries) {
							System.err.println(
									"Port (BC) " + portOC + " is already in use. Can't start the server.");
							System.exit(-1);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (socket_BC == null) {
				portBC = config.getPortBC();
				for (int t = 0, tries = 10; t < tries;) {
					try {
						socket_BC = new ServerSocket();
						socket_BC.setSoTimeout(200);
						socket_BC.bind(new InetSocketAddress(portBC));
						break;
					} catch (BindException e) {
						System.err.println("Port " + portBC + " is already in use. Trying "	+ (portBC + 1) + " next.");
						t++;
						portBC++;
						if (t == tries) {
							System.err.println("Port " + portBC + " is already in use. Can't start the server.");
							System.exit(-1);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		public void stop() {
			if (thread == null) {
				return;
			}
			// The interrupt ends the loop at its next check or sleep; join then waits until the
			// thread has finished.
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		private void run() {
			boolean isByteClient;
			ClientProxy newClient;
			// Starts on the object port and swaps ports after every accept attempt, so each socket
			// gets a turn of up to 200 ms per iteration.
			int port = portOC;
			ServerSocket socket = socket_OC;
			try {
				while (!thread.isInterrupted()) {
					// At the limit no accept happens, but the liveness pings below still run.
					if (clients.size() < config.getMaxNrOfClients()) {
						isByteClient = port == portBC;
						newClient = waitForClient(socket, isByteClient);
						if (port == portOC) {
							port = portBC;
							socket = socket_BC;
						} else {
							port = portOC;
							socket = socket_OC;
						}
						if (newClient != null) {
							try {
								if (acceptNewClient(newClient)) {
									clients.add(newClient);
								} else {
									newClient.closeConnection();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Each iteration then sends PREPARING_GAME to every client, and a write
					// failure counts as a lost connection.
					Thread.sleep(100);
					// check for connection loss while waiting for players
					Iterator<ClientProxy> iterator = clients.iterator();
					while (iterator.hasNext()) {
						ClientProxy client = iterator.next();
						try {
							client.write(ServerSignal.PREPARING_GAME);
						} catch (IOException e) {
							client.closeConnection();
							iterator.remove();
							clientDisconnected(client);
						}
					}
				}
			} catch (InterruptedException e) {
			}
		}

		private ClientProxy waitForClient(ServerSocket socket, boolean isByteClient) {
			try {
				Socket newClient = socket.accept();
				// Each accepted socket reads with the configured time limit in milliseconds.
				newClient.setSoTimeout(config.getTimelimit());
				return new ClientProxy(newClient, isByteClient);
			} catch (SocketTimeoutException e) {
			} catch (SocketException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached on an accept timeout, on a socket error such as a closed listener, or on any
			// other I/O failure; run skips the null.
			return null;
		}
	}
}
