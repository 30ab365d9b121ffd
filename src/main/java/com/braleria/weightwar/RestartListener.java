package com.braleria.weightwar;

final class RestartListener extends IndexCallback {

	AdManager activity;
	CvaDialog indicator;

	RestartListener(AdManager activity, CvaDialog indicator) {
		super();
		this.activity = activity;
		this.indicator = indicator;
	}

	@Override
	public void onIndexSelected(int index) {
		this.indicator.dismiss();
		AppUtils.openPlayStoreApp(activity.context, activity.context.getPackageName());
	}
}
