/*
 * Tests the stats page of ActivityWW and the per-day records it reads. Each test seeds days before
 * start(), then reaches the page with tab(3) and a title button: a for the day view, b for the
 * week list, c for the month list. pick drives the page's date pickers and row flattens a list row
 * into one string. Assertions can then compare whole lines of dates from shown(n), marker counts,
 * percentages and kg values with two decimals.
 */
package com.braleria.weightwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The stats page (C1 to C3) and the day records it reads. */
@RunWith(RobolectricTestRunner.class)
public class StatsPageTest extends PageTest {

    /** Taps a day-range row and picks the date the given days before today in its picker. */
    void pick(int row, int days) {
        // The tap opens a DatePickerDialog. updateDate takes the zero-based Calendar.MONTH as it
        // is. Idling the main looper lets the page apply the picked date before the next
        // assertion. Negative days pick a date in the future.
        tap(row);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar cal = ago(days);
        picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row texts of a week or month list: date, markers, long average, average, change. */
    static String row(ListView list, int position) {
        // getView with a null convert view builds a fresh row on each call. The six texts are
        // joined with single spaces and trimmed, so the result has no trailing space.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.listview_stats_row_date, R.id.listview_stats_row_exercount, R.id.listview_stats_row_drunkcount,
                R.id.listview_stats_row_weightever_one, R.id.listview_stats_row_weightever, R.id.listview_stats_row_weightchange}) {
            text.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void dayRecordsRunFromTheStartDateToToday() {
        // Tracking starts 10 days back, with 72.00 kg (stored as 7200) on the day 4 days back.
        // After start there is one record per day, 11 in all, with the newest at index 0.
        seed(10, 4, 7200, 0);
        start();
        assertEquals(11, activity.getDayRecords().size());
        DayRecord oldest = activity.getDayRecords().get(10);
        Calendar start = ago(10);
        assertEquals(start.get(Calendar.DAY_OF_MONTH), oldest.day);
        assertEquals(7200, activity.getDayRecords().get(4).weight);
        // indexOfDate takes a 1-based month, as the Calendar.MONTH + 1 below shows. It returns the
        // list index, -2 for a date before the start date, and -1 for one after today.
        assertEquals(10, activity.indexOfDate(oldest.year, oldest.month, oldest.day));
        Calendar before = ago(11), after = ago(-1);
        assertEquals(-2, activity.indexOfDate(before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1, before.get(Calendar.DAY_OF_MONTH)));
        assertEquals(-1, activity.indexOfDate(after.get(Calendar.YEAR), after.get(Calendar.MONTH) + 1, after.get(Calendar.DAY_OF_MONTH)));
        WeightDatabase db = new WeightDatabase(activity);
        db.open(0);
        // Starting the app left one row per tracked day in each table: 11 weight rows and 11 diet
        // rows.
        assertEquals(11, DatabaseUtils.queryNumEntries(db.database, "weightdatum"));
        assertEquals(11, DatabaseUtils.queryNumEntries(db.database, "dietdatum"));
        db.helper.close();
    }

    /** Weights 75, 72 and 70 kg 10, 5 and 0 days ago; the stats page's day view. */
    void openDayView() {
        set("weight_unit", "1");
        // After the start offset, each group gives days back, weight in hundredths and a marker
        // code. The counts below show that code 1 counts as exercise and code 2 as drinking.
        seed(10, 10, 7500, 1, 5, 7200, 2, 0, 7000, 1);
        start();
        tab(3);
        tap(R.id.title_button_a);
    }

    @Test
    public void dayViewShowsTheStatisticsFromTheStartDateToTheNewestDay() {
        openDayView();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stat_day).getVisibility());
        assertEquals(shown(10) + " 75.00 kg", text(R.id.stat_day_it_start_summary) + " " + text(R.id.stat_day_it_start_result));
        assertEquals(shown(0) + " 70.00 kg", text(R.id.stat_day_it_end_summary) + " " + text(R.id.stat_day_it_end_result));
        // Exercise falls on the days 10 and 0 back, 2 of 11 days: 2/11 = 18.18%. Drinking on the
        // day 5 back gives 1/11 = 9.09%.
        assertEquals("Exercise 2/11 18.18%", text(R.id.stat_day_it_oxa_title) + " " + text(R.id.stat_day_it_oxa_summary) + " " + text(R.id.stat_day_it_oxa_result));
        assertEquals("1/11 9.09%", text(R.id.stat_day_it_oxb_summary) + " " + text(R.id.stat_day_it_oxb_result));
        // The highest weight is the oldest day's 75.00 kg and the lowest is today's 70.00 kg.
        assertEquals(shown(10) + " 75.00 kg", text(R.id.stat_day_it_max_summary) + " " + text(R.id.stat_day_it_max_result));
        // 72.33 lies between 72.00 (5 days ago) and 75.00 (10 days ago), a tenth of the way.
        assertEquals(shown(6) + " 72.33 kg", text(R.id.stat_day_it_avg_summary) + " " + text(R.id.stat_day_it_avg_result));
        assertEquals(shown(0) + " 70.00 kg", text(R.id.stat_day_it_min_summary) + " " + text(R.id.stat_day_it_min_result));
    }

    @Test
    public void pickedDatesAreClampedToTheStartDateAndTheNewestDay() {
        openDayView();
        pick(R.id.stat_day_it_start, 5);
        assertEquals(shown(5) + " 72.00 kg", text(R.id.stat_day_it_start_summary) + " " + text(R.id.stat_day_it_start_result));
        // With the start 5 days back the range holds 6 days, and only today has exercise: 1/6 =
        // 16.67%.
        assertEquals("1/6 16.67%", text(R.id.stat_day_it_oxa_summary) + " " + text(R.id.stat_day_it_oxa_result));
        // 30 days back lies before the start date, so the start falls back to 10 days back. In the
        // same way, 5 days ahead becomes today.
        pick(R.id.stat_day_it_start, 30);
        assertEquals(shown(10), text(R.id.stat_day_it_start_summary));
        pick(R.id.stat_day_it_end, -5);
        assertEquals(shown(0), text(R.id.stat_day_it_end_summary));
        // An end before the start date becomes the start date, and the start follows it.
        pick(R.id.stat_day_it_end, 40);
        assertEquals(shown(10) + " " + shown(10) + " 75.00 kg", text(R.id.stat_day_it_start_summary) + " "
                + text(R.id.stat_day_it_end_summary) + " " + text(R.id.stat_day_it_end_result));
        // A start after the newest day becomes the newest day, and the end follows it.
        pick(R.id.stat_day_it_start, -3);
        assertEquals(shown(0) + " " + shown(0) + " 70.00 kg", text(R.id.stat_day_it_start_summary) + " "
                + text(R.id.stat_day_it_end_summary) + " " + text(R.id.stat_day_it_end_result));
    }

    @Test
    public void weekListShowsAveragesLongAveragesAndChangesFromTheChosenWeekday() {
        // Weeks start on today's weekday, so today is a week of its own.
        set("weight_unit", "1", "stats_week_longeverage", "002",
                "stats_week_period", Integer.toString(9 + Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
        // Weights are 70, 72, 74, 76 and 80 kg at 0, 3, 6, 10 and 20 days back. Marker 3 counts
        // toward both the exercise and the drinking columns, which gives the second row its "1 2".
        seed(20, 0, 7000, 1, 3, 7200, 3, 6, 7400, 2, 10, 7600, 0, 20, 8000, 1);
        start();
        tab(3);
        tap(R.id.title_button_b);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stat_week).getVisibility());
        assertEquals("2-wk avg", text(R.id.stats_week_laver));
        ListView list = activity.findViewById(R.id.weightstatslist_week);
        assertEquals(4, list.getAdapter().getCount());
        // Each row is dated by its newest day and shows the mean of the weights recorded that
        // week, the 2-week mean of it and the next older week, and the change from that older
        // week. Row 1: (72 + 74) / 2 = 73.00; long (73 + 76) / 2 = 74.50; 73 - 76 = ▼3.00.
        assertEquals(shown(0) + " 1 0 71.50 70.00 ▼3.00", row(list, 0));
        assertEquals(shown(1) + " 1 2 74.50 73.00 ▼3.00", row(list, 1));
        assertEquals(shown(8) + " 0 0 78.00 76.00 ▼4.00", row(list, 2));
        // The oldest week holds only the start day's 80 kg and has no older week to compare with,
        // so its long average equals its average and its change is "-".
        assertEquals(shown(15) + " 1 0 80.00 80.00 -", row(list, 3));
    }

    @Test
    public void monthListShowsOneRowACalendarMonth() {
        set("weight_unit", "1");
        // dom days back is the last day of the previous month and dom + 1 is the day before it, so
        // the seed spans exactly two calendar months.
        int dom = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        seed(dom + 1, 0, 7000, 1, dom, 7200, 2, dom + 1, 7400, 3);
        start();
        tab(3);
        tap(R.id.title_button_c);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stat_month).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.stat_week).getVisibility());
        assertEquals("5-mo avg", text(R.id.stats_month_laver));
        ListView list = activity.findViewById(R.id.weightstatslist_month);
        assertEquals(2, list.getAdapter().getCount());
        // Today's month averages 70.00. Its long average (70 + 73) / 2 = 71.50 reaches into the
        // older month, which averages (72 + 74) / 2 = 73.00 and is dated by its newest day.
        assertEquals(shown(0) + " 1 0 71.50 70.00 ▼3.00", row(list, 0));
        assertEquals(shown(dom) + " 1 2 73.00 73.00 -", row(list, 1));
    }

    @Test
    public void chosenViewIsShownAgainWhenThePageComesBack() {
        // With no stored choice the week list shows first. Choosing the month list stores 2 under
        // lastshowstats, and coming back from tab 1 builds a new page view that shows the month
        // list again.
        seed(3, 0, 7000, 0);
        start();
        tab(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stat_week).getVisibility());
        tap(R.id.title_button_c);
        View page = StatsFragment.getInstance().getView();
        tab(1);
        tab(3);
        assertNotSame(page, StatsFragment.getInstance().getView());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stat_month).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.stat_week).getVisibility());
        assertEquals(2, prefs().getInt("lastshowstats", 1));
    }
}
