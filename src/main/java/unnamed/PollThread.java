/*
 * Talks to the server through a series of HTTP POST requests. Each pass posts the owner's queued
 * bytes plus a poll frame, with any session id in the path. It then reads type-length-payload
 * messages from the response, passing data to the owner's callback and handling key exchange,
 * session id and close messages. It waits between passes and shares the owner's buffer, flags,
 * ciphers and locks, and it wakes connect and key-exchange waiters when it starts and stops.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import multime.MultiME;

final class PollThread extends Thread {
	private OutputStream output;

	private DataInputStream input;

	private HttpConnection connection;

	private PollingConnection owner;

	private int retryDelay;

	private int failures;

	private boolean gotData;

	private String sessionId;

	// 1 = connecting, 2 = connected, 3 = closed
	int state;

	PollThread(PollingConnection owner) {
		this.owner = owner;
		sessionId = null;
		state = 1;
	}

	private void closeStreams() {
		if (state != 3) {
			state = 1;
		}

		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			connection.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one message: a type byte, a 4-byte length, then that many bytes. At the end of the
	 * response, read returns -1 and readInt throws, which ends the read loop in run.
	 */
	private void readMessage() throws IOException {
		int type = input.read();
		int chunkLen = input.readInt();
		byte[] chunk = new byte[chunkLen];
		input.readFully(chunk);
		gotData = true;

		switch (type) {
		case 0x00:
			PollingConnection.getCallback(owner).onData(chunk, chunk.length);
			break;

		case 0x01:
			// encrypted payload, the last byte holds the padding length
			byte[] dec = new byte[chunk.length];
			synchronized (owner.blockCipher) {
				owner.blockCipher.init(false, owner.sessionKey);
				for (int i = 0; i < chunk.length;)
					i += owner.blockCipher.processBlock(chunk, i, dec, i);
			}
			// The last decrypted byte is the padding count, so a 48-byte result ending in 5
			// reports 43 bytes of data.
			PollingConnection.getCallback(owner).onData(dec, dec.length - dec[dec.length - 1]);
			break;

		case 0xFF:
			if (owner.connected) state = 3;
			break;

		// The payload is the modulus as a two's-complement big integer, paired with exponent
		// 65537; the cipher is set up for encryption.
		case 0x20:
			// server public key
			owner.keyCipher.init(true, new RsaKeyParams(false, new BigInteger(chunk),
									BigInteger.valueOf(65537L)));
			break;

		case 0x21:
			// fill the server's key part up to 32 bytes and send it back encrypted
			byte[] serv = new byte[32];
			Random rnd = new Random();

			System.arraycopy(chunk, 0, serv, 0, chunkLen);
			for (int i = chunkLen; i < serv.length; i++)
				serv[i] = (byte) rnd.nextInt();

			// The key is stored and sent as frame 38 under keyExchangeLock, and then waiters on
			// that lock are woken so they can use sessionKey.
			synchronized (owner.keyExchangeLock) {
				owner.sessionKey = new ByteData(serv);
				PollingConnection.writeFrameTo(owner, 38, owner.keyCipher.encrypt(serv, 0,
							  serv.length));
				owner.keyExchangeLock.notifyAll();
			}
			break;

		case 0xFD:
			sessionId = new String(chunk, 0, chunkLen);
			break;
		}
	}

	public final void run() {
		// Polling continues while the owner is connected or bytes are still queued, so a queued
		// close frame still gets posted; state 3 stops it.
		while ((owner.connected || PollingConnection.getBuffer(owner).size() > 0) && state != 3) {
			try {
				connection = (HttpConnection) Connector.open("http://"
								+ owner.host + "/"
								+ (sessionId != null ? sessionId
												: ""),
								Connector.READ_WRITE);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Connection", "close");
				gotData = false;

				output = connection.openOutputStream();
				// Holding the buffer lock from copy to reset stops other threads from appending in
				// between, so no queued bytes are lost or sent twice.
				synchronized (PollingConnection.getBuffer(owner)) {
					try {
						PollingConnection.writeFrameTo(owner, 254, null);
						if (PollingConnection.getBuffer(owner).size() > 0) {
							output.write(PollingConnection.getBuffer(
											owner)
											.toByteArray());
							gotData = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					PollingConnection.getBuffer(owner).reset();
				}
				output.close();

				synchronized (PollingConnection.getBuffer(owner)) {
					if (!owner.connected
							&& PollingConnection.getBuffer(owner).size() == 0) {
						closeStreams();
						break;
					}
				}

				// A successful post restores three retries and wakes connect, which waits on this
				// thread while state is 1.
				PollingConnection.setRetryCount(owner, 3);
				state = 2;

				synchronized (this) {
					notifyAll();
				}

				input = connection.openDataInputStream();

				do {
					try {
						readMessage();
					} catch (Exception e) {
						break;
					}
				} while (state != 3);

				closeStreams();

				// Backoff example: after 11 empty passes in a row the delay is 3000 ms, and
				// failures stops at 30, capping it at 22000 ms. Up to 10 empty passes leave the
				// previous delay unchanged.
				if (state != 3) {
					// back off while the server has nothing to send
					if (gotData) {
						retryDelay = 2000;
						failures = 0;
					} else {
						if (failures < 30) {
							failures++;
							if (failures > 10)
								retryDelay = 2000
										+ ((failures - 10) * 1000);
						}
					}

					try {
						synchronized (this) {
							wait(retryDelay);
						}
					} catch (Exception e) {
					}
				} else {
					if (owner.connected) {
						owner.connected = false;
						if (PollingConnection.getCallback(owner) != null) PollingConnection.getCallback(owner).onDisconnected();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				closeStreams();
				if (PollingConnection.getRetryCount(owner) > 0) {
					synchronized (this) {
						try {
							// With 3, 2 and 1 retries left the waits are 2000, 4000 and 6000 ms;
							// at zero the thread reports the disconnect and exits.
							wait(2000 * (3 - PollingConnection.getRetryCount(owner) + 1));
						} catch (Exception ex) {
						}
					}
					PollingConnection.setRetryCount(owner, PollingConnection.getRetryCount(owner) - 1);
				} else {
					if (owner.connected) {
						owner.connected = false;
						state = 3;
						PollingConnection.getCallback(owner).onDisconnected();
					}

					break;
				}
			}
		}

		// Waiters on the key exchange and on connect are woken so they can see that connected is
		// now false.
		owner.connected = false;
		synchronized (owner.keyExchangeLock) {
			owner.keyExchangeLock.notifyAll();
		}

		synchronized (this) {
			notifyAll();
		}
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("ay");
	}

	public static void staticSuperCleaningRoutine() {
	}

	static {
		MultiME.classLoaded("ay");
	}
}
