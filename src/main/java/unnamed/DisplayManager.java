/*
 * Widgets take it as their shared display when it is constructed. show replaces the whole stack,
 * open pushes a widget, and close removes a given widget and reactivates the new top; each
 * activation sizes the widget below a one-line title and makes it active. refresh rebuilds the
 * platform soft keys from the top widget's commands and maps each back to its Command, so that
 * commandAction can hand the chosen one to a RequestDispatcher. Key and pointer events reach only
 * the top widget, and a repaint follows when it reports the event handled.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import shm.mobile.shmessenger.Main;

/*
 * The canvas that draws the widgets: a stack of them, the top one shown under its label. Changes of
 * the stack and of the soft keys are synchronized, so that each is seen whole.
 */
public final class DisplayManager extends Canvas implements Container, javax.microedition.lcdui.CommandListener {
	/**
	 * Shared by the widgets to size their rows, fields and this title.
	 */
	static Font font = Font.getDefaultFont();

	/** Filled by the top widget's flushCommands on each refresh. */
	Vector commands = new Vector();
	/**
	 * The top widget's own command, if any; refresh adds it to commands once and gives its soft
	 * key the BACK type.
	 */
	Command defaultCommand;

	private final Vector stack = new Vector();
	/** The soft-key commands shown, each mapped to its Command. */
	private final Hashtable softKeys = new Hashtable();
	private final RequestDispatcher dispatcher = new RequestDispatcher();

	public DisplayManager() {
		Widget.display = this;
		setCommandListener(this);
	}

	public final synchronized void show(Widget widget) {
		// Every stacked widget is deactivated, not only the top, before the stack is cleared.
		for (int i = 0; i < stack.size(); i++)
			((Widget) stack.elementAt(i)).setActive(false);
		stack.removeAllElements();
		open(widget);
	}

	public final synchronized void open(Widget widget) {
		stack.addElement(widget);
		activate(widget);
	}

	public final synchronized void close(Widget widget) {
		widget.setActive(false);
		stack.removeElement(widget);
		// Closing the last widget leaves the stack empty and activates nothing; paint then draws
		// only the background.
		if (stack.size() > 0)
			activate(getCurrent());
	}

	public final Widget getCurrent() {
		return stack.size() == 0 ? null : (Widget) stack.lastElement();
	}

	private void activate(Widget widget) {
		// The title is one font line plus 2 pixels; for example, a 14-pixel font on a 320-pixel
		// screen gives the widget 304 pixels, starting at y 16.
		int title = font.getHeight() + 2;
		widget.setBounds(getWidth(), getHeight() - title);
		widget.setPosition(0, title);
		// setActive refreshes the soft keys
		widget.setActive(true);
	}

	public final synchronized void refresh() {
		commands.removeAllElements();
		defaultCommand = null;
		if (getCurrent() != null)
			getCurrent().flushCommands();
		// A fresh platform Command is made for each key on every refresh, so the old ones must all
		// be removed first.
		for (Enumeration e = softKeys.keys(); e.hasMoreElements();)
			removeCommand((javax.microedition.lcdui.Command) e.nextElement());
		softKeys.clear();
		if (defaultCommand != null && !commands.contains(defaultCommand))
			commands.addElement(defaultCommand);
		// Only enabled commands become soft keys; the index in commands is passed as the priority,
		// so their order is kept.
		for (int i = 0; i < commands.size(); i++) {
			Command command = (Command) commands.elementAt(i);
			if (command.enabled) {
				javax.microedition.lcdui.Command key = new javax.microedition.lcdui.Command(command.label,
						command == defaultCommand ? javax.microedition.lcdui.Command.BACK : javax.microedition.lcdui.Command.SCREEN, i);
				softKeys.put(key, command);
				addCommand(key);
			}
		}
		repaint();
	}

	public final void repaint(Widget widget) {
		repaint();
	}

	protected final void paint(Graphics g) {
		g.setColor(Theme.background);
		g.fillRect(0, 0, getWidth(), getHeight());
		Widget top = getCurrent();
		if (top == null)
			return;
		g.setColor(Theme.textColor);
		g.setFont(font);
		if (top.label != null)
			g.drawString(top.label, 2, 1, Graphics.TOP | Graphics.LEFT);
		// The title rule is drawn one pixel above where the top widget starts.
		g.drawLine(0, top.posY - 1, getWidth(), top.posY - 1);
		// The top widget is always painted as focused.
		top.paintContent(g, true);
	}

	protected final void keyPressed(int key) {
		if (getCurrent() != null && getCurrent().handleKey(key))
			repaint();
	}

	protected final void keyRepeated(int key) {
		if (getCurrent() != null && getCurrent().handleKeyRepeat(key))
			repaint();
	}

	protected final void keyReleased(int key) {
		if (getCurrent() != null && getCurrent().handleKeyRelease(key))
			repaint();
	}

	protected final void pointerPressed(int x, int y) {
		if (getCurrent() != null && getCurrent().handlePointerPressed(x, y))
			repaint();
	}

	protected final void pointerReleased(int x, int y) {
		if (getCurrent() != null && getCurrent().handlePointerReleased(x, y))
			repaint();
	}

	protected final void pointerDragged(int x, int y) {
		if (getCurrent() != null && getCurrent().handlePointerDragged(x, y))
			repaint();
	}

	/** A chosen soft key runs its command off the event thread, so that it may block on a dialog. */
	public final void commandAction(javax.microedition.lcdui.Command key, Displayable screen) {
		// Keys from an earlier refresh are no longer in the table and are ignored.
		Command command = (Command) softKeys.get(key);
		if (command != null)
			dispatcher.submit(command);
	}

	public static void showAlert(Alert alert) {
		// Once the alert is dismissed, the platform shows this canvas again.
		Display.getDisplay(Main.instance).setCurrent(alert, Widget.display);
	}

	/** Blocks until the user answers Yes (0) or No (1). */
	public static int confirm(String message) {
		Alert alert = new Alert(null, message, null, AlertType.CONFIRMATION);
		alert.setTimeout(Alert.FOREVER);
		return new TextPrompt().choose(alert, Strings.get("shGUICmdYes"), Strings.get("shGUICmdNo")) ? 0 : 1;
	}
}
