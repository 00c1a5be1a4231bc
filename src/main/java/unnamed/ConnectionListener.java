/*
 * Receives each packet, with the count of its valid bytes, and the disconnect.
 */
package unnamed;

public interface ConnectionListener {
	void onData(byte[] data, int length);

	void onDisconnected();
}
