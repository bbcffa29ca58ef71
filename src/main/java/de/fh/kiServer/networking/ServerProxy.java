/*
 * Client-side connection with no socket until openConnection is called.
 */
package de.fh.kiServer.networking;

public final class ServerProxy extends ConnectionProxy {
	
	public ServerProxy(boolean useByteSocket) {
		super(useByteSocket);
	}
}
