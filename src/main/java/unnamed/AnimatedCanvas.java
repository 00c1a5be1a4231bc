/*
 * start sets the running flag and makes a FrameTicker only on its first call, so a later start
 * reuses the same ticker. stop just clears the flag. paint clears to the theme background and
 * centres the animation sprite.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/* Shown while the gateway connects: a FrameTicker advances the animation while it runs. */
public final class AnimatedCanvas extends Canvas {
	boolean running;
	FrameTicker ticker;

	public final void start() {
		running = true;
		if (ticker == null) {
			ticker = new FrameTicker(this);
			ticker.start();
		}
	}

	public final void stop() {
		running = false;
	}

	final void redraw() {
		repaint();
	}

	protected final void paint(Graphics g) {
		g.setColor(Theme.background);
		g.fillRect(0, 0, getWidth(), getHeight());
		Sprites.animation.setPosition((getWidth() - Sprites.animation.getWidth()) / 2, (getHeight() - Sprites.animation.getHeight()) / 2);
		Sprites.animation.paint(g);
	}
}
