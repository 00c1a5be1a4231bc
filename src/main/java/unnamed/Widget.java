/*
 * Base for every on-screen element, holding position, size, alignment, focus and visibility state,
 * plus key and pointer hooks that by default handle nothing. Subclasses size themselves in
 * setBounds and draw in paintContent. The static display and lock are shared by all widgets.
 * flushCommands copies a widget's commands into the display; the first widget flushed that has a
 * default command sets the display's default.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

public abstract class Widget {
	/**
	 * Shared by all widgets; it must be set before any repaint, refresh or flushCommands, which
	 * all dereference it.
	 */
	protected static DisplayManager display;

	protected int posX, posY;
	protected int width, height;
	protected int anchorX = -1, anchorY = -1;

	protected int horizontalAlign = 2;
	protected int verticalAlign = 2;

	protected boolean laidOut;
	protected boolean active;
	protected boolean focusable;
	protected boolean bordered = true;

	protected Container screen;
	protected String label;
	protected KeyHandler keyHandler;
	private Vector commands = new Vector();
	protected Command command;
	/**
	 * Guards position and size updates, with one lock shared across all widgets.
	 */
	protected static Object lock;

	private Object tag;
	private CommandListener listener = null;

	static {
		MultiME.classLoaded("e");
		lock = new Object();
	}

	public final void setListener(CommandListener listener) {
		this.listener = listener;
	}

	/**
	 * Commands are passed to the listener set by setListener and ignored when none is set.
	 */
	final void notifyCommand(Command command) {
		if (this.listener != null)
			this.listener.onCommand(command);
	}

	Widget() {
	}

	public Widget(Container screen) {
		this.screen = screen;
	}

	protected abstract void setBounds(int width, int height);

	protected void setPosition(int posX, int posY) {
		synchronized (lock) {
			this.posX = posX;
			this.posY = posY;
		}
	}

	/**
	 * The display refreshes before the flag changes, and only when a widget is activated.
	 */
	protected void setActive(boolean a) {
		if (a)
			display.refresh();
		active = a;
	}

	protected void setFocusable(boolean f) {
		focusable = f;
	}

	protected abstract void paintContent(Graphics g, boolean hasFocus);

	/**
	 * Only focusable widgets ask the display to repaint them.
	 */
	public void requestRepaint() {
		if (focusable)
			display.repaint(this);
	}

	/**
	 * Appends on every call without clearing the display's list, and never replaces a display
	 * default that is already set.
	 */
	protected void flushCommands() {
		for (int i = 0; i < this.commands.size(); i++)
			display.commands.addElement(this.commands.elementAt(i));

		if (this.command != null && display.defaultCommand == null)
			display.defaultCommand = this.command;
	}

	protected static void refreshDisplay() {
		display.refresh();
	}

	/**
	 * An active widget refreshes the display at once so the new command appears.
	 */
	public final void addCommand(Command command) {
		this.commands.addElement(command);
		if (active)
			display.refresh();
	}

	public final void setCommand(Command command) {
		this.command = command;
		if (active)
			display.refresh();
	}

	public final Command getCommand() {
		return this.command;
	}

	protected boolean handleKey(int k) {
		return false;
	}

	protected boolean handleKeyRelease(int k) {
		return false;
	}

	/**
	 * By default a repeated key counts as another press.
	 */
	protected boolean handleKeyRepeat(int k) {
		return handleKey(k);
	}

	protected boolean handlePointerReleased(int x, int y) {
		return false;
	}

	protected boolean handlePointerPressed(int x, int y) {
		return false;
	}

	protected boolean handlePointerDragged(int x, int y) {
		return false;
	}

	public void setKeyHandler(KeyHandler keyhandler) {
		this.keyHandler = keyhandler;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public void setLabel(String l) {
		this.label = l;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setHorizontalAlign(int align) {
		this.horizontalAlign = align;
	}

	public final void setVerticalAlign(int align) {
		this.verticalAlign = align;
	}

	public final void setBordered(boolean bordered) {
		this.bordered = bordered;
	}

	public final boolean isFocusable() {
		return this.focusable;
	}

	/**
	 * Visibility is the same flag that setActive sets.
	 */
	public final boolean isVisible() {
		return this.active;
	}

	public final Object getTag() {
		return this.tag;
	}

	public final void setTag(Object tag) {
		this.tag = tag;
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("e");
		lock = new Object();
	}

	public static void staticSuperCleaningRoutine() {
		// Drops the shared state; staticClinitSuperClone creates a new lock, but display must be
		// set again.
		display = null;
		lock = null;
	}
}
