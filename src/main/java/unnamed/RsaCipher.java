/*
 * Wraps an RsaCore engine: init creates it lazily and sets its parameters, and encrypt runs input
 * through decodeInput, process and encodeOutput. init must be called before encrypt.
 */
package unnamed;

import multime.MultiME;

public final class RsaCipher {
	private RsaCore engine;

	static {
		MultiME.classLoaded("dw");
	}

	public final void init(boolean forEncryption, CipherParams prms) {
		// One engine is created and then reused on every later init.
		if (engine == null)
			engine = new RsaCore();

		engine.init(forEncryption, prms);
	}

	public final byte[] encrypt(byte[] in, int inOff, int length) {
		// Calling encrypt before init fails here rather than on a null engine.
		if (engine == null)
			throw new IllegalStateException("RSA engine not initialised");

		return engine.encodeOutput(engine.process(engine.decodeInput(in, inOff, length)));
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("dw");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
