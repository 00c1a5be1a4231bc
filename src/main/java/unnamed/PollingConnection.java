/*
 * Transport that carries framed messages over HTTP polling. Callers append frames or packets to a
 * shared byte buffer and wake the PollThread, which posts the buffer and reads the replies.
 * connect starts that thread and blocks until its first post gets through or it gives up, and
 * disconnect queues a close frame and joins the thread. The static accessors let PollThread reach
 * the buffer, callback and retry count.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

import multime.MultiME;

public final class PollingConnection extends Transport {
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	private PollThread poller;

	private ConnectionListener callback;

	private int retryCount;

	public final void connect(String server, int timeoutInSeconds, ConnectionListener listener, String sessionId, int tcpMss) {
		try {
			// The buffer and session key from any earlier session are reset before the new poller
			// starts.
			if (connected) throw new RuntimeException("Already connected.");

			buffer.reset();
			sessionKey = null;

			connected = true;
			host = server;
			callback = listener;

			poller = new PollThread(this);
			poller.start();

			// wait until the first poll has been answered or has failed
			synchronized (poller) {
				// If the poller has already got through its first post and left state 1, the wait
				// is skipped.
				if (poller.state == 1)
					try {
						poller.wait();
					} catch (Exception e) {
					}
			}

			// The poller clears connected when it gives up, which shows up here as an IOException.
			if (!connected) throw new IOException("Connection failed");
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Frame layout: type byte, 32-bit big-endian length, payload.
	private void writeFrame(int type, byte[] data) {
		try {
			synchronized (buffer) {
				buffer.write(type);

				// Example: a 300-byte payload gives length bytes 0, 0, 1, 44, and a null payload
				// gives four zero bytes and nothing after them; ByteArrayOutputStream.write keeps
				// only the low 8 bits of each int.
				int len = data == null ? 0 : data.length;

				buffer.write(len >> 24);
				buffer.write((len >> 16) & 0xFF);
				buffer.write((len >> 8) & 0xFF);
				buffer.write(len & 0xFF);

				if (data != null) buffer.write(data);
			}

			// Waking the poller cuts short its wait between polls, so the frame goes out on the
			// next request.
			synchronized (poller) {
				poller.notifyAll();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void send(int type, int flags, byte[] data) {
		if (!connected) return;

		try {
			writePacket(buffer, type, flags, data, 0, data == null ? 0 : data.length);

			synchronized (poller) {
				poller.notifyAll();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void sendChunk(int type, int flags, byte[] data, int len, int chunkLen) {
		if (!connected) return;

		try {
			writePacket(buffer, 63, 255, data, 2, chunkLen);

			synchronized (poller) {
				poller.notifyAll();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void sendDirect(int type, int flags, byte[] data) {
		writeWholePacket(buffer, type, flags, data);

		synchronized (poller) {
			poller.notifyAll();
		}
	}

	public final void disconnect() {
		// The close frame is queued and connected cleared under the buffer lock, so the poller's
		// check after its next post sees both together, posts the frame and ends its loop; join
		// waits for that.
		synchronized (buffer) {
			if (connected) {
				writeFrame(255, null);
				connected = false;
			}
		}

		synchronized (poller) {
			poller.notifyAll();
		}

		try {
			poller.join();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final StreamConnection openOutput() {
		HttpConnection connection = null;
		try {
			// A separate POST to the host root, with no session id in the path; on any failure the
			// connection is closed before the error is rethrown.
			connection = (HttpConnection) Connector.open("http://" + host + "/", Connector.READ_WRITE);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "close");
			OutputStream stream = connection.openOutputStream();
			return new PostConnection(this, stream, connection);
		} catch (Throwable t) {
			if (connection != null)
				try {
					connection.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			throw sneakyThrow(t);
		}
	}

	static ByteArrayOutputStream getBuffer(PollingConnection conn) {
		return conn.buffer;
	}

	static void writeFrameTo(PollingConnection conn, int type, byte[] data) {
		conn.writeFrame(type, data);
	}

	static ConnectionListener getCallback(PollingConnection conn) {
		return conn.callback;
	}

	static void setRetryCount(PollingConnection conn, int count) {
		conn.retryCount = count;
	}

	static int getRetryCount(PollingConnection conn) {
		return conn.retryCount;
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("aw");
	}

	public static void staticSuperCleaningRoutine() {
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets checked exceptions leave connect and openOutput without being
		// declared.
		throw (T) thrown;
	}

	static {
		MultiME.classLoaded("aw");
	}
}
