/*
 * Drives the weight page of ActivityWW through its own views, dialogs and popup menus under
 * Robolectric. Results are checked in list rows, stored database rows, CSV files, toasts and the
 * clipboard. Static helpers prepare state before start(): seed writes preferences and the start
 * date, insert writes raw rows, and stored reads rows back. After start, dialog and fragment wait
 * for fragments by tag, while tap, ok, choose, select and pick click and then idle the main looper
 * so posted work runs before the next assertion. Dates count days back from today: format 2 with
 * "-" is the storage key and format 0 with "/" is what the screen shows.
 */
package com.braleria.weightwar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The weight page (jobs B1 to B7) and copy/paste on its memo (L1), run from ActivityWW through the
 * page's own views and dialogs. The static helpers serve DietPageTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightPageTest extends AppTest {

    /**
     * A negative ago gives a future date. Calendar.add rolls over month and year ends, so 3 days
     * back from the 2nd of a month lands in the previous month.
     */
    static Calendar day(int ago) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -ago);
        return c;
    }

    /** The date of the day `ago` days back, in the given format order and separator. */
    static String date(int ago, int order, String sep) {
        Calendar c = day(ago);
        // Calendar.MONTH is zero-based and formatDate is given a 1-based month, hence the + 1.
        return AppUtils.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), order, sep);
    }

    /** As the list shows it: en-US gets format 0 with "/". */
    static String shown(int ago) {
        return date(ago, 0, "/");
    }

    /** Tracking starts `days` days back; kg; today's auto-input counts as done unless auto. */
    static void seed(int days, boolean auto) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the activity started afterwards reads these values. A
        // lastautoinput of "1970-01-01" is long past, which leaves today's auto input due; today's
        // key marks it done.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("weight_unit", "1")
                .putString("lastautoinput", auto ? "1970-01-01" : date(0, 2, "-")).commit();
        WeightDatabase db = new WeightDatabase(app).open(1);
        // The tracked range then holds days + 1 days: seed(120, …) gives the 121 rows the list
        // test scrolls to.
        db.setStartDate(date(days, 2, "-"));
        // The helper is closed after each use, so the activity opens its own connection later.
        db.helper.close();
    }

    static void insert(String table, String... values) {
        // Values must come in this column order. Weights are hundredths ("7250" is shown as
        // 72.50), and markers are "1" or "0".
        String[] cols = table.equals("weightdatum")
                ? new String[]{"w_date", "w_weight", "w_exer", "w_drunk", "w_memo"}
                : new String[]{"d_date", "d_breakfast", "d_lunch", "d_dinner", "d_snack"};
        ContentValues row = new ContentValues();
        for (int i = 0; i < cols.length; i++) row.put(cols[i], values[i]);
        WeightDatabase db = new WeightDatabase(RuntimeEnvironment.getApplication()).open(1);
        db.database.insert(table, null, row);
        db.helper.close();
    }

    /** The stored columns of a day's row. */
    static String[] stored(String table, int ago) {
        boolean weight = table.equals("weightdatum");
        WeightDatabase db = new WeightDatabase(RuntimeEnvironment.getApplication()).open(1);
        Cursor c = db.database.query(table, weight ? new String[]{"w_weight", "w_exer", "w_drunk", "w_memo"}
                        : new String[]{"d_breakfast", "d_lunch", "d_dinner", "d_snack"},
                (weight ? "w_date" : "d_date") + "=?", new String[]{date(ago, 2, "-")}, null, null, null);
        // Exactly one row must exist per date key, so a missing or duplicated day fails here. The
        // values come back as strings, e.g. "6340" for a typed 63.4.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String[] values = {c.getString(0), c.getString(1), c.getString(2), c.getString(3)};
        c.close();
        db.helper.close();
        return values;
    }

    static Fragment fragment(ActivityWW a, String tag) {
        // Fragment transactions commit asynchronously, so the looper is idled before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the dialog shown under tag and returns its view. */
    static View dialog(ActivityWW a, String tag) {
        // A fragment can be found by tag before onCreateView has run, so the wait also requires
        // its view.
        waitFor(() -> fragment(a, tag) != null && fragment(a, tag).getView() != null);
        return fragment(a, tag).getView();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void ok(View dialog) {
        tap(dialog, R.id.cvadialog_layout_button_posi);
    }

    /** Taps row `item` of a list dialog. */
    static void choose(View dialog, int item) {
        ListView items = dialog.findViewById(R.id.cvadialog_layout_items);
        // The click goes to the built row view itself, not through ListView.performItemClick.
        items.getAdapter().getView(item, null, items).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Menu items 1 and 2 open the settings at Data_Manage and at the top; back returns to page. */
    static void menuOpensTheSettings(ActivityWW activity, int page) {
        // Index 0 is filler so that screens[item] lines up with menu items 1 and 2. Item 1 starts
        // the settings at Data_Manage and item 2 at the top, shown by an empty string.
        String[] screens = {null, "Data_Manage", ""};
        for (int item = 1; item <= 2; item++) {
            select(popup(activity, R.id.title_button_c), item);
            Fragment settings = fragment(activity, "PrefFragment");
            assertEquals(screens[item], settings.getArguments().getString("CVAPref_Screen_Start"));
            // Mode 100 marks the settings screen. Back returns asynchronously, so the loop waits
            // for the page's own mode before opening item 2.
            assertEquals(100, activity.getTitleFragment().getMode());
            activity.onBackPressed();
            waitFor(() -> activity.getTitleFragment().getMode() == page);
        }
    }

    static PopupMenu popup(ActivityWW a, int titleButton) {
        // Tapping a title button pops up a menu, which Robolectric records as the latest
        // PopupMenu.
        tap(a.findViewById(android.R.id.content), titleButton);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void select(PopupMenu menu, int item) {
        // The listener is called directly with the item at position item, not the item with that
        // id.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks a date in the date picker the last tap opened, and presses its OK. */
    static void pick(int ago) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = day(ago);
        // DatePickerDialog.updateDate takes the same zero-based month that Calendar holds. A
        // negative ago picks a future day.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View row(ListView list, int position) {
        // This builds a fresh row from the adapter, not the row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Scrolls the list to its end until it holds `count` rows. */
    static void scrollTo(ListView list, int count) {
        // Selecting the last row makes the list load more. With a 121-day range the count goes
        // from 50 to 100 and then to 121, one waited step per call.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getCount() == count);
    }

    /** The CSV file an export wrote, checked for its BOM, as text. */
    static String csv(String name) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(AppUtils.appDir, name).toPath());
        // An export must begin with the UTF-8 byte order mark EF BB BF, which is cut off before
        // decoding.
        assertArrayEquals(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}, Arrays.copyOf(bytes, 3));
        return new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
    }

    /** The file name the save toast reports. */
    static String savedName() {
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("/WeightWar folder: file saved\n\n"));
        // The saved name is whatever follows the last line break in the toast.
        return toast.substring(toast.lastIndexOf('\n') + 1);
    }

    ListView list() {
        return activity.findViewById(R.id.inputweight_list);
    }

    @Test
    public void listShowsFiftyDaysAndMoreOnScroll() {
        seed(120, false);
        insert("weightdatum", date(0, 2, "-"), "7250", "1", "0", "Gym");
        start();
        ListView list = list();
        // Tracking starts 120 days back and the first load shows 50 of the 121 days.
        assertEquals(50, list.getCount());
        View today = row(list, 0);
        assertEquals(shown(0), text(today, R.id.listview_weightstatus_row_date));
        // "7250" shows as 72.50, exercise "1" as ✓, and drinking "0" as "-". A day with no stored
        // row, like row 49, shows "-" as its weight.
        assertEquals("72.50", text(today, R.id.listview_weightstatus_row_weight));
        assertEquals("✓", text(today, R.id.listview_weightstatus_row_isexercise));
        assertEquals("-", text(today, R.id.listview_weightstatus_row_isdrunk));
        assertEquals("Gym", text(today, R.id.listview_weightstatus_row_memo));
        assertEquals("-", text(row(list, 49), R.id.listview_weightstatus_row_weight));
        assertEquals(shown(49), text(row(list, 49), R.id.listview_weightstatus_row_date));
        scrollTo(list, 100);
        scrollTo(list, 121);
        // A further scroll loads the last 21 days, and allLoaded is then set.
        assertTrue(WeightInputFragment.getInstance().allLoaded);
    }

    @Test
    public void tappedDayShowsItsEntryAndEditOpensTheInput() {
        seed(10, false);
        insert("weightdatum", date(1, 2, "-"), "7250", "0", "1", "Gym");
        start();
        tap(row(list(), 1), R.id.listview_weightstatus_row);
        View shown = dialog(activity, "WeightDataDialog");
        assertTrue(text(shown.getRootView(), R.id.cvadialog_layout_title_text).startsWith(shown(1) + " ("));
        assertEquals("72.50 kg", text(shown, R.id.dialog_weightshow_weight));
        assertEquals("Exercise", text(shown, R.id.dialog_weightshow_isExercise));
        // The marker colours follow the stored flags: exercise is "0", so it gets the colour for
        // false; drinking is "1", so it gets the colour for true.
        assertEquals(ButtonStyles.getHighlightColor(false), ((TextView) shown.findViewById(R.id.dialog_weightshow_isExercise)).getCurrentTextColor());
        assertEquals(ButtonStyles.getHighlightColor(true), ((TextView) shown.findViewById(R.id.dialog_weightshow_isDrunk)).getCurrentTextColor());
        assertEquals("Gym", text(shown, R.id.dialog_weightshow_memo));
        // The negative button closes the data dialog and opens the input dialog for the same day.
        // The input field shows "72.5" without the list's trailing zero.
        tap(shown, R.id.cvadialog_layout_button_nega);
        View input = dialog(activity, "WeightInputDialog");
        assertNull(fragment(activity, "WeightDataDialog"));
        assertEquals(shown(1), text(input, R.id.dialog_weightinput_day));
        assertEquals("72.5", text(input, R.id.dialog_weightinput_weight));
        assertEquals("Gym", text(input, R.id.dialog_weightinput_memo));
    }

    @Test
    public void inputDialogSavesWeightMarkersAndMemoByDate() {
        seed(10, false);
        start();
        tap(activity.findViewById(android.R.id.content), R.id.title_button_b);
        View input = dialog(activity, "WeightInputDialog");
        assertEquals(shown(0), text(input, R.id.dialog_weightinput_day));
        // The day field starts at today and is moved 3 days back through the date picker.
        tap(input, R.id.dialog_weightinput_day);
        pick(3);
        assertEquals(shown(3), text(input, R.id.dialog_weightinput_day));
        type(input, R.id.dialog_weightinput_weight, "63.4");
        tap(input, R.id.dialog_weightinput_isExercise);
        tap(input, R.id.dialog_weightinput_isDrunk);
        // Drinking is tapped twice, so it ends up off and is stored as "0", while exercise is
        // stored as "1".
        tap(input, R.id.dialog_weightinput_isDrunk);
        tap(input, R.id.dialog_weightinput_memo);
        View memo = dialog(activity, "WeightMemoInputDialog");
        type(memo, R.id.getmemo_edit, "Ran 5 km\nfelt good");
        ok(memo);
        // The memo field shows its line break as a no-break space, but the record keeps the real
        // "\n".
        assertEquals("Ran 5 km\u00a0felt good", text(input, R.id.dialog_weightinput_memo));
        ok(input);
        // Saving is asynchronous, so the test waits for 6340 to appear under the picked date.
        waitFor(() -> stored("weightdatum", 3)[0].equals("6340"));
        assertArrayEquals(new String[]{"6340", "1", "0", "Ran 5 km\nfelt good"}, stored("weightdatum", 3));
        // Today's row exists with weight "0", so only the picked day changed.
        assertEquals("0", stored("weightdatum", 0)[0]);
        assertEquals("63.40", text(row(list(), 3), R.id.listview_weightstatus_row_weight));
    }

    @Test
    public void autoInputOpensTodayOnceADay() {
        seed(10, true);
        start();
        // The old lastautoinput makes start open the input dialog for today and store today's key.
        View input = dialog(activity, "WeightInputDialog");
        assertEquals(shown(0), text(input, R.id.dialog_weightinput_day));
        assertEquals(date(0, 2, "-"), PreferenceManager.getDefaultSharedPreferences(activity).getString("lastautoinput", ""));
        activity.finish();
        controller.pause().stop().destroy();
        // A restart on the same day finds today's key stored and opens no dialog.
        start();
        assertNull(fragment(activity, "WeightInputDialog"));
    }

    @Test
    public void memoSearchIgnoresBlankAndScrollsToTheHit() {
        seed(120, false);
        insert("weightdatum", date(2, 2, "-"), "0", "0", "0", "Gym run");
        insert("weightdatum", date(5, 2, "-"), "0", "0", "0", "gym only");
        insert("weightdatum", date(50, 2, "-"), "0", "0", "0", "long RUN after gym");
        start();
        View content = activity.findViewById(android.R.id.content);
        // The blank query opens nothing. "swim" matches nothing. "run gym" needs both words in any
        // order and any case, so it hits the days 2 and 50 back but not "gym only".
        String[] queries = {"  ", "swim", "run gym"};
        for (String query : queries) {
            tap(content, R.id.title_button_a);
            View search = dialog(activity, "WeightSearchDialog");
            type(search, R.id.gettext_edit, query);
            ok(search);
            // Each search must close before the next opens. Both result dialogs stay up and are
            // read after the loop.
            waitFor(() -> fragment(activity, "WeightSearchDialog") == null);
        }
        View none = dialog(activity, "NoWeightSearchResult");
        assertEquals("swim", text(none.getRootView(), R.id.cvadialog_layout_title_text));
        assertEquals("No results found.", text(none, R.id.cvadialog_layout_message));
        View hits = dialog(activity, "WeightSearchResults");
        ListView items = hits.findViewById(R.id.cvadialog_layout_items);
        assertEquals(2, items.getCount());
        // Hits are listed newest first, so the day 50 back is the second item.
        assertEquals(shown(50) + ", long RUN after gym", items.getItemAtPosition(1));
        choose(hits, 1);
        // Choosing it scrolls the list so that day comes first. This needs the second block of 50
        // days, which brings the count to 100.
        waitFor(() -> list().getFirstVisiblePosition() == 50);
        assertEquals(100, list().getCount());
    }

    @Test
    public void menuReachesExportAndTheSettings() {
        seed(10, false);
        start();
        PopupMenu menu = popup(activity, R.id.title_button_c);
        assertEquals("Export (CSV)", menu.getMenu().getItem(0).getTitle());
        select(menu, 0);
        // Menu item 0 opens the export period dialog. menuOpensTheSettings then checks items 1 and
        // 2.
        dialog(activity, "WeightExportToExcel");
        menuOpensTheSettings(activity, 1);
    }

    @Test
    public void exportWritesTheChosenPeriodAsCsvOrMailsIt() throws Exception {
        seed(40, false);
        insert("weightdatum", date(0, 2, "-"), "7250", "1", "0", "say \"hi\"");
        insert("weightdatum", date(2, 2, "-"), "6105", "0", "1", "");
        start();
        View content = activity.findViewById(android.R.id.content);
        select(popup(activity, R.id.title_button_c), 0);
        View period = dialog(activity, "WeightExportToExcel");
        // The default period is 30 days, from 29 days back to today.
        assertEquals(shown(29), text(period, R.id.dialog_csv_sday));
        assertEquals(shown(0), text(period, R.id.dialog_csv_eday));
        tap(period, R.id.dialog_csv_sday);
        pick(3);
        tap(period, R.id.dialog_csv_eday);
        pick(-5);
        // An end picked 5 days ahead is held at today.
        assertEquals(shown(0), text(period, R.id.dialog_csv_eday));
        ok(period);
        // List item 1 saves the file. Rows run oldest first, joined by "\r\n", with quoted dates.
        // Weights keep no trailing zero ("72.5") and days without a weight get "", while double
        // quotes in a memo become single quotes.
        choose(dialog(activity, "WeightExportToExcelMenu"), 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Date,Weight,\"Exercise\",\"Drinking\",Memo"
                + "\r\n\"" + shown(3) + "\",\"\",-,-,\"\""
                + "\r\n\"" + shown(2) + "\",\"61.05\",-,✓,\"\""
                + "\r\n\"" + shown(1) + "\",\"\",-,-,\"\""
                + "\r\n\"" + shown(0) + "\",\"72.5\",✓,-,\"say 'hi'\"", csv(savedName()));

        select(popup(activity, R.id.title_button_c), 0);
        period = dialog(activity, "WeightExportToExcel");
        tap(period, R.id.dialog_csv_sday);
        // A start 1 day ahead and an end 1 day back put the start after the end. The file's last
        // two rows are then today followed by yesterday.
        pick(-1);
        tap(period, R.id.dialog_csv_eday);
        pick(1);
        ok(period);
        // List item 0 starts a chooser that wraps a mail intent. The CSV is attached as
        // EXTRA_STREAM and read back from the app folder by its file name.
        choose(dialog(activity, "WeightExportToExcelMenu"), 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Export weight records", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        String text = csv(new File(file.getPath()).getName());
        assertTrue(text, text.endsWith("\r\n\"" + shown(0) + "\",\"72.5\",✓,-,\"say 'hi'\""
                + "\r\n\"" + shown(1) + "\",\"\",-,-,\"\""));
    }

    @Test
    public void anExportThatCannotWriteItsFileReportsNoSavedFile() throws Exception {
        seed(10, false);
        start();
        select(popup(activity, R.id.title_button_c), 0);
        // The export runs with the folder path blocked, and withoutExportFolder checks that no
        // save toast appears.
        withoutExportFolder(() -> {
            ok(dialog(activity, "WeightExportToExcel"));
            choose(dialog(activity, "WeightExportToExcelMenu"), 1);
        });
    }

    /** Runs an export while a plain file takes the export folder's name: no save is reported. */
    static void withoutExportFolder(Runnable export) throws Exception {
        File folder = new File(AppUtils.appDir);
        // listFiles returns null when the path is not a directory, hence the check.
        File[] files = folder.listFiles();
        if (files != null) for (File file : files) file.delete();
        folder.delete();
        // An empty plain file now sits where the export folder should be.
        Files.write(folder.toPath(), new byte[0]);
        try {
            export.run();
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // Removing the file lets later tests create the folder again.
            folder.delete();
        }
    }

    @Test
    public void memoCopiesWithLineBreaksAndPastesTrimmed() {
        seed(10, false);
        insert("weightdatum", date(0, 2, "-"), "0", "0", "0", "one\ntwo");
        start();
        tap(activity.findViewById(android.R.id.content), R.id.title_button_b);
        View input = dialog(activity, "WeightInputDialog");
        View memo = input.findViewById(R.id.dialog_weightinput_memo);
        assertEquals("one\u00a0two", text(input, R.id.dialog_weightinput_memo));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long click on the memo opens a popup with Copy at position 0 and paste at position 1.
        // Copy puts the stored text, with its real line break, on the clipboard.
        memo.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Copy", menu.getMenu().getItem(0).getTitle());
        select(menu, 0);
        assertEquals("one\ntwo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "pasted\r\ntext  dropped"));
        memo.performLongClick();
        select(ShadowPopupMenu.getLatestPopupMenu(), 1);
        // Pasting runs the text through the same trimming: "\r\n" becomes a no-break space, and
        // the double space cuts off "dropped".
        assertEquals("pasted\u00a0text", text(input, R.id.dialog_weightinput_memo));
    }

    /** trimNote, the memo search matching, and the weight parsing of the input dialog. */
    @Test
    public void notesSearchAndWeightRules() {
        // Ends are trimmed, and "\r\n" or a tab becomes one no-break space, while a plain space
        // stays.
        assertEquals("a\u00a0b c", AppUtils.trimNote(" a\r\nb c "));
        assertEquals("x\u00a0y", AppUtils.trimNote("x\ty"));
        // A double space ends the note.
        assertEquals("before", AppUtils.trimNote("before  after"));
        String words = "aaaaaaaaa bbbbbbbbb ccccccccc ddddddddd eeeeeeeee fffffffff ggg";
        // Only whole words are kept: the five words fill 49 characters, and the next one would
        // reach 59.
        assertEquals("aaaaaaaaa bbbbbbbbb ccccccccc ddddddddd eeeeeeeee", AppUtils.trimNote(words));

        // Every query word must occur, case-insensitively and in any order.
        assertTrue(WeightInputFragment.matchesKeywords("RUN gym", "gym, then a long run"));
        assertFalse(WeightInputFragment.matchesKeywords("gym run", "gym only"));
        // The double space yields no extra word that could match, so "run" is still required.
        assertFalse(WeightInputFragment.matchesKeywords("gym  run", "gym only"));
        // Dots and parentheses match literally, not as regular expressions.
        assertTrue(WeightInputFragment.matchesKeywords("a.b (c", "x a.b y (c"));
        assertFalse(WeightInputFragment.matchesKeywords("a.b", "axb"));
        // A no-break space in a memo separates words, and a blank memo matches nothing.
        assertTrue(WeightInputFragment.matchesKeywords("two", "one\u00a0two"));
        assertFalse(WeightInputFragment.matchesKeywords("x", " "));

        seed(10, false);
        start();
        String[] typed = {"80", "", "abc", "72.345"};
        // "80" is stored as 8000, an empty field as 0, and "72.345" as 7235, rounding to the
        // nearest hundredth.
        String[] saved = {"8000", "0", "6000", "7235"};
        for (int i = 0; i < typed.length; i++) {
            tap(activity.findViewById(android.R.id.content), R.id.title_button_b);
            View input = dialog(activity, "WeightInputDialog");
            type(input, R.id.dialog_weightinput_weight, typed[i]);
            ok(input);
            String expected = saved[i];
            // Each round waits for the dialog to close and today's value to change before the next
            // one, so saves do not overlap.
            waitFor(() -> fragment(activity, "WeightInputDialog") == null && stored("weightdatum", 0)[0].equals(expected));
        }
        tap(activity.findViewById(android.R.id.content), R.id.title_button_b);
        View input = dialog(activity, "WeightInputDialog");
        tap(input, R.id.dialog_weightinput_day);
        pick(-1);
        // A future date is refused with a toast.
        assertEquals("You cannot pick a date in the future.", ShadowToast.getTextOfLatestToast());
        tap(input, R.id.dialog_weightinput_day);
        pick(11);
        // A date before the start date is refused too, and the field keeps today's date.
        assertEquals("You cannot pick a date before the start date.", ShadowToast.getTextOfLatestToast());
        assertEquals(shown(0), text(input, R.id.dialog_weightinput_day));
    }
}
