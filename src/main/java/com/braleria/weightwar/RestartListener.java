package com.braleria.weightwar;

final class RestartListener extends IndexCallback {

	AdManager manager;
	CvaDialog indicator;

	RestartListener(AdManager manager, CvaDialog indicator) {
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
