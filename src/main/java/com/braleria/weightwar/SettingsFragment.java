/*
 * Builds and drives a nested settings list whose entries are keyed by strings, with each entry
 * pointing to the sub-screen it belongs to. onActivityCreated registers every entry under its
 * parent key, and populateSummaries fills their summaries and check states from SharedPreferences
 * and from fields of ActivityWW. onPreferenceSelected turns a tap into a dialog, a fragment
 * transaction or navigation to a sub-screen, and handing this fragment to the listener classes
 * lets them act on the result. goBack walks parent keys upward. prefs, dateFormatIndex and
 * dateFormatKey are only set in onActivityCreated, so taps and summary refreshes need that call to
 * have run first.
 */
package com.braleria.weightwar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The entry lists, navigation state and addItem/setItem* helpers used here are inherited, not
 * declared in this class. This class supplies the entry keys, their summaries and what each tap
 * does.
 */
public final class SettingsFragment extends PreferenceFragment {

    /**
     * Set in onAttach. Every use casts it to ActivityWW to reach labels, the saved start date, the
     * fragment manager and the title fragment, so this fragment only works inside that activity.
     */
    Context activity;
    /**
     * Kept from onCreateView so that dialog layouts can be inflated against a real parent, with
     * attachToRoot false, without being added to the list.
     */
    ViewGroup container;
    /**
     * Default shared preferences. They are only assigned in onActivityCreated, so any tap handler
     * or populateSummaries call before that would dereference null.
     */
    SharedPreferences prefs;
    int themeIndex;
    /**
     * Cached "format_date" index read in onActivityCreated. It decides how the start-date summary
     * is split back into year, month and day, so it must match the format populateSummaries used
     * to write that summary.
     */
    int dateFormatIndex;
    /**
     * Separator from getDateSeparator. It is used both to format sample and start dates and to
     * split the displayed start date back apart.
     */
    String dateFormatKey;
    ProgressDialog progressDialog;
    /**
     * If set, onDestroy waits for this thread to finish.
     */
    Thread backgroundThread;

    /**
     * Stores the container before delegating, because the dialog inflation code in
     * onPreferenceSelected needs a parent view.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        container = viewGroup;
        return super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
    }

    /**
     * Runs again whenever a retained instance is attached to a new activity, so activity always
     * refers to the current host.
     */
    @Override
    public final void onAttach(Activity context) {
        super.onAttach(context);
        activity = context;
    }

    /**
     * Retaining the instance keeps this object and its fields across activity recreation. onAttach
     * and onActivityCreated still run again, which is why onActivityCreated rebuilds the entry
     * list.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * Maps a tapped entry key to its action. Keys with no matching case do nothing. Most cases
     * open a CvaDialog whose listener gets this fragment and the dialog, and each dialog is shown
     * under its own fragment-manager tag.
     */
    @Override
    public final void onPreferenceSelected(String key) {
        switch (key) {
            case "General_StaDate":
                // The date is read back from the entry's displayed summary, not from savedDate. If
                // no entry with that key exists, the string stays empty and the parse fallbacks
                // below take over.
                String date = "";
                Iterator<PreferenceItem> staDateIter = entries.iterator();
                while (true) {
                    if (staDateIter.hasNext()) {
                        PreferenceItem pi = staDateIter.next();
                        if (pi.key.trim().equals("General_StaDate")) {
                            date = pi.summary;
                            break;
                        }
                    } else break;
                }
                String[] parsed = AppUtils.splitToArray(date, dateFormatKey, 3);

                // Reorder the displayed date parts into year, month, day
                String[] arrangedParsed = new String[3];
                // Format 0 puts the year third, with the month first and the day second. For
                // example, parts "12", "31", "2024" become year 2024, month 12, day 31.
                if (dateFormatIndex == 0) {
                    arrangedParsed[0] = parsed[2];
                    arrangedParsed[1] = parsed[0];
                    arrangedParsed[2] = parsed[1];
                } else if (dateFormatIndex == 2) {
                    arrangedParsed[0] = parsed[0];
                    arrangedParsed[1] = parsed[1];
                    arrangedParsed[2] = parsed[2];
                } else {
                    arrangedParsed[0] = parsed[2];
                    arrangedParsed[1] = parsed[1];
                    arrangedParsed[2] = parsed[0];
                }

                // DatePickerDialog counts months from zero, so 1 is subtracted: month 12 is passed
                // as 11. Parts that don't parse fall back to 2010, 1 and 1, which opens the picker
                // at 1 January 2010.
                DatePickerDialog dpd = new DatePickerDialog(activity, new DateSetHandler(SettingsFragment.this), AppUtils.parseIntOrDefault(arrangedParsed[0], 2010), AppUtils.parseIntOrDefault(arrangedParsed[1], 1) - 1, AppUtils.parseIntOrDefault(arrangedParsed[2], 1));
                dpd.show();
                break;
            case "General_Check":
                // Both name fields come from one inflated layout, and the dialog owns that layout
                // once setCustomView is called.
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout gll = (LinearLayout) inflater.inflate(R.layout.dialog_getoxitem, container, false);
                EditText getox = (EditText) gll.findViewById(R.id.getoxitem_a);
                // The input type constants are separate bits, so adding them gives the same value
                // as OR-ing them: plain text, sentence capitals and no suggestions.
                getox.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_FLAG_CAP_SENTENCES + InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                ButtonStyles.applyButtonStyle(activity, getox, activity.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, activity.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);

                getox.setHintTextColor(ButtonStyles.getHighlightColor(false));
                getox.setTextColor(ButtonStyles.getHighlightColor(true));

                EditText getoy = (EditText) gll.findViewById(R.id.getoxitem_b);
                getoy.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_FLAG_CAP_SENTENCES + InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                ButtonStyles.applyButtonStyle(activity, getoy, activity.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, activity.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);

                getoy.setHintTextColor(ButtonStyles.getHighlightColor(false));
                getoy.setTextColor(ButtonStyles.getHighlightColor(true));

                // One length filter array is shared by both fields. Each field is capped at 15
                // characters, and longer typed or pasted text is cut off.
                InputFilter[] fp = new InputFilter[1];
                fp[0] = new InputFilter.LengthFilter(15);
                getox.setFilters(fp);
                getoy.setFilters(fp);

                // Prefilled with the current labels, with the cursor placed after the last
                // character so the user can edit straight away.
                getox.setText(((ActivityWW) activity).labelA);
                getox.setSelection(getox.length());
                getoy.setText(((ActivityWW) activity).labelB);
                getoy.setSelection(getoy.length());

                CvaDialog gDlg = AppUtils.customViewDialog(activity);
                // SaveNamesClickListener gets both fields and the dialog, so it can read the two
                // names when OK is pressed.
                gDlg.setTitleRes(R.string.pre_oxt).setCustomView(gll).setOkButton(new SaveNamesClickListener(SettingsFragment.this, getox, getoy, gDlg)).setCancelButton((IndexCallback) null).show(((ActivityWW) activity).getSupportFragmentManager(), "OXInputDialog");
                break;
            case "General_Target":
                LayoutInflater inflater2 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout ll = (LinearLayout) inflater2.inflate(R.layout.dialog_gettext, container, false);
                EditText et = (EditText) ll.findViewById(R.id.gettext_edit);
                // Decimal number keypad, limited below to 6 characters, enough for a value such as
                // "123.45".
                et.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
                ButtonStyles.applyButtonStyle(activity, et, activity.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, activity.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);

                et.setHintTextColor(ButtonStyles.getHighlightColor(false));
                et.setTextColor(ButtonStyles.getHighlightColor(true));

                InputFilter[] f = new InputFilter[1];
                f[0] = new InputFilter.LengthFilter(6);
                et.setFilters(f);
                // Shows the raw stored goal string, or an empty field if none has been saved. The
                // hint shows the current unit label.
                et.setText(prefs.getString("toweight", ""));
                et.setHint(AppUtils.unitLabel(activity, AppUtils.getWeightUnit(activity) == 1));
                et.setSelection(et.length());
                CvaDialog hDlg = AppUtils.customViewDialog(activity);
                hDlg.setTitleRes(R.string.pre_tgt).setCustomView(ll).setOkButton(new WeightInputListener(SettingsFragment.this, et, hDlg)).setCancelButton((IndexCallback) null).show(((ActivityWW) activity).getSupportFragmentManager(), "GoalInputDialog");
                break;
            case "Display_Theme":
                String[] themeStr = getResources().getStringArray(R.array.ww_theme_string);
                // Preselects the stored theme index, with 0 used when the value is missing or
                // unparsable.
                int th = AppUtils.parseIntOrDefault(prefs.getString("ww_theme", "0"), 0);
                CvaDialog gathDlg = AppUtils.choiceDialog(activity);
                gathDlg.setTitleRes(R.string.pre_tmt).setItems(themeStr, th, new ThemeChoiceListener(SettingsFragment.this, gathDlg)).show(((ActivityWW) activity).getSupportFragmentManager(), "ThemeChooseDialog");
                break;
            case "Display_WeightUnit":
                final String[] unitStr = {AppUtils.unitLabel(activity, true), AppUtils.unitLabel(activity, false)};
                // "weight_unit" is stored 1-based and the dialog rows are 0-based. The default "1"
                // becomes row 0, which is unitLabel(true), the same label used when getWeightUnit
                // returns 1.
                int index = AppUtils.parseIntOrDefault(prefs.getString("weight_unit", "1"), 1) - 1;
                CvaDialog uwtDlg = AppUtils.choiceDialog(activity);
                uwtDlg.setTitleRes(R.string.pre_uwt).setItems(unitStr, index, new WeightUnitChoiceListener(SettingsFragment.this, uwtDlg)).show(((ActivityWW) activity).getSupportFragmentManager(), "UnitSelectDialog");
                break;
            case "Display_DateFormat":
                // The samples use 31 December of the current year. Because 31 cannot be a month,
                // each sample shows clearly which part comes first.
                int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                // Unlike weight_unit, "format_date" is stored as the 0-based row index and is used
                // directly for the preselection.
                int dfindex = AppUtils.parseIntOrDefault(prefs.getString("format_date", "1"), 1);

                final String[] dateFormatStr = {AppUtils.formatDate(thisYear, 12, 31, 0, dateFormatKey), AppUtils.formatDate(thisYear, 12, 31, 1, dateFormatKey), AppUtils.formatDate(thisYear, 12, 31, 2, dateFormatKey)};
                CvaDialog dfDlg = AppUtils.choiceDialog(activity);
                dfDlg.setTitleRes(R.string.pre_njh).setItems(dateFormatStr, dfindex, new DateFormatChoiceListener(SettingsFragment.this, dfDlg)).show(((ActivityWW) activity).getSupportFragmentManager(), "DateFormatSelectDialog");
                break;
            case "Pass_Switch":
                // Acts as a toggle. Switching off also clears the stored password and refreshes
                // summaries right away, so Pass_Edit becomes disabled.
                final boolean isOn = prefs.getBoolean("ispassword", false);
                if (isOn) {
                    prefs.edit().putBoolean("ispassword", false).putString("password", "").apply();
                    populateSummaries();
                } else {
                    // Switching on writes the flag before PasswordFragment opens. The transaction
                    // replaces the content and is added to the back stack, so going back returns
                    // to this screen.
                    prefs.edit().putBoolean("ispassword", true).apply();
                    PasswordFragment pf = new PasswordFragment();
                    Bundle bdl = new Bundle();
                    bdl.putInt("PassMode", 2);
                    pf.setArguments(bdl);
                    ((ActivityWW) activity).getSupportFragmentManager().beginTransaction().replace(R.id.ContentLayout, pf, "PasswordFragment").addToBackStack(null).commit();
                }
                break;
            case "Pass_Edit":
                // Editing only opens the password screen while protection is on. populateSummaries
                // also disables this entry when it is off.
                boolean isON = prefs.getBoolean("ispassword", false);
                if (isON) {
                    PasswordFragment pf = new PasswordFragment();
                    Bundle bdl = new Bundle();
                    bdl.putInt("PassMode", 2);
                    pf.setArguments(bdl);
                    ((ActivityWW) activity).getSupportFragmentManager().beginTransaction().replace(R.id.ContentLayout, pf, "PasswordFragment").addToBackStack(null).commit();
                }
                break;
            case "Detail_AutoInput":
                // Row 0 means on and row 1 means off, matching getSwitchLabels. The preference
                // defaults to on.
                boolean isOn1 = prefs.getBoolean("autoinput", true);

                CvaDialog aiDlg = AppUtils.choiceDialog(activity);
                aiDlg.setTitleRes(R.string.pre_ait).setItems(getSwitchLabels(), isOn1 ? 0 : 1, new AutoInputChoiceListener(SettingsFragment.this, aiDlg)).show(((ActivityWW) activity).getSupportFragmentManager(), "AutoInputSelectDialog");
                break;
            case "Detail_Alarm":
                // These keys are also the parent keys given to their child entries in
                // onActivityCreated, so navigateTo shows exactly those children.
                navigateTo("Detail_Alarm");
                break;
            case "Detail_StatsChart":
                navigateTo("Detail_StatsChart");
                break;
            case "Data_Manage":
                navigateTo("Data_Manage");
                break;
            case "Data_Init":
                // Clearing the database only happens through ClearDatabaseOptionListener, after
                // the user confirms.
                CvaDialog dbfinalizeDlg = AppUtils.messageDialog(activity);
                dbfinalizeDlg.setTitleRes(R.string.pre_dbc).setMessageRes(R.string.pre_dbw).setOkButton(new ClearDatabaseOptionListener(SettingsFragment.this, dbfinalizeDlg)).setCancelButton((IndexCallback) null).show(((ActivityWW) activity).getSupportFragmentManager(), "DBClearDialog");
                break;
            case "Info_Version":
                ((ActivityWW) activity).adManager.showUpdateNotes(AppUtils.messageDialog(activity), false);
                break;
            case "Info_Maker":
                AppUtils.openDeveloperPage(activity);
                break;
            case "AR_KeepNoti":
                boolean en = prefs.getBoolean("ongoingnoti", false);
                CvaDialog onDlg = AppUtils.choiceDialog(activity);
                onDlg.setTitleRes(R.string.pra_art).setItems(getSwitchLabels(), en ? 0 : 1, new OngoingNotificationListener(SettingsFragment.this, onDlg)).show(((ActivityWW) activity).getSupportFragmentManager(), "OngoingNotificationSelectDialog");
                break;
            case "AR_Weight":
                // Only the weight alarm defaults to a time. The meal and snack alarms default to
                // "off", and populateSummaries uses the same defaults.
                showAlarmDialog(R.string.pra_alw, "alarmtime_weight", "21:00");
                break;
            case "AR_Breakfast":
                showAlarmDialog(R.string.pra_alb, "alarmtime_breakfast", "off");
                break;
            case "AR_Lunch":
                showAlarmDialog(R.string.pra_all, "alarmtime_lunch", "off");
                break;
            case "AR_Dinner":
                showAlarmDialog(R.string.pra_ald, "alarmtime_dinner", "off");
                break;
            case "AR_Snack":
                showAlarmDialog(R.string.pra_als, "alarmtime_snack", "off");
                break;
            case "SC_SC_Day":
                // "stats_week_period" is stored with an offset of 10, so "10" is row 0. A value
                // that doesn't parse also maps to row 0.
                int stpd = AppUtils.parseIntOrDefault(prefs.getString("stats_week_period", "10"), 10) - 10;

                CvaDialog spDlg = AppUtils.choiceDialog(activity);
                String[] dayStr = new String[7];
                String[] weekdayNames = AppUtils.getWeekdayNames(true);
                // Index 0 of getWeekdayNames(true) is skipped and entries 1 to 7 become rows 0 to
                // 6. populateSummaries adds 1 back when it looks up a name.
                System.arraycopy(weekdayNames, 1, dayStr, 0, 7);
                spDlg.setTitleRes(R.string.prs_sdw).setItems(dayStr, stpd, new StatsWeekPeriodListener(SettingsFragment.this, spDlg)).show(((ActivityWW) activity).getSupportFragmentManager(), "StartdayChooseDialog");
                break;
            case "SC_ST_Week":
                // The third argument picks the option set: 0 for days, 1 for weeks and 2 for
                // months. Both statistics and chart keys go through the same dialog.
                showPeriodDialog("stats_week_longeverage", activity.getString(R.string.prs_slw), 1);
                break;
            case "SC_ST_Month":
                showPeriodDialog("stats_month_longeverage", activity.getString(R.string.prs_slm), 2);
                break;
            case "SC_CD_A":
                // The A and B entries of each chart share one title string, with "%d" replaced by
                // 1 or 2.
                showPeriodDialog("chart_day_longeverage_a", activity.getString(R.string.prs_mma).replace("%d", "1"), 0);
                break;
            case "SC_CD_B":
                showPeriodDialog("chart_day_longeverage_b", activity.getString(R.string.prs_mma).replace("%d", "2"), 0);
                break;
            case "SC_CW_A":
                showPeriodDialog("chart_week_longeverage_a", activity.getString(R.string.prs_mma).replace("%d", "1"), 1);
                break;
            case "SC_CW_B":
                showPeriodDialog("chart_week_longeverage_b", activity.getString(R.string.prs_mma).replace("%d", "2"), 1);
                break;
            case "SC_CM_A":
                showPeriodDialog("chart_month_longeverage_a", activity.getString(R.string.prs_mma).replace("%d", "1"), 2);
                break;
            case "SC_CM_B":
                showPeriodDialog("chart_month_longeverage_b", activity.getString(R.string.prs_mma).replace("%d", "2"), 2);
                break;
            case "DM_GD_Backup":
                // Backup and restore to Drive go through the DriveHelper singleton, which is
                // created from the current activity.
                DriveHelper.getInstance(activity).connectForBackup();
                break;
            case "DM_GD_Restore":
                DriveHelper.getInstance(activity).connectForRestore();
                break;
            case "DM_SD_Backup":
                CvaDialog dbbackDlg = AppUtils.messageDialog(activity);
                dbbackDlg.setTitleRes(R.string.pre_dbb).setMessageRes(R.string.dhb_sdb).setOkButton(new BackupClickListener(SettingsFragment.this, dbbackDlg)).setCancelButton((IndexCallback) null).show(((ActivityWW) activity).getSupportFragmentManager(), "BackupDialog");
                break;
            case "DM_SD_Email":
                // The email option first checks for a database file at AppUtils.dbPath. If the
                // file is missing, the user gets a dialog with only an OK button instead of a
                // confirmation.
                File backupFile = new File(AppUtils.dbPath);
                if (backupFile.exists()) {
                    CvaDialog sdDlg = AppUtils.messageDialog(activity);
                    sdDlg.setTitleRes(R.string.dhb_emt).setMessageRes(R.string.dhb_emz).setOkButton(new EmailBackupClickListener(SettingsFragment.this, sdDlg)).setCancelButton((IndexCallback) null).show(((ActivityWW) activity).getSupportFragmentManager(), "SendToEmailDialog");
                } else {
                    AppUtils.messageDialog(activity).setTitleRes(R.string.dhb_emt).setMessageRes(R.string.dhb_emy).setOkButton((IndexCallback) null).show(((ActivityWW) activity).getSupportFragmentManager(), "SendToEmailDialog");
                }
                break;
            case "DM_SD_Restore":
                // Restore checks the same dbPath file before offering its confirmation dialog.
                File dbfile = new File(AppUtils.dbPath);
                if (dbfile.exists()) {
                    CvaDialog rsDlg = AppUtils.messageDialog(activity);
                    rsDlg.setTitleRes(R.string.dhb_tbr).setMessageRes(R.string.dhb_sbr).setOkButton(new RestoreClickListener(SettingsFragment.this, rsDlg)).setCancelButton((IndexCallback) null).show(((ActivityWW) activity).getSupportFragmentManager(), "RestoreDialog");
                } else {
                    AppUtils.messageDialog(activity).setTitleRes(R.string.dhb_tbr).setMessageRes(R.string.dhb_rse).setOkButton((IndexCallback) null).show(((ActivityWW) activity).getSupportFragmentManager(), "NoBackupFileDialog");
                }
                break;
        }
    }

    /**
     * Called again after every activity recreation. It reloads cached preferences, rebuilds the
     * whole entry list and then fills summaries, so entries always reflect the current stored
     * values.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ActivityWW) activity).getTitleFragment().applyMode(100);
        // The preferences and the date-format cache are loaded before any addItem call or summary
        // work, because both depend on them.
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        themeIndex = AppUtils.parseIntOrDefault(prefs.getString("ww_theme", "0"), 0);
        dateFormatIndex = AppUtils.parseIntOrDefault(prefs.getString("format_date", "1"), 1);
        dateFormatKey = AppUtils.getDateSeparator(activity);

        TextView titleV = ((ActivityWW) activity).getTitleFragment().titleText;
        // With no start screen set, the top-level screen "_ROOT_" is used. goBack compares against
        // this value to decide when to leave the fragment.
        if (AppUtils.isBlank(screenStart)) {
            screenStart = "_ROOT_";
        }
        // onActivityCreated adds every entry again, so an existing list is cleared to avoid duplicates.
        if (entries == null)
            entries = new ArrayList<>();
        else
            entries.clear();
        // An existing visible list is kept. The adapter is recreated around it and bound to the
        // list view.
        if (visibleEntries == null) {
            visibleEntries = new ArrayList<PreferenceItem>();
        }
        adapter = new PreferenceListAdapter(SettingsFragment.this, context, visibleEntries);
        listView.setAdapter(adapter);
        // Remembered scroll positions start empty on each rebuild.
        scrollPositions = new HashMap<>();
        titleView = titleV;
        // The title text shown at this moment is kept as the root title.
        rootTitle = titleView.getText().toString();
        String on = activity.getString(R.string.lan_on);
        String off = activity.getString(R.string.lan_off);

        onLabel = on;
        offLabel = off;

        // Called before the entries are added.
        applyDefaultColors();
        // Across all addItem calls, the third flag is true only for the *_Group headers, and the
        // fourth is false only for Pass_Edit, which populateSummaries later enables to match the
        // password state. The last flag is true only for the three entries later updated with
        // setItemChecked, and an empty parent key places the entry on the top screen.
        addItem("General_Group", "", true, true, R.string.pre_bsg, 0, false);
        addItem("General_StaDate", "", false, true, R.string.pre_dst, 0, false);
        addItem("General_Check", "", false, true, R.string.pre_oxt, 0, false);
        addItem("General_Target", "", false, true, R.string.pre_tgt, 0, false);

        addItem("Display_Group", "", true, true, R.string.pre_dss, 0, false);
        addItem("Display_Theme", "", false, true, R.string.pre_tmt, 0, false);
        addItem("Display_WeightUnit", "", false, true, R.string.pre_uwt, 0, false);
        addItem("Display_DateFormat", "", false, true, R.string.pre_njh, 0, false);

        addItem("Pass_Group", "", true, true, R.string.pre_yjq, 0, false);
        addItem("Pass_Switch", "", false, true, R.string.pre_yjw, R.string.pre_yje, true);
        addItem("Pass_Edit", "", false, false, R.string.pre_yjr, R.string.pre_yjt, false);

        addItem("Detail_Group", "", true, true, R.string.pre_afg, 0, false);
        addItem("Detail_AutoInput", "", false, true, R.string.pre_ait, R.string.pre_ais, true);
        addItem("Detail_Alarm", "", false, true, R.string.pre_btt, R.string.pre_bth, false);
        addItem("Detail_StatsChart", "", false, true, R.string.pre_sct, R.string.pre_scs, false);

        addItem("Data_Group", "", true, true, R.string.pre_dbb, 0, false);
        addItem("Data_Manage", "", false, true, R.string.pre_dbt, R.string.pre_dbz, false);
        addItem("Data_Init", "", false, true, R.string.pre_dbc, R.string.pre_dbq, false);

        addItem("Info_Group", "", true, true, R.string.pre_api, 0, false);
        // The version title replaces "%s" with the version name, and the build date from AdManager
        // is its summary.
        addItem("Info_Version", "", false, true, activity.getString(R.string.ADS_STR_VER).replace("%s", AppUtils.getVersionName(activity)), AdManager.getBuildDate(), false);
        addItem("Info_Maker", "", false, true, "Sample Studio #2", "developer@mail.example", false);

        // Entries whose parent key is "Detail_Alarm" make up the sub-screen that the Detail_Alarm
        // tap opens.
        addItem("AR_KeepNoti", "Detail_Alarm", false, true, R.string.pra_art, R.string.pra_ars, true);
        addItem("AR_Weight", "Detail_Alarm", false, true, R.string.pra_alw, 0, false);
        addItem("AR_Breakfast", "Detail_Alarm", false, true, R.string.pra_alb, 0, false);
        addItem("AR_Lunch", "Detail_Alarm", false, true, R.string.pra_all, 0, false);
        addItem("AR_Dinner", "Detail_Alarm", false, true, R.string.pra_ald, 0, false);
        addItem("AR_Snack", "Detail_Alarm", false, true, R.string.pra_als, 0, false);

        // Statistics and chart entries belong to the Detail_StatsChart sub-screen. Each group
        // header is followed by its own options.
        addItem("SC_SC_Group", "Detail_StatsChart", true, true, R.string.prs_bas, 0, false);
        addItem("SC_SC_Day", "Detail_StatsChart", false, true, R.string.prs_sdw, 0, false);
        addItem("SC_ST_Group", "Detail_StatsChart", true, true, R.string.prs_sta, 0, false);
        addItem("SC_ST_Week", "Detail_StatsChart", false, true, R.string.prs_slw, 0, false);
        addItem("SC_ST_Month", "Detail_StatsChart", false, true, R.string.prs_slm, 0, false);
        addItem("SC_CD_Group", "Detail_StatsChart", true, true, R.string.prs_cga, 0, false);
        // The chart entries use titles already built from strings and start with empty summaries,
        // which populateSummaries fills in.
        addItem("SC_CD_A", "Detail_StatsChart", false, true, activity.getString(R.string.prs_mma).replace("%d", "1"), "", false);
        addItem("SC_CD_B", "Detail_StatsChart", false, true, activity.getString(R.string.prs_mma).replace("%d", "2"), "", false);
        addItem("SC_CW_Group", "Detail_StatsChart", true, true, R.string.prs_cgb, 0, false);
        addItem("SC_CW_A", "Detail_StatsChart", false, true, activity.getString(R.string.prs_mma).replace("%d", "1"), "", false);
        addItem("SC_CW_B", "Detail_StatsChart", false, true, activity.getString(R.string.prs_mma).replace("%d", "2"), "", false);
        addItem("SC_CM_Group", "Detail_StatsChart", true, true, R.string.prs_cgc, 0, false);
        addItem("SC_CM_A", "Detail_StatsChart", false, true, activity.getString(R.string.prs_mma).replace("%d", "1"), "", false);
        addItem("SC_CM_B", "Detail_StatsChart", false, true, activity.getString(R.string.prs_mma).replace("%d", "2"), "", false);

        // The Drive and local backup entries belong to the Data_Manage sub-screen.
        addItem("DM_GD_Group", "Data_Manage", true, true, R.string.dhb_gdg, 0, false);
        addItem("DM_GD_Backup", "Data_Manage", false, true, R.string.dhb_gdb, R.string.dhb_gds, false);
        addItem("DM_GD_Restore", "Data_Manage", false, true, R.string.dhb_gdr, R.string.dhb_gda, false);

        addItem("DM_SD_Group", "Data_Manage", true, true, R.string.dhb_isg, 0, false);
        addItem("DM_SD_Backup", "Data_Manage", false, true, R.string.dhb_tdb, R.string.dhb_sdb, false);
        addItem("DM_SD_Email", "Data_Manage", false, true, R.string.dhb_emt, R.string.dhb_ems, false);
        addItem("DM_SD_Restore", "Data_Manage", false, true, R.string.dhb_tbr, R.string.dhb_sbr, false);

        // Summaries are filled only after every entry exists, because setItemSummary and the other
        // setters look up entries by key.
        populateSummaries();
    }

    /**
     * Shows two rows, the same "off" label that populateSummaries displays and a second option.
     * The preference key and its default go to AlarmPreferenceListener, which acts on the chosen
     * row.
     */
    private void showAlarmDialog(int titleRes, final String key, final String defVal) {
        CvaDialog awDlg = AppUtils.listDialog(activity);
        awDlg.setTitleRes(titleRes)
             .setListItems(new String[]{getString(R.string.pra_btz), getString(R.string.pra_bts)}, new AlarmPreferenceListener(SettingsFragment.this, key, defVal), null)
             .show(((ActivityWW) activity).getSupportFragmentManager(), "AlarmSetDialog");
    }

    /**
     * Builds the labels for a period chooser. Type 0 gives 7 day options, type 1 gives 6 week
     * options and any other type gives 6 month options, each from a format string with "%d"
     * replaced.
     */
    private void showPeriodDialog(final String prefKey, String title, final int dialogType) {
        // All three option arrays go to the listener together with the type, so it can turn the
        // chosen row back into its number. For example, row 2 of a day dialog means 10.
        final int[] dayOptions = {5, 7, 10, 15, 20, 30, 60};
        final int[] weekOptions = {3, 5, 7, 10, 15, 20};
        final int[] monthOptions = {3, 5, 7, 10, 15, 20};

        String[] values;
        // The loop bounds match the array lengths: 7 day values, and 6 each for weeks and months.
        if (dialogType == 0) {
            values = new String[7];
            for (int i = 0; i < 7; i++)
                values[i] = activity.getString(R.string.prs_pcd).replace("%d", Integer.toString(dayOptions[i]));
        } else if (dialogType == 1) {
            values = new String[6];
            for (int i = 0; i < 6; i++)
                values[i] = activity.getString(R.string.prs_pcw).replace("%d", Integer.toString(weekOptions[i]));
        } else {
            values = new String[6];
            for (int i = 0; i < 6; i++)
                values[i] = activity.getString(R.string.prs_pcm).replace("%d", Integer.toString(monthOptions[i]));
        }

        final OptionSelectListener selectListener = new OptionSelectListener(SettingsFragment.this, dialogType, dayOptions, weekOptions, monthOptions, prefKey);
        CvaDialog periodDlg = AppUtils.choiceDialog(activity);
        periodDlg.setTitle(title)
                 .setListItems(values, selectListener, null)
                 .show(((ActivityWW) activity).getSupportFragmentManager(), "PeriodChooseDialog");
    }

    /**
     * Recomputes every summary and check state from stored values, then redraws. It has to run
     * after onActivityCreated, because it uses prefs and the cached date-format fields.
     */
    final void populateSummaries() {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        String[] dateFormatExamples = new String[3];
        dateFormatExamples[0] = AppUtils.formatDate(currentYear, 12, 31, 0, dateFormatKey);
        dateFormatExamples[1] = AppUtils.formatDate(currentYear, 12, 31, 1, dateFormatKey);
        dateFormatExamples[2] = AppUtils.formatDate(currentYear, 12, 31, 2, dateFormatKey);
        String[] themeNames = activity.getResources().getStringArray(R.array.ww_theme_string);

        // savedDate is split on "-" as year, month and day. A blank value uses "2010-01-01", and
        // then it is formatted again in the current display format.
        String startDateStr = AppUtils.isBlank(((ActivityWW) activity).savedDate) ? "2010-01-01" : ((ActivityWW) activity).savedDate;
        String[] startDateParts = AppUtils.splitToArray(startDateStr, "-", 3);
        String goalWeight = prefs.getString("toweight", "");
        // A blank goal shows a placeholder string. Otherwise the stored text is parsed (60 if
        // unparsable), scaled by 100 and rounded before formatting, so "81.2" becomes 8120.
        String goalDisplay = AppUtils.isBlank(goalWeight) ? activity.getString(R.string.pre_tgs) : (AppUtils.formatWeight(Math.round(AppUtils.parseFloatOrDefault(prefs.getString("toweight", ""), 60f) * 100)) + " " + AppUtils.unitLabel(activity, AppUtils.getWeightUnit(activity) == 1));
        boolean passwordOn = prefs.getBoolean("ispassword", false);

        setItemSummary("General_StaDate", AppUtils.formatDate(AppUtils.parseIntOrDefault(startDateParts[0], 2010), AppUtils.parseIntOrDefault(startDateParts[1], 1), AppUtils.parseIntOrDefault(startDateParts[2], 1), dateFormatIndex, dateFormatKey));
        setItemSummary("General_Check", ((ActivityWW) activity).labelA + ", " + ((ActivityWW) activity).labelB);
        setItemSummary("General_Target", goalDisplay);
        // The modulo keeps an out-of-range theme value inside the array. With four themes, a
        // stored 5 would show name 1.
        setItemSummary("Display_Theme", themeNames[AppUtils.parseIntOrDefault(prefs.getString("ww_theme", "0"), 0) % themeNames.length]);
        setItemSummary("Display_WeightUnit", AppUtils.unitLabel(activity, AppUtils.getWeightUnit(activity) == 1));
        // This index is not range-checked, so "format_date" has to hold 0, 1 or 2.
        setItemSummary("Display_DateFormat", dateFormatExamples[AppUtils.parseIntOrDefault(prefs.getString("format_date", "1"), 1)]);

        // The password switch and the enabled state of Pass_Edit follow the same stored flag.
        setItemChecked("Pass_Switch", passwordOn);
        setItemEnabled("Pass_Edit", passwordOn);

        setItemChecked("Detail_AutoInput", prefs.getBoolean("autoinput", true));
        setItemChecked("AR_KeepNoti", prefs.getBoolean("ongoingnoti", false));

        String[] alarmParts;
        String alarmTimeStr;
        // For example, "07:30" splits into hour 7 and minute 30 on today's calendar date, then
        // shows in the locale's short time format.
        alarmParts = AppUtils.splitToArray(prefs.getString("alarmtime_weight", "21:00"), ":", 2);
        cal.set(Calendar.HOUR_OF_DAY, AppUtils.parseIntOrDefault(alarmParts[0], 21));
        cal.set(Calendar.MINUTE, AppUtils.parseIntOrDefault(alarmParts[1], 0));
        // For "off" the first part doesn't parse, so the calendar gets the fallbacks 21 and 0.
        // That has no effect, because the "off" check replaces the text with the off label.
        alarmTimeStr = alarmParts[0].equals("off") ? activity.getString(R.string.pra_btz) : DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(cal.getTimeInMillis()));
        setItemSummary("AR_Weight", alarmTimeStr);

        // The meal and snack alarms follow the same steps as the weight alarm, but default to
        // "off", so they show the off label until a time is stored.
        alarmParts = AppUtils.splitToArray(prefs.getString("alarmtime_breakfast", "off"), ":", 2);
        cal.set(Calendar.HOUR_OF_DAY, AppUtils.parseIntOrDefault(alarmParts[0], 21));
        cal.set(Calendar.MINUTE, AppUtils.parseIntOrDefault(alarmParts[1], 0));
        alarmTimeStr = alarmParts[0].equals("off") ? activity.getString(R.string.pra_btz) : DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(cal.getTimeInMillis()));
        setItemSummary("AR_Breakfast", alarmTimeStr);

        alarmParts = AppUtils.splitToArray(prefs.getString("alarmtime_lunch", "off"), ":", 2);
        cal.set(Calendar.HOUR_OF_DAY, AppUtils.parseIntOrDefault(alarmParts[0], 21));
        cal.set(Calendar.MINUTE, AppUtils.parseIntOrDefault(alarmParts[1], 0));
        alarmTimeStr = alarmParts[0].equals("off") ? activity.getString(R.string.pra_btz) : DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(cal.getTimeInMillis()));
        setItemSummary("AR_Lunch", alarmTimeStr);

        alarmParts = AppUtils.splitToArray(prefs.getString("alarmtime_dinner", "off"), ":", 2);
        cal.set(Calendar.HOUR_OF_DAY, AppUtils.parseIntOrDefault(alarmParts[0], 21));
        cal.set(Calendar.MINUTE, AppUtils.parseIntOrDefault(alarmParts[1], 0));
        alarmTimeStr = alarmParts[0].equals("off") ? activity.getString(R.string.pra_btz) : DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(cal.getTimeInMillis()));
        setItemSummary("AR_Dinner", alarmTimeStr);

        alarmParts = AppUtils.splitToArray(prefs.getString("alarmtime_snack", "off"), ":", 2);
        cal.set(Calendar.HOUR_OF_DAY, AppUtils.parseIntOrDefault(alarmParts[0], 21));
        cal.set(Calendar.MINUTE, AppUtils.parseIntOrDefault(alarmParts[1], 0));
        alarmTimeStr = alarmParts[0].equals("off") ? activity.getString(R.string.pra_btz) : DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(cal.getTimeInMillis()));
        setItemSummary("AR_Snack", alarmTimeStr);

        String[] weekDayNames = AppUtils.getWeekdayNames(true);
        // The stored value minus 10, plus 1, gives the weekday name index. For example, "12" gives
        // index 3, the same name the start-day dialog shows as row 2.
        String startWeekday = weekDayNames[AppUtils.parseIntOrDefault(prefs.getString("stats_week_period", "010"), 10) - 10 + 1];
        setItemSummary("SC_SC_Day", startWeekday);

        // The defaults carry leading zeros, and their integer fallbacks match. For example, "005"
        // falls back to 5.
        setItemSummary("SC_ST_Week", activity.getString(R.string.prs_pcw).replace("%d", Integer.toString(AppUtils.parseIntOrDefault(prefs.getString("stats_week_longeverage", "005"), 5))));
        setItemSummary("SC_ST_Month", activity.getString(R.string.prs_pcm).replace("%d", Integer.toString(AppUtils.parseIntOrDefault(prefs.getString("stats_month_longeverage", "005"), 5))));
        setItemSummary("SC_CD_A", activity.getString(R.string.prs_pcd).replace("%d", Integer.toString(AppUtils.parseIntOrDefault(prefs.getString("chart_day_longeverage_a", "007"), 7))));
        setItemSummary("SC_CD_B", activity.getString(R.string.prs_pcd).replace("%d", Integer.toString(AppUtils.parseIntOrDefault(prefs.getString("chart_day_longeverage_b", "030"), 30))));
        setItemSummary("SC_CW_A", activity.getString(R.string.prs_pcw).replace("%d", Integer.toString(AppUtils.parseIntOrDefault(prefs.getString("chart_week_longeverage_a", "005"), 5))));
        setItemSummary("SC_CW_B", activity.getString(R.string.prs_pcw).replace("%d", Integer.toString(AppUtils.parseIntOrDefault(prefs.getString("chart_week_longeverage_b", "020"), 20))));
        setItemSummary("SC_CM_A", activity.getString(R.string.prs_pcm).replace("%d", Integer.toString(AppUtils.parseIntOrDefault(prefs.getString("chart_month_longeverage_a", "005"), 5))));
        setItemSummary("SC_CM_B", activity.getString(R.string.prs_pcm).replace("%d", Integer.toString(AppUtils.parseIntOrDefault(prefs.getString("chart_month_longeverage_b", "020"), 20))));
        // Redraws the screen after all summaries and flags are set.
        reloadScreen();
    }

    /**
     * Blocks until the stored background thread finishes, so the fragment is not torn down while
     * it runs. An interrupt ends the wait early and is ignored.
     */
    @Override
    public final void onDestroy() {
        if (backgroundThread != null)
            try {
                backgroundThread.join();
            } catch (InterruptedException ignored) {}
        super.onDestroy();
    }

    /**
     * Back handling. Leaves the fragment only from its top screen, and otherwise moves up one
     * level of the parent-key tree.
     */
    public final void goBack() {
        // At the top screen the back stack is popped; otherwise return to the parent screen
        if (AppUtils.isBlank(currentKey) || currentKey.equals("_ROOT_") || currentKey.equals(screenStart)) {
            FragmentActivity act = (FragmentActivity) context;
            act.getSupportFragmentManager().popBackStack();
        } else {
            // Finds the entry whose key names the current screen. Its parentKey is the screen to
            // return to: "Data_Manage" has an empty parent, so back from it goes to
            // navigateTo("").
            PreferenceItem currentCate = null;
            Iterator<PreferenceItem> catIter = entries.iterator();
            while (catIter.hasNext()) {
                PreferenceItem p = catIter.next();
                if (p.key.trim().equals(currentKey)) {
                    currentCate = p;
                    break;
                }
            }
            // If no entry matches the current key, nothing happens.
            if (currentCate != null)
                navigateTo(currentCate.parentKey);
        }
    }
}
