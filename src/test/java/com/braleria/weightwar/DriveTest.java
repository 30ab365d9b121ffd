/*
 * Tests Drive backup and restore through the Data management screen. tap finds an item's row by
 * key and clicks it; driveScreenReturns answers each Drive screen the activity opens through an
 * IntentSender by passing its result to onActivityResult; dialog waits for a fragment by its tag.
 * Drive's files sit in a folder the tests can read backups from and plant restore candidates in.
 * The handled field carries the last answered screen request between calls, so each screen is
 * answered once and in order, while setTodaysWeight and database prepare weight.db contents and
 * invalid files.
 */
package com.braleria.weightwar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.braleria.weightwarsc.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.l;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Back up to and restore from Google Drive, started from the Data management items. The Drive
 * stand-in keeps its files in the app's files dir ("drive": N and N.properties); its screens'
 * results are handed back to the activity as Drive does.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveTest extends AppTest {

    @Test
    public void backupStoresTheDatabaseUnderTheBackupTitle() throws Exception {
        start();
        tap("DM_GD_Backup");
        driveScreenReturns(3);
        dialog("GDBackupFinishedDialog");
        assertArrayEquals(bytes(activity.getDatabasePath("weight.db")), bytes(drive("1")));
        Properties metadata = new Properties();
        try (FileInputStream in = new FileInputStream(drive("1.properties"))) {
            metadata.load(in);
        }
        // The backup title is weight_ followed by two runs of six digits and .db; the title is
        // passed as the failure message so a mismatch shows it.
        assertTrue(metadata.getProperty("title"), metadata.getProperty("title").matches("weight_\\d{6}_\\d{6}\\.db"));
        assertEquals("application/octet-stream", metadata.getProperty("mimeType"));
        // the helper and its client serve the next tap too
        tap("DM_GD_Backup");
        driveScreenReturns(3);
        // A second backup is stored as file 2 beside the first, not over it.
        assertTrue(drive("2").exists());
    }

    /** With weight.db unreadable no backup is offered; the next backup connects again and stores it. */
    @Test
    public void aBackupThatCannotReadTheDatabaseStoresNothing() throws Exception {
        start();
        File db = activity.getDatabasePath("weight.db");
        File kept = new File(db.getPath() + ".kept");
        // Renaming the file makes it unreadable without touching its bytes, so it can be put back
        // later.
        assertTrue(db.renameTo(kept));
        tap("DM_GD_Backup");
        // No Drive screen request was made for the failed attempt.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertTrue(kept.renameTo(db));
        // With the name restored, the same item connects again and backs up the current bytes.
        tap("DM_GD_Backup");
        driveScreenReturns(3);
        assertArrayEquals(bytes(db), bytes(drive("1")));
    }

    @Test
    public void restoreBringsTheBackedUpWeightsBackOntoTheWeightPage() throws Exception {
        start();
        // Weights are kept in hundredths, so 7250 shows as 72.50 below.
        setTodaysWeight(7250);
        tap("DM_GD_Backup");
        driveScreenReturns(3);
        // Clearing the weight after the backup means only the restore can bring 72.50 back.
        setTodaysWeight(0);
        tap("DM_GD_Restore");
        driveScreenReturns(4);
        // Confirms the restore in the question dialog.
        dialog("GDRDialog").getView().findViewById(R.id.cvadialog_layout_button_posi).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.dhb_rss), ShadowToast.getTextOfLatestToast());
        // The downloaded copy at DriveHelper.tempPath is gone once the restore ends.
        assertFalse(new File(DriveHelper.tempPath).exists());
        // Back leaves the settings, and idling lets the weight page rebuild before its first row
        // is read.
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idle();
        WeightInputFragment page = WeightInputFragment.getInstance();
        TextView weight = page.listView.getAdapter().getView(0, null, page.listView).findViewById(R.id.listview_weightstatus_row_weight);
        assertEquals("72.50", weight.getText().toString());
    }

    /** Text, a database of another app, and one that lacks a table: refused, deleted, weight.db kept. */
    @Test
    public void aRestoreRefusesAFileThatIsNotThisAppsDatabase() throws Exception {
        start();
        byte[] kept = bytes(activity.getDatabasePath("weight.db"));
        // Three refusal cases in turn: plain text, a database with only a notes table, and one
        // with only weightdatum and dietdatum.
        byte[][] files = {"not a database".getBytes(), database("notes"), database("weightdatum", "dietdatum")};
        for (int i = 0; i < files.length; i++) {
            // Each case becomes the next numbered Drive file with its metadata, since no backup
            // exists yet in this test.
            Files.write(drive(String.valueOf(i + 1)).toPath(), files[i]);
            Files.write(drive((i + 1) + ".properties").toPath(), "mimeType=application/octet-stream\n".getBytes());
            tap("DM_GD_Restore");
            driveScreenReturns(4);
            CvaDialog refused = dialog("GDRNOVALIDDialog");
            String message = ((TextView) refused.getView().findViewById(R.id.cvadialog_layout_message)).getText().toString();
            // The refusal text is the dhb_ive string with the app name put in for %s.
            assertEquals(activity.getString(R.string.dhb_ive).replace("%s", activity.getString(R.string.app_name)), message);
            assertFalse(new File(DriveHelper.tempPath).exists());
            refused.getView().findViewById(R.id.cvadialog_layout_button_posi).performClick();
            shadowOf(activity.getMainLooper()).idle();
        }
        // weight.db is byte for byte what it was before the three attempts.
        assertArrayEquals(kept, bytes(activity.getDatabasePath("weight.db")));
    }

    /** Cancel and a dismissed dialog both delete the downloaded file and leave weight.db alone. */
    @Test
    public void aCancelledRestoreDeletesTheTemporaryFile() throws Exception {
        start();
        tap("DM_GD_Backup");
        driveScreenReturns(3);
        setTodaysWeight(7250);
        byte[] kept = bytes(activity.getDatabasePath("weight.db"));
        // Pass 0 uses the negative button and pass 1 cancels the dialog itself; both must end with
        // the temporary file deleted.
        for (int cancel = 0; cancel < 2; cancel++) {
            tap("DM_GD_Restore");
            driveScreenReturns(4);
            CvaDialog confirm = dialog("GDRDialog");
            // The download exists while the question is open.
            assertTrue(new File(DriveHelper.tempPath).exists());
            if (cancel == 0) confirm.getView().findViewById(R.id.cvadialog_layout_button_nega).performClick();
            else confirm.getDialog().cancel();
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GDRDialog") == null);
            assertFalse(new File(DriveHelper.tempPath).exists());
        }
        assertArrayEquals(kept, bytes(activity.getDatabasePath("weight.db")));
    }

    /** The user leaves the app while the backup downloads: the restore question waits for the return. */
    @Test
    public void aRestoreThatEndsWhileTheAppIsAwayAsksWhenItIsBack() throws Exception {
        start();
        tap("DM_GD_Backup");
        driveScreenReturns(3);
        tap("DM_GD_Restore");
        driveScreenReturns(4);
        // The question's fragment is added even while the activity is stopped; after start and
        // resume it must be showing.
        controller.pause().stop();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GDRDialog") != null);
        controller.start().resume();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(dialog("GDRDialog").getDialog().isShowing());
    }

    /** A resolvable failure starts the resolution and, once resolved, connects again; another shows the error. */
    @Test
    public void aFailedConnectionIsResolvedOrShownAsAnError() throws Exception {
        start();
        l.failNext = new ConnectionResult(4, true);
        tap("DM_GD_Backup");
        // The first tap starts the resolution screen with request code 1 and stores nothing yet.
        ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, resolution.requestCode);
        assertFalse(drive("1").exists());
        // Returning OK from that screen makes the helper connect again, so the backup screen
        // follows and file 1 is written.
        shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_OK, null);
        driveScreenReturns(3);
        assertTrue(drive("1").exists());

        l.failNext = new ConnectionResult(9, false);
        tap("DM_GD_Restore");
        // The second failure shows a plain error alert rather than the progress dialog, which must
        // be hidden.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(error instanceof ProgressDialog);
        assertTrue(error.isShowing());
        assertFalse(DriveHelper.getInstance(activity).progressDialog.isShowing());
        // The last IntentSender request is still the backup's, so the restore never opened a Drive
        // screen.
        assertSame(handled, shadowOf(activity).getLastIntentSenderRequest());
    }

    /**
     * The last IntentSender request already answered. It is null before the first screen and
     * compared by identity, so a new request is recognised.
     */
    ShadowActivity.IntentSenderRequest handled;

    /** Opens Data management in the settings, if not open yet, taps the item's row and runs what it posts. */
    void tap(String key) {
        // The Data management screen is opened only when no settings fragment exists yet.
        if (settings() == null) activity.showPreferenceScreen("Data_Manage");
        // Entries fill in later, so rows are read only once some exist.
        waitFor(() -> settings() != null && settings().visibleEntries != null && !settings().visibleEntries.isEmpty());
        SettingsFragment settings = settings();
        for (int i = 0; i < settings.visibleEntries.size(); i++) {
            if (((PreferenceItem) settings.visibleEntries.get(i)).key.equals(key)) {
                // Every visible row with the key gets a click; the row's view is built from the
                // adapter on demand and its item view clicked.
                settings.adapter.getView(i, null, settings.listView).findViewById(R.id.cvapref_list_item).performClick();
            }
        }
        // Idling the main looper runs the work the click posted.
        shadowOf(activity.getMainLooper()).idle();
    }

    SettingsFragment settings() {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("PrefFragment");
    }

    /**
     * Waits for the next Drive screen, of requestCode, then hands its result back to the activity
     * with OK: the Intent that the stand-in's IntentSender started, which carries the file's id.
     */
    void driveScreenReturns(int requestCode) {
        // Waiting for a request other than handled keeps the previous screen's request from being
        // answered twice.
        waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != handled);
        handled = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(requestCode, handled.requestCode);
        // The started Intent is taken from the application's started activities, not the
        // activity's.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(activity).callOnActivityResult(handled.requestCode, Activity.RESULT_OK, result);
        // Idling runs what onActivityResult posted before the caller checks files or dialogs.
        shadowOf(activity.getMainLooper()).idle();
    }

    CvaDialog dialog(String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (CvaDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    File drive(String name) {
        File folder = new File(activity.getFilesDir(), "drive");
        // The folder is made on each call so tests can write into it before any backup has created
        // it.
        folder.mkdirs();
        return new File(folder, name);
    }

    static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    /** The bytes of a database with these tables. */
    byte[] database(String... tables) throws Exception {
        File file = File.createTempFile("tables", ".db", activity.getCacheDir());
        // The temp file is deleted so that openOrCreateDatabase makes a new database at that name.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Each table gets one text column, enough for the table to exist.
        for (String table : tables) db.execSQL("create table " + table + " (name text)");
        db.close();
        return bytes(file);
    }

    void setTodaysWeight(int weight) {
        DayRecord today = activity.getDayRecords().get(0);
        // Writes straight into weight.db rather than through the app's own screens.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("weight.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The first day record's date is formatted as the stored w_date key, with format 2 and "-"
        // separators.
        db.execSQL("update weightdatum set w_weight = ? where w_date = ?", new Object[]{weight, AppUtils.formatDate(today.year, today.month, today.day, 2, "-")});
        db.close();
    }
}
