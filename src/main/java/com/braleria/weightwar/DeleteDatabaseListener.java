/*
 * On any selected index, dismisses the indicator dialog and deletes the file at
 * DriveHelper.tempPath, ignoring the index value and whether the delete succeeded.
 */
package com.braleria.weightwar;

import java.io.File;

final class DeleteDatabaseListener extends IndexCallback {
	DriveHelper owner;
	CvaDialog indicator;
	DeleteDatabaseListener(DriveHelper owner, CvaDialog indicator) {
		super();
		this.owner = owner;
		this.indicator = indicator;
	}
	@Override
	public void onIndexSelected(int index) {
		this.indicator.dismiss();
		File temp = new File(DriveHelper.tempPath);
		temp.delete();
	}
}
