// Stand-in for Google Play services' Drive open-file activity builder (not the real library): picks from the local Drive.
package com.google.android.gms.drive;

import android.content.IntentSender;

import com.google.android.gms.common.api.l;
import com.google.android.gms.drive.internal.LocalDrive;

public final class o {
    // Mime types to pick from.
    public String[] a;

    // The sender stands for Drive's file picker, which picks the newest stored file of one of the mime types.
    public IntentSender a(l client) {
        return LocalDrive.sender(client, LocalDrive.newest(client, a));
    }
}
