/*
 * Closes the activity's progress dialog and refreshes each singleton tab fragment that reports
 * itself ready, then shows the tab at host.tabIndex. Fragments that are not ready are skipped and
 * keep their state.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class ResetDataRunnable implements Runnable {
    final ActivityTabRunnable host;

    ResetDataRunnable(ActivityTabRunnable host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.activity.progressDialog.cancel();
        WeightInputFragment weightInput = WeightInputFragment.getInstance();
        if (WeightInputFragment.getInstance().isReady()) {
            // Clearing the entries and both flags before initList makes it start from an empty
            // list with loading and allLoaded false.
            weightInput.entries.clear();
            weightInput.allLoaded = false;
            weightInput.loading = false;
            weightInput.initList();
            weightInput.checkAutoInput();
        }
        DietFragment diet = DietFragment.getInstance();
        if (DietFragment.getInstance().isReady()) {
            diet.loadedRecords.clear();
            diet.allLoaded = false;
            diet.loading = false;
            diet.initList();
        }
        StatsFragment stats = StatsFragment.getInstance();
        if (StatsFragment.getInstance().isReady()) {
            Context appContext = stats.context.getApplicationContext();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            // Stats and charts are redrawn for the period or chart last shown, read from
            // preferences with defaults of 1 and 0.
            int period = prefs.getInt("lastshowstats", 1);
            stats.showPeriod(period);
        }
        ChartsFragment charts = ChartsFragment.getInstance();
        if (ChartsFragment.getInstance().isReady()) {
            Context appContext = charts.context.getApplicationContext();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            int chartType = prefs.getInt("lastshowchart", 0);
            charts.showChart(chartType);
        }
        AnalysisFragment analysis = AnalysisFragment.getInstance();
        if (AnalysisFragment.getInstance().isReady()) {
            analysis.loadSettings();
        }
        // Runs last, after every ready fragment has been refreshed.
        this.host.activity.showFragment(this.host.tabIndex);
    }
}
