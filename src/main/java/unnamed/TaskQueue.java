/*
 * Runs queued Runnables one at a time, in the order they were enqueued, on a single thread started
 * by the constructor.
 */
package unnamed;

import java.util.Vector;

import multime.MultiME;

public final class TaskQueue extends Thread {
	private Vector queue;

	public TaskQueue() {
		queue = new Vector();
		start();
	}

	public final void enqueue(Runnable task) {
		synchronized (queue) {
			queue.addElement(task);
			queue.notifyAll();
		}
	}

	public final void run() {
		while (true) {
			Runnable task;

			synchronized (queue) {
				while (queue.size() == 0)
					try {
						queue.wait();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
			}

			// Only this thread removes elements, so the queue is still non-empty after the lock is
			// dropped and taken again.
			synchronized (queue) {
				task = (Runnable) queue.elementAt(0);
				queue.removeElementAt(0);
			}

			try {
				// Exceptions are printed so that one failing task does not stop the queue.
				task.run();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("az");
	}

	public static void staticSuperCleaningRoutine() {
	}

	static {
		MultiME.classLoaded("az");
	}
}
