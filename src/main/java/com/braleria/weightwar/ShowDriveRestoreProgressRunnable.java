package com.braleria.weightwar;

import android.app.ProgressDialog;

import com.braleria.weightwarsc.R;

final class ShowDriveRestoreProgressRunnable implements Runnable {
	RestoreRunnable owner;
	ShowDriveRestoreProgressRunnable(RestoreRunnable owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Stored in DriveHelper so HideDriveRestoreProgressRunnable cancels this same dialog; it is
		// indeterminate and cannot be cancelled by the user.
		this.owner.owner.owner.progressDialog = ProgressDialog.show(this.owner.owner.owner.context, "", this.owner.owner.owner.context.getResources().getString(R.string.lan_wait), true, false);
	}
}
