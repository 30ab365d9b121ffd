// Stand-in for Google Play services' Drive contents implementation (not the real library): a file in the local Drive folder.
package com.google.android.gms.drive.internal;

import com.google.android.gms.common.api.l;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.i;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class by implements i {
    // Number of new contents, 0 for a stored file's contents.
    public final int c;
    private final File file;
    private final DriveId driveId;
    private boolean closed;

    by(File file, DriveId driveId, int c) {
        this.file = file;
        this.driveId = driveId;
        this.c = c;
    }

    @Override
    public DriveId a() {
        return driveId;
    }

    @Override
    public void a(l client) {
        closed = true;
    }

    @Override
    public InputStream b() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public OutputStream c() throws IOException {
        return new FileOutputStream(file);
    }

    @Override
    public by d() {
        return this;
    }

    @Override
    public void e() {
        closed = true;
    }

    @Override
    public boolean f() {
        return closed;
    }
}
