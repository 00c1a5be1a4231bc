package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/* A label over one option of several; left and right (or fire) step through them. */
public final class ChoiceField extends Widget {
	private final Vector options = new Vector();
	private int selected;

	public ChoiceField(Container screen, String label) {
		super(screen);
		setLabel(label);
		focusable = true;
		height = 2 * (DisplayManager.font.getHeight() + 4);
	}

	public final void clear() {
		options.removeAllElements();
		selected = 0;
	}

	public final void addOption(String option) {
		options.addElement(option);
	}

	public final int size() {
		return options.size();
	}

	public final int getSelectedIndex() {
		return selected;
	}

	protected final void setBounds(int w, int h) {
		width = w;
		laidOut = true;
	}

	protected final boolean handleKey(int key) {
		if (options.size() == 0 || (key != -3 && key != -4 && key != -5))
			return false;
		selected = (selected + (key == -3 ? options.size() - 1 : 1)) % options.size();
		requestRepaint();
		return true;
	}

	protected final boolean handlePointerPressed(int x, int y) {
		return handleKey(-4);
	}

	protected final void paintContent(Graphics g, boolean hasFocus) {
		// arrows show that left and right choose, while the field has the focus
		String option = options.size() == 0 ? "" : (String) options.elementAt(selected);
		InputField.paintField(this, g, hasFocus ? "< " + option + " >" : option);
	}
}
