/*
 * Polls five fragment singletons every 100 ms until none is loading, then initializes date
 * formats, refreshes the activity's data and posts a DeferredRefresh to the main looper.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

final class ReadyWaiter implements Runnable {
	final ActivityWW activity;
	
	ReadyWaiter(ActivityWW activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Handler mHandler = new Handler(Looper.getMainLooper());
		
		// wait for the fragments, but no longer than 3 seconds
		while (WeightInputFragment.getInstance().isLoading() ||
				DietFragment.getInstance().isLoading() ||
				StatsFragment.getInstance().isLoading() ||
				ChartsFragment.getInstance().isLoading() ||
				AnalysisFragment.getInstance().isLoading()) {
			try {
				Thread.sleep(100);
			} catch (Exception ignored) { }
			
			// The 3000 ms limit counts from activity.startTime, not from this run: if start was
			// 2.5 s ago, the loop gives up after about 0.5 s more.
			if (Calendar.getInstance().getTimeInMillis() - activity.startTime >= 3000) {
				break;
			}
		}
		
		AppUtils.initDateFormat(activity.getBaseContext());
		activity.refreshData(false);

		// Only this last step runs on the main thread.
		mHandler.post(new DeferredRefresh(this));
	}
}
