/*
 * Adapts an HttpConnection and its already opened request body stream to StreamConnection. Writes
 * go to that body stream. openInputStream closes it first, ending the body, and only then opens
 * the response, so all writing must come before any reading. close closes only the HTTP
 * connection.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

/* A POST to the gateway: what is written is the body; reading closes it and reads the reply. */
final class PostConnection implements StreamConnection {
	private final OutputStream out;
	private final HttpConnection connection;

	PostConnection(PollingConnection owner, OutputStream out, HttpConnection connection) {
		this.out = out;
		this.connection = connection;
	}

	public final OutputStream openOutputStream() {
		return out;
	}

	public final DataOutputStream openDataOutputStream() {
		return new DataOutputStream(out);
	}

	public final InputStream openInputStream() throws IOException {
		out.close();
		return connection.openInputStream();
	}

	public final DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	public final void close() throws IOException {
		connection.close();
	}
}
