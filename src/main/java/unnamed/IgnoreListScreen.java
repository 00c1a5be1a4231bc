package unnamed;

import multime.MultiME;

import shm.mobile.shmessenger.Main;

public final class IgnoreListScreen extends ListScreen implements CommandHandler {
	private final MenuCommand backCommand = new MenuCommand(this, Localization
					.get("shGUICmdBack")),
					addBuddyCommand = new MenuCommand(this, Localization
									.get("listCmdAddBuddy")),
					removeCommand = new MenuCommand(this, Localization.get("srvCmdRemove"));

	private Screen backTarget;

	private Account ignoreList;

	private static String removeMessageKey;

	private static String addMessageKey;

	public IgnoreListScreen(UiContext menu) {
		super(menu);
		setTitle(Localization.get("listCmdGrpIgnoreList"));

		setBackCommand(backCommand);
		addCommand(addBuddyCommand);
		addCommand(removeCommand);

		setHandler(this);
	}

	public final void onCommand(MenuCommand command) {
		String screenName;

		if (command.equals(backCommand)) Screen.display.show(backTarget);
		else if (command == removeCommand) {
			// 0 means the user confirmed
			if (UiContext.confirm(Localization.format(removeMessageKey,
											new String[] { selectedItem().toString() }))
								== 0) {
				Main.removeIgnored(ignoreList, selectedItem().toString());
				removeItem(selectedItem(), true);
				if (itemCount() == 0) {
					removeCommand.setEnabled(false);
					CommandBar.update();
				}
			}
		} else if (command == addBuddyCommand
						&& (screenName = (new TextPrompt()).ask(addMessageKey, "")) != null
						&& screenName.length() > 0
						&& Main.instance.addIgnored(ignoreList, screenName)) {
			appendItem(new ListEntry(screenName, null));
			if (itemCount() == 1) {
				removeCommand.setEnabled(true);
				CommandBar.update();
			}
		}
	}

	public final void open(Account list) {
		ignoreList = list;
		backTarget = Screen.display.getCurrent();
		clear();

		int i;
		if ((i = list.ignored.size()) > 0) {
			for (int i2 = 0; i2 < i; i2++) {
				appendItem(new ListEntry((String) list.ignored.elementAt(i2), null));
			}
			removeCommand.setEnabled(true);
		} else removeCommand.setEnabled(false);

		Screen.display.show((Screen) this);
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("ba");
		removeMessageKey = Localization.get("ignoreListMsgRemove");
		addMessageKey = Localization.get("ignoreListMsgAdd");
	}

	public static void staticSuperCleaningRoutine() {
	}

	static {
		MultiME.classLoaded("ba");
		removeMessageKey = Localization.get("ignoreListMsgRemove");
		addMessageKey = Localization.get("ignoreListMsgAdd");
	}
}
