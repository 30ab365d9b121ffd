/*
 * Once a(Bundle) is called, looks up the Drive file for driveId through the owner's restoreClient
 * and starts a DownloadTask on it, which connects its own client; a(int) does nothing.
 */
package com.braleria.weightwar;

import android.os.Bundle;

import com.google.android.gms.drive.DriveId;

final class DriveFileOpenCallback implements com.google.android.gms.common.api.o {
	DriveHelper owner;
	DriveId driveId;
	
	DriveFileOpenCallback(DriveHelper owner, DriveId driveId) {
		super();
		this.owner = owner;
		this.driveId = driveId;
	}
	
	@Override
	public void a(int cause) {
	}

	@Override
	public void a(Bundle connectionHint) {
		com.google.android.gms.drive.j driveFile = com.google.android.gms.drive.b.h.a(this.owner.restoreClient, this.driveId);
		new DownloadTask(this.owner, this.owner.context).execute(new com.google.android.gms.drive.j[] {driveFile});
	}

}
