// Stand-in for Google Play services' Drive contents (not the real library): the bytes of one file, new or stored.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.l;
import com.google.android.gms.drive.internal.by;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface i {
    // The id of the stored file these contents were opened from, null for new contents.
    DriveId a();

    // Discards the contents after reading.
    void a(l client);

    InputStream b() throws IOException;

    OutputStream c() throws IOException;

    by d();

    // Marks the contents closed.
    void e();

    // Closed.
    boolean f();
}
