/*
 * Stand-in for the messaging gateway, which can't be had: a small HTTP server on localhost that
 * speaks the phone's frames (type byte, 32-bit length, payload), does the real key exchange (RSA,
 * then AES), answers LOGIN from its data file, keeps ignore-list changes while it runs, and echoes
 * any other packet back unchanged.
 */
package gateway;

import java.io.*;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.security.*;
import java.security.interfaces.RSAPrivateKey;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.*;

public final class Gateway implements HttpHandler {
	/** Per account name: the screen names it ignores. */
	public static final Map<String, List<String>> ignored = new HashMap<>();
	/** Per account name: its contacts, each an id and a nickname. */
	private final Map<String, List<String[]>> contacts = new HashMap<>();
	/** The session key per session id, null until the phone sends it. */
	private final Map<String, byte[]> sessions = new HashMap<>();
	/** Account name per account id, from LOGIN. */
	private final Map<Integer, String> accounts = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final RSAPrivateKey key;

	/** Reads the data file: lines of 'account contact id nickname' or 'account ignore name'. */
	private Gateway(String dataFile) throws Exception {
		for (String line : Files.readAllLines(Paths.get(dataFile))) {
			String[] words = line.split(" ", 3);
			if (words[1].equals("contact"))
				contacts.computeIfAbsent(words[0], k -> new ArrayList<>()).add(words[2].split(" ", 2));
			else if (words[1].equals("ignore"))
				ignored(words[0]).add(words[2]);
		}
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(512);
		key = (RSAPrivateKey) generator.generateKeyPair().getPrivate();
	}

	private static synchronized List<String> ignored(String account) {
		return ignored.computeIfAbsent(account, k -> new ArrayList<>());
	}

	/** Starts on the port of the MIDlet's settings (host=localhost:port). */
	public static void start(String dataFile) throws Exception {
		Properties settings = new Properties();
		settings.load(Gateway.class.getResourceAsStream("/settings"));
		String host = settings.getProperty("host");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(host.split(":")[1])), 0);
		server.createContext("/", new Gateway(dataFile));
		server.start();
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "stubs/gateway.txt");
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(reply);
		String id = exchange.getRequestURI().getPath().substring(1);
		if (id.isEmpty()) {
			id = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
			sessions.put(id, null);
			frame(out, 0xFD, id.getBytes("UTF-8"));
			frame(out, 0x20, key.getModulus().toByteArray());
			frame(out, 0x21, new BigInteger(128, random).toByteArray());
		}
		DataInputStream in = new DataInputStream(exchange.getRequestBody());
		for (int type; sessions.containsKey(id) && (type = in.read()) != -1;) {
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			if (type == 0x26) {
				byte[] number = new BigInteger(1, data).modPow(key.getPrivateExponent(), key.getModulus()).toByteArray();
				byte[] sessionKey = new byte[32];
				int length = Math.min(32, number.length);
				System.arraycopy(number, number.length - length, sessionKey, 32 - length, length);
				sessions.put(id, sessionKey);
			} else if (type == 0x00)
				packet(null, data, out);
			else if (type == 0x01) {
				byte[] packet = aes(sessions.get(id), Cipher.DECRYPT_MODE, data);
				packet(sessions.get(id), Arrays.copyOf(packet, packet.length - packet[packet.length - 1]), out);
			} else if (type == 0xFF)
				sessions.remove(id);
		}
		if (!sessions.containsKey(id))
			frame(out, 0xFF, new byte[0]);
		exchange.sendResponseHeaders(200, reply.size());
		exchange.getResponseBody().write(reply.toByteArray());
		exchange.close();
	}

	/** Answers a packet; the answers are encrypted with the key when it came so. */
	private void packet(byte[] key, byte[] packet, DataOutputStream out) throws IOException {
		int type = packet[0], flags = packet[1];
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet, 2, packet.length - 2));
		if (type == 1) {
			String account = in.readUTF();
			accounts.put(flags, account);
			send(key, out, new byte[] { 16, (byte) flags, 1 });
			for (String[] contact : contacts.getOrDefault(account, new ArrayList<>()))
				send(key, out, strings(17, flags, contact));
			for (String name : new ArrayList<>(ignored(account)))
				send(key, out, strings(18, flags, name));
		} else if (type == 2)
			ignored(accounts.get(flags)).add(in.readUTF());
		else if (type == 3)
			ignored(accounts.get(flags)).remove(in.readUTF());
		else
			send(key, out, packet);
	}

	private static byte[] strings(int type, int flags, String... strings) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(type);
		out.write(flags);
		for (String s : strings)
			out.writeUTF(s);
		return bytes.toByteArray();
	}

	/** Encrypted packets are padded with n bytes of value n, as the phone strips them. */
	private static void send(byte[] key, DataOutputStream out, byte[] packet) throws IOException {
		if (key == null) {
			frame(out, 0x00, packet);
			return;
		}
		int pad = 16 - packet.length % 16;
		byte[] padded = Arrays.copyOf(packet, packet.length + pad);
		Arrays.fill(padded, packet.length, padded.length, (byte) pad);
		frame(out, 0x01, aes(key, Cipher.ENCRYPT_MODE, padded));
	}

	private static byte[] aes(byte[] key, int mode, byte[] data) throws IOException {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static void frame(DataOutputStream out, int type, byte[] data) throws IOException {
		out.write(type);
		out.writeInt(data.length);
		out.write(data);
	}
}
