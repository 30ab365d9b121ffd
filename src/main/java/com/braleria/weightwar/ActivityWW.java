package com.braleria.weightwar;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.braleria.weightwarsc.R;
import com.google.android.gms.drive.DriveId;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The only activity. It hosts the title bar and, below it, the PIN screen, the tab pages or the
 * settings, and keeps the records every page reads. Records run newest first: index 0 is today.
 */
public final class ActivityWW extends FragmentActivity {

    AdManager adManager;
    String labelA, labelB;
    /** The tracking start date as stored, year-month-day. */
    String savedDate;
    ProgressDialog progressDialog;
    int startFragmentId;
    long startTime;

    private final ContentFragment contentFragment = new ContentFragment();
    private ArrayList<DayRecord> dayRecords = new ArrayList<>();
    private ArrayList<CandleData> chartRecords = new ArrayList<>();
    private ArrayList<WeightStats> weekRecords = new ArrayList<>();
    private ArrayList<WeightStats> monthRecords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved pages are made again only when a configuration change keeps (retains) them: after
        // the process has ended they would be other objects than the ones getInstance hands out.
        // Either way the pages are shown again once the records are read.
        super.onCreate(getLastNonConfigurationInstance() == null ? null : savedInstanceState);
        setContentView(R.layout.activity_ww);
        startTime = Calendar.getInstance().getTimeInMillis();
        startFragmentId = getIntent().getIntExtra("com.braleria.weightwar.startfragment", 1);
        adManager = new AdManager(this);
        new Handler().post(new OwnerRunnable(adManager));
        WeightAlarm.scheduleAlarms(this);
        new Thread(new ReadyWaiter(this)).start();
    }

    /**
     * A reminder tapped while the app runs: everything is reloaded, then its page is shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new Thread(new ActivityTabRunnable(this, intent.getIntExtra("com.braleria.weightwar.startfragment", 1))).start();
    }

    /**
     * Back leaves the PIN screen or a settings screen as the title's back button does; on the
     * pages it goes through the ads, which close the app.
     */
    @Override
    public void onBackPressed() {
        TitleBarFragment title = getTitleFragment();
        int mode = title == null ? -1 : title.getMode();
        if (mode == 0) title.passwordFragment.handleBack();
        else if (mode == 100) title.prefFragment.goBack();
        else adManager.handleBackPress();
    }

    /**
     * Results of Google Drive: 1 and 2 are resolved connection problems of the backup and the
     * restore client, 3 the created backup file and 4 the file picked for a restore.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        DriveHelper helper = DriveHelper.getInstance(this);
        if (requestCode == 1) {
            helper.connectForBackup();
        } else if (requestCode == 2) {
            helper.connectForRestore();
        } else if (requestCode == 3) {
            AppUtils.messageDialog(this).setTitleRes(R.string.dhb_gdb).setMessageRes(R.string.dhb_bus)
                    .setOkButton(null).show(getSupportFragmentManager(), "GDBackupFinishedDialog");
        } else if (requestCode == 4 && data != null) {
            DriveId driveId = data.getParcelableExtra("response_drive_id");
            new DriveFileOpenCallback(helper, driveId).a((Bundle) null);
        }
    }

    TitleBarFragment getTitleFragment() {
        return (TitleBarFragment) getSupportFragmentManager().findFragmentByTag("TitleFragment");
    }

    void showTitleFragment() {
        if (getTitleFragment() == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.TitleLayout, new TitleBarFragment(), "TitleFragment").commit();
        }
    }

    /**
     * Shows tab page id (1 to 5): behind the PIN screen while a PIN is stored and the content is
     * not shown yet. Open settings close first, as their back does, so the page chosen here is the
     * one that shows; the pop runs with the queued transactions, so the pages the pager commits
     * while the tab pages come back run after it.
     */
    void showFragment(int id) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        syncFragments();
        contentFragment.selectedPage = id >= 1 && id <= 5 ? id : 1;
        if (contentFragment.isVisible()) {
            contentFragment.setSelectedPage(contentFragment.selectedPage);
        } else if (PasswordFragment.isPasswordSet(this)) {
            PasswordFragment passwordFragment = new PasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("PassMode", 1);
            bundle.putInt("NextFragment", 1);
            passwordFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.ContentLayout, passwordFragment, "PasswordFragment").commit();
        } else {
            showContentFragment();
        }
    }

    void showContentFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.ContentLayout, contentFragment, "ContentFragment").commit();
    }

    /**
     * Opens the settings at the screen of key ("" is the top screen); back returns to the pages.
     */
    void showPreferenceScreen(String key) {
        SettingsFragment settings = new SettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CVAPref_Screen_Start", key);
        settings.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.ContentLayout, settings, "PrefFragment")
                .addToBackStack(null).commit();
    }

    /**
     * Runs the transactions the start-up has queued, so the screens are in place.
     */
    void syncFragments() {
        getSupportFragmentManager().executePendingTransactions();
    }

    ArrayList<DayRecord> getDayRecords() { return dayRecords; }

    ArrayList<CandleData> getChartRecords() { return chartRecords; }

    ArrayList<WeightStats> getWeekRecords() { return weekRecords; }

    ArrayList<WeightStats> getMonthRecords() { return monthRecords; }

    /**
     * The index of a date (month 1 to 12) in getDayRecords(): -2 when it lies before the oldest
     * record, -1 when it lies after the newest.
     */
    int indexOfDate(int year, int month, int day) {
        ArrayList<DayRecord> records = dayRecords;
        for (int i = 0; i < records.size(); i++) {
            DayRecord record = records.get(i);
            if (record.year == year && record.month == month && record.day == day) return i;
        }
        if (records.isEmpty()) return -2;
        DayRecord newest = records.get(0);
        return year * 10000 + month * 100 + day > newest.year * 10000 + newest.month * 100 + newest.day ? -1 : -2;
    }

    /**
     * Rebuilds the records. With false the database is read again, after the rows missing from
     * the start date to today are added; with true the day records, which the caller has
     * changed already, are kept and only what is built from them is made again.
     */
    synchronized void refreshData(boolean b) {
        if (!b || dayRecords.isEmpty()) dayRecords = loadDayRecords();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        chartRecords = buildChartRecords(dayRecords,
                AppUtils.parseIntOrDefault(prefs.getString("chart_day_longeverage_a", "007"), 7),
                AppUtils.parseIntOrDefault(prefs.getString("chart_day_longeverage_b", "030"), 30));
        int weekStart = AppUtils.parseIntOrDefault(prefs.getString("stats_week_period", "10"), 10) - 10 + Calendar.SUNDAY;
        weekRecords = buildPeriodRecords(dayRecords, weekStart,
                AppUtils.parseIntOrDefault(prefs.getString("stats_week_longeverage", "005"), 5),
                AppUtils.parseIntOrDefault(prefs.getString("chart_week_longeverage_a", "005"), 5),
                AppUtils.parseIntOrDefault(prefs.getString("chart_week_longeverage_b", "020"), 20));
        monthRecords = buildPeriodRecords(dayRecords, 0,
                AppUtils.parseIntOrDefault(prefs.getString("stats_month_longeverage", "005"), 5),
                AppUtils.parseIntOrDefault(prefs.getString("chart_month_longeverage_a", "005"), 5),
                AppUtils.parseIntOrDefault(prefs.getString("chart_month_longeverage_b", "020"), 20));
    }

    /**
     * Reads the start date, the marker names and every day from the start date to today, adding
     * the rows that are missing. With no start date stored, today becomes the start date. Today,
     * the newest day, is stored as end_date, after which the settings refuse a start date.
     */
    private ArrayList<DayRecord> loadDayRecords() {
        WeightDatabase db = new WeightDatabase(this);
        db.open(1);
        Calendar today = Calendar.getInstance();
        String end = AppUtils.formatDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 2, "-");
        String start = db.getStartDate();
        if (AppUtils.isBlank(start)) {
            start = end;
            db.setStartDate(start);
        }
        ContentValues values = new ContentValues();
        values.put("pref_data", end);
        if (db.database.update("preference", values, "pref_name=?", new String[]{"end_date"}) == 0) {
            values.put("pref_name", "end_date");
            db.database.insert("preference", null, values);
        }
        savedDate = start;
        labelA = readName(db, "oxa_name", R.string.lan_oxa);
        labelB = readName(db, "oxb_name", R.string.lan_oxb);

        HashMap<String, DayRecord> weights = new HashMap<>();
        Cursor cursor = db.database.query("weightdatum", new String[]{"w_date", "w_weight", "w_exer", "w_drunk", "w_memo"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            DayRecord record = new DayRecord();
            record.setRecord(0, 0, 0, AppUtils.parseIntOrDefault(cursor.getString(1), 0), AppUtils.parseIntOrDefault(cursor.getString(2), 0),
                    AppUtils.parseIntOrDefault(cursor.getString(3), 0), cursor.getString(4));
            weights.put(cursor.getString(0), record);
        }
        cursor.close();
        HashMap<String, String[]> meals = new HashMap<>();
        cursor = db.database.query("dietdatum", new String[]{"d_date", "d_breakfast", "d_lunch", "d_dinner", "d_snack"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            meals.put(cursor.getString(0), new String[]{cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)});
        }
        cursor.close();

        String[] startParts = AppUtils.splitToArray(start, "-", 3);
        Calendar first = (Calendar) today.clone();
        first.set(AppUtils.parseIntOrDefault(startParts[0], 2010), AppUtils.parseIntOrDefault(startParts[1], 1) - 1, AppUtils.parseIntOrDefault(startParts[2], 1));
        ArrayList<DayRecord> records = new ArrayList<>();
        Calendar day = (Calendar) today.clone();
        db.database.beginTransaction();
        try {
            do {
                int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DAY_OF_MONTH);
                String date = AppUtils.formatDate(y, m, d, 2, "-");
                DayRecord record = weights.get(date);
                if (record == null) {
                    record = new DayRecord();
                    record.memo = "";
                    db.insertWeight(y, m, d, "");
                }
                record.setRecord(y, m, d, record.weight, record.exercise, record.drunk, record.memo);
                String[] dayMeals = meals.get(date);
                if (dayMeals == null) db.insertDiet(y, m, d, "", "", "", "");
                else record.setMeals(dayMeals[0], dayMeals[1], dayMeals[2], dayMeals[3]);
                records.add(record);
                day.add(Calendar.DAY_OF_MONTH, -1);
            } while (!day.before(first));
            db.database.setTransactionSuccessful();
        } finally {
            db.database.endTransaction();
        }
        db.helper.close();
        return records;
    }

    private String readName(WeightDatabase db, String name, int defaultId) {
        Cursor cursor = db.database.query("preference", new String[]{"pref_data"}, "pref_name=?", new String[]{name}, null, null, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return AppUtils.isBlank(value) ? getString(defaultId) : value;
    }

    /**
     * One candle a day: open, high and low hold the date, close the weight. A day without a weight
     * lies on the line between its neighbours and is no longer pending, so it gets no dot; days
     * before the first weight carry it. count and total are the moving averages of the weights
     * of the last shortDays and longDays days.
     */
    static ArrayList<CandleData> buildChartRecords(ArrayList<DayRecord> days, int shortDays, int longDays) {
        ArrayList<CandleData> candles = new ArrayList<>();
        for (DayRecord day : days) {
            candles.add(new CandleData(day.year, day.month, day.day, day.weight, day.exercise == 1, day.drunk == 1));
        }
        int newer = -1;
        for (int i = 0; i < candles.size(); i++) {
            if (candles.get(i).close == 0) continue;
            if (newer >= 0) {
                int from = candles.get(newer).close, to = candles.get(i).close;
                for (int j = newer + 1; j < i; j++) {
                    candles.get(j).setClose(from + Math.round((float) (to - from) * (j - newer) / (i - newer)));
                }
            }
            newer = i;
        }
        for (int j = newer + 1; newer >= 0 && j < candles.size(); j++) {
            candles.get(j).setClose(candles.get(newer).close);
        }
        int[] weights = new int[days.size()];
        for (int i = 0; i < weights.length; i++) weights[i] = days.get(i).weight;
        for (int i = 0; i < candles.size(); i++) {
            candles.get(i).count = averageOf(weights, i, shortDays);
            candles.get(i).total = averageOf(weights, i, longDays);
        }
        return candles;
    }

    /**
     * The average of the non-zero values from index from on, count of them at most; 0 with none.
     */
    private static int averageOf(int[] values, int from, int count) {
        long sum = 0;
        int n = 0;
        for (int i = from; i < from + count && i < values.length; i++) {
            if (values[i] != 0) {
                sum += values[i];
                n++;
            }
        }
        return n == 0 ? 0 : (int) (sum / n);
    }

    /**
     * One WeightStats a week, starting on weekStart (a Calendar weekday), or a month when
     * weekStart is 0, newest first. prevCount (the stats' long average), prevTotal and prevValue
     * (the chart's two lines) are the averages of this and the older periods, longCount,
     * lineCountA and lineCountB of them; goalDiff is the change from the period before.
     */
    static ArrayList<WeightStats> buildPeriodRecords(ArrayList<DayRecord> days, int weekStart, int longCount, int lineCountA, int lineCountB) {
        ArrayList<WeightStats> periods = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        int from = 0;
        for (int i = 0; i < days.size(); i++) {
            DayRecord day = days.get(i);
            cal.set(day.year, day.month - 1, day.day);
            boolean firstDay = weekStart == 0 ? day.day == 1 : cal.get(Calendar.DAY_OF_WEEK) == weekStart;
            if (firstDay || i == days.size() - 1) {
                periods.add(new WeightStats(days, from, i));
                from = i + 1;
            }
        }
        int[] averages = new int[periods.size()];
        for (int i = 0; i < averages.length; i++) averages[i] = periods.get(i).average;
        for (int i = 0; i < periods.size(); i++) {
            WeightStats period = periods.get(i);
            period.prevCount = averageOf(averages, i, longCount);
            period.prevTotal = averageOf(averages, i, lineCountA);
            period.prevValue = averageOf(averages, i, lineCountB);
            if (i + 1 < periods.size() && periods.get(i + 1).average != 0) {
                period.updateGoalDiff(periods.get(i + 1).average, true);
            }
        }
        return periods;
    }
}
