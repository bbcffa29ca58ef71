/*
 * Checked exception with an optional message, for when no data was received.
 */
package de.fh.kiServer.networking;

public class NoDataReceivedException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoDataReceivedException() {
		super();
	}

	public NoDataReceivedException(String message) {
		super(message);
	}

}
