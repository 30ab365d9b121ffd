// Stand-in for Google Play services' Drive file (not the real library): a stored file of the local Drive.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.l;
import com.google.android.gms.drive.internal.LocalDrive;

public final class j {
    private final DriveId id;

    public j(DriveId id) {
        this.id = id;
    }

    // Opens the contents for reading; the result is an h.
    public PendingResult a(l client) {
        return LocalDrive.open(client, id);
    }
}
