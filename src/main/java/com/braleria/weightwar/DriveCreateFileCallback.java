/*
 * Builds the metadata for a new backup file, a title from DriveHelper.newBackupFileName plus .db
 * and a fixed binary MIME type, and hands it with the result's contents to a create-file builder
 * whose IntentSender is started from the ActivityWW context. The owner chain owner.owner leads to
 * the DriveHelper whose context and backupClient it uses. backupClient.c() is called both when the
 * copy fails and after the launch.
 */
package com.braleria.weightwar;

import android.content.IntentSender;

import com.google.android.gms.cipher.tf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fills the Drive contents passed in as the result with a copy of the local weight.db, then
 * launches the Drive file-creation screen, unless the copy failed.
 */
final class DriveCreateFileCallback implements com.google.android.gms.common.api.x {
	DriveBackupConnectionCallbacks owner;
	
	DriveCreateFileCallback(DriveBackupConnectionCallbacks owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void a(com.google.android.gms.common.api.w result) {
		// Passed to startIntentSenderForResult, so the activity's result for the creation screen
		// arrives with request code 3.
		final int REQUEST_CODE_CREATOR = 3;
		com.google.android.gms.drive.h filecontent = (com.google.android.gms.drive.h)result;
		com.google.android.gms.drive.n changeSet = new com.google.android.gms.drive.n();
		String szTitle = DriveHelper.newBackupFileName() + ".db";
		changeSet.a.a(tf.G, szTitle);
		changeSet.a.a(tf.x, "application/octet-stream");
		if (changeSet.b != null) {
			changeSet.a.a(tf.c, changeSet.b.a());
		}
		com.google.android.gms.drive.m changes = new com.google.android.gms.drive.m(changeSet.a);
		
        OutputStream ot;
        InputStream it;
        
        // Copy the local database into the new Drive contents
        try {
		    ot = filecontent.c().c();
		    String path = this.owner.owner.context.getDatabasePath("weight.db").getPath();
		    it = new FileInputStream(new File(path));
		    
		    // The loop stops at the first read that returns zero or less, which for a file stream
		    // means end of file.
		    byte[] buffer = new byte[1024];
		    int nRead = it.read(buffer);
		    while (nRead > 0) {
		    	ot.write(buffer,0,nRead);
		    	nRead = it.read(buffer);
		    }
		    it.close();
		    ot.close();
        } catch (IOException e) {
        	// No creation screen for a copy that failed; disconnected, the client connects again on
        	// the next backup.
        	this.owner.owner.backupClient.c();
        	return;
        }
    	
		com.google.android.gms.drive.a createbuilder = com.google.android.gms.drive.b.h.b();
		createbuilder.a.a(changes);
		com.google.android.gms.drive.i initialcontent = filecontent.c();
		// If the contents fail any of the three checks below, the IllegalArgumentException leaves
		// this callback, so no creation screen starts and the client.c() call further down is not
		// reached.
		if (initialcontent != null) {
			if (!(initialcontent instanceof com.google.android.gms.drive.internal.by))
				throw new IllegalArgumentException("Only DriveContents obtained from the Drive API are accepted.");

			if (initialcontent.a() != null)
				throw new IllegalArgumentException("Only DriveContents obtained through DriveApi.newDriveContents are accepted for file creation.");
			if (initialcontent.f())
				throw new IllegalArgumentException("DriveContents are already closed.");

			createbuilder.a.a(initialcontent.d().c);
			createbuilder.b = initialcontent;
		} else
			createbuilder.a.a(1);
	
		createbuilder.c = true;
		com.google.android.gms.common.api.l client = this.owner.owner.backupClient;
		{
			com.google.android.gms.common.internal.bi.a(Boolean.valueOf(createbuilder.c), "Must call setInitialDriveContents to CreateFileActivityBuilder.");
			com.google.android.gms.common.internal.bi.a(client.d(), "Client must be connected");
			com.google.android.gms.common.internal.bi.b(client.a(com.google.android.gms.drive.b.b)
					|| client.a(com.google.android.gms.drive.b.d),
					"The apiClient must have suitable scope to create files");
			if (createbuilder.b != null)
				createbuilder.b.e();
			IntentSender intentsender = createbuilder.a.a(client);
			try {
				((ActivityWW)this.owner.owner.context).startIntentSenderForResult(intentsender, REQUEST_CODE_CREATOR, null, 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
			}
			// The helper keeps its client: disconnected, it connects again on the next backup.
			client.c();
		}
	}
}
