package unnamed;

/* Whatever holds widgets: the display and the forms. */
public interface Container {
}
