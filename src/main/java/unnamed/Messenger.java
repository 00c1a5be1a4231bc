/*
 * connect opens a PollingConnection and sends a LOGIN packet for each enabled account. Replies
 * come back through onData, which reads a type byte and an account byte, then updates that
 * account's online state, the contact list or the ignore list. Each outgoing packet is one UTF
 * string, handed to the connection with its type and account id. A disconnect marks every account
 * offline and drops its rows, and openConversation and onCommand switch between a conversation
 * form and the contact list.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import shm.mobile.shmessenger.Main;

/* Logs the accounts in at the gateway and keeps their state from what it sends. */
public final class Messenger implements ConnectionListener, CommandListener {
	public static final int LOGIN = 1, IGNORE_ADD = 2, IGNORE_REMOVE = 3, STATUS = 16, CONTACT = 17, IGNORED = 18;

	private final PollingConnection connection = new PollingConnection();

	/** Throws 'Connection failed' when the gateway can't be reached. */
	public final void connect(String host) {
		// When connect throws, no login is sent.
		connection.connect(host, 30, this, null, 0);
		for (int i = 0; i < Main.accounts.size(); i++) {
			Account account = (Account) Main.accounts.elementAt(i);
			if (account.enabled)
				send(LOGIN, account, account.name);
		}
	}

	public final void disconnect() {
		connection.disconnect();
	}

	/** Sends a packet whose data is one string. */
	public final void send(int type, Account account, String text) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			// writeUTF prefixes a 2-byte length; a string over 65535 encoded bytes throws, the
			// trace is printed, and nothing was written, so an empty body goes out.
			new DataOutputStream(bytes).writeUTF(text);
		} catch (IOException e) {
			e.printStackTrace();
		}
		connection.send(type, account.id, bytes.toByteArray());
	}

	public final void onData(byte[] data, int length) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 0, length));
		try {
			int type = in.read();
			// Main.account keeps only the low 4 bits of this byte as the settings index; for
			// example, 0x21 gives account 1.
			Account account = Main.account(in.read());
			// Unknown types are ignored. A CONTACT packet carries the contact id and then the
			// nickname, read in that order because Java evaluates arguments left to right.
			if (type == STATUS) {
				// Byte 1 means online; any other value, including -1 at the end of the data, means
				// offline and drops the account's rows.
				account.online = in.read() == 1;
				if (!account.online)
					Main.contactList.removeGroup(account.id);
			} else if (type == CONTACT)
				Main.contactList.addContact(new Contact(account.id, in.readUTF(), in.readUTF()));
			else if (type == IGNORED) {
				// Duplicate names are skipped, as in Main.addIgnored.
				String name = in.readUTF();
				if (!account.ignored.contains(name))
					account.ignored.addElement(name);
			}
		} catch (IOException e) {
			// A short packet ends in an EOFException, which is only printed; whatever was applied
			// before it stays applied.
			e.printStackTrace();
		}
	}

	public final void onDisconnected() {
		for (int i = 0; i < Main.accounts.size(); i++) {
			Account account = (Account) Main.accounts.elementAt(i);
			// Applies to every account, whether it was online or not.
			account.online = false;
			Main.contactList.removeGroup(account.id);
		}
	}

	/** Shows a screen for the conversation, naming the account; Back returns to the contact list. */
	public final void openConversation(int accountId, String buddyId) {
		Account account = Main.account(accountId);
		FormScreen screen = new FormScreen(Widget.display, new Layout());
		screen.setLabel(buddyId);
		// The high bits of the account id index the protocol names; for example, id 0x31 gives
		// index 3.
		screen.add(new TextBanner(screen, Protocols.names[accountId >> 4] + " (" + account.name + ")"));
		screen.setCommand(new Command(screen, Strings.get("shGUICmdBack")));
		screen.setListener(this);
		Widget.display.show(screen);
	}

	public final void onCommand(Command command) {
		// Every command sent here returns to the contact list and replaces the whole display
		// stack.
		Widget.display.show(Main.contactList);
	}
}
