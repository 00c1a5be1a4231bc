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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class Gateway implements HttpHandler {
	/** Per account name: the screen names it ignores. */
	public static final Map<String, List<String>> ignored = new HashMap<>();
	/** Per account name: its contacts, each an id and a nickname. */
	private final Map<String, List<String[]>> contacts = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final RSAPrivateKey key;

	private static final class Session {
		byte[] key;
		/** Account name per account id, from LOGIN. */
		final Map<Integer, String> accounts = new HashMap<>();
	}

	/** Reads the data file: lines of 'account contact id nickname' or 'account ignore name'. */
	private Gateway(String dataFile) throws Exception {
		for (String line : Files.readAllLines(Paths.get(dataFile))) {
			String[] words = line.trim().split(" ", 4);
			if (words[0].startsWith("#") || words.length < 3)
				continue;
			if (words[1].equals("contact"))
				contacts.computeIfAbsent(words[0], k -> new ArrayList<>()).add(new String[] { words[2], words.length > 3 ? words[3] : words[2] });
			else
				ignored(words[0]).add(line.trim().split(" ", 3)[2]);
		}
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(512);
		key = (RSAPrivateKey) generator.generateKeyPair().getPrivate();
	}

	private static synchronized List<String> ignored(String account) {
		return ignored.computeIfAbsent(account, k -> new ArrayList<>());
	}

	/** Starts on the port of the MIDlet's settings (host=localhost:port). */
	public static HttpServer start(String dataFile) throws Exception {
		Properties settings = new Properties();
		settings.load(Gateway.class.getResourceAsStream("/settings"));
		String host = settings.getProperty("host");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(host.substring(host.indexOf(':') + 1))), 0);
		server.createContext("/", new Gateway(dataFile));
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "stubs/gateway.txt");
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(reply);
		String id = exchange.getRequestURI().getPath().substring(1);
		Session session = sessions.get(id);
		if (id.isEmpty()) {
			id = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
			sessions.put(id, session = new Session());
			byte[] part = new byte[16];
			random.nextBytes(part);
			frame(out, 0xFD, id.getBytes("UTF-8"));
			frame(out, 0x20, key.getModulus().toByteArray());
			frame(out, 0x21, part);
		}
		DataInputStream in = new DataInputStream(exchange.getRequestBody());
		for (int type; session != null && (type = in.read()) != -1;) {
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			if (type == 0x26) {
				byte[] number = new BigInteger(1, data).modPow(key.getPrivateExponent(), key.getModulus()).toByteArray();
				session.key = new byte[32];
				int length = Math.min(32, number.length);
				System.arraycopy(number, number.length - length, session.key, 32 - length, length);
			} else if (type == 0x00)
				packet(session, data, out, false);
			else if (type == 0x01) {
				byte[] packet = aes(session, Cipher.DECRYPT_MODE, data);
				packet(session, Arrays.copyOf(packet, packet.length - packet[packet.length - 1]), out, true);
			} else if (type == 0xFF) {
				sessions.remove(id);
				session = null;
			}
		}
		if (session == null)
			frame(out, 0xFF, new byte[0]);
		exchange.sendResponseHeaders(200, reply.size());
		exchange.getResponseBody().write(reply.toByteArray());
		exchange.close();
	}

	private void packet(Session session, byte[] packet, DataOutputStream out, boolean encrypted) throws IOException {
		int type = packet[0], flags = packet[1];
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet, 2, packet.length - 2));
		if (type == 1) {
			String account = in.readUTF();
			session.accounts.put(flags, account);
			send(session, out, new byte[] { 16, (byte) flags, 1 }, encrypted);
			for (String[] contact : contacts.getOrDefault(account, Collections.emptyList()))
				send(session, out, strings(17, flags, contact), encrypted);
			for (String name : new ArrayList<>(ignored(account)))
				send(session, out, strings(18, flags, name), encrypted);
		} else if (type == 2)
			ignored(session.accounts.get(flags)).add(in.readUTF());
		else if (type == 3)
			ignored(session.accounts.get(flags)).remove(in.readUTF());
		else
			send(session, out, packet, encrypted);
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
	private static void send(Session session, DataOutputStream out, byte[] packet, boolean encrypted) throws IOException {
		if (!encrypted) {
			frame(out, 0x00, packet);
			return;
		}
		int pad = 16 - packet.length % 16;
		byte[] padded = Arrays.copyOf(packet, packet.length + pad);
		Arrays.fill(padded, packet.length, padded.length, (byte) pad);
		frame(out, 0x01, aes(session, Cipher.ENCRYPT_MODE, padded));
	}

	private static byte[] aes(Session session, int mode, byte[] data) throws IOException {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(session.key, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static void frame(DataOutputStream out, int type, byte[] data) throws IOException {
		out.write(type);
		out.writeInt(data.length);
		out.write(data);
	}
}
