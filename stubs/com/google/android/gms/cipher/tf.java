// Stand-in for Google Play services' Drive metadata keys (not the real library): the keys a change set stores values under.
package com.google.android.gms.cipher;

public final class tf {
    // Title.
    public static final String G = "title";
    // Mime type.
    public static final String x = "mimeType";
    // The change set's optional extra value.
    public static final String c = "extra";
}
