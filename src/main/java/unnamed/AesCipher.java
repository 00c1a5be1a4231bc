/*
 * Wraps a javax.crypto Cipher so that callers can encrypt or decrypt fixed 16-byte blocks. init
 * must run before processBlock, and every checked security failure is rethrown unchecked, keeping
 * only its message text.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/* AES in ECB mode, one 16-byte block at a time, keyed by a ByteData. */
final class AesCipher {
	private Cipher cipher;

	final void init(boolean forEncryption, CipherParams key) {
		try {
			cipher = Cipher.getInstance("AES/ECB/NoPadding");
			// The key must be a ByteData; its bytes become the AES key, so their length picks the
			// key size.
			cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(((ByteData) key).getData(), "AES"));
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e.toString());
		}
	}

	final int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
		try {
			return cipher.update(in, inOff, 16, out, outOff);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e.toString());
		}
	}
}
