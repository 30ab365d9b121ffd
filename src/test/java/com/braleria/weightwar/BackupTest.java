/*
 * Tests data management in settings: backing the weight database up to the file at
 * AppUtils.dbPath, mailing that file and restoring from it. It also tests the messages shown when
 * that file is missing, and clearing all data behind a typed phrase. Each test writes today's
 * weight straight into the weightdatum table and runs the settings rows and their dialogs. It then
 * checks the file, the started intent, the toast or the activity's day records.
 */
package com.braleria.weightwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackupTest extends UserTest {

    void setTodaysWeight(int weight) {
        // Updates only the row dated today, so it has an effect only once the activity has created
        // that row.
        WeightDatabase db = new WeightDatabase(activity).open(1);
        ContentValues values = new ContentValues();
        values.put("w_weight", weight);
        db.database.update("weightdatum", values, "w_date=?", new String[]{SettingsTest.day(0)});
        db.helper.close();
    }

    static String message(CvaDialog dialog) {
        return ((TextView) dialog.getView().findViewById(R.id.cvadialog_layout_message)).getText().toString();
    }

    /** Starts with a weight today and opens settings, data management. */
    void startWithAWeight() {
        start();
        setTodaysWeight(7250);
        openSettings();
        row("Data_Manage");
    }

    void backUp() {
        row("DM_SD_Backup");
        ok(dialog("BackupDialog"));
        dialog("BackupFinishedDialog");
        // After OK, the confirmation dialog is gone and the finished dialog is shown.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("BackupDialog"));
    }

    @Test
    public void theBackupCopiesWeightDbToTheSdCard() {
        // Removes any earlier backup so the check reads a file this test wrote.
        new File(AppUtils.dbPath).delete();
        startWithAWeight();
        backUp();
        assertEquals(activity.getString(R.string.dhb_bus), message(dialog("BackupFinishedDialog")));
        // Opens the copy read-only and looks up today's row, which must hold the 7250 written
        // before the backup.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(AppUtils.dbPath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = copy.rawQuery("SELECT w_weight FROM weightdatum WHERE w_date=?", new String[]{SettingsTest.day(0)});
        assertTrue(cursor.moveToFirst());
        assertEquals(7250, cursor.getInt(0));
        cursor.close();
        copy.close();
    }

    @Test
    public void theBackupIsMailed() {
        startWithAWeight();
        backUp();
        row("DM_SD_Email");
        ok(dialog("SendToEmailDialog"));
        // The chooser may be started after the click returns, so the test polls for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // The attachment is the backup file itself, given as a file URI.
        assertEquals(Uri.parse("file://" + AppUtils.dbPath), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theBackupIsRestored() {
        startWithAWeight();
        backUp();
        // Zeroing today's weight after the backup shows that the restore brings 7250 back.
        setTodaysWeight(0);
        row("DM_SD_Restore");
        ok(dialog("RestoreDialog"));
        waitFor(() -> activity.getString(R.string.dhb_rss).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7250, activity.getDayRecords().get(0).weight);
    }

    @Test
    public void withoutABackupMailAndRestoreSaySo() {
        new File(AppUtils.dbPath).delete();
        startWithAWeight();
        row("DM_SD_Email");
        assertEquals(activity.getString(R.string.dhb_emy), message(dialog("SendToEmailDialog")));
        row("DM_SD_Restore");
        assertEquals(activity.getString(R.string.dhb_rse), message(dialog("NoBackupFileDialog")));
        // Neither row starts another activity when no backup exists.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    /** Data_Init, its warning, then the phrase typed. */
    void clearWith(String phrase) {
        row("Data_Init");
        ok(dialog("DBClearDialog"));
        CvaDialog dialog = dialog("DBClearGetString");
        ((EditText) dialog.getView().findViewById(R.id.initdialog_edit)).setText(phrase);
        ok(dialog);
    }

    @Test
    public void allDataIsClearedBehindTheTypedPhrase() {
        start();
        setTodaysWeight(7250);
        // Reloads the records so the activity holds 7250 before the clear is tried.
        activity.refreshData(false);
        openSettings();
        clearWith("delete");
        // The lower-case phrase is refused and the data is kept.
        assertEquals(activity.getString(R.string.pre_dby), message(dialog("DBClearFailedDialog")));
        assertEquals(7250, activity.getDayRecords().get(0).weight);
        // The upper-case phrase with spaces around it is accepted.
        clearWith(" DELETE ");
        waitFor(() -> activity.getString(R.string.pre_dbp).equals(ShadowToast.getTextOfLatestToast()));
        // Today's record stays, but its weight is back to 0 and savedDate is today.
        assertEquals(0, activity.getDayRecords().get(0).weight);
        assertEquals(SettingsTest.day(0), activity.savedDate);
    }
}
