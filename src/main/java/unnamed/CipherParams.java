package unnamed;

/* Marks the key material that a cipher is set up with. */
public interface CipherParams {
}
