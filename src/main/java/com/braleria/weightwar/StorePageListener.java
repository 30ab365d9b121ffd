/*
 * Whatever index is picked, dismisses the dialog and opens the store page of this app's own
 * package through AppUtils.openPlayStoreApp.
 */
package com.braleria.weightwar;

final class StorePageListener extends IndexCallback {

	AdManager manager;
	CvaDialog indicator;

	StorePageListener(AdManager manager, CvaDialog indicator) {
		super();
		this.manager = manager;
		this.indicator = indicator;
	}

	@Override
	public void onIndexSelected(int index) {
		this.indicator.dismiss();
		AppUtils.openPlayStoreApp(manager.context, manager.context.getPackageName());
	}
}
