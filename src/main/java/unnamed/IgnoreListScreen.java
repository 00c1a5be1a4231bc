package unnamed;

import multime.MultiME;

import shm.mobile.shmessenger.Main;

public final class IgnoreListScreen extends ScreenBase implements CommandListener {
	private final Command backCommand = new Command(this, Strings
					.get("shGUICmdBack")),
					addBuddyCommand = new Command(this, Strings
									.get("listCmdAddBuddy")),
					removeCommand = new Command(this, Strings.get("srvCmdRemove"));

	private Widget backTarget;

	private Account ignoreList;

	private static String removeMessageKey;

	private static String addMessageKey;

	public IgnoreListScreen(Container menu) {
		super(menu);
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
			if (DisplayManager.confirm(Strings.format(removeMessageKey,
											new String[] { getSelectedItem().toString() }))
								== 0) {
				Main.removeIgnored(ignoreList, getSelectedItem().toString());
				removeItem(getSelectedItem(), true);
				if (getItemCount() == 0) {
					removeCommand.setEnabled(false);
					refreshDisplay();
				}
			}
		} else if (command == addBuddyCommand
						&& (screenName = (new TextPrompt()).ask(addMessageKey, "")) != null
						&& screenName.length() > 0
						&& Main.instance.addIgnored(ignoreList, screenName)) {
			addItem(new ListEntry(screenName, null));
			if (getItemCount() == 1) {
				removeCommand.setEnabled(true);
				refreshDisplay();
			}
		}
	}

	public final void open(Account list) {
		ignoreList = list;
		backTarget = Widget.display.getCurrent();
		clear();

		int i;
		if ((i = list.ignored.size()) > 0) {
			for (int i2 = 0; i2 < i; i2++) {
				addItem(new ListEntry((String) list.ignored.elementAt(i2), null));
			}
			removeCommand.setEnabled(true);
		} else removeCommand.setEnabled(false);

		Widget.display.show((Widget) this);
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("ba");
		removeMessageKey = Strings.get("ignoreListMsgRemove");
		addMessageKey = Strings.get("ignoreListMsgAdd");
	}

	public static void staticSuperCleaningRoutine() {
	}

	static {
		MultiME.classLoaded("ba");
		removeMessageKey = Strings.get("ignoreListMsgRemove");
		addMessageKey = Strings.get("ignoreListMsgAdd");
	}
}
