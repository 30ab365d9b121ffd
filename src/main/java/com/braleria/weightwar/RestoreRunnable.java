/*
 * Copies the file at DriveHelper.tempPath over weight.db and calls refreshData from this worker
 * thread; the show runnable is only queued, so the copy can start before the dialog appears, and
 * the hide runs after it.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class RestoreRunnable implements Runnable {
	RestoreListener owner;
	RestoreRunnable(RestoreListener owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new ShowDriveRestoreProgressRunnable(this));
		AppUtils.copyFile(DriveHelper.tempPath, owner.owner.context.getDatabasePath("weight.db").getPath());
		((ActivityWW)owner.owner.context).refreshData(false);
		mainHandler.post(new HideDriveRestoreProgressRunnable(this));
    }
}
