/*
 * On any selection, dismisses the dialog and starts a new thread, so the file copy in
 * RestoreRunnable runs off the calling thread.
 */
package com.braleria.weightwar;

final class RestoreListener extends IndexCallback {
	DriveHelper owner;
	CvaDialog indicator;
	RestoreListener(DriveHelper owner, CvaDialog indicator) {
		super();
		this.owner = owner;
		this.indicator = indicator;
	}
	@Override
	public void onIndexSelected(int index) {
		this.indicator.dismiss();
		new Thread(new RestoreRunnable(this)).start();
			
	}
}
