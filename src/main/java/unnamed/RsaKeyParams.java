/*
 * Holds the modulus and exponent that RsaCore raises its input with.
 */
package unnamed;

import java.math.BigInteger;

public final class RsaKeyParams implements CipherParams {
	final BigInteger modulus;
	final BigInteger exponent;

	public RsaKeyParams(boolean isPrivate, BigInteger modulus, BigInteger exponent) {
		this.modulus = modulus;
		this.exponent = exponent;
	}
}
