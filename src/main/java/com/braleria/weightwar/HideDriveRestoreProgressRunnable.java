/*
 * Posted to the main thread after the restore copy: cancels the wait dialog
 * ShowDriveRestoreProgressRunnable stored, deletes the temporary download and shows the dhb_rss
 * toast.
 */
package com.braleria.weightwar;

import android.widget.Toast;

import com.braleria.weightwarsc.R;

import java.io.File;

final class HideDriveRestoreProgressRunnable implements Runnable {
	RestoreRunnable owner;
	HideDriveRestoreProgressRunnable(RestoreRunnable owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.owner.progressDialog.cancel();
		new File(DriveHelper.tempPath).delete();
		Toast.makeText(owner.owner.owner.context, R.string.dhb_rss, Toast.LENGTH_SHORT).show();
	}
}
