/*
 * Drives the meal diary screen. It keeps a list of day records that is filled lazily from the
 * activity's record list, and it opens dialogs to view, edit, export and share a day's meals. The
 * list grows in batches of 50 through loadMore, which initList starts and the scroll listener can
 * continue, and refreshAdapter redraws it after edits. showInputDialog calls bindRecord, which
 * stores the chosen record and its index in selectedRecord and position; the save listener and
 * save thread read these later. All date text uses dateFormat and dateSeparator, which
 * onActivityCreated loads, so no dialog should open before that runs.
 */
package com.braleria.weightwar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public final class DietFragment extends Fragment {
    /** The record shown in the open input dialog. Set by bindRecord. */
    DayRecord selectedRecord;
    /** Context passed in by onAttach. */
    Context context;
    /** ViewGroup container used by LayoutInflater when inflating dialog layouts. */
    ViewGroup container;

    /**
     * Header labels above the list, coloured with fixed values in onActivityCreated.
     */
    private TextView dateView;
    private TextView dietView;
    /**
     * Index in the activity's record list of the day open in the input dialog. DietSaveListener
     * writes the edited meals back to this index.
     */
    int position;

    /** Record range offered by the CSV export dialog. */
    int lastIndex;
    /**
     * showExportDialog sets this to 0 and sets lastIndex to at most 29, so the dialog opens on the
     * first 30 records or fewer.
     */
    int firstIndex;
    /**
     * Records at lastIndex and firstIndex. Their dates fill the start and end fields of the export
     * dialog.
     */
    DayRecord lastRecord;
    DayRecord firstRecord;

    private DietRowAdapter adapter;
    /**
     * Wait dialog that SearchProgressTask creates on the main thread while a search runs.
     */
    ProgressDialog progressDialog;
    /** True for Hindi, Indonesian, Malay, Japanese, Korean and Chinese locales. */
    boolean isCjkLocale;

    /**
     * Looks up the record at pos and remembers both the record and pos for the later save. It then
     * writes the record's date and its four meals, each passed through AppUtils.trimNote, into the
     * given views. An index outside the record list makes get throw before any view changes.
     */
    final void bindRecord(int pos, TextView dateView, TextView b, TextView l, TextView d,
                          TextView s) {
        if (this.selectedRecord == null)
            this.selectedRecord = new DayRecord();
        this.selectedRecord = (DayRecord) ((ActivityWW) context).getDayRecords().get(pos);
        this.position = pos;

        dateView.setText(AppUtils.formatDate(this.selectedRecord.year, this.selectedRecord.month, this.selectedRecord.day,
                dateFormat, dateSeparator));
        b.setText(AppUtils.trimNote(selectedRecord.breakfast));
        l.setText(AppUtils.trimNote(selectedRecord.lunch));
        d.setText(AppUtils.trimNote(selectedRecord.dinner));
        s.setText(AppUtils.trimNote(selectedRecord.snack));
    }

    /**
     * Shows the meals of the record at the given index, with an edit button
     * and, when any meal is filled in, a share button.
     */
    static void showDietDetails(DietFragment dietFragment, int index) {
        // One padding value, used on all four sides of each meal box.
        int pad = dietFragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        // Highlight colour for the titles and the filled meals; each blank meal is switched to
        // getHighlightColor(false) below.
        int color = ButtonStyles.getHighlightColor(true);
        DayRecord record = (DayRecord) ((ActivityWW) dietFragment.context).getDayRecords().get(index);
        ScrollView dialogView = (ScrollView) ((LayoutInflater) dietFragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_dietshow, dietFragment.container, false);
        TextView breakfastTitle = (TextView) dialogView.findViewById(R.id.dialog_dietshow_br_t);
        TextView lunchTitle = (TextView) dialogView.findViewById(R.id.dialog_dietshow_lu_t);
        TextView dinnerTitle = (TextView) dialogView.findViewById(R.id.dialog_dietshow_di_t);
        TextView snackTitle = (TextView) dialogView.findViewById(R.id.dialog_dietshow_sn_t);
        breakfastTitle.setTextColor(color);
        lunchTitle.setTextColor(color);
        dinnerTitle.setTextColor(color);
        snackTitle.setTextColor(color);
        TextView breakfastView = (TextView) dialogView.findViewById(R.id.dialog_dietshow_br);
        TextView lunchView = (TextView) dialogView.findViewById(R.id.dialog_dietshow_lu);
        TextView dinnerView = (TextView) dialogView.findViewById(R.id.dialog_dietshow_di);
        TextView snackView = (TextView) dialogView.findViewById(R.id.dialog_dietshow_sn);
        breakfastView.setTextColor(color);
        lunchView.setTextColor(color);
        dinnerView.setTextColor(color);
        snackView.setTextColor(color);
        ButtonStyles.applyButtonStyle(dietFragment.context, breakfastView, pad, pad, pad, pad, false);
        ButtonStyles.applyButtonStyle(dietFragment.context, lunchView, pad, pad, pad, pad, false);
        ButtonStyles.applyButtonStyle(dietFragment.context, dinnerView, pad, pad, pad, pad, false);
        ButtonStyles.applyButtonStyle(dietFragment.context, snackView, pad, pad, pad, pad, false);
        String breakfast = record.breakfast;
        String lunch = record.lunch;
        String dinner = record.dinner;
        String snack = record.snack;
        String shareText = "";
        // A blank meal shows a dash in the dimmed colour instead of empty text, so every box has
        // visible text.
        if (AppUtils.isBlank(breakfast)) {
            breakfastView.setTextColor(ButtonStyles.getHighlightColor(false));
            breakfastView.setText("-");
        } else {
            breakfastView.setText(breakfast);
        }
        if (AppUtils.isBlank(lunch)) {
            lunchView.setTextColor(ButtonStyles.getHighlightColor(false));
            lunchView.setText("-");
        } else {
            lunchView.setText(lunch);
        }
        if (AppUtils.isBlank(dinner)) {
            dinnerView.setTextColor(ButtonStyles.getHighlightColor(false));
            dinnerView.setText("-");
        } else {
            dinnerView.setText(dinner);
        }
        if (AppUtils.isBlank(snack)) {
            snackView.setTextColor(ButtonStyles.getHighlightColor(false));
            snackView.setText("-");
        } else {
            snackView.setText(snack);
        }
        // Plain text of the filled-in meals, used for sharing
        if (!AppUtils.isBlank(breakfast)) {
            // Each filled meal adds a block made of its title in brackets, a newline, the meal
            // text and a blank line. The placeholders are replaced inside the template before it
            // is appended. With only breakfast "toast" filled, the final text after trim is the
            // idf_dia title in brackets, a newline and "toast".
            shareText = "" + "[ [bre_t] ]\n[bre_d]\n\n"
                    .replace("[bre_t]", dietFragment.context.getString(R.string.idf_dia))
                    .replace("[bre_d]", breakfast);
        }
        if (!AppUtils.isBlank(lunch)) {
            shareText = shareText + "[ [lun_t] ]\n[lun_d]\n\n"
                    .replace("[lun_t]", dietFragment.context.getString(R.string.idf_dib))
                    .replace("[lun_d]", lunch);
        }
        if (!AppUtils.isBlank(dinner)) {
            shareText = shareText + "[ [din_t] ]\n[din_d]\n\n"
                    .replace("[din_t]", dietFragment.context.getString(R.string.idf_dic))
                    .replace("[din_d]", dinner);
        }
        // The snack is appended the same way. trim drops the trailing blank line, so text is empty
        // when all four meals are blank.
        String text = (!AppUtils.isBlank(snack)
                ? shareText + "[ [sna_t] ]\n[sna_d]\n\n"
                .replace("[sna_t]", dietFragment.context.getString(R.string.idf_did)).replace("[sna_d]", snack)
                : shareText).trim();
        // The dialog is declared before the builder chain so the neutral button's listener can
        // hold a reference to it.
        final CvaDialog dialog = AppUtils.customViewDialog(dietFragment.context);
        // The title is the formatted date followed, in parentheses, by the entry of
        // getWeekdayNames(true) at the index getDayOfWeek returns.
        dialog.setTitle(AppUtils.formatDate(record.year, record.month, record.day, dietFragment.dateFormat, dietFragment.dateSeparator)
                + " (" + AppUtils.getWeekdayNames(true)[AppUtils.getDayOfWeek(record.year, record.month, record.day)] + ")")
                .setCustomView(dialogView)
                .setOkButton((IndexCallback) null)
                .setNeutralButtonRes(R.string.lan_edit, new ConfirmDeleteListener(dietFragment, dialog, index));
        // The share button is added only when at least one meal has text.
        if (!AppUtils.isBlank(text)) {
            dialog.setTitleButton(R.drawable.ic_share_white_24dp, new ShareEntryListener(dietFragment, text, record));
        }
        dialog.show(((ActivityWW) dietFragment.context).getSupportFragmentManager(), "DietDataDialog");
    }

    /** Writes the records between the given indexes to a time-stamped CSV file and waits for it. */
    static void exportCsv(DietFragment dietFragment, boolean flag, int from, int to) {
        Calendar.getInstance();
        String dir = AppUtils.appDir + File.separator;
        // The name uses the pattern yyyyMMdd-HHmmss with US locale digits, so two exports started
        // within the same second get the same file name.
        String fileName = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".csv";
        // An earlier export that is still running is interrupted before the new thread replaces
        // the reference in loaderThread.
        if (dietFragment.loaderThread != null && dietFragment.loaderThread.isAlive()) {
            dietFragment.loaderThread.interrupt();
        }
        dietFragment.loaderThread = new Thread(new ExcelExportTask(dietFragment, dir, from, to, fileName, flag));
        dietFragment.loaderThread.start();
        try {
            // join blocks the calling thread until the export finishes. An interrupt while waiting
            // just ends the wait.
            dietFragment.loaderThread.join();
        } catch (InterruptedException e) {
            // ignored
        }
    }

    /**
     * Returns true when every word of the query (up to five) occurs in the text,
     * ignoring case and line breaks. Blank text never matches.
     */
    static boolean matchesSearch(String query, String text) {
        boolean matches;
        if (AppUtils.isBlank(text)) {
            matches = false;
        } else {
            // The trimmed query is split on runs of spaces into at most five words. The count
            // below takes only entries that are not empty, and the check uses the first count of
            // them.
            String[] words = AppUtils.splitToArray(query.trim(), " +", 5);
            int count = 0;
            for (int i = 0; i < 5; i++) {
                if (!words[i].equals("")) {
                    count++;
                }
            }
            matches = true;
            // Every word must appear somewhere in the text, in any order, and the loop stops at
            // the first miss. Newlines and tabs become spaces, no-break spaces become plain spaces
            // and carriage returns are dropped, because '.' in the pattern does not match line
            // terminators. Pattern.quote keeps characters such as '+' literal, and (?i) ignores
            // ASCII case. Example: query "Egg  rice" gives two words, and "fried rice\r\nwith egg"
            // becomes "fried rice with egg", which matches both.
            for (int i = 0; i < count && matches; i++) {
                matches = text.replace('\u00a0', ' ').replace("\r", "").replace("\t", " ").replace("\n", " ")
                        .trim()
                        .matches("(?i).*" + Pattern.quote(words[i]) + ".*");
            }
        }
        return matches;
    }

    /** Shows the dialog for choosing the period to export as CSV. */
    static void showExportDialog(DietFragment dietFragment) {
        final Resources rsc = dietFragment.context.getResources();
        final int pad = rsc.getDimensionPixelSize(R.dimen.pad_maj);
        // The default range ends at the 30th record, or at the last one if there are fewer: 12
        // records give lastIndex 11 and 100 records give 29. An empty record list makes lastIndex
        // -1 and get throws, so the dialog needs at least one record.
        dietFragment.lastIndex = Math.min(((ActivityWW) dietFragment.context).getDayRecords().size(), 30) - 1;
        dietFragment.firstIndex = 0;
        dietFragment.lastRecord = (DayRecord) ((ActivityWW) dietFragment.context).getDayRecords().get(dietFragment.lastIndex);
        dietFragment.firstRecord = (DayRecord) ((ActivityWW) dietFragment.context).getDayRecords().get(dietFragment.firstIndex);
        LinearLayout ll = (LinearLayout) ((LayoutInflater) dietFragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_getcsvperiod, dietFragment.container, false);
        TextView st = (TextView) ll.findViewById(R.id.dialog_csv_sday);
        TextView et = (TextView) ll.findViewById(R.id.dialog_csv_eday);
        TextView stl = (TextView) ll.findViewById(R.id.dialog_csv_sday_t);
        TextView etl = (TextView) ll.findViewById(R.id.dialog_csv_eday_t);
        stl.setTextColor(ButtonStyles.getHighlightColor(true));
        etl.setTextColor(ButtonStyles.getHighlightColor(true));
        // The start and end fields are styled as boxes, and each opens its own date picker
        // listener bound to the fragment.
        ButtonStyles.applyButtonStyle(dietFragment.context, st, pad, 0, pad, 0, true);
        st.setTextColor(ButtonStyles.getHighlightColor(true));
        ButtonStyles.applyButtonStyle(dietFragment.context, et, pad, 0, pad, 0, true);
        et.setTextColor(ButtonStyles.getHighlightColor(true));
        st.setOnClickListener(new DatePickerClickListener(dietFragment, st));
        et.setOnClickListener(new SecondDatePickerClickListener(dietFragment, et));
        // The start field shows the record at lastIndex, and the end field shows the record at
        // index 0.
        st.setText(AppUtils.formatDate(dietFragment.lastRecord.year, dietFragment.lastRecord.month, dietFragment.lastRecord.day, dietFragment.dateFormat, dietFragment.dateSeparator));
        et.setText(AppUtils.formatDate(dietFragment.firstRecord.year, dietFragment.firstRecord.month, dietFragment.firstRecord.day, dietFragment.dateFormat, dietFragment.dateSeparator));
        final CvaDialog exctcsvd = AppUtils.customViewDialog(dietFragment.context);
        // OK hands the choice to ExportMenuSelectListener; cancel only closes the dialog.
        exctcsvd.setTitleRes(R.string.exx_eyc)
                .setCustomView(ll)
                .setOkButton(new ExportMenuSelectListener(dietFragment, exctcsvd))
                .setCancelButton((IndexCallback) null).show(((ActivityWW) dietFragment.context).getSupportFragmentManager(), "DietExportToExcel");
    }

    /**
     * Returns the shared instance of DietFragment, creating it on first use.
     */
    private static DietFragment instance = null;
    /**
     * onDestroy resets instance to null, so a call after that creates a new fragment.
     */
    public static DietFragment getInstance() {
        if (instance == null)
            instance = new DietFragment();
        return instance;
    }

    /**
     * True only while loadMore is adding a batch.
     */
    boolean isLoading() {
        return loading;
    }

    /**
     * getView is null before onCreateView returns and after the view is destroyed, so this is true
     * only while the layout exists.
     */
    boolean isReady() {
        return getView() != null;
    }

    /**
     * Does nothing until initList has created the adapter, which lets loadMore call it during the
     * first load.
     */
    final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Records already loaded into the lazy-load ListView adapter. */
    ArrayList loadedRecords;
    /** True once all records are loaded. */
    boolean allLoaded;
    /** Re-entry guard for loadMore(). */
    boolean loading;

    /**
     * Appends the next batch of records to the ListView adapter.
     * Guards against re-entrancy via the `loading` flag.
     * Sets allLoaded=true when the entire record list has been consumed.
     */
    final void loadMore() {
        if (loading) return;
        loading = true;
        int from = loadedRecords.size();
        // The batch end rounds the loaded count up to the next multiple of 50 and is capped at the
        // list size. With 120 records, successive calls load indexes 0 to 49, then 50 to 99, then
        // 100 to 119, and the third call sets allLoaded.
        int to = Math.min(((ActivityWW) context).getDayRecords().size(),
                (loadedRecords.size() / 50 + 1) * 50);
        for (int i = from; i < to; i++) {
            loadedRecords.add(((ActivityWW) context).getDayRecords().get(i));
        }
        if (loadedRecords.size() == ((ActivityWW) context).getDayRecords().size()) {
            allLoaded = true;
        }
        refreshAdapter();
        loading = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so dialogs inflated later can use it as the parent for layout parameters. It is
        // null when the fragment has no container.
        this.container = container;
        return inflater.inflate(R.layout.fragment_inputdiet, container, false);
    }
    
    @Override
    public final void onAttach(Activity context) {
        // The context is cast to ActivityWW throughout, so the fragment must be attached to that
        // activity.
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields such as loaderThread
        // and the preference values outlive a rotation.
        setRetainInstance(true);
    }

    /**
     * Shows the meal input dialog for the selected day, with fields for
     * breakfast, lunch, dinner and snack and save/cancel buttons.
     *
     * @param id index of the record in the activity's record list
     */
    final void showInputDialog(int id) {
        final Resources rsc = context.getResources();
        final int pad = rsc.getDimensionPixelSize(R.dimen.pad_maj);
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog_dietinput, container, false);

        TextView dateView = (TextView) dialogLayout.findViewById(R.id.dialog_dietinput_day);
        TextView datetitleView = (TextView) dialogLayout.findViewById(R.id.dialog_dietinput_day_t);
        TextView editTitleView = (TextView) dialogLayout.findViewById(R.id.dialog_dietinput_diet_t);
        TextView memoBTextView = (TextView) dialogLayout.findViewById(R.id.dialog_dietinput_breakfast);
        TextView memoLTextView = (TextView) dialogLayout.findViewById(R.id.dialog_dietinput_lunch);
        TextView memoDTextView = (TextView) dialogLayout.findViewById(R.id.dialog_dietinput_dinner);
        TextView memoSTextView = (TextView) dialogLayout.findViewById(R.id.dialog_dietinput_snack);

        ButtonStyles.applyButtonStyle(context, dateView, rsc.getDimensionPixelSize(R.dimen.pad_maj), 0,
                rsc.getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        dateView.setTextColor(ButtonStyles.getHighlightColor(true));
        datetitleView.setTextColor(ButtonStyles.getHighlightColor(true));
        editTitleView.setTextColor(ButtonStyles.getHighlightColor(true));
        // The date listener receives the same five views that bindRecord fills.
        dateView.setOnClickListener(new DateEditClickListener(this,
                dateView, memoBTextView, memoLTextView, memoDTextView, memoSTextView));

        // B
        AppUtils.setCopyOnLongClick(context, memoBTextView);
        // Each meal box below is set up the same way: copy on long click, box style, highlight
        // text colour, a dimmed hint showing the meal's title, and a click listener that is given
        // the padding and the input method manager.
        ButtonStyles.applyButtonStyle(context, memoBTextView, rsc.getDimensionPixelSize(R.dimen.pad_maj), 0,
                rsc.getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        memoBTextView.setTextColor(ButtonStyles.getHighlightColor(true));
        memoBTextView.setHintTextColor(ButtonStyles.getHighlightColor(false));
        memoBTextView.setHint(R.string.idf_dia);
        memoBTextView.setOnClickListener(new BreakfastMemoClickListener(this, pad, memoBTextView, imm));
        // L
        AppUtils.setCopyOnLongClick(context, memoLTextView);
        ButtonStyles.applyButtonStyle(context, memoLTextView, rsc.getDimensionPixelSize(R.dimen.pad_maj), 0,
                rsc.getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        memoLTextView.setTextColor(ButtonStyles.getHighlightColor(true));
        memoLTextView.setHintTextColor(ButtonStyles.getHighlightColor(false));
        memoLTextView.setHint(R.string.idf_dib);
        memoLTextView.setOnClickListener(new LunchMemoClickListener(this, pad, memoLTextView, imm));

        // D
        AppUtils.setCopyOnLongClick(context, memoDTextView);
        ButtonStyles.applyButtonStyle(context, memoDTextView, rsc.getDimensionPixelSize(R.dimen.pad_maj), 0,
                rsc.getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        memoDTextView.setTextColor(ButtonStyles.getHighlightColor(true));
        memoDTextView.setHintTextColor(ButtonStyles.getHighlightColor(false));
        memoDTextView.setHint(R.string.idf_dic);
        memoDTextView.setOnClickListener(new DinnerMemoClickListener(this, pad, memoDTextView, imm));

        // S
        AppUtils.setCopyOnLongClick(context, memoSTextView);
        ButtonStyles.applyButtonStyle(context, memoSTextView, rsc.getDimensionPixelSize(R.dimen.pad_maj), 0,
                rsc.getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        memoSTextView.setTextColor(ButtonStyles.getHighlightColor(true));
        memoSTextView.setHintTextColor(ButtonStyles.getHighlightColor(false));
        memoSTextView.setHint(R.string.idf_did);
        memoSTextView.setOnClickListener(new SnackMemoClickListener(this, pad, memoSTextView, imm));

        // Runs after styling so the views show the chosen day. It also sets selectedRecord and
        // position, which DietSaveListener and DietSaveThread read on save.
        bindRecord(id, dateView, memoBTextView, memoLTextView, memoDTextView, memoSTextView);

        final CvaDialog inputDialog = AppUtils.customViewDialog(context);

        // OK saves through DietSaveListener, which also dismisses the dialog; cancel passes no
        // listener.
        inputDialog
                .setTitleRes(R.string.tab_text_b).setCustomView(dialogLayout)
                .setOkButton(new DietSaveListener(this, memoBTextView, memoLTextView, memoDTextView, memoSTextView, inputDialog))
                .setNegativeButton(getResources().getString(android.R.string.cancel), null)
                .show(((ActivityWW) context).getSupportFragmentManager(), "DietInputDialog");
    }

    /** ListView displaying the infinite-scrolling list of diet records. */
    ListView listView;

    /**
     * Default shared preferences, read in onActivityCreated for the theme and the date format.
     */
    private SharedPreferences prefs;
    /** Theme index from preferences. */
    int themeIndex;
    /** Date format selection from preferences. */
    int dateFormat;
    /** Date separator string for the current locale. */
    String dateSeparator;
    /**
     * Screen containers, coloured with fixed values in onActivityCreated.
     */
    private LinearLayout allLayout;
    private LinearLayout columnLayout;
    private View separatorView;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Language code of the current configuration, used only for isCjkLocale.
        String shortLocaleLanguage = context.getResources().getConfiguration().locale.
                getLanguage();
        this.dateSeparator = AppUtils.getDateSeparator(context);
        this.isCjkLocale = shortLocaleLanguage.equals("hi")
                || shortLocaleLanguage.equals("in")
                || shortLocaleLanguage.equals("ms")
                || shortLocaleLanguage.equals("ja")
                || shortLocaleLanguage.equals("ko")
                || shortLocaleLanguage.equals("zh");

        this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Both values are stored as strings; "0" and "1" are the defaults when a key is missing.
        this.themeIndex = AppUtils.parseIntOrDefault(prefs.getString("ww_theme", "0"), 0);
        this.dateFormat = AppUtils.parseIntOrDefault(prefs.getString("format_date", "1"), 1);

        // Views are looked up through the activity, so the fragment's layout must already be in
        // the activity's view hierarchy. onActivityCreated runs after onCreateView, so it is.
        this.allLayout = (LinearLayout) ((ActivityWW) context).findViewById(R.id.inputdiet_alllayout);
        this.allLayout.setBackgroundColor(0xFFF2F2F5);

        this.columnLayout = (LinearLayout) ((ActivityWW) context).findViewById(R.id.inputdiet_column);
        this.columnLayout.setBackgroundColor(0xFFF2F2F5);

        this.dateView = (TextView) ((ActivityWW) context).findViewById(R.id.inputdiet_date);
        this.dateView.setTextColor(0xFF483233);

        this.dietView = (TextView) ((ActivityWW) context).findViewById(R.id.inputdiet_diet);
        this.dietView.setTextColor(0xFF483233);

        this.listView = (ListView) ((ActivityWW) context).findViewById(R.id.inputdiet_list);
        this.listView.setDivider(new ColorDrawable(0xFFCDCDD0));
        this.listView.setDividerHeight(1);
        this.listView.setBackgroundColor(0xFFF2F2F5);
        // The scroll listener is given the fragment; only the first batch is loaded here, through
        // initList.
        this.listView.setOnScrollListener(new InfiniteScrollListener(this));
        this.separatorView = ((ActivityWW) context).findViewById(R.id.inputdiet_sep);
        this.separatorView.setBackgroundColor(0xFFCDCDD0);
        // Paging state restarts on every activity creation, so the list is rebuilt from the
        // activity's current records.
        loadedRecords = new ArrayList();
        loadedRecords.clear();
        allLoaded = false;
        loading = false;
        initList();
    }

    /**
     * Export thread started by exportCsv. It is kept so a new export can interrupt it and
     * onDestroy can wait for it.
     */
    Thread loaderThread;
    @Override
    public final void onDestroy() {
        // Waits for an export that is still running, so destruction does not go on while it runs.
        if ( loaderThread != null ) {
            try {
                loaderThread.join();
            } catch (InterruptedException e) {
                // ignored
            }
        }
        super.onDestroy();
        // Destroyed with its activity (a retained instance is not), so the next one gets a new page.
        instance = null;
    }
    
    final void initList() {
        // loadMore runs before the adapter exists, so its refreshAdapter call does nothing and the
        // adapter starts with the first batch of up to 50 records.
        loadMore();
        adapter = new DietRowAdapter(this, context, loadedRecords);
        listView.setAdapter(adapter);
    }
}
