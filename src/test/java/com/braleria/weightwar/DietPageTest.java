/*
 * Tests the diet page from end to end under Robolectric, through the page's own views and dialogs.
 * Each test seeds tracking and meal rows using the statics from WeightPageTest, opens the diet tab
 * through open, then taps views and answers dialogs found by their fragment tags. It checks what
 * the list, the dialogs, the share and mail intents and the exported CSV files show. Dialogs close
 * asynchronously, so steps that open a new dialog wait with waitFor until the previous tag is
 * gone. Each day's meals are stored as four strings in the order breakfast, lunch, dinner, snack,
 * which stored reads back, while mealSearchRules calls DietFragment.matchesSearch directly.
 */
package com.braleria.weightwar;

import static com.braleria.weightwar.WeightPageTest.choose;
import static com.braleria.weightwar.WeightPageTest.csv;
import static com.braleria.weightwar.WeightPageTest.date;
import static com.braleria.weightwar.WeightPageTest.day;
import static com.braleria.weightwar.WeightPageTest.dialog;
import static com.braleria.weightwar.WeightPageTest.fragment;
import static com.braleria.weightwar.WeightPageTest.insert;
import static com.braleria.weightwar.WeightPageTest.menuOpensTheSettings;
import static com.braleria.weightwar.WeightPageTest.ok;
import static com.braleria.weightwar.WeightPageTest.pick;
import static com.braleria.weightwar.WeightPageTest.popup;
import static com.braleria.weightwar.WeightPageTest.row;
import static com.braleria.weightwar.WeightPageTest.savedName;
import static com.braleria.weightwar.WeightPageTest.scrollTo;
import static com.braleria.weightwar.WeightPageTest.seed;
import static com.braleria.weightwar.WeightPageTest.select;
import static com.braleria.weightwar.WeightPageTest.shown;
import static com.braleria.weightwar.WeightPageTest.stored;
import static com.braleria.weightwar.WeightPageTest.tap;
import static com.braleria.weightwar.WeightPageTest.text;
import static com.braleria.weightwar.WeightPageTest.type;
import static com.braleria.weightwar.WeightPageTest.withoutExportFolder;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.braleria.weightwarsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The diet page (jobs F1 to F6) and pasting into a meal (L1), run from ActivityWW through the
 * page's own views and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class DietPageTest extends AppTest {

    /** Starts with tracking from `days` days back and opens the diet tab. */
    void open(int days) {
        // Seeding comes before start so the page is built from these days; false is passed as it
        // stands.
        seed(days, false);
        start();
        tap(content(), R.id.content_tab_button_b);
        // The tab switch completes later, and title mode 2 marks the diet page; without this wait,
        // list() could still find no diet list.
        waitFor(() -> activity.getTitleFragment().getMode() == 2);
    }

    /**
     * The activity's root content view, from which the tab and title buttons are tapped.
     */
    View content() {
        return activity.findViewById(android.R.id.content);
    }

    ListView list() {
        return activity.findViewById(R.id.inputdiet_list);
    }

    @Test
    public void listShowsFiftyDaysOfMealsAndMoreOnScroll() {
        // One meal row for today: the empty lunch must show as "-", the newline in dinner as a
        // no-break space, and "apple  pie" only as "apple", since text after a double space is
        // left out of the row.
        insert("dietdatum", date(0, 2, "-"), "toast", "", "rice\nbeans", "apple  pie");
        open(60);
        ListView list = list();
        // Sixty days back gives 61 days, but only the first 50 rows are loaded at first.
        assertEquals(50, list.getCount());
        View today = row(list, 0);
        assertEquals(shown(0), text(today, R.id.listview_diet_row_date));
        assertEquals("(" + new DateFormatSymbols().getWeekdays()[day(0).get(Calendar.DAY_OF_WEEK)] + ")", text(today, R.id.listview_diet_row_day));
        assertEquals("toast", text(today, R.id.listview_diet_row_breakfast));
        assertEquals("-", text(today, R.id.listview_diet_row_lunch));
        assertEquals("rice\u00a0beans", text(today, R.id.listview_diet_row_dinner));
        assertEquals("apple", text(today, R.id.listview_diet_row_snack));
        // Scrolling toward row 61 makes the list load the rest, so day 60 gets a row.
        scrollTo(list, 61);
        assertEquals(shown(60), text(row(list, 60), R.id.listview_diet_row_date));
    }

    @Test
    public void tappedDayShowsMealsSharesThemAndEdits() {
        // Yesterday has meals while today has none; the dinner of a single space is expected to
        // show as "-", like an empty one.
        insert("dietdatum", date(1, 2, "-"), "toast", "", " ", "apple");
        open(10);
        tap(row(list(), 0), R.id.listview_diet_row);
        View blank = dialog(activity, "DietDataDialog");
        // A day with no meals hides the share button in the title.
        assertEquals(View.GONE, blank.findViewById(R.id.cvadialog_layout_title_button).getVisibility());
        ok(blank);
        waitFor(() -> fragment(activity, "DietDataDialog") == null);

        tap(row(list(), 1), R.id.listview_diet_row);
        View shown = dialog(activity, "DietDataDialog");
        assertTrue(text(shown, R.id.cvadialog_layout_title_text).startsWith(shown(1) + " ("));
        assertEquals("toast", text(shown, R.id.dialog_dietshow_br));
        assertEquals("-", text(shown, R.id.dialog_dietshow_lu));
        assertEquals("-", text(shown, R.id.dialog_dietshow_di));
        assertEquals("apple", text(shown, R.id.dialog_dietshow_sn));
        tap(shown, R.id.cvadialog_layout_title_button);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share meals", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text holds only the meals that are not blank, each under its bracketed name,
        // followed by the full date and the app's name; lunch and the blank dinner are left out.
        assertEquals("[ Breakfast ]\ntoast\n\n[ Snack ]\napple\n\n\n"
                        + DateFormat.getDateInstance(DateFormat.FULL).format(day(1).getTime()) + "\nWeight Diary",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The neutral button swaps the view dialog for the input dialog of the same day, prefilled
        // with its meals.
        tap(shown, R.id.cvadialog_layout_button_neut);
        View input = dialog(activity, "DietInputDialog");
        assertNull(fragment(activity, "DietDataDialog"));
        assertEquals(shown(1), text(input, R.id.dialog_dietinput_day));
        assertEquals("toast", text(input, R.id.dialog_dietinput_breakfast));
    }

    @Test
    public void mealDialogsSaveTheDayByDate() {
        open(10);
        // Title button b opens the input dialog set to today.
        tap(content(), R.id.title_button_b);
        View input = dialog(activity, "DietInputDialog");
        assertEquals(shown(0), text(input, R.id.dialog_dietinput_day));
        tap(input, R.id.dialog_dietinput_day);
        // Moves the day two days back, so the meals saved below belong to that date.
        pick(2);
        assertEquals(shown(2), text(input, R.id.dialog_dietinput_day));
        int[] fields = {R.id.dialog_dietinput_breakfast, R.id.dialog_dietinput_dinner, R.id.dialog_dietinput_snack};
        String[] tags = {"BreakfastInputMemo", "DinnerInputMemo", "SnackInputMemo"};
        String[] typed = {"eggs\nham", "soup", "nuts"};
        // Each meal field opens its own memo dialog, tagged by meal, which starts empty. OK
        // returns its text to the input dialog, and the wait keeps the next tap from landing while
        // the memo is still closing.
        for (int i = 0; i < fields.length; i++) {
            String tag = tags[i];
            tap(input, fields[i]);
            View memo = dialog(activity, tag);
            assertEquals("", text(memo, R.id.getmemo_edit));
            type(memo, R.id.getmemo_edit, typed[i]);
            ok(memo);
            waitFor(() -> fragment(activity, tag) == null);
        }
        assertEquals("eggs\u00a0ham", text(input, R.id.dialog_dietinput_breakfast));
        tap(input, R.id.dialog_dietinput_snack);
        View snack = dialog(activity, "SnackInputMemo");
        type(snack, R.id.getmemo_edit, "cake");
        // The negative button drops the typed "cake", so the snack keeps "nuts".
        tap(snack, R.id.cvadialog_layout_button_nega);
        waitFor(() -> fragment(activity, "SnackInputMemo") == null);
        assertEquals("nuts", text(input, R.id.dialog_dietinput_snack));

        View lunch = input.findViewById(R.id.dialog_dietinput_lunch);
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("x", "pasta\nsalad  later"));
        // A long click on the lunch field offers a popup whose item 1 pastes the clipboard. The
        // pasted text keeps its newline in storage but loses everything after the double space.
        lunch.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Paste", menu.getMenu().getItem(1).getTitle());
        select(menu, 1);
        assertEquals("pasta\u00a0salad", text(input, R.id.dialog_dietinput_lunch));

        ok(input);
        // Saving happens asynchronously; waiting on the snack column makes sure the row for two
        // days back is written before the whole row is compared.
        waitFor(() -> stored("dietdatum", 2)[3].equals("nuts"));
        assertArrayEquals(new String[]{"eggs\nham", "pasta\nsalad", "soup", "nuts"}, stored("dietdatum", 2));
        // Today's row stays empty, so the meals went only to the chosen date.
        assertEquals("", stored("dietdatum", 0)[0]);
        assertEquals("soup", text(row(list(), 2), R.id.listview_diet_row_dinner));
    }

    @Test
    public void searchIgnoresBlankListsEachMealAndScrollsToIt() {
        // Two salad hits three days back, and one in capitals fifty days back, beyond the 50 rows
        // loaded first.
        insert("dietdatum", date(3, 2, "-"), "", "", "Salad bowl", "salad");
        insert("dietdatum", date(50, 2, "-"), "", "big SALAD", "", "");
        open(60);
        // The three queries run in turn: "pizza" leaves the no-result dialog and "salad" leaves
        // the results dialog, and both are checked below.
        for (String query : new String[]{" ", "pizza", "salad"}) {
            tap(content(), R.id.title_button_a);
            View search = dialog(activity, "DietSearchDialog");
            type(search, R.id.gettext_edit, query);
            ok(search);
            waitFor(() -> fragment(activity, "DietSearchDialog") == null);
        }
        View none = dialog(activity, "DietSearchNoResult");
        assertEquals("pizza", text(none, R.id.cvadialog_layout_title_text));
        assertEquals("No results found.", text(none, R.id.cvadialog_layout_message));
        View hits = dialog(activity, "DietSearchResults");
        ListView items = hits.findViewById(R.id.cvadialog_layout_items);
        // Each matching meal is its own item, regardless of case, ordered from the newest day, so
        // day 3 yields both Dinner and Snack.
        assertEquals(3, items.getCount());
        assertEquals(shown(3) + ", Dinner", items.getItemAtPosition(0));
        assertEquals(shown(3) + ", Snack", items.getItemAtPosition(1));
        assertEquals(shown(50) + ", Lunch", items.getItemAtPosition(2));
        // Choosing the day 50 hit loads the remaining rows and scrolls the list so that day is the
        // first in view.
        choose(hits, 2);
        waitFor(() -> list().getFirstVisiblePosition() == 50);
        assertEquals(61, list().getCount());
    }

    @Test
    public void menuReachesTheSettings() {
        open(10);
        // Mode 2 is the diet page's title mode, the same one open waits for.
        menuOpensTheSettings(activity, 2);
    }

    @Test
    public void anExportThatCannotWriteItsFileReportsNoSavedFile() throws Exception {
        open(10);
        // Item 0 of the title button c popup starts the CSV export; item 1 of the following menu
        // is the one that saves a file, as the next test shows.
        select(popup(activity, R.id.title_button_c), 0);
        withoutExportFolder(() -> {
            ok(dialog(activity, "DietExportToExcel"));
            choose(dialog(activity, "DietExportToExcelMenu"), 1);
        });
    }

    @Test
    public void exportWritesTheChosenPeriodAsCsvOrMailsIt() throws Exception {
        insert("dietdatum", date(0, 2, "-"), "say \"hi\"", "b, c", "", "d");
        open(40);
        PopupMenu menu = popup(activity, R.id.title_button_c);
        assertEquals("Export (CSV)", menu.getMenu().getItem(0).getTitle());
        select(menu, 0);
        View period = dialog(activity, "DietExportToExcel");
        // The period defaults to 30 days, from 29 days back to today.
        assertEquals(shown(29), text(period, R.id.dialog_csv_sday));
        assertEquals(shown(0), text(period, R.id.dialog_csv_eday));
        tap(period, R.id.dialog_csv_sday);
        pick(2);
        tap(period, R.id.dialog_csv_eday);
        // The end is picked with -3, yet the rows below stop at today.
        pick(-3);
        ok(period);
        choose(dialog(activity, "DietExportToExcelMenu"), 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Rows run from the start day to the end day, one per day even when there are no meals,
        // with every field quoted. Double quotes in a meal become single quotes, and a comma stays
        // inside its quoted field.
        assertEquals("Date,Breakfast,Lunch,Dinner,Snack"
                + "\r\n\"" + shown(2) + "\",\"\",\"\",\"\",\"\""
                + "\r\n\"" + shown(1) + "\",\"\",\"\",\"\",\"\""
                + "\r\n\"" + shown(0) + "\",\"say 'hi'\",\"b, c\",\"\",\"d\"", csv(savedName()));

        select(popup(activity, R.id.title_button_c), 0);
        period = dialog(activity, "DietExportToExcel");
        tap(period, R.id.dialog_csv_sday);
        // Start is today and end is 41 days back, so the file runs newest first and stops at day
        // 40, the first tracked day. That gives 41 rows, with no line break after the last.
        pick(0);
        tap(period, R.id.dialog_csv_eday);
        pick(41);
        ok(period);
        // Item 0 mails the file instead, as a message/rfc822 intent inside a chooser, with the
        // file as its stream.
        choose(dialog(activity, "DietExportToExcelMenu"), 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Export meal records", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        String text = csv(new File(file.getPath()).getName());
        assertTrue(text.startsWith("Date,Breakfast,Lunch,Dinner,Snack\r\n\"" + shown(0) + "\""));
        assertTrue(text.endsWith("\r\n\"" + shown(40) + "\",\"\",\"\",\"\",\"\""));
        assertEquals(41, text.split("\r\n").length - 1);
        assertFalse(text.endsWith("\r\n"));
    }

    /** The meal search matching. */
    @Test
    public void mealSearchRules() {
        // Every whitespace-separated word of the query must occur somewhere in the text,
        // regardless of case, across lines and in any order.
        assertTrue(DietFragment.matchesSearch(" rice  EGG ", "Egg\nfried rice"));
        assertFalse(DietFragment.matchesSearch("rice egg", "fried rice"));
        // Query words are matched as plain text, so "+" acts as no pattern operator.
        assertTrue(DietFragment.matchesSearch("1+1", "tea 1+1"));
        assertFalse(DietFragment.matchesSearch("1+1", "tea 11"));
        // One missing word is enough to fail, even when the others match.
        assertFalse(DietFragment.matchesSearch("rice  zzz", "fried rice"));
        // A blank text matches nothing.
        assertFalse(DietFragment.matchesSearch("rice", "  "));
    }
}
