// Stand-in for the datastore protobuf writer internal that DecodeHelpers.combineHashCodes names (varint size).
package androidx.datastore.preferences.protobuf;

public final class i_2 {
    private i_2() {
    }

    /** Bytes of an unsigned 32-bit varint. */
    public static int M(int value) {
        if ((value & 0xFFFFFF80) == 0) return 1;
        if ((value & 0xFFFFC000) == 0) return 2;
        if ((value & 0xFFE00000) == 0) return 3;
        if ((value & 0xF0000000) == 0) return 4;
        return 5;
    }
}
