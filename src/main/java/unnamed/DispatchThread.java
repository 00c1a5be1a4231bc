package unnamed;

/* Runs one command beside the dispatcher, which is still busy with another. */
final class DispatchThread extends Thread {
	private final Command task;

	DispatchThread(RequestDispatcher dispatcher, Command task) {
		this.task = task;
	}

	public final void run() {
		try {
			task.getTarget().notifyCommand(task);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
