package de.fh.kiServer.networking;

import java.net.Socket;

public final class ClientProxy extends ConnectionProxy {

	public ClientProxy(Socket socket, boolean useByteSocket) {
		super(socket, useByteSocket);
	}

}
