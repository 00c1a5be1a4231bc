/*
 * Shows a MIDP screen with a yes command and a no command, and blocks the calling thread until one
 * is picked. commandAction, called on another thread, records the choice and wakes the waiter
 * under the same monitor. The canvas Widget.display is then shown again.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import shm.mobile.shmessenger.Main;

/* Shows a MIDP screen with two commands and blocks until one is chosen; then the canvas returns. */
public final class TextPrompt implements CommandListener {
	private Command yes, chosen;

	final synchronized boolean choose(Displayable screen, String yesLabel, String noLabel) {
		screen.addCommand(yes = new Command(yesLabel, Command.OK, 1));
		screen.addCommand(new Command(noLabel, Command.CANCEL, 1));
		screen.setCommandListener(this);
		Display.getDisplay(Main.instance).setCurrent(screen);
		// Waiting in a loop sends a spurious wakeup, or a swallowed interrupt, back to waiting
		// until a command is recorded.
		while (chosen == null)
			try {
				wait();
			} catch (InterruptedException e) {
			}
		Display.getDisplay(Main.instance).setCurrent(Widget.display);
		return chosen == yes;
	}

	public final synchronized void commandAction(Command command, Displayable screen) {
		chosen = command;
		notifyAll();
	}

	/** Returns the text entered, or null on Cancel. */
	public final String ask(String message, String text) {
		TextBox box = new TextBox(message, text, 64, TextField.ANY);
		// Gives null when the command labelled from shGUICmdCancel is chosen.
		return choose(box, Strings.get("shGUICmdOk"), Strings.get("shGUICmdCancel")) ? box.getString() : null;
	}
}
