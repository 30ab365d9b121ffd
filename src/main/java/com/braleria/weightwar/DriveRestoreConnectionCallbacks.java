/*
 * Either callback cancels the owner's progress dialog. a(Bundle) puts a one-entry MIME type array
 * on the builder, gets an IntentSender for owner.restoreClient and starts it for a result on the
 * ActivityWW held in owner.context.
 */
package com.braleria.weightwar;

import android.content.IntentSender;
import android.os.Bundle;

final class DriveRestoreConnectionCallbacks implements com.google.android.gms.common.api.o {
	DriveHelper owner;
	DriveRestoreConnectionCallbacks(DriveHelper owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void a(int cause) {
		owner.progressDialog.cancel();
	}

	@Override
	public void a(Bundle connectionHint) {
		final int REQUEST_CODE_OPEN = 4;
		owner.progressDialog.cancel();
		com.google.android.gms.drive.o builder = com.google.android.gms.drive.b.h.a();
		String[] mimetypes = { "application/octet-stream" };
		com.google.android.gms.common.internal.bi.b(true, "mimeTypes may not be null");
		builder.a = mimetypes;
		IntentSender intentsender = builder.a(owner.restoreClient);
		// The activity's onActivityResult receives request code 4 for this start. A
		// SendIntentException is dropped, and restoreClient.c() still runs afterwards.
		try {
			((ActivityWW)owner.context).startIntentSenderForResult(intentsender, REQUEST_CODE_OPEN, null, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
		}
		// The helper keeps its client: disconnected, it connects again on the next restore.
		owner.restoreClient.c();
	}
}
