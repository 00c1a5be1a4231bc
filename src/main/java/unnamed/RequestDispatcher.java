/*
 * A worker thread, started by the constructor, runs one command at a time by calling its target's
 * notifyCommand. When the worker is busy or already has a command pending, submit hands the new
 * command to a separate DispatchThread instead.
 */
package unnamed;

import multime.MultiME;

public final class RequestDispatcher extends Thread {
	private Command task;

	private boolean busy;

	public RequestDispatcher() {
		start();
	}

	public final synchronized void submit(Command task) {
		// while a command is still running or waiting to, handle the new one on its own thread
		if (busy || this.task != null)
			new DispatchThread(this, task).start();
		else {
			this.task = task;
			notifyAll();
		}
	}

	public final void run() {
		while (true) {
			Command task;
			synchronized (this) {
				busy = false;
				while (this.task == null)
					try {
						wait();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				task = this.task;
				this.task = null;
				busy = true;
			}

			try {
				// This call runs outside the lock, so submit can still hand off new commands while
				// it runs.
				task.getTarget().notifyCommand(task);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("ax");
	}

	public static void staticSuperCleaningRoutine() {
	}

	static {
		MultiME.classLoaded("ax");
	}
}
