/*
 * Cancels the owner's progress dialog. When result.a() is false it shows
 * com.google.android.gms.common.e.a's dialog for result.c; otherwise it calls result.a with the
 * activity and request code 2. A SendIntentException is dropped.
 */
package com.braleria.weightwar;

import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;

final class DriveRestoreConnectionFailedListener implements com.google.android.gms.common.api.p {
	DriveHelper owner;
	DriveRestoreConnectionFailedListener(DriveHelper owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void a(final ConnectionResult result) {
		final int REQUEST_CODE_RESOLUTION = 2;
		this.owner.progressDialog.cancel();
		if (!result.a()) {
			com.google.android.gms.common.e.a(result.c, (ActivityWW)owner.context).show();
		} else {
			try {
				result.a((ActivityWW)this.owner.context, REQUEST_CODE_RESOLUTION);
			} catch (IntentSender.SendIntentException e) {

			}
		}
	}
}
