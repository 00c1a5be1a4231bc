package unnamed;

import multime.MultiME;

public final class RequestDispatcher extends Thread {
	private Command task;

	private boolean idle;

	public RequestDispatcher() {
		start();
	}

	public final void submit(Command task) {
		// while a command is still running, handle the new one on its own thread
		if (idle)
			new DispatchThread(this, task).start();
		else {
			this.task = task;
			synchronized (this) {
				notifyAll();
			}
		}
	}

	public final void run() {
		while (true) {
			synchronized (this) {
				idle = false;
				try {
					wait();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				idle = true;
			}

			try {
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
