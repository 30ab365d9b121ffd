// Stand-in for Google Play services' Drive metadata bundle (not the real library): values by key, kept as the properties stored beside a file.
package com.google.android.gms.drive;

import java.util.Properties;

public final class MetadataBundle extends Properties {
    public void a(String key, Object value) {
        setProperty(key, String.valueOf(value));
    }
}
