/*
 * Exercises the link to the gateway that the tests boot: the login state the MIDlet reached at
 * boot, packets sent three ways and echoed back, a raw frame posted on a second connection, a
 * connect that fails, and RSA with a tiny key. The test is itself the ConnectionListener and
 * records each packet it receives as Arrays.toString text.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.io.StreamConnection;

import org.junit.Test;

import shm.mobile.shmessenger.Main;

public class GatewayLinkTest extends Booted implements ConnectionListener {
	private final Vector<String> received = new Vector<>();

	public void onData(byte[] data, int length) {
		// Only the first length bytes count. The string form lets waitFor compare with contains.
		received.add(Arrays.toString(Arrays.copyOf(data, length)));
	}

	public void onDisconnected() {
	}

	@Test
	public void loginBringsStatusContactsAndIgnoredNames() {
		Account alice = (Account) Main.accounts.elementAt(0), bob = (Account) Main.accounts.elementAt(1);
		assertTrue(Main.isOnline(alice.id));
		assertFalse(Main.isOnline(bob.id));
		assertEquals("Annabel Lee", Main.contactList.getItem(1).toString());
		assertTrue(alice.ignored.contains("spammer"));
	}

	@Test
	public void packetsGoBothWaysUntilDisconnect() throws Exception {
		PollingConnection link = new PollingConnection();
		link.connect("localhost:8765", 30, this, null, 0);
		link.send(99, 5, new byte[] { 1, 2, 3 });
		link.sendDirect(98, 5, new byte[] { 4 });
		// Sends the 2 bytes from offset 4, {7, 8}. The echo shows them under type 63 and flags -1.
		link.sendChunk(0, 0, new byte[] { 0, 0, 7, 8 }, 4, 2);
		waitFor(() -> received.contains("[99, 5, 1, 2, 3]") && received.contains("[98, 5, 4]") && received.contains("[63, -1, 7, 8]"));

		StreamConnection post = link.openOutput();
		DataOutputStream out = post.openDataOutputStream();
		out.write(0x00);
		out.writeInt(3);
		out.write(new byte[] { 97, 0, 42 });
		DataInputStream in = post.openDataInputStream();
		int type;
		byte[] data;
		// Reads frames until one of type 0x00, which is the posted packet echoed back in the
		// clear.
		do {
			type = in.read();
			in.readFully(data = new byte[in.readInt()]);
		} while (type != 0x00);
		assertArrayEquals(new byte[] { 97, 0, 42 }, data);
		post.close();

		link.disconnect();
		assertFalse(link.connected);
		assertFalse(((Thread) field(link, "poller")).isAlive());
	}

	@Test
	public void connectWhereNothingListensFails() {
		try {
			// Port 1 is expected to have no listener, so connect must throw with that message.
			new PollingConnection().connect("localhost:1", 30, this, null, 0);
			fail();
		} catch (Exception e) {
			assertEquals("Connection failed", e.getMessage());
		}
	}

	@Test
	public void rsaReadsFromTheOffsetAndPadsToTheModulus() {
		RsaCipher rsa = new RsaCipher();
		BigInteger modulus = BigInteger.valueOf(3233), exponent = BigInteger.valueOf(17);
		rsa.init(true, new RsaKeyParams(false, modulus, exponent));
		// Only {0, 5}, from offset 2, is encrypted. The result is 2 bytes long because the modulus
		// 3233 needs 12 bits.
		byte[] out = rsa.encrypt(new byte[] { 9, 9, 0, 5 }, 2, 2);
		assertEquals(2, out.length);
		assertEquals(BigInteger.valueOf(5).modPow(exponent, modulus), new BigInteger(1, out));
	}
}
