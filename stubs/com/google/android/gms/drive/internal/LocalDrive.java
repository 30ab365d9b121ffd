// Stand-in for Google Play services' Drive API (not the real library): keeps Drive files in a folder on this machine.
package com.google.android.gms.drive.internal;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.cipher.tf;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.l;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.MetadataBundle;
import com.google.android.gms.drive.a;
import com.google.android.gms.drive.h;
import com.google.android.gms.drive.i;
import com.google.android.gms.drive.j;
import com.google.android.gms.drive.o;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The folder is the system property drive.folder, else "drive" in the app's files dir. A stored file
 * is N (its bytes) and N.properties (its metadata: title, mime type), N counting up from 1; its
 * DriveId is the string N. New contents are written to new-K.tmp until stored.
 */
public final class LocalDrive {
    // Extra of the create and picker result Intents: the file's DriveId, as a Parcelable.
    public static final String EXTRA_DRIVE_ID = "response_drive_id";
    private static final String METADATA = ".properties";
    private static final AtomicInteger contentsCount = new AtomicInteger();

    // New contents; the result is an h.
    public PendingResult a(l client) {
        File folder = folder(client);
        int number = contentsCount.incrementAndGet();
        return new PendingResult(new Result(folder.isDirectory(), new by(new File(folder, "new-" + number + ".tmp"), null, number)));
    }

    // Open-file activity builder.
    public o a() {
        return new o();
    }

    // Create-file activity builder.
    public a b() {
        return new a();
    }

    public j a(l client, DriveId id) {
        return new j(id);
    }

    // Opens a stored file; the status fails when there is no such file.
    public static PendingResult open(l client, DriveId id) {
        File file = new File(folder(client), id.toString());
        return new PendingResult(new Result(file.isFile(), new by(file, id, 0)));
    }

    // Stores the new contents of that number under the metadata and returns the new file's id.
    public static DriveId store(l client, int contents, MetadataBundle metadata) {
        File folder = folder(client);
        String id = String.valueOf(lastId(folder) + 1);
        new File(folder, "new-" + contents + ".tmp").renameTo(new File(folder, id));
        try {
            OutputStream out = new FileOutputStream(new File(folder, id + METADATA));
            try {
                metadata.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return DriveId.a(id);
    }

    // The id of the newest stored file with one of the mime types, or null.
    public static DriveId newest(l client, String[] mimeTypes) {
        File folder = folder(client);
        for (int id = lastId(folder); id > 0; id--) {
            Properties metadata = new Properties();
            try {
                InputStream in = new FileInputStream(new File(folder, id + METADATA));
                try {
                    metadata.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            if (Arrays.asList(mimeTypes).contains(metadata.getProperty(tf.x))) {
                return DriveId.a(String.valueOf(id));
            }
        }
        return null;
    }

    // Stands for a Drive screen: a plain Intent that carries the file's id when there is one. The
    // request code is the id's number (0 for none), so each id has its own PendingIntent.
    public static IntentSender sender(l client, DriveId id) {
        Intent intent = new Intent();
        if (id != null) {
            intent.putExtra(EXTRA_DRIVE_ID, id);
        }
        return PendingIntent.getActivity(client.context, id != null ? Integer.parseInt(id.toString()) : 0, intent, 0).getIntentSender();
    }

    private static File folder(l client) {
        String path = System.getProperty("drive.folder");
        File folder = path != null ? new File(path) : new File(client.context.getFilesDir(), "drive");
        folder.mkdirs();
        return folder;
    }

    private static int lastId(File folder) {
        int last = 0;
        for (String name : folder.list()) {
            if (name.endsWith(METADATA)) {
                last = Math.max(last, Integer.parseInt(name.substring(0, name.length() - METADATA.length())));
            }
        }
        return last;
    }

    private static final class Result implements h {
        private final Status status;
        private final by contents;

        Result(boolean success, by contents) {
            this.status = new Status(success);
            this.contents = contents;
        }

        @Override
        public Status a() {
            return status;
        }

        @Override
        public i c() {
            return contents;
        }
    }
}
