package unnamed;

import java.math.BigInteger;

/* Plain RSA: the input as an unsigned number, raised to the key's exponent modulo its modulus. */
final class RsaCore {
	private RsaKeyParams key;
	private boolean forEncryption;

	final void init(boolean forEncryption, CipherParams params) {
		this.forEncryption = forEncryption;
		key = (RsaKeyParams) params;
	}

	final BigInteger decodeInput(byte[] in, int inOff, int length) {
		byte[] bytes = new byte[length];
		System.arraycopy(in, inOff, bytes, 0, length);
		return new BigInteger(1, bytes);
	}

	final BigInteger process(BigInteger input) {
		return input.modPow(key.exponent, key.modulus);
	}

	/** Unsigned bytes; when encrypting, left-padded to the length of the modulus. */
	final byte[] encodeOutput(BigInteger output) {
		byte[] bytes = output.toByteArray();
		int length = bytes[0] == 0 && bytes.length > 1 ? bytes.length - 1 : bytes.length;
		if (forEncryption)
			length = Math.max(length, (key.modulus.bitLength() + 7) / 8);
		byte[] result = new byte[length];
		int copied = Math.min(length, bytes.length);
		System.arraycopy(bytes, bytes.length - copied, result, length - copied, copied);
		return result;
	}
}
