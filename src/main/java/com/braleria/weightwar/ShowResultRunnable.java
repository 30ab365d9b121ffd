/*
 * Runs on the main thread with CheckTablesRunnable's verdict, cancels the wait dialog DownloadTask
 * showed, and passes the verdict to DriveHelper.onBackupChecked.
 */
package com.braleria.weightwar;

final class ShowResultRunnable implements Runnable {
	CheckTablesRunnable owner;
	boolean success;	
	ShowResultRunnable(CheckTablesRunnable owner, boolean success) {
		super();
		this.owner = owner;
		this.success = success;
	}
	@Override
	public void run() {
		this.owner.owner.owner.progressDialog.cancel();
		DriveHelper.onBackupChecked(this.owner.owner.owner, this.success);
	}
}
