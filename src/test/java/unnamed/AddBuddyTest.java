/*
 * Drives the New IM screen of the booted MIDlet. A typed id opens a conversation on the chosen
 * account, an empty id goes back to the contact list, and with no qualifying account an alert
 * shows instead.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import shm.mobile.shmessenger.Main;

public class AddBuddyTest extends Booted {
	@Test
	public void opensTheConversationOnTheChosenAccount() {
		choose("New IM");
		waitForScreen(AddBuddyScreen.class);
		type("erin");
		Widget.display.keyPressed(-2);
		Widget.display.keyPressed(-4);
		// the second option is dave's, after disabled bob and carol, whose protocol lacks capability 32
		choose("Open");
		waitFor(() -> "erin".equals(Widget.display.getCurrent().getLabel()));
		// The conversation's first child is a banner whose text names the protocol and the
		// account.
		Object banner = ((Vector<?>) field(Widget.display.getCurrent(), "children")).elementAt(0);
		assertEquals("Jabber (dave)", field(banner, "text"));
		choose("Back");
		waitFor(() -> Widget.display.getCurrent() == Main.contactList);
	}

	@Test
	public void anEmptyIdOpensNothing() {
		choose("New IM");
		waitForScreen(AddBuddyScreen.class);
		choose("Open");
		waitFor(() -> Widget.display.getCurrent() == Main.contactList);
	}

	@Test
	public void noQualifyingAccountShowsTheAlert() {
		// Accounts 0 and 3 are alice and dave. Disabling both leaves no account that qualifies.
		Account alice = (Account) Main.accounts.elementAt(0), dave = (Account) Main.accounts.elementAt(3);
		alice.enabled = dave.enabled = false;
		try {
			choose("New IM");
			waitFor(() -> current() == Alerts.noAccounts);
			assertSame(Main.contactList, Widget.display.getCurrent());
		} finally {
			// This is restored in finally because every test shares the one booted MIDlet. Making
			// the canvas current again replaces the alert.
			alice.enabled = dave.enabled = true;
			javax.microedition.lcdui.Display.getDisplay(Main.instance).setCurrent(Widget.display);
		}
	}
}
