/*
 * Rows are any objects, drawn with toString and, for ListEntry rows, an icon. The selected index
 * counts all rows, hidden or not, while the scroll position first and the pointer maths count
 * shown rows only. Changes ask for a repaint unless auto repaint is off. Keys go first to an
 * optional KeyHandler; up and down then move the selection, and fire hands the selected index to
 * the ListListener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/* A list of rows, one of them selected; hidden rows are neither drawn nor selected. */
public class ScreenBase extends Widget {
	private final Vector items = new Vector();
	private final Vector hidden = new Vector();
	/**
	 * A preferred size of -1 means taking the size given; first is the shown-row number of the top
	 * row drawn.
	 */
	private int selected, first, preferredWidth = -1, preferredHeight = -1;
	private boolean autoRepaint = true;
	private ListListener listListener;

	public ScreenBase(Container screen) {
		super(screen);
		focusable = true;
	}

	public final void addItem(Object item) {
		items.addElement(item);
		changed();
	}

	public final void removeItem(Object item, boolean repaint) {
		items.removeElement(item);
		hidden.removeElement(item);
		// After a removal, the index may point past the end or at a hidden row. The selection then
		// moves forward to the next shown row, else back to the last shown one before it; for
		// example, removing the selected last row C of A, B, C selects B.
		if (getSelectedItem() == null && !select(selected, 1))
			select(selected - 1, -1);
		// ContactList.removeGroup passes false here so that many removals cost only one repaint.
		if (repaint)
			changed();
	}

	public final Object getItem(int index) {
		return items.elementAt(index);
	}

	public final int getItemCount() {
		return items.size();
	}

	public final void clear() {
		items.removeAllElements();
		hidden.removeAllElements();
		selected = 0;
		changed();
	}

	/** The selected row, or null when no row is shown. */
	public final Object getSelectedItem() {
		if (selected >= items.size() || hidden.contains(items.elementAt(selected)))
			return null;
		return items.elementAt(selected);
	}

	/** Selects the first shown row from index on. */
	public final void setSelectedIndex(int index) {
		// When no shown row lies at or after index, the selection stays where it was.
		select(index, 1);
		changed();
	}

	public final void showItem(Object item) {
		hidden.removeElement(item);
		changed();
	}

	public final void hideItem(Object item) {
		// This keeps each row in hidden at most once, so a single removeElement in showItem is
		// enough.
		if (!hidden.contains(item))
			hidden.addElement(item);
		changed();
	}

	public final void setAutoRepaint(boolean autoRepaint) {
		this.autoRepaint = autoRepaint;
	}

	public final void setListListener(ListListener listener) {
		listListener = listener;
	}

	/** Draws the rows again from their data, which may have changed. */
	public final void refreshItems() {
		changed();
	}

	/** A size of -1 takes what the container gives. */
	public final void setPreferredSize(int w, int h) {
		preferredWidth = w;
		preferredHeight = h;
	}

	private void changed() {
		if (autoRepaint)
			requestRepaint();
	}

	private boolean select(int index, int step) {
		// Steps from index inclusive and stops at the first shown row; at either end it returns
		// false and leaves selected unchanged.
		for (; index >= 0 && index < items.size(); index += step)
			if (!hidden.contains(items.elementAt(index))) {
				selected = index;
				return true;
			}
		return false;
	}

	protected void setBounds(int w, int h) {
		synchronized (lock) {
			width = preferredWidth < 0 ? w : preferredWidth;
			height = preferredHeight < 0 ? h : preferredHeight;
			laidOut = true;
		}
	}

	protected boolean handleKey(int key) {
		if (keyHandler != null && keyHandler.handleKeyPressed(key))
			return true;
		// Up and down return false past the first or last shown row, so a FormScreen parent can
		// move focus instead.
		if (key == -1 || key == -2)
			return select(selected + (key == -1 ? -1 : 1), key == -1 ? -1 : 1);
		// Fire (-5) needs a shown selected row and a listener; otherwise the key is not consumed.
		if (key != -5 || getSelectedItem() == null || listListener == null)
			return false;
		listListener.openSelectedContact(selected);
		return true;
	}

	protected boolean handleKeyRepeat(int key) {
		// A repeat that the handler declines is treated as a fresh press, so holding up or down
		// keeps moving the selection.
		if (keyHandler != null && keyHandler.handleKeyInput(getSelectedItem(), key))
			return true;
		return handleKey(key);
	}

	protected boolean handlePointerPressed(int x, int y) {
		// Turns y into a shown-row number counted from the top row drawn, then walks the rows,
		// skipping hidden ones, to find its index; for example, with first 3 and 16-pixel rows, y
		// 40 below posY gives shown row 5.
		int row = first + (y - posY) / rowHeight();
		for (int i = 0; i < items.size(); i++)
			if (!hidden.contains(items.elementAt(i)) && row-- == 0) {
				selected = i;
				// A pointer press selects the row and opens it at once, as fire would.
				return handleKey(-5);
			}
		return false;
	}

	private static int rowHeight() {
		return DisplayManager.font.getHeight() + 2;
	}

	protected void paintContent(Graphics g, boolean hasFocus) {
		int rowHeight = rowHeight(), rows = Math.max(1, height / rowHeight), row = 0;
		// row becomes the selected row's place among the shown rows.
		for (int i = 0; i < selected && i < items.size(); i++)
			if (!hidden.contains(items.elementAt(i)))
				row++;
		// scroll so that the selected row is shown
		if (row < first)
			first = row;
		else if (row >= first + rows)
			first = row - rows + 1;
		g.setFont(DisplayManager.font);
		row = 0;
		for (int i = 0; i < items.size(); i++) {
			Object item = items.elementAt(i);
			// row is incremented for each shown row before the range check, so below it is one
			// past that row's place; hence row - first - 1.
			if (hidden.contains(item) || row++ < first || row > first + rows)
				continue;
			int y = posY + (row - first - 1) * rowHeight, x = posX + 2;
			// The highlight and its text colour appear only while the list has focus.
			if (i == selected && hasFocus) {
				g.setColor(Theme.selectionColor);
				g.fillRect(posX, y, width, rowHeight);
			}
			g.setColor(i == selected && hasFocus ? Theme.selectedTextColor : Theme.textColor);
			if (item instanceof ListEntry && ((ListEntry) item).icon != null) {
				g.drawImage(((ListEntry) item).icon, x, y + 1, Graphics.TOP | Graphics.LEFT);
				x += ((ListEntry) item).icon.getWidth() + 2;
			}
			g.drawString(item.toString(), x, y + 1, Graphics.TOP | Graphics.LEFT);
		}
	}
}
