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

		// the engine is always set up for encryption
		engine.init(true, prms);
	}

	public final byte[] encrypt(byte[] in, int inOff, int length) {
		// Calling encrypt before init fails here rather than on a null engine.
		if (engine == null)
			throw new IllegalStateException("RSA engine not initialised");

		// the input is always read from offset 0
		return engine.encodeOutput(engine.process(engine.decodeInput(in, 0, length)));
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("dw");
	}

	public static void staticSuperCleaningRoutine() {
	}
}
