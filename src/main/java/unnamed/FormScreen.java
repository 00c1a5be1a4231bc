/*
 * Sizing gives each child the width and whatever height is left after the children above it and
 * the layout gaps. Positioning then places the children one under another from the form's top,
 * shifted up by the scroll offset. Up (-1) and down (-2) move focus to the next focusable child
 * once the focused child declines the key, and moving focus scrolls just enough to show the new
 * child. paintContent clips to the form, gives focus only to the focused child, and draws a
 * scrollbar when the content is taller than the form.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/* Stacks its children top-down; one focusable child has the focus and gets the keys. */
public class FormScreen extends Widget implements Container {
	private final Vector children = new Vector();
	private final Layout layout;
	/**
	 * add sets this to the first focusable child without pointing TextInput at it, as setFocus
	 * does.
	 */
	private Widget focused;
	private boolean fixedLayout, scrollbars = true;
	private int scroll;

	public FormScreen(Container screen, Layout layout) {
		super(screen);
		this.layout = layout;
		focusable = true;
	}

	public final void add(Widget child) {
		children.addElement(child);
		if (focused == null && child.focusable)
			focused = child;
	}

	public final void setFocus(Widget child) {
		focused = child;
		if (child instanceof InputField)
			TextInput.target = (InputField) child;
		// unless the layout is fixed, scroll so that the focused child is shown
		if (!fixedLayout && laidOut) {
			// top is the child's offset within the whole content. For example, with the form at
			// posY 40, height 90 and scroll 0, a 30-pixel child at posY 150 gives top 110; since
			// 140 > 90, scroll becomes 50.
			int top = child.posY - posY + scroll;
			if (top < scroll)
				scroll = top;
			else if (top + child.height > scroll + height)
				scroll = top + child.height - height;
			// Repositions the children with the new scroll while keeping the form's own place.
			setPosition(posX, posY);
		}
		requestRepaint();
	}

	public final void setFixedLayout(boolean fixedLayout) {
		this.fixedLayout = fixedLayout;
	}

	/** Only a vertical scrollbar is ever drawn: children are as wide as the form. */
	public final void setScrollbars(boolean horizontal, boolean vertical) {
		scrollbars = vertical;
	}

	/** Called when the form is sized, before its children are. */
	protected void layoutContent() {
		// A re-layout starts scrolled to the top; a subclass that overrides this replaces that
		// reset.
		scroll = 0;
	}

	protected void setBounds(int w, int h) {
		synchronized (lock) {
			width = w;
			height = h;
		}
		// Runs after the form's own size is set and before any child is sized.
		layoutContent();
		int used = 0;
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.elementAt(i);
			// Children such as InputField keep their own height and ignore h; the height each
			// child ends with is what gets subtracted for the next one.
			child.setBounds(w, h - used);
			used += child.height + layout.gap;
		}
		laidOut = true;
	}

	protected void setPosition(int x, int y) {
		super.setPosition(x, y);
		y -= scroll;
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.elementAt(i);
			child.setPosition(x, y);
			y += child.height + layout.gap;
		}
	}

	protected void setActive(boolean active) {
		super.setActive(active);
		for (int i = 0; i < children.size(); i++)
			((Widget) children.elementAt(i)).setActive(active);
	}

	protected void flushCommands() {
		super.flushCommands();
		for (int i = 0; i < children.size(); i++)
			((Widget) children.elementAt(i)).flushCommands();
	}

	protected void paintContent(Graphics g, boolean hasFocus) {
		int bottom = 0;
		g.clipRect(posX, posY, width, height);
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.elementAt(i);
			child.paintContent(g, hasFocus && child == focused);
			// bottom ends up as the content height measured from the form's top including the
			// scroll, so the last child decides it.
			bottom = child.posY + child.height - posY + scroll;
		}
		if (scrollbars && bottom > height) {
			g.setColor(Theme.textColor);
			// The thumb's offset and length are scaled by height/bottom; for example, height 100,
			// content 400 and scroll 150 give a 25-pixel thumb 37 pixels down.
			g.fillRect(posX + width - 2, posY + scroll * height / bottom, 2, height * height / bottom);
		}
	}

	protected boolean handleKey(int key) {
		if (focused != null && focused.handleKey(key))
			return true;
		if (key != -1 && key != -2)
			return false;
		// The search starts beside the focused child in the key's direction; when focused is null,
		// indexOf gives -1, so down starts at child 0 and up finds nothing.
		int step = key == -1 ? -1 : 1;
		for (int i = children.indexOf(focused) + step; i >= 0 && i < children.size(); i += step)
			if (((Widget) children.elementAt(i)).focusable) {
				setFocus((Widget) children.elementAt(i));
				return true;
			}
		return false;
	}

	protected boolean handleKeyRepeat(int key) {
		return focused != null && focused.handleKeyRepeat(key);
	}

	protected boolean handlePointerPressed(int x, int y) {
		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.elementAt(i);
			// Only the vertical position picks the child, since children span the form's width.
			if (y >= child.posY && y < child.posY + child.height) {
				if (child.focusable)
					setFocus(child);
				// The result is the child's own, even when focus has just moved to it.
				return child.handlePointerPressed(x, y);
			}
		}
		return false;
	}
}
