/*
 * Builds its three sub-screens and soft keys once. Messenger then feeds it through addContact and
 * removeGroup, which keep these rows and the search screen's items in step, keyed by account id
 * and contact id. Fire on a row, or onContactSelected, opens a conversation through
 * Main.messenger. The soft keys open the sub-screens, and Exit disconnects before ending the
 * MIDlet.
 */
package unnamed;

import shm.mobile.shmessenger.Main;

/* The main screen: a row per contact of the accounts online. */
public final class ContactList extends ScreenBase implements CommandListener, ListListener, ContactSelectListener {
	private final Command newImCommand = new Command(this, Strings.get("listCmdNewIM"));
	private final Command searchCommand = new Command(this, Strings.get("listCmdSearch"));
	private final Command ignoreCommand = new Command(this, Strings.get("listCmdGrpIgnoreList"));
	private final Command exitCommand = new Command(this, Strings.get("listCmdExit"));

	private final AddBuddyScreen addBuddyScreen;
	private final SearchContactsScreen searchScreen;
	private final IgnoreListScreen ignoreListScreen;

	public ContactList(Container screen) {
		super(screen);
		setLabel(Strings.get("listTitle"));
		addBuddyScreen = new AddBuddyScreen(screen);
		searchScreen = new SearchContactsScreen(screen);
		ignoreListScreen = new IgnoreListScreen(screen);
		addCommand(newImCommand);
		addCommand(searchCommand);
		addCommand(ignoreCommand);
		setCommand(exitCommand);
		setListener(this);
		setListListener(this);
	}

	/** A known contact takes the new nickname; a new one gets a row here and in the search. */
	public final void addContact(Contact contact) {
		// Matching uses sameAs, so the same id under two accounts gets two rows; each add scans
		// all rows once.
		for (int i = 0; i < getItemCount(); i++) {
			ContactRow row = (ContactRow) getItem(i);
			if (row.contact.sameAs(contact)) {
				row.contact.nickname = contact.nickname;
				// The row's toString reads the shared Contact's nickname, so updating it and
				// redrawing is enough; no row is replaced.
				refreshItems();
				searchScreen.refreshList();
				return;
			}
		}
		addItem(new ContactRow(contact));
		searchScreen.addItem(contact);
	}

	/** Takes out the rows of an account, here and in the search. */
	public final void removeGroup(int group) {
		// Walks backwards so that removals don't shift indexes still to be visited; removeItem is
		// told not to repaint, and a single repaint follows the loop.
		for (int i = getItemCount() - 1; i >= 0; i--)
			if (((ContactRow) getItem(i)).contact.group == group)
				removeItem(getItem(i), false);
		requestRepaint();
		searchScreen.removeItemsOfGroup(group);
	}

	public final void hideSearch() {
		display.show(this);
	}

	public final void openSelectedContact(int index) {
		// ScreenBase calls this only after checking that a shown row is selected, so the row here
		// is not null.
		onContactSelected(((ContactRow) getSelectedItem()).contact);
	}

	public final void onContactSelected(Contact contact) {
		Main.messenger.openConversation(contact.group, contact.id);
	}

	public final void onCommand(Command command) {
		if (command == newImCommand)
			addBuddyScreen.refresh();
		else if (command == searchCommand)
			searchScreen.show(-1, this);
		else if (command == ignoreCommand) {
			// Prefers the account of the selected row; with no row shown, it falls back to the
			// first enabled account in settings order, and to null when none is enabled.
			ContactRow row = (ContactRow) getSelectedItem();
			Account account = row != null ? Main.account(row.contact.group) : null;
			for (int i = 0; i < Main.accounts.size() && account == null; i++)
				if (((Account) Main.accounts.elementAt(i)).enabled)
					account = (Account) Main.accounts.elementAt(i);
			ignoreListScreen.open(account);
		} else if (command == exitCommand) {
			// destroyApp disconnects the messenger first; notifyDestroyed then tells the platform
			// the MIDlet has ended.
			Main.instance.destroyApp(true);
			Main.instance.notifyDestroyed();
		}
	}
}
