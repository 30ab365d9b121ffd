// Stand-in for Google Play services' Drive create-file activity builder (not the real library): stores new contents in the local Drive.
package com.google.android.gms.drive;

import android.content.IntentSender;

import com.google.android.gms.common.api.l;
import com.google.android.gms.drive.internal.LocalDrive;

public final class a {
    public final Request a = new Request();
    public i b;
    public boolean c;

    public static final class Request {
        private m changes;
        private int contents;

        public void a(m changes) {
            this.changes = changes;
        }

        // The number of the new contents to store.
        public void a(int contents) {
            this.contents = contents;
        }

        // Stores the contents under the change set's title and mime type. The sender stands for Drive's create screen.
        public IntentSender a(l client) {
            return LocalDrive.sender(client, LocalDrive.store(client, contents, changes.a));
        }
    }
}
