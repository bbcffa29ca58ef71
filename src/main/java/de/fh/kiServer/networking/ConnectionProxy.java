/*
 * Wraps one socket as a two-way message channel, in one of two modes chosen at construction. The
 * first mode uses Java object serialization. The second uses byte framing: each message is UTF-8
 * text padded with zero bytes to a power of two, preceded by that power's exponent as ASCII
 * digits. Server-side subclasses hand in an accepted socket, while client-side ones call
 * openConnection afterwards. read and write pick the mode from the runtime type of the stored
 * streams, and a static counter gives each instance a sequential ID that toString returns.
 */
package de.fh.kiServer.networking;

import de.fh.kiServer.interfaces.InputSource;
import de.fh.kiServer.interfaces.JSONAble;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public abstract class ConnectionProxy implements InputSource {

	/**
	 * Shared by all instances; each constructor takes its current value as ID and then increments
	 * it.
	 */
	private static long connectionCounter = 0;
	private final long ID;

	protected Socket socket;
	private final boolean useByteSocket;
	protected InputStream is;
	protected OutputStream os;

	/**
	 * Connect timeout in milliseconds for each attempt in openConnection.
	 */
	private final static int TIMEOUT = 2000;
	private final static int MAX_TRIES = 10;

	public ConnectionProxy(boolean useByteSocket) {
		this.useByteSocket = useByteSocket;
		ID = connectionCounter;
		connectionCounter++;
	}
	
	public ConnectionProxy(Socket socket, boolean useByteSocket) throws IOException {
		this.socket = socket;
		this.useByteSocket = useByteSocket;
		ID = connectionCounter;
		connectionCounter++;
		try {
			if (useByteSocket) {
				os = socket.getOutputStream();
				is = socket.getInputStream();
			} else {
				// The output stream is built first because an ObjectInputStream constructor blocks
				// until it reads the peer's stream header, so if both sides built their input
				// stream first they would wait on each other.
				os = new ObjectOutputStream(socket.getOutputStream());
				is = new ObjectInputStream(socket.getInputStream());
			}
		} catch (IOException e) {
			// Closes the accepted socket so a failed stream setup does not leave it open.
			socket.close();
			throw e;
		}
	}
	
	public void openConnection(String address, int port) throws IOException {
		try {
			int tries = 0;
			// Makes up to MAX_TRIES attempts, each with a TIMEOUT ms connect limit. Only a refused
			// connection is retried, and after the tenth refusal it is rethrown to the outer
			// handler.
			do {
				try {
					socket = new Socket();
					socket.connect(new InetSocketAddress(address, port), TIMEOUT);
					break;
				} catch (ConnectException e) {
					tries++;

					// check for max tries after increasing since we start counting with 0
					if (tries == MAX_TRIES)
						throw e;
				}
			} while (true);
			if (useByteSocket) {
				os = socket.getOutputStream();
				is = socket.getInputStream();
			} else {
				// Same ordering as in the constructor: output first, so the header exchange with
				// the peer cannot block both sides.
				os = new ObjectOutputStream(socket.getOutputStream());
				is = new ObjectInputStream(socket.getInputStream());
			}
		} catch (ConnectException e) {
			// Replaces the final refused-connection error with one naming the target and listing
			// likely causes.
			String msg = "\n\tConnection refused on " + address + ":" + port + "\n" + "\tPossible reasons could be:" + "\n"
					+ "\t- the game has not enough free player slots - check the config" + "\n"
					+ "\t- the entered IP-address or port doesn't match the server's IP/port";
			throw new ConnectException(msg);
		} catch (IOException e) {
			throw e;
		}
	}

	public void closeConnection() {
		try {
			if (!socket.isClosed()) {
				socket.close();
				System.out.println("Client " + this + " terminated");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isClosed() {
		return socket.isClosed();
	}

	@Override
	public Object read() throws Exception {
		if (is instanceof ObjectInputStream) {
			ObjectInputStream ois = (ObjectInputStream) is;
			return ois.readObject();
		} else {
			// the leading digits hold the exponent x of the padded payload length 2^x, the byte after them starts the payload
			int c, exponent = 0;
			while (Character.isDigit(c = is.read()))
				exponent = exponent * 10 + c - '0';
			int sizeToRead = (int) Math.pow(2, exponent);

			byte[] readBytes = new byte[sizeToRead];
			readBytes[0] = (byte) c;
			is.readNBytes(readBytes, 1, readBytes.length - 1);

			// Trailing zero padding is stripped after decoding.
			String string = Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(readBytes)).toString().replace("\0", "");
			if (!string.startsWith("PREPARING_GAME")) {
				System.out.println("bytes: " + sizeToRead);
			}
			return string;
		}
	}

	@Override
	public void write(Object obj) throws IOException {
		if (os instanceof ObjectOutputStream) {
			ObjectOutputStream oos = (ObjectOutputStream) os;
			oos.writeObject(obj);
			oos.flush();
		} else {
			if (obj instanceof JSONAble) {
				obj = ((JSONAble) obj).toJSON();
			}

			String string = obj.toString();
			byte[] bytesToWrite = Charset.forName("UTF-8").newEncoder().encode(CharBuffer.wrap(string.toCharArray()))
					.array();
			if (!string.startsWith("PREPARING_GAME")) {
				System.out.println("bytes: " + bytesToWrite.length);
			}

			// Example: 200 encoded bytes give exponent 8, so the digit '8' is sent first and a
			// zero-padded block of 256 bytes follows.
			int exponent = findBest2power(bytesToWrite.length);
			if (!string.startsWith("PREPARING_GAME")) {
				System.out.println("padded: " + exponent);
			}
			// send the exponent of the padded length first
			os.write(Charset.forName("UTF-8").newEncoder()
					.encode(CharBuffer.wrap(Integer.toString(exponent).toCharArray())).array());
			os.flush();

			byte[] paddedBytesToWrite = new byte[(int) Math.pow(2, exponent)];
			System.arraycopy(bytesToWrite, 0, paddedBytesToWrite, 0, bytesToWrite.length);

			os.write(paddedBytesToWrite);
			os.flush();
		}
	}
	
	/**
	 * Returns the smallest exponent, at least 7, whose power of two exceeds length. So 100 gives 7
	 * and 128 gives 8, and every block has at least one zero byte after the encoded bytes.
	 */
	private int findBest2power(int length) {
		int i = 7;
		while (length >= Math.pow(2, i)) {
			i++;
		}
		return i;
	}

	public boolean isUseByteSocket() {
		return useByteSocket;
	}
	
	@Override
	public String toString() {
		return ID + "";
	}
}
