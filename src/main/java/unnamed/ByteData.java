/*
 * Holds a private copy of a byte array so that it can be passed as cipher parameters.
 */
package unnamed;

import multime.MultiME;

public final class ByteData implements CipherParams {
    private byte[] data;

    static {
        MultiME.classLoaded("dx");
    }

    public ByteData(byte[] data) {
        this(data, 0, data.length);
    }

    private ByteData(byte[] data, int offset, int len) {
        // The copy keeps later changes to the caller's array out of the stored data.
        this.data = new byte[len];
        System.arraycopy(data, offset, this.data, 0, len);
    }

    /**
     * Returns the stored array itself, so writes to it change this object's data.
     */
    public final byte[] getData() {
        return this.data;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("dx");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
