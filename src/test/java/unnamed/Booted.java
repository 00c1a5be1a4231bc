package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.AccessibleObject;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.*;

import org.microemu.app.Headless;

import shm.mobile.shmessenger.Main;

/* Boots the MIDlet once per JVM, without a display, beside the gateway stand-in; drives it as a user. */
public abstract class Booted {
	static {
		System.setProperty("java.awt.headless", "true");
		try {
			gateway.Gateway.start("stubs/gateway.txt");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		new Thread() { // not a lambda: that would wait for this class to be initialised
			public void run() {
				Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "shm.mobile.shmessenger.Main" });
			}
		}.start();
		waitFor(() -> Main.contactList != null && Widget.display.getCurrent() == Main.contactList && Main.contactList.getItemCount() == 5);
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Reads a private field. */
	static Object field(Object object, String name) {
		try {
			for (Class<?> c = object.getClass();; c = c.getSuperclass())
				for (java.lang.reflect.Field f : c.getDeclaredFields())
					if (f.getName().equals(name))
						return ((java.lang.reflect.Field) open(f)).get(object);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Calls a method of Displayable that MIDP keeps to itself. */
	static Object call(Displayable screen, String name) {
		try {
			return ((java.lang.reflect.Method) open(Displayable.class.getDeclaredMethod(name))).invoke(screen);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static AccessibleObject open(AccessibleObject member) {
		member.setAccessible(true);
		return member;
	}

	static javax.microedition.lcdui.Command find(Displayable screen, String label) {
		for (Object c : (Vector<?>) call(screen, "getCommands"))
			if (((javax.microedition.lcdui.Command) c).getLabel().equals(label))
				return (javax.microedition.lcdui.Command) c;
		return null;
	}

	/** Chooses a command of the screen by its label, as the soft keys do. */
	static void choose(Displayable screen, String label) {
		synchronized (Widget.display) {
			assertNotNull("no command " + label, find(screen, label));
			((javax.microedition.lcdui.CommandListener) call(screen, "getCommandListener")).commandAction(find(screen, label), screen);
		}
	}

	static void choose(String label) {
		choose(Widget.display, label);
	}

	/** Answers the dialog that is shown (a TextBox gets the text first), then waits for the canvas. */
	static void answer(String text, String label) {
		waitFor(() -> current() != Widget.display);
		if (text != null)
			((TextBox) current()).setString(text);
		choose(current(), label);
		waitFor(() -> current() == Widget.display);
	}

	static Displayable current() {
		return Display.getDisplay(Main.instance).getCurrent();
	}

	static void type(String keys) {
		for (int i = 0; i < keys.length(); i++)
			Widget.display.keyPressed(keys.charAt(i));
	}

	static void waitForScreen(Class<?> type) {
		waitFor(() -> type.isInstance(Widget.display.getCurrent()));
	}
}
