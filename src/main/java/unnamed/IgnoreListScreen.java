/*
 * Shows one account's ignore list and keeps it in step with the account as the user edits it. open
 * fills the list from the account's ignored names, remembers the previous screen and shows this
 * one; onCommand then handles Back, Add and Remove. Add changes the list only when
 * Main.instance.addIgnored returns true, and Remove asks for confirmation first. The Remove
 * command is enabled only while the list has entries.
 */
package unnamed;

import multime.MultiME;

import shm.mobile.shmessenger.Main;

public final class IgnoreListScreen extends ScreenBase implements CommandListener {
	private final Command backCommand = new Command(this, Strings
					.get("shGUICmdBack")),
					addBuddyCommand = new Command(this, Strings
									.get("listCmdAddBuddy")),
					removeCommand = new Command(this, Strings.get("srvCmdRemove"));

	/**
	 * Screen that was current when open ran; Back returns to it.
	 */
	private Widget backTarget;

	private Account account;

	private static String removeMessage;

	private static String addMessage;

	public IgnoreListScreen(Container screen) {
		super(screen);
		setLabel(Strings.get("listCmdGrpIgnoreList"));

		setCommand(backCommand);
		addCommand(addBuddyCommand);
		addCommand(removeCommand);

		setListener(this);
	}

	public final void onCommand(Command command) {
		String screenName;

		if (command.equals(backCommand)) Widget.display.show(backTarget);
		else if (command == removeCommand) {
			// 0 means the user confirmed
			if (DisplayManager.confirm(Strings.format(removeMessage,
											new String[] { getSelectedItem().toString() }))
								== 0) {
				Main.removeIgnored(account, getSelectedItem().toString());
				removeItem(getSelectedItem(), true);
				// Once the last entry is gone, Remove is disabled and the display refreshed so the
				// command set shows the change.
				if (getItemCount() == 0) {
					removeCommand.setEnabled(false);
					refreshDisplay();
				}
			}
		} else if (command == addBuddyCommand
						&& (screenName = (new TextPrompt()).ask(addMessage, "")) != null
						&& screenName.length() > 0
						&& Main.instance.addIgnored(account, screenName)) {
			// A null or empty answer from the prompt, or false from addIgnored, adds nothing.
			addItem(new ListEntry(screenName, null));
			// The first entry added to an empty list re-enables Remove.
			if (getItemCount() == 1) {
				removeCommand.setEnabled(true);
				refreshDisplay();
			}
		}
	}

	public final void open(Account account) {
		this.account = account;
		backTarget = Widget.display.getCurrent();
		clear();

		int count;
		if ((count = account.ignored.size()) > 0) {
			for (int i = 0; i < count; i++) {
				addItem(new ListEntry((String) account.ignored.elementAt(i), null));
			}
			removeCommand.setEnabled(true);
		} else removeCommand.setEnabled(false);

		Widget.display.show(this);
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("ba");
		// These templates are loaded both here and in the static initializer; removeMessage takes
		// the selected name as its only argument.
		removeMessage = Strings.get("ignoreListMsgRemove");
		addMessage = Strings.get("ignoreListMsgAdd");
	}

	public static void staticSuperCleaningRoutine() {
	}

	static {
		MultiME.classLoaded("ba");
		removeMessage = Strings.get("ignoreListMsgRemove");
		addMessage = Strings.get("ignoreListMsgAdd");
	}
}
