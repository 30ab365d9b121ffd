/*
 * Downloads a Drive file to DriveHelper.tempPath on DriveTask's background thread, after showing a
 * wait dialog stored in the owner's progressDialog. onPostExecute cancels that dialog on a null or
 * false result; on success it starts CheckTablesRunnable, which checks the copy's tables and
 * leaves the dialog for ShowResultRunnable to cancel.
 */
package com.braleria.weightwar;

import android.app.ProgressDialog;
import android.content.Context;

import com.braleria.weightwarsc.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DownloadTask extends DriveTask {
	
	final DriveHelper owner;
	
	public DownloadTask(DriveHelper owner, Context context) {
		super(owner, context);
		this.owner = owner;
		this.owner.progressDialog = ProgressDialog.show(this.owner.context, "", this.owner.context.getResources().getString(R.string.lan_wait), true, false);
	}
	
	private Boolean downloadDatabase(com.google.android.gms.drive.j... params) {
		com.google.android.gms.drive.j file = params[0];
		OutputStream os = null;
		InputStream is = null;
		try {
			com.google.android.gms.drive.h driveFile = (com.google.android.gms.drive.h) file.a(this.client).a();
			if (driveFile.a().b()) {
				os = new FileOutputStream(DriveHelper.tempPath);
				is = driveFile.c().b();
					
				// Copies in 1024-byte chunks until read returns zero or less: a 2500-byte file
				// takes writes of 1024, 1024 and 452 before read returns -1.
				byte[] buffer = new byte[1024];
				int nRead = is.read(buffer);
				while (nRead > 0) {
					os.write(buffer,0, nRead);
					nRead = is.read(buffer);
				}
				is.close();
				os.close();
				driveFile.c().a(this.client);
				return true;
			}
		} catch (IOException e) {
			// Both streams are closed when reading or writing fails.
			AppUtils.closeQuietly(is, os);
			return false;
		}
		return false;
	}

	@Override
	protected Object runTask(Object[] params) {
		return downloadDatabase((com.google.android.gms.drive.j[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		if (result == null || !((Boolean)result)) {
			this.owner.progressDialog.cancel();
		} else {
			new Thread(new CheckTablesRunnable(this)).start();
		}
	}

}
