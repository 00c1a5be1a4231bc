/*
 * Lets the user type a buddy id and pick an account, then opens a conversation with that id.
 * refresh rebuilds the choices from enabled accounts that have capability 32, then opens the form,
 * or shows the no-accounts alert when none qualify. onCommand maps the chosen option back to an
 * account and closes the form.
 */
package unnamed;

import multime.MultiME;

import shm.mobile.shmessenger.Main;

public final class AddBuddyScreen extends FormScreen implements CommandListener {
	private InputField buddyIdField;
	private ChoiceField accountField;

	private final Command openCommand = new Command(this, Strings.get("newIMCmdOpen"));
	private final Command cancelCommand = new Command(this, Strings.get("shGUICmdCancel"));

	static {
		MultiME.classLoaded("dv");
	}

	public AddBuddyScreen(Container screen) {
		super(screen, new Layout());
		setLabel(Strings.get("newIMTitle"));
		buddyIdField = new InputField(this, Strings.get("addBuddyId"));
		accountField = new ChoiceField(this, Strings.get("addBuddyAccount"));
		add(buddyIdField);
		add(accountField);
		addCommand(openCommand);
		addCommand(cancelCommand);
		// Cancel is also the form's default command.
		setCommand(cancelCommand);
		setListener(this);
	}

	public final void refresh() {
		buddyIdField.setText("");
		accountField.clear();
		for (int h = 0; h < Main.accounts.size(); h++) {
			Account acc = (Account)Main.accounts.elementAt(h);
			if (acc.enabled && Main.hasCapability(acc.id, 32))
				accountField.addOption(Protocols.names[acc.id >> 4] + " (" + acc.name + ")");
		}
		if (accountField.size() == 0) {
			DisplayManager.showAlert(Alerts.noAccounts);
		} else {
			setFocus(buddyIdField);
			Widget.display.open(this);
		}
	}

	public final void onCommand(Command command) {
		if (command == openCommand) {
			Account acc = null;
			int index = accountField.getSelectedIndex();
			int h = 0;
			// map the selected index to the account, skipping those that refresh leaves out
			for (int i = 0; i <= index; i++) {
				acc = (Account)Main.accounts.elementAt(h++);
				if (!acc.enabled || !Main.hasCapability(acc.id, 32)) i--;
			}

			String buddyId = buddyIdField.getText();
			// A conversation opens only for an online account with a non-empty id, but the form
			// closes either way.
			if (Main.isOnline(acc.id) && buddyId.length() != 0)
				Main.messenger.openConversation(acc.id, buddyId);

			Widget.display.close(this);
		} else if (command == cancelCommand) {
			Widget.display.close(this);
		}
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("dv");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
