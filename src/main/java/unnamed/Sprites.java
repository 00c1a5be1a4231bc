package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class Sprites {
	static final Sprite animation;

	static {
		// The art is missing: a placeholder of 8 frames, each a slice one step further round.
		Image image = Image.createImage(8 * 24, 24);
		Graphics g = image.getGraphics();
		for (int i = 0; i < 8; i++)
			g.fillArc(i * 24 + 2, 2, 20, 20, 90 - i * 45, 45);
		animation = new Sprite(image, 24, 24);
	}
}
