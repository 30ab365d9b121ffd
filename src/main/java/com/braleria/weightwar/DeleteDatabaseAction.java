/*
 * When its action runs, removes the downloaded copy at DriveHelper.tempPath; the result of delete
 * is ignored.
 */
package com.braleria.weightwar;

import java.io.File;

final class DeleteDatabaseAction extends VoidCallback {
	DriveHelper owner;
	
	DeleteDatabaseAction(DriveHelper owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onAction() {
		File temp = new File(DriveHelper.tempPath);
		temp.delete();	
	}
}
