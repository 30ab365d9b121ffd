/*
 * Drives the settings tree through its rows and dialogs and checks what lands in default
 * preferences, the database and the activity. Rows are reached by key, dialogs by fragment tag,
 * then answered with OK, a list item or a button; waitFor and settle cover work that finishes
 * later. The start date tests compare per-date row counts in weightdatum and dietdatum with
 * activity.getDayRecords(). That list runs from the start date through today inclusive, so a start
 * three days back gives 4 records. The other tests cover marker labels, goal weight parsing, list
 * choices and the intents started from the info rows and the menu.
 */
package com.braleria.weightwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends UserTest {

    /**
     * The stored form (index 2, "-") used by the w_date and d_date columns; a negative offset
     * gives a past day.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return AppUtils.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 2, "-");
    }

    int rows(String table, String column, String date) {
        // Opens and closes its own database handle on each call, so every count reads the rows as
        // stored at that moment.
        WeightDatabase db = new WeightDatabase(activity).open(0);
        Cursor cursor = db.database.query(table, null, column + "=?", new String[]{date}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        db.helper.close();
        return count;
    }

    /** Taps the start date row and picks today plus offset days. */
    void pickStartDate(int offset) {
        // The date picker comes from this row tap; the answer then goes through any ChangeDate
        // dialog the caller handles.
        row("General_StaDate");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Calendar.MONTH is zero-based, and so is updateDate's month, so no +1 here, unlike the
        // formatDate calls.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void theTreeNavigatesAndShowsSummaries() {
        start();
        SettingsFragment settings = openSettings();
        TextView title = activity.findViewById(R.id.title_button_text);
        // The root screen's title is pre_cma, and the markers row lists both labels.
        assertEquals(activity.getString(R.string.pre_cma), title.getText().toString());
        assertEquals("Exercise, Drinking", summary("General_Check"));
        assertEquals(activity.getString(R.string.pre_tgs), summary("General_Target"));
        row("Detail_Alarm");
        assertEquals(activity.getString(R.string.pre_btt), title.getText().toString());
        // The reminder subscreen shows six rows; the title button goes back to the root key
        // "_ROOT_", and back from the root leaves settings for the weight page.
        assertEquals(6, settings.visibleEntries.size());
        assertEquals(activity.getString(R.string.pra_btz), summary("AR_Breakfast"));
        tap(R.id.title_button_title);
        assertEquals("_ROOT_", settings.currentKey);
        activity.onBackPressed();
        settle();
        assertEquals(1, activity.getTitleFragment().getMode());
        assertTrue(shown(R.id.inputweight_list));
        tap(R.id.title_button_c);
        // Menu item 1 on the weight page opens settings directly at Data_Manage. A title tap from
        // there leaves settings for page 1, not for the root.
        menu(1);
        assertEquals("Data_Manage", settings().currentKey);
        tap(R.id.title_button_title);
        assertEquals(1, activity.getTitleFragment().getMode());
    }

    @Test
    public void onlyTheSwitchRowsShowACheckBoxAndChangePasswordStartsDisabled() {
        start();
        openSettings();
        for (Object item : settings().entries) {
            PreferenceItem row = (PreferenceItem) item;
            // row.key serves as the failure message, so a failing row names itself.
            assertEquals(row.key, Arrays.asList("Pass_Switch", "Detail_AutoInput", "AR_KeepNoti").contains(row.key), row.showSwitch);
        }
        assertTrue(entry("Detail_AutoInput").checked);
        assertFalse(entry("Pass_Switch").checked);
        assertFalse(entry("Pass_Edit").enabled);
        assertTrue(entry("General_StaDate").enabled);
    }

    @Test
    public void movingTheStartDateBackAddsBlankDays() {
        start();
        openSettings();
        // With the start date at today, picking three days earlier asks through ChangeDateA. After
        // OK and the progress dialog, blank rows exist for those days: 4 records, from three days
        // back through today.
        pickStartDate(-3);
        ok(dialog("ChangeDateA"));
        waitFor(() -> settings().progressDialog != null && !settings().progressDialog.isShowing());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ChangeDateA"));
        assertEquals(day(-3), activity.savedDate);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -3);
        assertEquals(AppUtils.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                settings().dateFormatIndex, settings().dateFormatKey), summary("General_StaDate"));
        assertEquals(1, rows("weightdatum", "w_date", day(-3)));
        assertEquals(1, rows("dietdatum", "d_date", day(-1)));
        assertEquals(4, activity.getDayRecords().size());
    }

    @Test
    public void aLaterStartDateDeletesDaysAndOneAfterTodayIsRefused() {
        // The start date is three days back, with no weights given; the app still reports 4 day
        // records at start.
        PageTest.seed(3);
        start();
        assertEquals(4, activity.getDayRecords().size());
        openSettings();
        // A start date after today is refused with the pre_dze toast.
        pickStartDate(1);
        assertEquals(activity.getString(R.string.pre_dze), ShadowToast.getTextOfLatestToast());
        pickStartDate(-3);
        // Picking the date already stored asks nothing.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ChangeDateB"));
        pickStartDate(-1);
        // Moving the start to one day back asks through ChangeDateB, deletes the rows of the two
        // days before it and keeps its own, leaving 2 records.
        ok(dialog("ChangeDateB"));
        waitFor(() -> settings().progressDialog != null && !settings().progressDialog.isShowing());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ChangeDateB"));
        assertEquals(day(-1), activity.savedDate);
        assertEquals(0, rows("weightdatum", "w_date", day(-3)));
        assertEquals(0, rows("dietdatum", "d_date", day(-2)));
        assertEquals(1, rows("weightdatum", "w_date", day(-1)));
        assertEquals(2, activity.getDayRecords().size());
    }

    @Test
    public void theStartDatePickerOpensAtTheStoredStartDate() {
        PageTest.seed(40);
        start();
        openSettings();
        // Index 0 is the date format when none has been chosen.
        assertEquals(0, settings().dateFormatIndex);
        row("General_StaDate");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = PageTest.ago(40);
        assertEquals(c.get(Calendar.YEAR), picker.getDatePicker().getYear());
        assertEquals(c.get(Calendar.MONTH), picker.getDatePicker().getMonth());
        assertEquals(c.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming the unchanged date opens neither change dialog and keeps all 41 records,
        // forty days back through today.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ChangeDateA"));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ChangeDateB"));
        assertEquals(day(-40), activity.savedDate);
        assertEquals(41, activity.getDayRecords().size());
    }

    /** Opens the dialog of key, types text into its field and presses OK. */
    void enter(String key, String tag, int field, String text) {
        row(key);
        CvaDialog dialog = dialog(tag);
        ((EditText) dialog.getView().findViewById(field)).setText(text);
        ok(dialog);
    }

    String goal(String typed) {
        // The "?" mark lets waitFor see the dialog's result land even when it equals the value
        // stored before.
        prefs().edit().putString("toweight", "?").commit();
        enter("General_Target", "GoalInputDialog", R.id.gettext_edit, typed);
        waitFor(() -> !"?".equals(prefs().getString("toweight", "?")));
        return prefs().getString("toweight", "?");
    }

    @Test
    public void theMarkersAreRenamed() {
        start();
        openSettings();
        row("General_Check");
        CvaDialog dialog = dialog("OXInputDialog");
        ((EditText) dialog.getView().findViewById(R.id.getoxitem_a)).setText("Swimming in the lake");
        ((EditText) dialog.getView().findViewById(R.id.getoxitem_b)).setText(" ");
        ok(dialog);
        waitFor(() -> summary("General_Check").startsWith("Swimming"));
        // The first label "Swimming in the lake" is stored cut to "Swimming in the". A blank
        // second label keeps "Drinking".
        assertEquals("Swimming in the, Drinking", summary("General_Check"));
        activity.refreshData(false);
        // refreshData(false) reloads the labels into the activity, where labelA shows the cut
        // text.
        assertEquals("Swimming in the", activity.labelA);
    }

    @Test
    public void theGoalWeightIsRoundedAndClamped() {
        start();
        openSettings();
        // Unit "1" is kilograms, as the " kg" summaries show.
        prefs().edit().putString("weight_unit", "1").commit();
        enter("General_Target", "GoalInputDialog", R.id.gettext_edit, "72.456");
        waitFor(() -> !summary("General_Target").equals(activity.getString(R.string.pre_tgs)));
        // 72.456 is rounded to two decimals, "72.46", and shown as 7246 hundredths through
        // formatWeight.
        assertEquals("72.46", prefs().getString("toweight", ""));
        assertEquals(AppUtils.formatWeight(7246) + " kg", summary("General_Target"));
        assertEquals("81.2", goal("81.2"));
        waitFor(() -> !summary("General_Target").startsWith(AppUtils.formatWeight(7246)));
        assertEquals(AppUtils.formatWeight(8120) + " kg", summary("General_Target"));
        // Out-of-range goals are clamped: 5 gives "10", and 600 or 1234567 give "500". "7..2" is
        // stored as "60" and a blank entry as "", which empties the goal.
        assertEquals("10", goal("5"));
        assertEquals("500", goal("600"));
        assertEquals("500", goal("1234567"));
        assertEquals("60", goal("7..2"));
        assertEquals("", goal(" "));
    }

    @Test
    public void listChoicesAreStoredUnderTheirKeys() {
        start();
        openSettings();
        String[][] choices = {{"Display_Theme", "ThemeChooseDialog", "0"}, {"Display_WeightUnit", "UnitSelectDialog", "0"},
                {"Display_DateFormat", "DateFormatSelectDialog", "2"}, {"Detail_AutoInput", "AutoInputSelectDialog", "1"}};
        for (String[] choice : choices) {
            row(choice[0]);
            // Each row opens its list dialog and picks the item index in the third column.
            item(dialog(choice[1]), Integer.parseInt(choice[2]));
        }
        // The date format row's summary shows December 31 of the current year in the chosen
        // format.
        String lastDay = AppUtils.formatDate(Calendar.getInstance().get(Calendar.YEAR), 12, 31, 2, settings().dateFormatKey);
        // Stored values are not always the item index: the unit list's item 0 stores "1" (kg), and
        // the auto-input list's item 1 stores autoinput false.
        waitFor(() -> !prefs().getBoolean("autoinput", true) && prefs().contains("ww_theme") && "kg".equals(summary("Display_WeightUnit"))
                && lastDay.equals(summary("Display_DateFormat")));
        assertEquals("0", prefs().getString("ww_theme", ""));
        assertEquals("1", prefs().getString("weight_unit", ""));
        assertEquals("2", prefs().getString("format_date", ""));
        row("Detail_Alarm");
        row("AR_KeepNoti");
        item(dialog("OngoingNotificationSelectDialog"), 0);
        waitFor(() -> prefs().getBoolean("ongoingnoti", false));
        tap(R.id.title_button_title);
        row("Detail_StatsChart");
        row("SC_SC_Day");
        // Start-day item 1 stores "11".
        item(dialog("StartdayChooseDialog"), 1);
        assertEquals("11", prefs().getString("stats_week_period", ""));
        String[][] periods = {{"SC_ST_Week", "0", "stats_week_longeverage", "3"}, {"SC_ST_Month", "5", "stats_month_longeverage", "20"},
                {"SC_CD_A", "0", "chart_day_longeverage_a", "5"}, {"SC_CD_B", "6", "chart_day_longeverage_b", "60"},
                {"SC_CW_A", "1", "chart_week_longeverage_a", "5"}, {"SC_CW_B", "2", "chart_week_longeverage_b", "7"},
                {"SC_CM_A", "3", "chart_month_longeverage_a", "10"}, {"SC_CM_B", "4", "chart_month_longeverage_b", "15"}};
        // Each period row has its own value list, so the same item maps to different stored
        // values: item 0 gives "3" for weekly stats but "5" for chart day A.
        for (String[] period : periods) {
            row(period[0]);
            item(dialog("PeriodChooseDialog"), Integer.parseInt(period[1]));
            assertEquals(period[0], period[3], prefs().getString(period[2], ""));
        }
        // The period summary is prs_pcd with "%d" replaced by the stored number.
        assertEquals(activity.getString(R.string.prs_pcd).replace("%d", "60"), summary("SC_CD_B"));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("StartdayChooseDialog"));
    }

    Uri nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void theVersionRowShowsWhatIsNewAndLinksTheStore() {
        start();
        openSettings();
        row("Info_Version");
        CvaDialog dialog = dialog("CVAADS_UPDATEINFODIALOG");
        assertEquals("[Version " + AppUtils.getVersionName(activity) + "]\n- Bug fixes\n- Small improvements",
                ((TextView) dialog.getView().findViewById(R.id.cvadialog_layout_message)).getText().toString());
        button(dialog, R.id.cvadialog_layout_button_neut);
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), nextStarted());
    }

    @Test
    public void theDeveloperRowAndTheShareMenuStartTheirIntents() {
        start();
        openSettings();
        row("Info_Maker");
        Uri developer = nextStarted();
        assertEquals("market://search?q=pub:Sample%20Studio%20%232", developer.toString());
        tap(R.id.title_button_c);
        menu(0);
        // Menu item 0 shares: the started intent carries a text/plain intent in EXTRA_INTENT, with
        // the app name, the promotion text and a link.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("[ " + activity.getString(R.string.app_name) + " ]\n" + activity.getString(R.string.app_prmsg) + "\n\nhttp://share.example/app",
                share.getStringExtra(Intent.EXTRA_TEXT));
        tap(R.id.title_button_c);
        menu(1);
        // Menu item 1 opens the same developer search as the Info_Maker row; item 2 opens the
        // store page.
        assertEquals(developer, nextStarted());
        tap(R.id.title_button_c);
        menu(2);
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), nextStarted());
    }
}
