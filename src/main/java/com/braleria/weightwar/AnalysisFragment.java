/*
 * Shows height, weight, age and gender with the BMI and BMR worked out from them, as tappable
 * rows, and opens dialogs to view a BMI table or enter missing values. One fragment object is
 * shared through a static field and kept across configuration changes. Once its activity is
 * created and has day records, loadSettings reads preferences, picks unit labels by language, then
 * binds and styles the rows through the activity. It then calls runCalculation, which runs
 * AnalysisStatsLoader on a thread and waits for it. Each handler checks heightCm and the status
 * fields first: a zero sends the user to the matching input instead of the result.
 */
package com.braleria.weightwar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

/**
 * Main analysis dashboard fragment showing BMI, BMR, and body statistics.
 */
public final class AnalysisFragment extends Fragment {

    /**
     * Object handed out by getInstance; onDestroy sets it back to null, so a later call builds a
     * fresh fragment.
     */
    private static AnalysisFragment instance;

    /**
     * Host set in onAttach; every dialog and view lookup casts it to ActivityWW, so the host must
     * be that class.
     */
    Context context;
    /**
     * Default shared preferences, set in loadSettings; the height and age dialogs read saved
     * values from it, so they need loadSettings to have run first.
     */
    SharedPreferences prefs;
    /**
     * Parent from onCreateView; dialog layouts are inflated against it without being attached, so
     * it only supplies layout parameters.
     */
    ViewGroup container;
    private int theme;
    /**
     * Loader thread from runCalculation; onDestroy waits for it before teardown.
     */
    private Thread calcThread;

    // Unit labels for the current language
    String heightUnit, kcalUnit;
    /**
     * Hints for the height inputs and labels for the unit toggle, set per language in
     * loadSettings.
     */
    private String feetUnit, inchUnit, feetInchUnit;

    // Click listener shared by all rows, attached in styleRow()
    private View.OnClickListener rowClickListener = new AnalysisItemClickListener(this);

    /**
     * All views below are looked up in loadSettings through the activity's findViewById, not
     * through this fragment's own view.
     */
    private ScrollView scrollView;
    private TextView bodyGroupLabel;
    private TextView resultGroupLabel;
    private TextView heightTitle;
    private TextView weightTitle;
    private TextView ageTitle;
    private TextView genderTitle;
    private TextView bmiTitle;
    private TextView bmrTitle;
    /**
     * Summary views are package-visible, unlike the title views, so other classes in this package
     * can reach them.
     */
    TextView heightSummary;
    TextView weightSummary;
    TextView ageSummary;
    TextView genderSummary;
    TextView bmiSummary;
    TextView bmrSummary;
    private LinearLayout heightRow;
    private LinearLayout weightRow;
    private LinearLayout ageRow;
    private LinearLayout genderRow;
    private LinearLayout bmiRow;
    private LinearLayout bmrRow;
    private View lineVertA;
    private View lineVertB;
    private View lineHoriA;
    private View lineHoriB;
    private View lineHoriC;

    // Body stats
    int weightStatus;
    /**
     * A status of 0 means the value is missing, and the result handlers open its input instead;
     * requestMissingInput counts gender as set only when it is 1 or 2.
     */
    int ageStatus;
    int genderStatus;
    /**
     * Height in centimeters; 0 means no height was entered and sends the BMI table, BMR dialog and
     * requestMissingInput to the height input first.
     */
    float heightCm;
    float weight;
    float bmi;
    String bmiLabel;
    /**
     * Printed in the BMR dialog with two decimals and the language's kcal label.
     */
    float bmr;

    // Height input mode
    boolean metricHeight;

    /**
     * Returns the same fragment object on every call after the first, so its fields carry over
     * between uses, until the fragment is destroyed with its activity.
     */
    public static AnalysisFragment getInstance() {
        if (instance == null) instance = new AnalysisFragment();
        return instance;
    }

    /**
     * True only while a loader thread is running; runCalculation waits for its thread, so this can
     * only be seen true from another thread during a run.
     */
    boolean isLoading() {
        return calcThread != null && calcThread.isAlive();
    }

    /**
     * True from the time onCreateView has returned a view until that view is torn down.
     */
    boolean isReady() {
        return getView() != null;
    }

    // Weight matching the given BMI at the current height, in the chosen weight unit
    String bmiToWeightText(float bmi) {
        // Weight is BMI × height in meters squared, built in two steps: at 170 cm and BMI 25, 1.7
        // × 25 = 42.5, then 1.7 × 42.5 = 72.25 kg.
        float heightFactor = heightCm / 100.0F * bmi;
        float weightKg = heightCm / 100.0F * heightFactor;
        // Weight unit 1 keeps kilograms (100 / 100 = 1); any other unit multiplies by 2.204623, so
        // 72.25 kg prints as "159.28" followed by the label for a unit other than 1. A height of 0
        // gives "0.00".
        return new StringBuilder()
                .append(String.format("%.2f", (AppUtils.getWeightUnit(context) == 1 ? 100.0F : 220.4623F) * weightKg / 100.0F))
                .append(" ")
                .append(AppUtils.unitLabel(context, AppUtils.getWeightUnit(context) == 1))
                .toString();
    }

    final void runCalculation() {
        // Interrupting only signals the old loader; the new one is started right after, without
        // waiting for the old one to end.
        if (calcThread != null && calcThread.isAlive()) {
            calcThread.interrupt();
        }
        calcThread = new Thread(new AnalysisStatsLoader(this));
        calcThread.start();

        try {
            // Blocks the calling thread (the UI thread when called from loadSettings) until the
            // loader finishes; an interrupt while waiting is swallowed and the method returns
            // early.
            calcThread.join();
        } catch (InterruptedException e) {
            // Ignored
        }
    }

    // --- Dialog handlers ---

    final void showBmiTable() {
        // Same first two checks as requestMissingInput: with no height the height input opens, and
        // with no weight the content page is shown instead.
        if (heightCm == 0.0F) {
            showHeightDialog();
        } else if (weightStatus == 0) {
            goToContent();
        } else {
            LinearLayout view = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_bmitable, container, false);

            LinearLayout underRow = (LinearLayout) view.findViewById(R.id.bmitable_under_lay);
            // All four rows get the same horizontal padding and the pressable button style.
            ButtonStyles.applyButtonStyle(context, underRow,
                    context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                    context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
            LinearLayout normalRow = (LinearLayout) view.findViewById(R.id.bmitable_norm_lay);
            ButtonStyles.applyButtonStyle(context, normalRow,
                    context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                    context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
            LinearLayout overRow = (LinearLayout) view.findViewById(R.id.bmitable_over_lay);
            ButtonStyles.applyButtonStyle(context, overRow,
                    context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                    context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
            LinearLayout obeseRow = (LinearLayout) view.findViewById(R.id.bmitable_obes_lay);
            ButtonStyles.applyButtonStyle(context, obeseRow,
                    context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                    context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);

            TextView underTitle = (TextView) view.findViewById(R.id.bmitable_under_title);
            TextView underSummary = (TextView) view.findViewById(R.id.bmitable_under_summary);
            underTitle.setTextColor(ButtonStyles.getHighlightColor(true));
            underSummary.setTextColor(ButtonStyles.getHighlightColor(true));
            // The BMI bounds 18.5, 25 and 30 are printed with one decimal; String.format uses the
            // default locale, so the decimal mark may be a comma.
            underSummary.setText("< [max_w]".replace("[max_w]", String.format("%.1f", Float.valueOf(18.5F))));

            TextView normalTitle = (TextView) view.findViewById(R.id.bmitable_norm_title);
            TextView normalSummary = (TextView) view.findViewById(R.id.bmitable_norm_summary);
            normalTitle.setTextColor(ButtonStyles.getHighlightColor(true));
            normalSummary.setTextColor(ButtonStyles.getHighlightColor(true));
            normalSummary.setText("[min_w] - [max_w]".replace("[min_w]", String.format("%.1f", Float.valueOf(18.5F)))
                    .replace("[max_w]", String.format("%.1f", Float.valueOf(25.0F))));

            TextView overTitle = (TextView) view.findViewById(R.id.bmitable_over_title);
            TextView overSummary = (TextView) view.findViewById(R.id.bmitable_over_summary);
            overTitle.setTextColor(ButtonStyles.getHighlightColor(true));
            overSummary.setTextColor(ButtonStyles.getHighlightColor(true));
            overSummary.setText("[min_w] - [max_w]".replace("[min_w]", String.format("%.1f", Float.valueOf(25.0F)))
                    .replace("[max_w]", String.format("%.1f", Float.valueOf(30.0F))));

            TextView obeseTitle = (TextView) view.findViewById(R.id.bmitable_obes_title);
            TextView obeseSummary = (TextView) view.findViewById(R.id.bmitable_obes_summary);
            obeseTitle.setTextColor(ButtonStyles.getHighlightColor(true));
            obeseSummary.setTextColor(ButtonStyles.getHighlightColor(true));
            obeseSummary.setText("> [min_w]".replace("[min_w]", String.format("%.1f", Float.valueOf(30.0F))));

            // Tapping a row shows a toast with the body weight for that BMI band at the current
            // height: the normal row gives 18.5 to 25, the overweight row 25 to 30, and the obese
            // row above 30.
            underRow.setOnClickListener(new MaxWeightToastListener(this));
            normalRow.setOnClickListener(new UnderweightTipListener(this));
            overRow.setOnClickListener(new NormalTipListener(this));
            obeseRow.setOnClickListener(new ObeseTipListener(this));

            // No OK callback is passed, so the dialog only displays the table.
            AppUtils.customViewDialog(context)
                .setTitleRes(R.string.anf_mma)
                .setCustomView(view)
                .setOkButton((IndexCallback) null)
                .show(((ActivityWW) context).getSupportFragmentManager(), "BMITableDialog");
        }
    }

    final void showBmrDialog() {
        // Like the BMI table, a missing body value opens its input instead of the dialog.
        if (heightCm == 0.0F || weightStatus == 0 || ageStatus == 0 || genderStatus == 0) {
            requestMissingInput();
        } else {
            // Example: a bmr of 1650.5 shows as "1650.50 kcal" with the default labels.
            AppUtils.customViewDialog(context)
                .setTitleRes(R.string.lbl_bmr)
                .setMessage(String.format("%.2f", bmr) + " " + kcalUnit)
                .setOkButton((IndexCallback) null)
                .show(((ActivityWW) context).getSupportFragmentManager(), "BMRDialog");
        }
    }

    // Asks for the first body value that is still missing
    final void requestMissingInput() {
        // Opens only the first missing input per call, in the order height, weight, age, gender;
        // with all values set nothing opens. Unlike showBmrDialog, a gender status other than 1 or
        // 2 counts as missing here.
        if (heightCm == 0.0F) {
            showHeightDialog();
        } else if (weightStatus == 0) {
            goToContent();
        } else if (ageStatus == 0) {
            showAgeDialog();
        } else if (genderStatus != 1 && genderStatus != 2) {
            showGenderDialog();
        }
    }

    final void showHeightDialog() {
        LinearLayout view = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_getheight, container, false);

        // Metric input
        EditText metricHeight = (EditText) view.findViewById(R.id.getheight_cm);
        // Centimeters accept decimals, while the feet and inch inputs take whole numbers only.
        metricHeight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ButtonStyles.applyButtonStyle(context, metricHeight,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, false);
        metricHeight.setHintTextColor(ButtonStyles.getHighlightColor(false));
        metricHeight.setTextColor(ButtonStyles.getHighlightColor(true));
        metricHeight.setHint(heightUnit);

        // Imperial: feet
        EditText feetInput = (EditText) view.findViewById(R.id.getheight_feet);
        feetInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        ButtonStyles.applyButtonStyle(context, feetInput,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, false);
        feetInput.setHintTextColor(ButtonStyles.getHighlightColor(false));
        feetInput.setTextColor(ButtonStyles.getHighlightColor(true));
        feetInput.setHint(feetUnit);

        // Imperial: inch
        EditText inchInput = (EditText) view.findViewById(R.id.getheight_inch);
        inchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        ButtonStyles.applyButtonStyle(context, inchInput,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, false);
        inchInput.setHintTextColor(ButtonStyles.getHighlightColor(false));
        inchInput.setTextColor(ButtonStyles.getHighlightColor(true));
        inchInput.setHint(inchUnit);

        // Unit toggle button
        TextView unitToggle = (TextView) view.findViewById(R.id.getheight_unit);
        ButtonStyles.applyButtonStyle(context, unitToggle,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        unitToggle.setTextColor(ButtonStyles.getHighlightColor(true));
        // The toggle listener gets all three inputs and itself so it can switch mode and refresh
        // what is shown.
        unitToggle.setOnClickListener(new UnitToggleClickListener(this, metricHeight, feetInput, inchInput, unitToggle));

        // Pre-populate from saved height (stored as centimeters)
        float savedCm = AppUtils.parseFloatOrDefault(prefs.getString("bodyheight", ""), 0.0F);
        // The saved value is in centimeters: 175 cm is 68.9 in, which rounds to 69, giving 5 ft
        // and 9 in. Both modes are prefilled, so switching keeps the value.
        int savedInches = Math.round(savedCm / 2.54f);
        int defaultInch = savedInches % 12;
        int defaultFeet = savedInches / 12;

        // Sets the field, not the local input of the same name; the default is metric unless the
        // weight unit is 2. It must be set before updateHeightInputs, which reads it.
        this.metricHeight = prefs.getBoolean("bodyheight_mode", AppUtils.getWeightUnit(context) != 2 ? true : false);

        // With no saved height all three inputs stay empty and show their unit hints.
        if (savedCm != 0) {
            // Passes hundredths of a centimeter, e.g. 175.5 cm as 17550.
            metricHeight.setText(AppUtils.formatWeightCompact((int)(savedCm * 100.0f)));
            feetInput.setText(Integer.toString(defaultFeet));
            inchInput.setText(Integer.toString(defaultInch));
        }

        updateHeightInputs(metricHeight, feetInput, inchInput, unitToggle);

        // Built before its buttons are set, because HeightSaveAction is given this dialog.
        CvaDialog dialog = AppUtils.customViewDialog(context);
        dialog.setTitleRes(R.string.anf_het)
            .setCustomView(view)
            .setOkButton(new HeightSaveAction(this, metricHeight, feetInput, inchInput, dialog))
            .setCancelButton((IndexCallback) null)
            .show(((ActivityWW) context).getSupportFragmentManager(), "HeightInputDialog");
    }

    void updateHeightInputs(EditText metricInput, EditText feetInput, EditText inchInput, TextView unitToggle) {
        // Shows only the inputs for the current mode, moves the cursor to the end of each shown
        // text, and labels the toggle with the unit in use.
        if (metricHeight) {
            metricInput.setVisibility(View.VISIBLE);
            metricInput.setSelection(metricInput.length());
            feetInput.setVisibility(View.GONE);
            inchInput.setVisibility(View.GONE);
            unitToggle.setText(heightUnit);
        } else {
            metricInput.setVisibility(View.GONE);
            feetInput.setVisibility(View.VISIBLE);
            feetInput.setSelection(feetInput.length());
            inchInput.setVisibility(View.VISIBLE);
            inchInput.setSelection(inchInput.length());
            unitToggle.setText(feetInchUnit);
        }
    }

    final void showAgeDialog() {
        LinearLayout view = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_gettext, container, false);

        EditText ageInput = (EditText) view.findViewById(R.id.gettext_edit);
        ageInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        ButtonStyles.applyButtonStyle(context, ageInput,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        ageInput.setHintTextColor(ButtonStyles.getHighlightColor(false));
        ageInput.setTextColor(ButtonStyles.getHighlightColor(true));
        // Allows at most three digits, so ages up to 999; the number input type gives no sign or
        // decimal point.
        ageInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
        // Prefilled with the saved age, or empty when none is saved.
        ageInput.setText(prefs.getString("userage", ""));
        ageInput.setHint("");
        ageInput.setSelection(ageInput.length());

        // As in the height dialog, the dialog exists before AgeSaveAction is given it.
        CvaDialog dialog = AppUtils.customViewDialog(context);
        dialog.setTitleRes(R.string.anf_agt)
            .setCustomView(view)
            .setOkButton(new AgeSaveAction(this, ageInput, dialog))
            .setCancelButton((IndexCallback) null)
            .show(((ActivityWW) context).getSupportFragmentManager(), "AgeInputDialog");
    }

    final void showGenderDialog() {
        CvaDialog dialog = AppUtils.listDialog(context);
        // GenderSaveAction receives the picked option by its position in this fixed order;
        // cancelling runs GenderClearAction instead of only closing.
        String[] options = { context.getString(R.string.anf_gdm), context.getString(R.string.anf_gdw) };
        dialog.setTitleRes(R.string.anf_ggt)
            .setListItems(options, new GenderSaveAction(this, dialog), null)
            .setCancelButton(new GenderClearAction(this, dialog))
            .show(((ActivityWW) context).getSupportFragmentManager(), "GenderChooseDialog");
    }

    /**
     * Switches the content pager to page 1; if no fragment is tagged "ContentFragment", nothing
     * happens.
     */
    final void goToContent() {
        ActivityWW activity = (ActivityWW) context;
        ContentFragment content = (ContentFragment) activity.getSupportFragmentManager().findFragmentByTag("ContentFragment");
        if (content != null) {
            content.setSelectedPage(1);
        }
    }

    // --- Fragment lifecycle ---

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept as the parent for later dialog inflation; the page's own layout is attached by the
        // fragment manager, not here.
        this.container = container;
        return inflater.inflate(R.layout.fragment_analysis, container, false);
    }

    @Override
    public final void onAttach(Activity context) {
        super.onAttach(context);
        // Stored for dialogs, preference access and view lookups.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, its fields and its thread reference through configuration changes;
        // onActivityCreated then runs again for the new activity and binds everything anew.
        setRetainInstance(true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Made again before the new activity has read the records: the page is shown again then.
        if (((ActivityWW) context).getDayRecords().isEmpty()) return;
        loadSettings();
    }

    @Override
    public final void onDestroy() {
        // Waits for a running loader so it finishes before super.onDestroy; an interrupt while
        // waiting is ignored.
        if (calcThread != null) {
            try {
                calcThread.join();
            } catch (InterruptedException e) {
                // Ignored
            }
        }
        super.onDestroy();
        // Destroyed with its activity (a retained instance is not), so the next one gets a new page.
        instance = null;
    }

    @SuppressLint("NewApi")
    private void styleRow(View row) {
        // Pressed and selected states share the darker color.
        ColorDrawable pressed = new ColorDrawable(0xFFE2E2E4);
        ColorDrawable normal = new ColorDrawable(0xFFF2F2F5);
        StateListDrawable stateList = new StateListDrawable();
        int pad = (int) context.getResources().getDimension(R.dimen.cvp_pad_item);
        stateList.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateList.addState(new int[]{android.R.attr.state_selected}, pressed);
        // The empty state set matches any state, so it must be added last; StateListDrawable uses
        // the first entry that matches.
        stateList.addState(new int[0], normal);
        // setBackground exists from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            row.setBackground(stateList);
        } else {
            row.setBackgroundDrawable(stateList);
        }
        // Vertical padding is set to 0, replacing any from the layout.
        row.setPadding(pad, 0, pad, 0);
        row.setOnClickListener(rowClickListener);
    }

    final void loadSettings() {
        // Uses the application context, so the prefs object holds no reference to the activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The theme is stored as a string; 0 is the fallback.
        theme = AppUtils.parseIntOrDefault(prefs.getString("ww_theme", "0"), 0);

        // Build unit labels based on language
        switch (context.getResources().getConfiguration().locale.getLanguage()) {
            case "th":
                heightUnit = "ซม.";
                feetUnit = "ฟุต";
                inchUnit = "นิ้ว";
                feetInchUnit = "ฟุต, นิ้ว";
                kcalUnit = "กิโลแคลอรี";
                break;
            case "fr":
                heightUnit = "cm";
                feetUnit = "pi";
                inchUnit = "po";
                feetInchUnit = "pi, po";
                kcalUnit = "kcal";
                break;
            case "ru":
                heightUnit = "см";
                feetUnit = "футов";
                inchUnit = "дюймов";
                feetInchUnit = "футов";
                kcalUnit = "ккал";
                break;
            case "in": // Indonesian
                // Locale.getLanguage returns the old code "in" for Indonesian rather than "id".
                heightUnit = "cm";
                feetUnit = "ft";
                inchUnit = "in";
                feetInchUnit = "ft, in";
                kcalUnit = "kkal";
                break;
            case "hi":
                heightUnit = "सेमी";
                feetUnit = "फुट";
                inchUnit = "इंच";
                feetInchUnit = "फुट, in";
                kcalUnit = "किलो कैलोरी";
                break;
            default:
                heightUnit = "cm";
                feetUnit = "ft";
                inchUnit = "in";
                feetInchUnit = "ft, in";
                kcalUnit = "kcal";
                break;
        }

        // Bind views through the host activity's findViewById
        scrollView = (ScrollView) ((ActivityWW) context).findViewById(R.id.analysis_alllayout);
        scrollView.setBackgroundColor(0xFFF2F2F5);

        bodyGroupLabel = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_gr_body);
        bodyGroupLabel.setBackgroundColor(0xFFDEDDDD);
        bodyGroupLabel.setTextColor(0xFF121212);

        resultGroupLabel = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_gr_result);
        resultGroupLabel.setBackgroundColor(0xFFDEDDDD);
        resultGroupLabel.setTextColor(0xFF121212);

        heightTitle = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_it_height_title);
        heightTitle.setTextColor(0xFF121212);
        weightTitle = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_it_weight_title);
        weightTitle.setTextColor(0xFF121212);
        ageTitle = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_it_age_title);
        ageTitle.setTextColor(0xFF121212);
        genderTitle = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_it_gender_title);
        genderTitle.setTextColor(0xFF121212);
        bmiTitle = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_it_bmi_title);
        bmiTitle.setTextColor(0xFF121212);
        bmrTitle = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_it_bmr_title);
        bmrTitle.setTextColor(0xFF121212);

        heightSummary = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_it_height_summary);
        heightSummary.setTextColor(0xff909090);
        weightSummary = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_it_weight_summary);
        weightSummary.setTextColor(0xff909090);
        ageSummary = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_it_age_summary);
        ageSummary.setTextColor(0xff909090);
        genderSummary = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_it_gender_summary);
        genderSummary.setTextColor(0xff909090);
        bmiSummary = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_it_bmi_summary);
        bmiSummary.setTextColor(0xff909090);
        bmrSummary = (TextView) ((ActivityWW) context).findViewById(R.id.analysis_it_bmr_summary);
        bmrSummary.setTextColor(0xff909090);

        heightRow = (LinearLayout) ((ActivityWW) context).findViewById(R.id.analysis_it_height);
        // Each row gets the pressed and selected background and the shared click listener.
        styleRow(heightRow);
        weightRow = (LinearLayout) ((ActivityWW) context).findViewById(R.id.analysis_it_weight);
        styleRow(weightRow);
        ageRow = (LinearLayout) ((ActivityWW) context).findViewById(R.id.analysis_it_age);
        styleRow(ageRow);
        genderRow = (LinearLayout) ((ActivityWW) context).findViewById(R.id.analysis_it_gender);
        styleRow(genderRow);
        bmiRow = (LinearLayout) ((ActivityWW) context).findViewById(R.id.analysis_it_bmi);
        styleRow(bmiRow);
        bmrRow = (LinearLayout) ((ActivityWW) context).findViewById(R.id.analysis_it_bmr);
        styleRow(bmrRow);

        lineVertA = (View) ((ActivityWW) context).findViewById(R.id.analysis_line_vert_a);
        lineVertA.setBackgroundColor(0xffcdcdd0);
        lineVertB = (View) ((ActivityWW) context).findViewById(R.id.analysis_line_vert_b);
        lineVertB.setBackgroundColor(0xffcdcdd0);
        lineHoriA = (View) ((ActivityWW) context).findViewById(R.id.analysis_line_hori_a);
        lineHoriA.setBackgroundColor(0xffcdcdd0);
        lineHoriB = (View) ((ActivityWW) context).findViewById(R.id.analysis_line_hori_b);
        lineHoriB.setBackgroundColor(0xffcdcdd0);
        lineHoriC = (View) ((ActivityWW) context).findViewById(R.id.analysis_line_hori_c);
        lineHoriC.setBackgroundColor(0xffcdcdd0);

        // Runs last, once prefs, unit labels and views are set; it returns only after the loader
        // has ended.
        runCalculation();
    }
}
