/*
 * Tests shared parts on their own: a banner's key handler, the animation timer, the task queue and
 * the request dispatcher.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class SharedPartsTest extends Booted {
	private int actions;

	@Test
	public void aKeyHandlerThatTakesTheKeyStopsTheAction() {
		TextBanner banner = new TextBanner(Widget.display, "banner") {
			protected void onAction() {
				actions++;
			}
		};
		boolean[] takes = { true };
		banner.setKeyHandler(new KeyHandler() {
			public boolean handleKeyPressed(int key) {
				return takes[0];
			}

			public boolean handleKeyInput(Object item, int key) {
				return false;
			}
		});
		// The handler takes -5, so onAction does not run.
		banner.handleKey(-5);
		assertEquals(0, actions);
		takes[0] = false;
		// With the handler declining, only one of keys 53 and 49 runs the action.
		banner.handleKey(53);
		banner.handleKey(49);
		assertEquals(1, actions);
	}

	@Test
	public void theAnimationRunsUntilStopped() {
		AnimatedCanvas canvas = new AnimatedCanvas();
		canvas.start();
		// This is the frame before the timer advances. The wait ends once the animation has moved
		// on.
		int frame = Sprites.animation.getFrame();
		waitFor(() -> Sprites.animation.getFrame() != frame);
		canvas.stop();
		// stop clears the ticker field, which the test reads as the sign that timing has ended.
		waitFor(() -> field(canvas, "ticker") == null);
	}

	@Test
	public void tasksRunInOrderPastAFailingOneAndAnInterrupt() {
		Vector<String> done = new Vector<>();
		TaskQueue queue = new TaskQueue();
		// An interrupt before any task must be cleared and must leave the queue thread waiting
		// again.
		queue.interrupt();
		waitFor(() -> !queue.isInterrupted() && queue.getState() == Thread.State.WAITING);
		queue.enqueue(() -> done.add("first"));
		queue.enqueue(() -> {
			throw new RuntimeException("fails");
		});
		queue.enqueue(() -> done.add("third"));
		// The failing task is passed over, and the third still runs after the first.
		waitFor(() -> done.size() == 2);
		assertEquals("[first, third]", done.toString());
	}

	@Test
	public void aSecondCommandRunsWhileTheFirstBlocks() {
		CountDownLatch release = new CountDownLatch(1);
		Vector<String> ran = new Vector<>();
		TextBanner target = new TextBanner(Widget.display, "");
		Command first = new Command(target, "first"), second = new Command(target, "second");
		target.setListener(command -> {
			ran.add(command.label);
			if (command == first)
				try {
					release.await();
				} catch (InterruptedException e) {
				}
		});
		RequestDispatcher dispatcher = new RequestDispatcher();
		dispatcher.submit(first);
		dispatcher.submit(second);
		// Both labels are recorded while first is still blocked on the latch, so the dispatcher
		// did not run the commands one after another on one thread.
		waitFor(() -> ran.size() == 2);
		// Releasing the latch lets the first command finish.
		release.countDown();
	}
}
