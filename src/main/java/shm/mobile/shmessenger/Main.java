package shm.mobile.shmessenger;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Account;
import unnamed.AnimatedCanvas;
import unnamed.ContactList;
import unnamed.DisplayManager;
import unnamed.Messenger;
import unnamed.Protocols;
import unnamed.Strings;
import unnamed.TaskQueue;

/* The MIDlet: reads the settings, connects to the gateway and shows the contact list. */
public final class Main extends MIDlet implements Runnable {
	public static Main instance;
	public static Vector accounts = new Vector();
	public static Messenger messenger;
	public static ContactList contactList;

	private String host;
	private DisplayManager display;
	private AnimatedCanvas animation;

	protected final void startApp() {
		if (instance == this)
			return;
		instance = this;
		accounts.removeAllElements();
		// settings: host=<address:port>, and accountN=<protocol index>,<name>,<1 if enabled>
		Hashtable settings = Strings.load("/settings");
		host = (String) settings.get("host");
		String account;
		for (int i = 0; (account = (String) settings.get("account" + i)) != null; i++) {
			int first = account.indexOf(','), last = account.lastIndexOf(',');
			accounts.addElement(new Account(Integer.parseInt(account.substring(0, first)) << 4 | i,
					account.substring(first + 1, last), account.endsWith("1")));
		}
		display = new DisplayManager();
		contactList = new ContactList(display);
		messenger = new Messenger();
		animation = new AnimatedCanvas();
		Display.getDisplay(this).setCurrent(animation);
		animation.start();
		new TaskQueue().enqueue(this);
	}

	/** Connects, then shows the contact list; when the gateway can't be reached, with an alert. */
	public final void run() {
		String failure = null;
		try {
			messenger.connect(host);
		} catch (Exception e) {
			failure = e.getMessage();
		}
		animation.stop();
		display.show(contactList);
		if (failure == null)
			Display.getDisplay(this).setCurrent(display);
		else
			DisplayManager.showAlert(new Alert(null, Strings.format(Strings.get("msgConnectFailed"), new String[] { failure }), null, AlertType.ERROR));
	}

	protected final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		messenger.disconnect();
	}

	public static boolean hasCapability(int id, int capability) {
		return (Protocols.capabilities[id >> 4] & capability) != 0;
	}

	public static boolean isOnline(int id) {
		return account(id).online;
	}

	/** The account with this id: its low 4 bits are its place in the settings. */
	public static Account account(int id) {
		return (Account) accounts.elementAt(id & 15);
	}

	/** False when the account is offline or already ignores the name; else ignores it at the gateway too. */
	public final boolean addIgnored(Account account, String name) {
		if (!account.online || account.ignored.contains(name))
			return false;
		account.ignored.addElement(name);
		messenger.send(Messenger.IGNORE_ADD, account, name);
		return true;
	}

	public static void removeIgnored(Account account, String name) {
		account.ignored.removeElement(name);
		messenger.send(Messenger.IGNORE_REMOVE, account, name);
	}
}
