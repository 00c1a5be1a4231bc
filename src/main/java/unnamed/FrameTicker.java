/*
 * Background thread that, every 150 ms while the owning canvas's running flag stays set, advances
 * the shared sprite animation by one frame and asks the canvas to redraw.
 */
package unnamed;

import multime.MultiME;

final class FrameTicker extends Thread {
	private AnimatedCanvas owner;

	FrameTicker(AnimatedCanvas owner) {
		this.owner = owner;
	}

	public final void run() {
		// advance the animation every 150 ms while the owner keeps running
		while (owner.running) {
			try {
				sleep(150);
			} catch (Exception e) {
			}

			Sprites.animation.nextFrame();
			owner.redraw();
		}

		// Clearing the owner's reference on exit lets the owner see that this ticker has finished.
		owner.ticker = null;
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("b");
	}

	public static void staticSuperCleaningRoutine() {
	}

	static {
		MultiME.classLoaded("b");
	}
}
