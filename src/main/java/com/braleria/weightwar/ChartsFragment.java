/*
 * Fragment that hosts one candle chart at a time. getInstance hands out one shared instance, which
 * is kept across configuration changes and cleared in onDestroy. showChart reads display and
 * period settings from the default preferences into fields. It clears the activity's chart
 * container, adds a new day, week or month view built with this fragment, and saves the choice as
 * "lastshowchart". onActivityCreated reopens that saved choice once the activity has day records.
 */
package com.braleria.weightwar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braleria.weightwarsc.R;

public final class ChartsFragment extends Fragment {

    /**
     * Shared instance from getInstance; it is null after onDestroy, so the next call creates a
     * fresh fragment.
     */
    private static ChartsFragment instance;

    Context context;
    private SharedPreferences prefs;
    int themeIndex;
    int dateFormatIndex;
    /**
     * Set in showChart from AppUtils.getDateSeparator.
     */
    String chartLabel;
    ViewPager contentPager;
    private FrameLayout chartContainer;

    // Candle chart settings
    static int candleBase = 12;
    static int candleStep = 2;

    // Period and state variables
    int weekShortPeriod;
    int weekLongPeriod;
    int monthShortPeriod;
    int monthLongPeriod;
    int dayShortPeriod;
    int dayLongPeriod;
    int dayCandleSize;
    int weekCandleSize;
    int monthCandleSize;
    /**
     * Target weight from "toweight" plus 1.0E-4; a missing or unparsable value gives 0.0001 rather
     * than 0.
     */
    float toWeight;
    /**
     * Set true by showChart; nothing in this class sets it back to false.
     */
    boolean chartsReady;
    /**
     * True when the configuration language is Korean, Japanese or Chinese.
     */
    boolean isCjkLocale;

    // Chart views
    private DayCandleChartView dayChart;
    private WeekCandleView weekChart;
    private MonthCandleView monthChart;

    public static ChartsFragment getInstance() {
        if (instance == null) {
            instance = new ChartsFragment();
        }
        return instance;
    }

    boolean isLoading() {
        return false;
    }

    /**
     * Non-null only while the fragment has a view, from onCreateView until its view is destroyed.
     */
    boolean isReady() {
        return getView() != null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charts, container, false);
    }

    @Override
    public final void onAttach(Activity context) {
        super.onAttach(context);
        // The activity is kept as the Context that showChart and onActivityCreated cast and read
        // from.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so this instance and its fields survive configuration changes while getInstance
        // keeps returning it.
        setRetainInstance(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Destroyed with its activity (a retained instance is not), so the next one gets a new page.
        instance = null;
    }

    /**
     * chartType 0, 1 and 2 select the day, week and month views. Any other value leaves the
     * container empty but is still saved as lastshowchart. Needs an attached context and the
     * activity's content_pager and chart_alllayout views.
     */
    final void showChart(int chartType) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Stored strings are parsed with fallbacks, so "ww_theme" gives 0 and "format_date" gives
        // 1 when missing or not a number.
        themeIndex = AppUtils.parseIntOrDefault(prefs.getString("ww_theme", "0"), 0);
        dateFormatIndex = AppUtils.parseIntOrDefault(prefs.getString("format_date", "1"), 1);
        chartLabel = AppUtils.getDateSeparator(context);

        String lang = context.getResources().getConfiguration().locale.getLanguage();
        isCjkLocale = lang.equals("ko") || lang.equals("ja") || lang.equals("zh");

        // Each fallback passed to the parser equals the number in the default text, so a missing
        // key and unparsable text end at the same period.
        dayShortPeriod = AppUtils.parseIntOrDefault(prefs.getString("chart_day_longeverage_a", "007"), 7);
        dayLongPeriod = AppUtils.parseIntOrDefault(prefs.getString("chart_day_longeverage_b", "030"), 30);
        weekShortPeriod = AppUtils.parseIntOrDefault(prefs.getString("chart_week_longeverage_a", "005"), 5);
        weekLongPeriod = AppUtils.parseIntOrDefault(prefs.getString("chart_week_longeverage_b", "020"), 20);
        monthShortPeriod = AppUtils.parseIntOrDefault(prefs.getString("chart_month_longeverage_a", "005"), 5);
        monthLongPeriod = AppUtils.parseIntOrDefault(prefs.getString("chart_month_longeverage_b", "020"), 20);
        toWeight = AppUtils.parseFloatOrDefault(prefs.getString("toweight", "0"), 0.0f) + 1.0E-4f;

        contentPager = (ViewPager) getActivity().findViewById(R.id.content_pager);
        chartContainer = (FrameLayout) getActivity().findViewById(R.id.chart_alllayout);
        chartContainer.setBackgroundColor(0xFFF2F2F5);
        // Drops any previous chart so only the view added below is shown.
        chartContainer.removeAllViews();

        chartsReady = true;

        if (chartType == 0) {
            dayCandleSize = prefs.getInt("daycandlesize", 3);
            dayChart = null;
            // The previous view of this type was already removed from the container above; a new
            // one is built on every call.
            dayChart = new DayCandleChartView(this, context);
            chartContainer.addView(dayChart);
        } else if (chartType == 1) {
            // Week and month sizes default to candleBase / 2, which is 6 while candleBase is 12;
            // the day size defaults to 3.
            weekCandleSize = prefs.getInt("weekcandlesize", candleBase / 2);
            weekChart = null;
            weekChart = new WeekCandleView(this, context);
            chartContainer.addView(weekChart);
        } else if (chartType == 2) {
            monthCandleSize = prefs.getInt("monthcandlesize", candleBase / 2);
            monthChart = null;
            monthChart = new MonthCandleView(this, context);
            chartContainer.addView(monthChart);
        }

        // Saved so onActivityCreated can reopen the same chart type.
        prefs.edit().putInt("lastshowchart", chartType).apply();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Made again before the new activity has read the records: the page is shown again then.
        if (((ActivityWW) context).getDayRecords().isEmpty()) return;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // With no saved choice the day chart (0) is shown.
        showChart(prefs.getInt("lastshowchart", 0));
    }
}
