/*
 * Server-side connection built from an accepted socket, with streams ready at construction.
 */
package de.fh.kiServer.networking;

import java.io.IOException;
import java.net.Socket;

public final class ClientProxy extends ConnectionProxy {

	public ClientProxy(Socket socket, boolean useByteSocket) throws IOException {
		super(socket, useByteSocket);
	}

}
