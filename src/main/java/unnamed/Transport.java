package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/* Writes packets as frames: a type byte, a 32-bit length and the packet (type, flags, data). */
abstract class Transport {
	boolean connected;
	String host;
	ByteData sessionKey;
	final AesCipher blockCipher = new AesCipher();
	final RsaCipher keyCipher = new RsaCipher();
	final Object keyExchangeLock = new Object();

	/** Waits for the session key, then writes the packet AES-encrypted, padded with n bytes of value n. */
	final void writePacket(OutputStream out, int type, int flags, byte[] data, int off, int len) {
		synchronized (keyExchangeLock) {
			while (connected && sessionKey == null)
				try {
					keyExchangeLock.wait();
				} catch (InterruptedException e) {
				}
		}
		int pad = 16 - (len + 2) % 16;
		byte[] packet = packet(type, flags, data, off, len, pad);
		for (int i = len + 2; i < packet.length; i++)
			packet[i] = (byte) pad;
		synchronized (blockCipher) {
			blockCipher.init(true, sessionKey);
			for (int i = 0; i < packet.length;)
				i += blockCipher.processBlock(packet, i, packet, i);
		}
		writeFrame(out, 0x01, packet);
	}

	/** Writes the packet in the clear, without waiting for the session key. */
	final void writeWholePacket(OutputStream out, int type, int flags, byte[] data) {
		writeFrame(out, 0x00, packet(type, flags, data, 0, data == null ? 0 : data.length, 0));
	}

	private static byte[] packet(int type, int flags, byte[] data, int off, int len, int pad) {
		byte[] packet = new byte[2 + len + pad];
		packet[0] = (byte) type;
		packet[1] = (byte) flags;
		if (len > 0)
			System.arraycopy(data, off, packet, 2, len);
		return packet;
	}

	private static void writeFrame(OutputStream out, int type, byte[] packet) {
		synchronized (out) {
			try {
				DataOutputStream frame = new DataOutputStream(out);
				frame.write(type);
				frame.writeInt(packet.length);
				frame.write(packet);
				frame.flush();
			} catch (IOException e) {
				throw new RuntimeException(e.toString());
			}
		}
	}
}
