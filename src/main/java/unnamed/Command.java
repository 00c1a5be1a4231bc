package unnamed;

/* A soft-key command of a widget; the display shows it while it is enabled. */
public final class Command {
	private final Widget target;
	final String label;
	boolean enabled = true;

	public Command(Widget target, String label) {
		this.target = target;
		this.label = label;
	}

	public final Widget getTarget() {
		return target;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
