// Stand-in for Google Play services' Drive change-set builder (not the real library).
package com.google.android.gms.drive;

public final class n {
    public final MetadataBundle a = new MetadataBundle();
    // Optional value stored under tf.c; unset unless a caller sets it.
    public Value b;

    public interface Value {
        Object a();
    }
}
