/*
 * Tests the reminder alarms of WeightAlarm against Robolectric's shadow AlarmManager and
 * NotificationManager. Five reminder times live in default shared preferences as "HH:mm" strings
 * or "off". Scheduling picks the soonest enabled time, stores its index from 0 (weight) to 4
 * (snack) under "ww_alarm_kind", and sets an alarm that these tests read back as the earliest
 * pending one. ring() fires that alarm's PendingIntent as the system would. The tests then check
 * whether a notification was posted, which page its tap intent names through the
 * "com.braleria.weightwar.startfragment" extra, and that a next alarm is pending. Expected times
 * are compared in whole seconds.
 */
package com.braleria.weightwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends UserTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences the app reads, so values written here are seen by WeightAlarm
     * and the activity.
     */
    final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);

    ShadowAlarmManager alarms() {
        // The shadow records the alarms that are set; peekNextScheduledAlarm returns the earliest
        // pending one, or null when none is pending.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The next time HH:mm comes, minutes from now, as the alarm clock stores it. */
    static String inMinutes(int minutes) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls across midnight: at 23:55, inMinutes(10) gives "00:05". A negative
        // count gives a time that has already passed today.
        c.add(Calendar.MINUTE, minutes);
        return String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /** When an alarm set for "HH:mm" next rings, to the second. */
    static long nextRing(String time, boolean tomorrow) {
        Calendar c = Calendar.getInstance();
        String[] parts = time.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        c.set(Calendar.SECOND, 0);
        // Rolls to tomorrow when asked to, or when the time has already passed today: at 14:00,
        // "13:50" rings tomorrow and "14:10" today. Seconds are set to 0 but milliseconds keep the
        // current value, so the division by 1000 drops them.
        if (tomorrow || c.getTimeInMillis() < System.currentTimeMillis()) c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() / 1000;
    }

    long scheduledRing() {
        // Divided down to seconds so it compares with nextRing, whose milliseconds come from the
        // current clock.
        return alarms().peekNextScheduledAlarm().triggerAtTime / 1000;
    }

    void alarmTimes(String weight, String breakfast, String lunch, String dinner, String snack) {
        // Arguments follow the kind order 0 to 4 that "ww_alarm_kind" is compared against.
        sp.edit().putString("alarmtime_weight", weight).putString("alarmtime_breakfast", breakfast).putString("alarmtime_lunch", lunch)
                .putString("alarmtime_dinner", dinner).putString("alarmtime_snack", snack).commit();
    }

    /** Lets the scheduled alarm ring, as the system does. */
    void ring() throws Exception {
        // Sending the stored PendingIntent runs the receiver as the system would at trigger time;
        // settle lets whatever it posts run.
        alarms().peekNextScheduledAlarm().operation.send();
        settle();
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void reminderTimesSetInSettingsAreScheduled() {
        start();
        openSettings();
        row("Detail_Alarm");
        row("AR_Weight");
        // Item 0 turns a reminder off. No alarm is then pending, so once weight is off, none of
        // the other four reminders is on.
        item(dialog("AlarmSetDialog"), 0);
        assertEquals("off", sp.getString("alarmtime_weight", ""));
        assertNull(alarms().peekNextScheduledAlarm());
        String[] rows = {"AR_Weight", "AR_Breakfast", "AR_Lunch", "AR_Dinner", "AR_Snack"};
        String[] keys = {"alarmtime_weight", "alarmtime_breakfast", "alarmtime_lunch", "alarmtime_dinner", "alarmtime_snack"};
        int next = 0;
        // Each reminder is set through item 1 and the time picker to 01:05, 06:05, 11:05, 16:05
        // and 21:05 (hour 5*i+1). next keeps the soonest; the strict "<" keeps the earlier index
        // on a tie.
        for (int i = 0; i < 5; i++) {
            row(rows[i]);
            item(dialog("AlarmSetDialog"), 1);
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(5 * i + 1, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals(String.format("%02d:05", 5 * i + 1), sp.getString(keys[i], ""));
            if (nextRing(sp.getString(keys[i], ""), false) < nextRing(sp.getString(keys[next], ""), false)) next = i;
        }
        // At 12:00, for example, the soonest is dinner at 16:05, so the stored kind is 3.
        assertEquals(next, sp.getInt("ww_alarm_kind", -1));
        assertEquals(AlarmManager.RTC_WAKEUP, alarms().peekNextScheduledAlarm().type);
        assertEquals(nextRing(sp.getString(keys[next], ""), false), scheduledRing());
    }

    @Test
    public void theNextEnabledTimeIsPicked() {
        String lunch = inMinutes(10);
        // "100:00" is not a valid time, and dinner has already passed, so it counts as tomorrow.
        // Lunch and snack share a time and lunch (2) wins, so the lower index wins a tie.
        alarmTimes("100:00", inMinutes(30), lunch, inMinutes(-10), lunch);
        WeightAlarm.scheduleAlarms(app);
        assertEquals(2, sp.getInt("ww_alarm_kind", -1));
        assertEquals(nextRing(lunch, false), scheduledRing());
        String now = inMinutes(0);
        // "x" is ignored like "off". The only enabled time is the current minute, which has
        // already begun, so it rings tomorrow.
        alarmTimes("off", "x", "off", now, "off");
        WeightAlarm.scheduleAlarms(app);
        assertEquals(3, sp.getInt("ww_alarm_kind", -1));
        assertEquals(nextRing(now, true), scheduledRing());
        // With every reminder off, the kind key is removed and no alarm stays pending.
        alarmTimes("off", "off", "off", "off", "off");
        WeightAlarm.scheduleAlarms(app);
        assertFalse(sp.contains("ww_alarm_kind"));
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void aFirstStartSchedulesTheDefaultWeightReminder() {
        start();
        assertEquals(0, sp.getInt("ww_alarm_kind", -1));
        // On a first start, with nothing stored, the weight reminder is scheduled for 21:00 (kind
        // 0).
        assertEquals(nextRing("21:00", false), scheduledRing());
    }

    /** Title button c, settings (item settingsItem of the page's menu), then a reminder's tap for page. */
    void remindOverSettings(int settingsItem, int page) {
        // The title button c menu opens settings. Reaching settings is item 0 on tab 5 and item 2
        // on tabs 1 and 2, as the calls below show.
        tap(com.braleria.weightwarsc.R.id.title_button_c);
        menu(settingsItem);
        assertNotNull(settings());
        // newIntent delivers the reminder tap to the running activity. The wait then needs
        // settings popped off the back stack and the reload's progress dialog hidden before the
        // page is checked.
        controller.newIntent(new Intent(activity, ActivityWW.class).putExtra("com.braleria.weightwar.startfragment", page));
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0 && !activity.progressDialog.isShowing());
        settle();
        assertEquals(page, activity.getTitleFragment().getMode());
    }

    @Test
    public void aReminderTappedOverSettingsShowsItsPage() {
        start();
        tap(com.braleria.weightwarsc.R.id.content_tab_button_e);
        remindOverSettings(0, 2);
        assertTrue(shown(com.braleria.weightwarsc.R.id.inputdiet_list));
        remindOverSettings(2, 1);
        remindOverSettings(2, 2);
        tap(com.braleria.weightwarsc.R.id.content_tab_button_a);
        assertEquals(1, activity.getTitleFragment().getMode());
        // After these round trips, the weight page's title button b still opens WeightInputDialog,
        // so the pages stay wired to their buttons.
        tap(com.braleria.weightwarsc.R.id.title_button_b);
        assertNotNull(dialog("WeightInputDialog"));
    }

    @Test
    public void bootSchedulesTheDefaultWeightReminder() {
        // Exactly one receiver answers the boot action. Calling WeightAlarm's onReceive directly
        // with that action runs what happens at boot.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0).size());
        new WeightAlarm().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0, sp.getInt("ww_alarm_kind", -1));
        assertEquals(nextRing("21:00", false), scheduledRing());
    }

    @Test
    public void aMissingMealRemindsAndItsTapOpensTheDietPage() throws Exception {
        alarmTimes("off", "off", "off", inMinutes(30), "off");
        sp.edit().putBoolean("ongoingnoti", true).commit();
        WeightAlarm.scheduleAlarms(app);
        Calendar c = Calendar.getInstance();
        WeightDatabase db = new WeightDatabase(app).open(1);
        // A diet row for today whose dinner is filled; the first ring must post nothing while it
        // stays filled.
        db.insertDiet(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), "", "", "soup", "");
        ring();
        assertEquals(0, notifications().size());
        // Blanking today's d_dinner makes the next ring post the dinner reminder; ongoingnoti, set
        // above, makes it an ongoing notification.
        db.database.execSQL("UPDATE dietdatum SET d_dinner = ''");
        db.helper.close();
        ring();
        assertEquals(1, notifications().size());
        assertTrue((notifications().get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Kind 2 is kept under "WWInt_ALMKIND" until the activity opens from the tap. Dinner being
        // the only enabled time, "ww_alarm_kind" is 3 again and a next alarm is pending.
        assertEquals(2, sp.getInt("WWInt_ALMKIND", 0));
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(2, tap.getIntExtra("com.braleria.weightwar.startfragment", 0));
        assertEquals(3, sp.getInt("ww_alarm_kind", -1));
        assertNotNull(alarms().peekNextScheduledAlarm());
        // A fresh activity built from the tap intent, as when the app is not running; the kind key
        // must be cleared once the diet page (mode 2) shows.
        controller = Robolectric.buildActivity(ActivityWW.class, tap).setup();
        activity = controller.get();
        waitFor(() -> activity.getTitleFragment() != null && activity.getTitleFragment().getMode() >= 0);
        settle();
        assertEquals(2, activity.getTitleFragment().getMode());
        assertFalse(sp.contains("WWInt_ALMKIND"));
    }

    @Test
    public void theWeightReminderComesOnlyWhileTodaysWeightIsMissing() throws Exception {
        start();
        // Starting on the diet tab, so the notification's tap has to bring the weight page (mode
        // 1) back.
        tap(com.braleria.weightwarsc.R.id.content_tab_button_b);
        alarmTimes(inMinutes(30), "off", "off", "off", "off");
        WeightAlarm.scheduleAlarms(app);
        ring();
        assertEquals(1, notifications().size());
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        controller.newIntent(tap);
        waitFor(() -> activity.getTitleFragment().getMode() == 1);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Writing only a memo into today's weight row is enough for the next ring to post nothing.
        // The weight reminder stays kind 0 for the following day.
        WeightDatabase db = new WeightDatabase(app).open(1);
        ContentValues values = new ContentValues();
        values.put("w_memo", "ran");
        // SettingsTest.day(0) is today in the stored "-" format used by w_date.
        db.database.update("weightdatum", values, "w_date=?", new String[]{SettingsTest.day(0)});
        db.helper.close();
        ring();
        assertEquals(0, notifications().size());
        assertEquals(0, sp.getInt("ww_alarm_kind", -1));
    }
}
