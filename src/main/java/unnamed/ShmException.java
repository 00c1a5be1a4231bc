/*
 * A checked error that carries a string code; the message goes only into code and is not passed to
 * Throwable, so getMessage returns null.
 */
package unnamed;

import multime.MultiME;

public final class ShmException extends Throwable {
	public String code;

	static {
		MultiME.classLoaded("ea");
	}

	public ShmException(String message) {
		code = message;
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("ea");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
