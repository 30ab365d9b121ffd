// Stand-in for Google Play services' Drive change set (not the real library): the metadata a new file is stored under.
package com.google.android.gms.drive;

public final class m {
    final MetadataBundle a;

    public m(MetadataBundle a) {
        this.a = a;
    }
}
