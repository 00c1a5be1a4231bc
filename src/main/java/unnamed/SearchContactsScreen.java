/*
 * Shows contacts as rows in a list above a text field and narrows the list as the user types.
 * addItem fills the list, and filterContacts shows only the rows in the group chosen by show whose
 * nickname or id contains the text. openSelectedContact passes the selected row's contact to the
 * listener stored by show. Keys typed while the list has focus are redirected into the search
 * field.
 */
package unnamed;

import multime.MultiME;

import shm.mobile.shmessenger.Main;

public final class SearchContactsScreen extends FormScreen implements ListListener, TextListener, CommandListener, KeyHandler {
	/**
	 * Loaded once from Strings, both in the static initialiser and in staticClinitSuperClone.
	 */
	private static String title;

	private ScreenBase list;
	private InputField searchField;

	private final Command cmdClose = new Command(this, Strings.get("shGUICmdClose"));
	private final Command cmdClear = new Command(this, Strings.get("shGUICmdClear"));

	/**
	 * The value -1 lets filterContacts accept every group; any other value keeps only contacts
	 * whose group equals it.
	 */
	private int groupFilter;
	private ContactSelectListener selectListener;

	static {
		MultiME.classLoaded("du");
		title = Strings.get("searchContactsTitle");
	}

	protected final void layoutContent() {
		// The list gets the form's full height minus the field, so a 200-pixel form with a
		// 30-pixel field leaves 170 for the list.
		this.list.setPreferredSize(-1, this.height - this.searchField.getHeight());
	}

	public SearchContactsScreen(Container screen) {
		super(screen, new Layout(0));

		setLabel(title);
		setFixedLayout(true);
		setVerticalAlign(0);
		setScrollbars(false, false);

		this.list = new ScreenBase(this);
		this.list.setAutoRepaint(false);
		// Routes the list's key events back to handleKeyPressed and handleKeyInput, so typing
		// while the list has focus still edits the search.
		this.list.setKeyHandler(this);
		this.list.setListListener(this);
		this.list.setAutoRepaint(true);

		this.searchField = new InputField(this);
		add(this.list);
		add(this.searchField);
		this.searchField.setTextListener(this);
		setFocus(this.searchField);

		addCommand(this.cmdClose);
		setListener(this);
	}

	public final void addItem(Contact item) {
		this.list.addItem(new ContactRow(item));
	}

	/**
	 * Removes the first row whose contact is sameAs the given one and stops there; if no row
	 * matches, nothing changes.
	 */
	public final void removeItem(Contact item) {
		ContactRow row;

		for (int h = 0; h < this.list.getItemCount(); h++)
			if ((row = (ContactRow)this.list.getItem(h)).contact.sameAs(item)) {
				this.list.removeItem(row, true);
				break;
			}
	}

	public final void removeItemsOfGroup(int group) {
		ContactRow row;

		// Walks backwards so that removing a row does not shift the indices of rows that are still
		// to be checked.
		for (int h = this.list.getItemCount() - 1; h >= 0; h--)
			if ((row = (ContactRow)this.list.getItem(h)).contact.group == group)
				this.list.removeItem(row, false);
		// Rows are removed with false, and one repaint follows once all removals are done.
		requestRepaint();
	}

	public final void refreshList() {
		this.list.refreshItems();
	}

	public final boolean handleKeyPressed(int key) {
		// printable keys go to the search text
		if (key >= 48 && key <= 122) {
			setFocus(this.searchField);
			TextInput.keyPressed(key);
			return true;
		}

		// Codes 8 and 127 are ASCII backspace and delete; these and -8 and -7 only move focus to
		// the field, yet are reported as handled.
		if (key == 8 || key == -8 || key == 127 || key == -7) {
			setFocus(this.searchField);
			return true;
		}

		return false;
	}

	/**
	 * Uses the same key ranges as handleKeyPressed, but forwards printable keys through
	 * TextInput.keyTyped.
	 */
	public final boolean handleKeyInput(Object item, int key) {
		if (key >= 48 && key <= 122) {
			setFocus(this.searchField);
			TextInput.keyTyped(key);
			return true;
		}

		if (key == 8 || key == -8 || key == 127 || key == -7) {
			setFocus(this.searchField);
			return true;
		}

		return false;
	}

	public final void filterContacts(String text) {
		ContactRow row;
		boolean found;
		int i;
		String search;

		// The clear command is attached to the list only while the search text is non-empty.
		if (text.length() == 0)
			this.list.setCommand(null);
		else if (getCommand() == null)
			this.list.setCommand(cmdClear);

		// Both sides are lowercased, so "Ann" matches the nickname "joANNa"; an empty search
		// matches every row, because indexOf("") returns 0.
		search = text.toLowerCase();

		found = false;
		for (i = 0; i < this.list.getItemCount(); i++) {
			row = (ContactRow)this.list.getItem(i);
			if ((this.groupFilter == -1 || row.contact.group == this.groupFilter)
				&& (row.contact.nickname.toLowerCase().indexOf(search) != -1 || row.contact.id.toLowerCase().indexOf(search) != -1)) {
				this.list.showItem(row);
				found = true;
			} else
				this.list.hideItem(row);
		}

		// When any row matches, selection resets to index 0; otherwise the list only repaints to
		// show that it is empty.
		if (found)
			this.list.setSelectedIndex(0);
		else
			this.list.requestRepaint();
	}

	/**
	 * The listener is only set by show, so show must run before this method.
	 */
	public final void openSelectedContact(int i) {
		Contact item = ((ContactRow)this.list.getSelectedItem()).contact;
		this.selectListener.onContactSelected(item);
	}

	public final void onCommand(Command command) {
		if (command == this.cmdClose)
			Main.contactList.hideSearch();
		else if (command == this.cmdClear)
			this.searchField.setText("");
	}

	/**
	 * Every show resets the filter, the listener and the search text before displaying, so no
	 * earlier search carries over.
	 */
	public final void show(int groupFilter, ContactSelectListener selectListener) {
		this.groupFilter = groupFilter;
		this.selectListener = selectListener;
		this.searchField.setText("");
		setFocus(this.searchField);
		Widget.display.show(this);
	}

	// repeats the static initialisation for MultiME
	public static void staticClinitSuperClone() {
		MultiME.classLoaded("du");
		title = Strings.get("searchContactsTitle");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
