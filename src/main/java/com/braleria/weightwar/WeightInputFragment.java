/*
 * Shows the weight list page as a retained singleton fragment. It reads theme and date settings,
 * styles its header and list, and fills the list from the activity's day records in batches of 50
 * as the user scrolls. It opens the record input dialog (showInputDialog with bindEntry) and the
 * read-only day dialog (showWeightDialog), whose edit button leads back to showInputDialog. The
 * listener classes read and write its package fields directly: context, date format, entries,
 * export indices and records, and exportThread. onAttach must run before onActivityCreated, which
 * needs context for preferences and views.
 */
package com.braleria.weightwar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

public final class WeightInputFragment extends Fragment {

    private static WeightInputFragment instance;

    /**
     * Set in onAttach to the hosting activity. Code throughout casts it to ActivityWW.
     */
    Context context;

    String dateSeparator;
    int dateFormatType;
    int theme;

    private SharedPreferences prefs;

    private LinearLayout allLayout;
    private LinearLayout columnLayout;
    private TextView dateView;
    private TextView unitView;
    private TextView oxaView;
    private TextView oxbView;
    private TextView memoView;
    ListView listView;
    private View separator;

    private WeightListAdapter adapter;
    boolean allLoaded;
    boolean loading;
    /**
     * The loaded leading part of the activity's day records, in the same order. The list adapter
     * is built over it and loadMore appends to it.
     */
    ArrayList entries;
    ViewGroup container;
    DayRecord selectedEntry;
    int selectedIndex;
    /**
     * Record indices bounding the CSV export. WeightMenuListener and the date pickers set them,
     * and ExportChoiceListener reads them. Either index may be the larger one.
     */
    int startIndex;
    int endIndex;
    /**
     * The records at startIndex and endIndex. They preset the export date pickers and fill their
     * labels.
     */
    DayRecord startEntry;
    DayRecord endEntry;
    /**
     * The most recent export worker. ExportChoiceListener replaces it and onDestroy waits for it.
     */
    Thread exportThread;
    ProgressDialog progressDialog;

    /**
     * Creates the shared fragment on the first call and returns the same instance after that.
     * onDestroy clears it when the fragment is destroyed with its activity.
     */
    public static WeightInputFragment getInstance() {
        if (instance == null) {
            instance = new WeightInputFragment();
        }
        return instance;
    }

    boolean isLoading() {
        return loading;
    }

    /**
     * True only while the fragment has a view, that is, after onCreateView has returned a layout
     * and before that view is destroyed.
     */
    boolean isReady() {
        return getView() != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so dialog layouts can be inflated against it without being attached, which gives
        // them this container's layout parameters.
        this.container = container;
        return inflater.inflate(R.layout.fragment_inputweight, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained across configuration changes, so the static instance remains
        // the live one until onDestroy clears it.
        setRetainInstance(true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Theme and date format are stored as strings. Missing keys default to "0" and "1", and
        // the same numbers are passed to parseIntOrDefault as fallbacks.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        theme = AppUtils.parseIntOrDefault(prefs.getString("ww_theme", "0"), 0);
        dateFormatType = AppUtils.parseIntOrDefault(prefs.getString("format_date", "1"), 1);
        dateSeparator = AppUtils.getDateSeparator(context);

        allLayout = (LinearLayout) ((ActivityWW) context).findViewById(R.id.inputweight_alllayout);
        allLayout.setBackgroundColor(0xFFF2F2F5);
        columnLayout = (LinearLayout) ((ActivityWW) context).findViewById(R.id.inputweight_column);
        columnLayout.setBackgroundColor(0xFFF2F2F5);
        dateView = (TextView) ((ActivityWW) context).findViewById(R.id.inputweight_date);
        dateView.setTextColor(0xFF483233);
        unitView = (TextView) ((ActivityWW) context).findViewById(R.id.inputweight_unit);
        unitView.setTextColor(0xFF483233);
        oxaView = (TextView) ((ActivityWW) context).findViewById(R.id.inputweight_oxa);
        oxaView.setText(((ActivityWW) context).labelA);
        oxaView.setTextColor(0xFF483233);
        oxbView = (TextView) ((ActivityWW) context).findViewById(R.id.inputweight_oxb);
        oxbView.setText(((ActivityWW) context).labelB);
        oxbView.setTextColor(0xFF483233);
        memoView = (TextView) ((ActivityWW) context).findViewById(R.id.inputweight_memo);
        memoView.setTextColor(0xFF483233);
        listView = (ListView) ((ActivityWW) context).findViewById(R.id.inputweight_list);
        listView.setDivider(new ColorDrawable(0xFFCDCDD0));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(0xFFF2F2F5);
        listView.setOnScrollListener(new WeightScrollListener(this));
        separator = ((ActivityWW) context).findViewById(R.id.inputweight_sep);
        separator.setBackgroundColor(0xFFCDCDD0);

        // Reset on every activity creation, so a retained fragment rebuilds its list from the
        // first batch instead of keeping old rows.
        allLoaded = false;
        loading = false;
        entries = new ArrayList();
        entries.clear();
        // initList needs entries to exist first. checkAutoInput comes last so any dialog it opens
        // sits over a filled list.
        initList();
        checkAutoInput();
    }

    final void loadMore() {
        // loading stops reentry while a batch is appended and the adapter is notified. Calls made
        // during that time return without loading.
        if (loading) {
            return;
        }
        loading = true;
        int startPos = entries.size();
        int batchCount = 50;
        // Loads up to the next multiple of 50. With 120 records loaded, maxEntries = (120 / 50 +
        // 1) * 50 = 150, so records 120 to 149 are added, or fewer if the activity has fewer. With
        // 0 loaded, records 0 to 49 are added.
        int maxEntries = ((entries.size() / batchCount) + 1) * batchCount;
        int endPos = Math.min(((ActivityWW) context).getDayRecords().size(), maxEntries);
        int j = startPos;
        while (j < endPos) {
            entries.add(((ActivityWW) context).getDayRecords().get(j));
            j++;
        }
        // Once every record is in entries, allLoaded stops WeightScrollListener from calling
        // loadMore.
        if (entries.size() == ((ActivityWW) context).getDayRecords().size()) {
            allLoaded = true;
        }
        refreshAdapter();
        loading = false;
    }

    final void initList() {
        loadMore();
        // loadMore runs first, so refreshAdapter may already have created or notified an adapter.
        // The adapter built here then replaces it with one over the current entries list.
        adapter = new WeightListAdapter(this, context, entries);
        listView.setAdapter(adapter);
    }

    final void refreshAdapter() {
        // Creates the adapter lazily when loadMore runs before any adapter has been set.
        if (adapter == null) {
            adapter = new WeightListAdapter(this, context, entries);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    final void checkAutoInput() {
        // Opens the input dialog at most once per calendar day while the autoinput preference is
        // on, which is the default. The key is today's date built with format type 2 and "-". It
        // is stored before the dialog shows, so cancelling the dialog does not bring it back the
        // same day.
        Calendar startYear = Calendar.getInstance();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        final String dateKey = AppUtils.formatDate(startYear.get(Calendar.YEAR), startYear.get(Calendar.MONTH) + 1, startYear.get(Calendar.DAY_OF_MONTH), 2, "-");
        if (prefs.getBoolean("autoinput", true) && !prefs.getString("lastautoinput", "1970-01-01").equals(dateKey)) {
            prefs.edit().putString("lastautoinput", dateKey).apply();
            // Index 0 is the first entry in the activity's day records.
            showInputDialog(0);
        }
    }

    /**
     * Builds the edit dialog for the record at index. Each field is styled and given its listener,
     * and each listener receives the views it must update. Values are then filled by bindEntry,
     * and the dialog is shown with WeightSaveCallback on OK.
     */
    final void showInputDialog(int index) {
        int padMaj = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated against container without being attached, the same way the other
        // dialogs here are built.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_weightinput, container, false);
        TextView dayView = (TextView) layout.findViewById(R.id.dialog_weightinput_day);
        TextView exerciseView = (TextView) layout.findViewById(R.id.dialog_weightinput_isExercise);
        TextView drunkView = (TextView) layout.findViewById(R.id.dialog_weightinput_isDrunk);
        TextView oxaView = (TextView) layout.findViewById(R.id.dialog_weightinput_oxa);
        TextView oxbView = (TextView) layout.findViewById(R.id.dialog_weightinput_oxb);
        TextView daytView = (TextView) layout.findViewById(R.id.dialog_weightinput_day_t);
        TextView weighttView = (TextView) layout.findViewById(R.id.dialog_weightinput_weight_t);
        TextView memotView = (TextView) layout.findViewById(R.id.dialog_weightinput_memo_t);
        EditText weightView = (EditText) layout.findViewById(R.id.dialog_weightinput_weight);
        TextView memoView = (TextView) layout.findViewById(R.id.dialog_weightinput_memo);
        daytView.setTextColor(ButtonStyles.getHighlightColor(true));
        weighttView.setTextColor(ButtonStyles.getHighlightColor(true));
        oxaView.setTextColor(ButtonStyles.getHighlightColor(true));
        oxbView.setTextColor(ButtonStyles.getHighlightColor(true));
        memotView.setTextColor(ButtonStyles.getHighlightColor(true));
        oxaView.setText(((ActivityWW) context).labelA);
        oxbView.setText(((ActivityWW) context).labelB);
        ButtonStyles.applyButtonStyle(context, dayView, padMaj, 0, padMaj, 0, true);
        dayView.setTextColor(ButtonStyles.getHighlightColor(true));
        dayView.setOnClickListener(new DateButtonListener(this, dayView, weightView, exerciseView, drunkView, memoView));
        ButtonStyles.applyButtonStyle(context, weightView, padMaj, 0, padMaj, 0, true);
        weightView.setTextColor(ButtonStyles.getHighlightColor(true));
        ButtonStyles.applyButtonStyle(context, exerciseView, padMaj, 0, padMaj, 0, true);
        exerciseView.setTextColor(ButtonStyles.getHighlightColor(true));
        ButtonStyles.applyButtonStyle(context, drunkView, padMaj, 0, padMaj, 0, true);
        drunkView.setTextColor(ButtonStyles.getHighlightColor(true));
        ButtonStyles.applyButtonStyle(context, memoView, padMaj, 0, padMaj, 0, true);
        memoView.setTextColor(ButtonStyles.getHighlightColor(true));
        memoView.setOnClickListener(new MemoEditClickListener(this, padMaj, memoView));
        AppUtils.setCopyOnLongClick(context, memoView);
        exerciseView.setOnClickListener(new ExerciseToggleListener(this, exerciseView));
        drunkView.setOnClickListener(new DrunkToggleListener(this, drunkView));
        // bindEntry runs before show, so the dialog opens with the record's values and
        // selectedEntry and selectedIndex already point at that record.
        bindEntry(index, dayView, weightView, exerciseView, drunkView, memoView);
        CvaDialog dialog = AppUtils.customViewDialog(context);
        dialog.setTitleRes(R.string.tab_text_a).setCustomView(layout).setOkButton(new WeightSaveCallback(this, weightView, dialog, memoView, exerciseView, drunkView)).setCancelButton(null).show(((ActivityWW) context).getSupportFragmentManager(), "WeightInputDialog");
    }

    /**
     * Makes the record at index the selected one and copies it into the dialog views. Flags appear
     * as check marks and the memo passes through trimNote.
     */
    final void bindEntry(int index, TextView dayView, EditText weightView, TextView exerciseView, TextView drunkView, TextView memoView) {
        if (selectedEntry == null) {
            selectedEntry = new DayRecord();
        }
        selectedEntry = (DayRecord) ((ActivityWW) context).getDayRecords().get(index);
        selectedIndex = index;
        dayView.setText(AppUtils.formatDate(selectedEntry.year, selectedEntry.month, selectedEntry.day, dateFormatType, dateSeparator));
        // A weight of 0 is shown as an empty field. Any other weight uses the compact format, the
        // same one the CSV export writes.
        if (selectedEntry.weight == 0) {
            weightView.setText("");
        } else {
            weightView.setText(AppUtils.formatWeightCompact(selectedEntry.weight));
        }
        // Puts the cursor after the last character so that typing continues the current weight.
        weightView.setSelection(weightView.length());
        exerciseView.setText(AppUtils.checkMark(selectedEntry.exercise != 0));
        drunkView.setText(AppUtils.checkMark(selectedEntry.drunk != 0));
        memoView.setText(AppUtils.trimNote(selectedEntry.memo));
    }

    /**
     * Static, and it takes the fragment as a parameter. It opens the read-only view of one record,
     * and its title is built from the record's date and weekday name.
     */
    static void showWeightDialog(WeightInputFragment fragment, int index) {
        LayoutInflater inflater = (LayoutInflater) fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_weightshow, fragment.container, false);
        DayRecord record = (DayRecord) ((ActivityWW) fragment.context).getDayRecords().get(index);
        TextView weightView = (TextView) layout.findViewById(R.id.dialog_weightshow_weight);
        TextView exerciseView = (TextView) layout.findViewById(R.id.dialog_weightshow_isExercise);
        TextView drunkView = (TextView) layout.findViewById(R.id.dialog_weightshow_isDrunk);
        TextView memoView = (TextView) layout.findViewById(R.id.dialog_weightshow_memo);
        weightView.setTextColor(ButtonStyles.getHighlightColor(true));
        memoView.setTextColor(ButtonStyles.getHighlightColor(true));
        int weight = record.weight;
        String memo = record.memo;
        int exercise = record.exercise;
        int drunk = record.drunk;
        // Weight 0 is shown as "-". Other weights are followed by a unit label, chosen by whether
        // getWeightUnit returns 1.
        if (weight == 0) {
            weightView.setText("-");
        } else {
            weightView.setText(AppUtils.formatWeight(weight) + " " + AppUtils.unitLabel(fragment.context, AppUtils.getWeightUnit(fragment.context) == 1));
        }
        // Both flags always show their user labels, highlighted only when the flag is set.
        exerciseView.setText(((ActivityWW) fragment.context).labelA);
        exerciseView.setTextColor(ButtonStyles.getHighlightColor(exercise != 0));
        drunkView.setText(((ActivityWW) fragment.context).labelB);
        drunkView.setTextColor(ButtonStyles.getHighlightColor(drunk != 0));
        // A blank memo shows a placeholder string in the unhighlighted colour.
        if (AppUtils.isBlank(memo)) {
            memoView.setTextColor(ButtonStyles.getHighlightColor(false));
            memoView.setText(fragment.getResources().getString(R.string.iwf_nom));
        } else {
            memoView.setText(memo);
        }
        CvaDialog dialog = AppUtils.customViewDialog(fragment.context);
        // The weekday name comes from indexing the getWeekdayNames(true) array with getDayOfWeek,
        // so that result must fall within the array.
        String title = AppUtils.formatDate(record.year, record.month, record.day, fragment.dateFormatType, fragment.dateSeparator)
                + " (" + AppUtils.getWeekdayNames(true)[AppUtils.getDayOfWeek(record.year, record.month, record.day)] + ")";
        // OK only closes the dialog. The edit button passes index to ConfirmEditListener, which
        // closes this dialog and reopens the record in showInputDialog.
        dialog.setTitle(title).setCustomView(layout).setOkButton(null).setNegativeButton(fragment.getString(R.string.lan_edit), new ConfirmEditListener(fragment, dialog, index)).show(((ActivityWW) fragment.context).getSupportFragmentManager(), "WeightDataDialog");
    }

    // True when the text contains every space-separated keyword (at most five), ignoring case
    static boolean matchesKeywords(String keywords, String text) {
        // Blank text never matches, even when keywords is blank. Non-blank text with no keywords
        // matches, because the loop does not run.
        if (AppUtils.isBlank(text)) {
            return false;
        }
        // The loop reads words[0..4], so splitToArray must return at least five elements, with ""
        // where there is no keyword.
        String[] words = AppUtils.splitToArray(keywords.trim(), " +", 5);
        int wordCount = 0;
        for (int j = 0; j < 5; j++) {
            if (!words[j].equals("")) {
                wordCount++;
            }
        }
        // Non-breaking spaces, tabs and line feeds become spaces and carriage returns are removed,
        // so the regex below meets no line breaks.
        String normalized = text.replace('\u00a0', ' ').replace("\r", "").replace("\t", " ").replace("\n", " ").trim();
        boolean matched = true;
        // Tests the first wordCount words, which relies on the non-empty words coming first in the
        // split result. Example: keywords "run  gym" give run and gym with wordCount 2, and text
        // "Gym then a RUN" matches both, ignoring case, so the result is true. The loop stops at
        // the first miss.
        for (int j = 0; j < wordCount && matched; j++) {
            // Pattern.quote makes characters such as . or ( in a keyword literal. Without DOTALL,
            // .* would not cross a line feed, which is why line breaks were replaced above.
            matched = normalized.matches("(?i).*" + Pattern.quote(words[j]) + ".*");
        }
        return matched;
    }

    @Override
    public final void onDestroy() {
        // Waits for a running export to finish before super.onDestroy(). An interrupt during the
        // wait is ignored and super.onDestroy() still runs.
        if (exportThread != null) {
            try {
                exportThread.join();
            } catch (InterruptedException e) {
            }
        }
        super.onDestroy();
        // Destroyed with its activity (a retained instance is not), so the next one gets a new page.
        instance = null;
    }

}
