/*
 * Checks the contact search screen. Typed text narrows the rows by nickname or id regardless of
 * case, Clear shows every row again, and choosing a row opens it. The screen also follows group
 * filtering and contacts being added or removed.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import shm.mobile.shmessenger.Main;

public class SearchTest extends Booted {
	/** The rows that the list shows, by their text. */
	static String shown(SearchContactsScreen screen) {
		ScreenBase list = (ScreenBase) field(screen, "list");
		Vector<?> hidden = (Vector<?>) field(list, "hidden");
		String rows = "";
		for (int i = 0; i < list.getItemCount(); i++)
			if (!hidden.contains(list.getItem(i)))
				rows += list.getItem(i) + ";";
		return rows;
	}

	@Test
	public void typingNarrowsTheRowsAndChoosingOneOpensIt() {
		choose("Search");
		waitForScreen(SearchContactsScreen.class);
		SearchContactsScreen screen = (SearchContactsScreen) Widget.display.getCurrent();
		type("ANN");
		assertEquals("Joanna;Annabel Lee;", shown(screen));
		choose("Clear");
		waitFor(() -> find(Widget.display, "Clear") == null && shown(screen).equals("Joanna;Annabel Lee;Bruno;Carl;Erin;"));
		type("1003");
		assertEquals("Bruno;", shown(screen));
		// These two key codes choose the one row left, which opens a screen labelled with Bruno's
		// id 1003.
		Widget.display.keyPressed(-1);
		Widget.display.keyPressed(-5);
		waitFor(() -> "1003".equals(Widget.display.getCurrent().getLabel()));
		choose("Back");
		waitFor(() -> Widget.display.getCurrent() == Main.contactList);
	}

	@Test
	public void theListFollowsGroupsAndContactChanges() {
		Account alice = (Account) Main.accounts.elementAt(0), carol = (Account) Main.accounts.elementAt(2);
		SearchContactsScreen screen = new SearchContactsScreen(Widget.display);
		for (int i = 0; i < Main.contactList.getItemCount(); i++)
			screen.addItem(((ContactRow) Main.contactList.getItem(i)).contact);
		// Showing carol's group narrows the rows to Carl, and -1 shows every group again.
		screen.show(carol.id, Main.contactList);
		assertEquals("Carl;", shown(screen));
		screen.show(-1, Main.contactList);
		screen.removeItemsOfGroup(alice.id);
		// The removal matches Carl by group and id, even though the nickname given here is empty.
		screen.removeItem(new Contact(carol.id, "carl77", ""));
		assertEquals("Erin;", shown(screen));

		SearchContactsScreen search = (SearchContactsScreen) field(Main.contactList, "searchScreen");
		// Adding id 1003 again renames Bruno instead of adding a row, both in the contact list and
		// in its own search screen. The next addition restores the name.
		Main.contactList.addContact(new Contact(alice.id, "1003", "Bruno B"));
		assertEquals(5, Main.contactList.getItemCount());
		assertEquals("Joanna;Annabel Lee;Bruno B;Carl;Erin;", shown(search));
		Main.contactList.addContact(new Contact(alice.id, "1003", "Bruno"));
		Widget.display.show(Main.contactList);
	}
}
