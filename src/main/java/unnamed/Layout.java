package unnamed;

/* The gap in pixels between the children of a form. */
public final class Layout {
	final int gap;

	public Layout() {
		this(2);
	}

	public Layout(int gap) {
		this.gap = gap;
	}
}
