/*
 * Draws one line of text as a widget; fire or select keys and pointer presses call onAction, which
 * does nothing unless a subclass overrides it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import multime.MultiME;

public class TextBanner extends Widget {
	private String text = "";

	static {
		MultiME.classLoaded("dy");
	}

	public TextBanner(Container screen, String text) {
		super(screen);
		this.text = text.toString();
	}

	protected final void setBounds(int w, int h) {
		synchronized (lock) {
			width = w;
			// Height is the font height plus 4 when the font is taller than 16, otherwise 20: an
			// 18-pixel font gives 22, a 14-pixel font gives 20.
			this.height = DisplayManager.font.getHeight() > 16 ? DisplayManager.font.getHeight() + 4 : 20;
			laidOut = true;
		}
	}

	protected final void paintContent(Graphics g, boolean hasFocus) {
		// Nothing is drawn until setBounds has set the size.
		if (!laidOut)
			return;

		g.setColor(Theme.textColor);
		g.setFont(DisplayManager.font);
		// The text sits 4 pixels in from the left and 2 above the widget's bottom.
		g.drawString(this.text, posX + 4, posY + this.height - 2, Graphics.BOTTOM | Graphics.LEFT);
	}

	protected void onAction() {
	}

	protected final boolean handleKey(int keyCode) {
		// An attached key handler sees the key first; if it consumes the key, onAction is not
		// called.
		if (keyHandler != null && keyHandler.handleKeyPressed(keyCode))
			return true;
		// fire and select keys trigger the action
		if (keyCode == -5 || keyCode == -42 || keyCode == Canvas.KEY_NUM5) {
			onAction();
			return true;
		}
		return false;
	}

	protected final boolean handleKeyRelease(int k) {
		return false;
	}

	/**
	 * Any press inside the widget triggers the action, whatever its position.
	 */
	protected final boolean handlePointerPressed(int x, int y) {
		onAction();
		return true;
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("dy");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
