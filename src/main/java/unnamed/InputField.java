/*
 * Its text changes only through setText, which tells an optional listener and asks for a repaint.
 * Key presses go to the shared TextInput, which FormScreen.setFocus points at the focused field.
 * The height is fixed at construction and setBounds takes only the width. paintField draws a label
 * and a value and is also used by ChoiceField.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/* A line of text, with its label above it when it has one. */
public final class InputField extends Widget {
	private String text = "";
	private TextListener textListener;

	public InputField(Container screen, String label) {
		super(screen);
		setLabel(label);
		focusable = true;
		// One line is the font height plus 4: with a 14-pixel font, 18 pixels without a label and
		// 36 with one.
		height = (label == null ? 1 : 2) * (DisplayManager.font.getHeight() + 4);
	}

	public InputField(Container screen) {
		this(screen, null);
	}

	public final void setText(String text) {
		this.text = text;
		if (textListener != null)
			textListener.filterContacts(text);
		requestRepaint();
	}

	public final String getText() {
		return text;
	}

	public final void setTextListener(TextListener listener) {
		textListener = listener;
	}

	protected final void setBounds(int w, int h) {
		width = w;
		laidOut = true;
	}

	protected final boolean handleKey(int key) {
		return TextInput.keyPressed(key);
	}

	protected final void paintContent(Graphics g, boolean hasFocus) {
		paintField(this, g, hasFocus ? text + "|" : text);
	}

	/** Draws the label, then the value in a box (framed when bordered). */
	static void paintField(Widget w, Graphics g, String value) {
		int line = DisplayManager.font.getHeight() + 4, y = w.posY;
		g.setColor(Theme.textColor);
		if (w.label != null) {
			g.drawString(w.label, w.posX + 2, y + 2, Graphics.TOP | Graphics.LEFT);
			y += line;
		}
		if (w.bordered)
			g.drawRect(w.posX + 1, y, w.width - 3, line - 2);
		g.drawString(value, w.posX + 4, y + 1, Graphics.TOP | Graphics.LEFT);
	}
}
