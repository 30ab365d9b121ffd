/*
 * Shows weight statistics in one of three layouts: per-day figures over a chosen date range, or
 * week and month lists fed to a StatsAdapter. onActivityCreated restores the last chosen period
 * from shared preferences and calls showPeriod. showPeriod rereads the settings, hides all three
 * layouts, finds and colours the views of the chosen one, and saves the period back. In the day
 * layout the start and end fields hold the range; the date listeners change them and call
 * updateStats, which builds a new WeightStats and refreshes the texts. One instance is kept in a
 * static field and retained across activity recreation.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import java.util.Calendar;
import java.util.Locale;

public final class StatsFragment extends Fragment {

	private ScrollView dayScroll;
	private LinearLayout weekLayout;
	private LinearLayout monthLayout;

	/**
	 * Set in onAttach and cast to ActivityWW wherever records, labels or views are needed. The
	 * date listeners read it too, so the fragment must be attached before any of them runs.
	 */
	Context context;
	
	//ListView of week&month statistics.
	private ListView statsList;

	//CustomListener for Day statistics.
	private View.OnClickListener clickListener = new StatsClickListener(this);

	/**
	 * Found and styled in showPeriod(0). The start and end rows get the click listener that opens
	 * the date pickers.
	 */
	private LinearLayout dayStartRow;// for day layout.
	private LinearLayout dayEndRow;
	private LinearLayout dayOxaRow;
	private LinearLayout dayOxbRow;
	private LinearLayout dayMaxRow;
	private LinearLayout dayAvgRow;
	private LinearLayout dayMinRow;

	//used for use sharedPreferences
	private SharedPreferences preferences;

	//settings
	private int theme;//theme
	/**
	 * Passed with weightUnit to AppUtils.formatDate for every date shown. It comes from the
	 * "format_date" preference, default 1.
	 */
	int dateFormat;// date format
	String weightUnit;//separator for date-format

	private int weekLongDays;// number of days for week long average.
	/**
	 * The day count shown in the month long-average label, from "stats_month_longeverage".
	 */
	private int monthLongDays;

	//tells that current locale uses (K)CJ strings.
	boolean cjkLocale;

	//condition of show day stats.
	int startYear;
	/**
	 * Months in these six fields are one-based, 1 to 12. Calendar and the picker dialogs need them
	 * minus one.
	 */
	int startMonth;
	int startDay;
	int endYear;
	int endMonth;
	int endDay;

	//adapter for week/month list, statistics for day layout.
	private StatsAdapter statsAdapter;
	/**
	 * Replaced on each updateStats call. Its records, indexes and values feed every day text.
	 */
	private WeightStats stats;
	
	private FrameLayout allLayout;//for back-ground
	
	//for week/month layout.
	private LinearLayout periodColumn;
	private TextView periodDate;
	private TextView periodAverage;
	private TextView periodCount;
	private TextView periodLongAverage;
	private TextView periodOxaLabel;
	private TextView periodOxbLabel;
	private TextView dayStartTitle;
	private TextView dayEndTitle;
	private TextView dayEndSummary;
	private TextView dayEndResult;
	private View periodSeparator;
	
	//for day separators
	private View dayLineA, dayLineB, dayLineC, dayLineD, dayLineE;
	
	//for day statistics layout
	private TextView dayGroupPeriod, dayGroupStatistics;
	private TextView dayStartSummary,dayStartResult;
	private TextView dayOxaSummary,dayOxaResult;
	private TextView dayOxbSummary,dayOxbResult;
	private TextView dayMaxSummary,dayMaxResult;
	private TextView dayAvgSummary,dayAvgResult;
	private TextView dayMinSummary,dayMinResult;
	private TextView dayOxaTitle;
	private TextView dayOxbTitle;
	private TextView dayMaxTitle;
	private TextView dayAvgTitle;
	private TextView dayMinTitle;
	
	/**
	 * Gives a day row a state-list background and horizontal padding, then sets or clears its
	 * click listener. When focus is true, the pressed and selected states show a darker grey than
	 * the resting colour.
	 */
	@SuppressLint("NewApi")
	private void styleRow(View v, boolean focus) {
		ColorDrawable cdP= new ColorDrawable(0xFFE2E2E4);
        ColorDrawable cdN= new ColorDrawable(0xFFF2F2F5);
        StateListDrawable stateList = new StateListDrawable();
        int padding = (int) context.getResources().getDimension(R.dimen.cvp_pad_item);
        // add state: none&selected(default)
        if(focus) {
        	stateList.addState(new int[] {android.R.attr.state_pressed}, cdP);
        	stateList.addState(new int[] {android.R.attr.state_selected}, cdP);        	
        }
        // The empty state set matches every state, and a StateListDrawable uses its first matching
        // entry. So this entry is added last; added first, it would hide the pressed colour.
        stateList.addState(new int[] {}, cdN);
	       	
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable; this
        // guard is why the NewApi lint check is suppressed.
        if (Build.VERSION.SDK_INT >= 16) {
        	v.setBackground(stateList);
        } else {
        	v.setBackgroundDrawable(stateList);
        }        
		
		v.setPadding(padding, 0, padding, 0);
		
		// Statistic rows get a null listener, so tapping them runs no handler.
		v.setOnClickListener(focus?clickListener:null);
	}
	
	/**
	 * One instance is shared and created lazily on first request. Later calls return the same
	 * fragment until it is destroyed with its activity.
	 */
	private static StatsFragment instance;
	public static StatsFragment getInstance() {
		if (instance == null)
			instance = new StatsFragment();
		return instance;
	}

	boolean isLoading() {
		return false;
	}

	/**
	 * True once onCreateView has returned its inflated layout, that is while the fragment has a
	 * view.
	 */
	boolean isReady() {
		return getView() != null;
	}
	
	/**
	 * Recomputes the day statistics between the start and end dates and writes them into the day
	 * texts. indexOfDate turns each date into an index into the day records; WeightStats takes the
	 * end index before the start index. The texts are assigned only in showPeriod(0), so this must
	 * run after that. The date listeners reach it only from rows styled there.
	 */
	final void updateStats() {
		stats = new WeightStats(((ActivityWW) context).getDayRecords(),
				((ActivityWW) context).indexOfDate(endYear, endMonth, endDay),
				((ActivityWW) context).indexOfDate(startYear, startMonth, startDay));

		// With no records in range nothing is written and the texts keep their previous values.
		// This also means the percentages below are never computed over zero records.
		if (stats.recordCount > 0) {

			dayStartSummary.setText(AppUtils.formatDate(startYear, startMonth, startDay, dateFormat, weightUnit));
			// Values are divided by 100 before printing: a lastValue of 7250 shows as "72.50",
			// followed by the unit label picked by whether the weight-unit setting equals 1.
			dayStartResult.setText(String.format("%.2f", stats.lastValue / 100.0F) + " " + AppUtils.unitLabel(context, AppUtils.getWeightUnit(context) == 1));

			dayEndSummary.setText(AppUtils.formatDate(endYear, endMonth, endDay, dateFormat, weightUnit));
			dayEndResult.setText(String.format("%.2f", stats.firstValue / 100.0F) + " " + AppUtils.unitLabel(context, AppUtils.getWeightUnit(context) == 1));

			// [ox] and [to] are replaced by the count and the total: 3 marked records out of 7
			// gives "3/7".
			dayOxaSummary.setText("[ox]/[to]".replace("[ox]", String.valueOf(stats.exerciseCount)).replace("[to]", String.valueOf(stats.recordCount)));
			// Only the literal "%f" is replaced, leaving the trailing percent sign. Example: 3 of
			// 7 gives 3/7*100 = 42.857, shown as "42.86%" with two decimals.
			dayOxaResult.setText("%f%".replace("%f", String.format("%.2f", (float)stats.exerciseCount/(float)stats.recordCount*100f)));

			dayOxbSummary.setText("[ox]/[to]".replace("[ox]", String.valueOf(stats.drunkCount)).replace("[to]", String.valueOf(stats.recordCount)));
			dayOxbResult.setText("%f%".replace("%f", String.format("%.2f", (float)stats.drunkCount/(float)stats.recordCount*100f)));

			// maxIndex and minIndex point into stats.records, and that record's date is shown
			// beside the value.
			DayRecord maxRecord = (DayRecord) stats.records.get(stats.maxIndex);
			dayMaxSummary.setText(AppUtils.formatDate(maxRecord.year, maxRecord.month, maxRecord.day, dateFormat, weightUnit));
			dayMaxResult.setText(String.format("%.2f", stats.maxValue / 100.0F) + " " + AppUtils.unitLabel(context, AppUtils.getWeightUnit(context) == 1));


			// The average row's summary is a date text from findDateNearGoal, not a record date.
			dayAvgSummary.setText(stats.findDateNearGoal(dateFormat, weightUnit));
			dayAvgResult.setText(String.format("%.2f", stats.average / 100.0F) + " " + AppUtils.unitLabel(context, AppUtils.getWeightUnit(context) == 1));

			DayRecord minRecord = (DayRecord) stats.records.get(stats.minIndex);
			dayMinSummary.setText(AppUtils.formatDate(minRecord.year, minRecord.month, minRecord.day, dateFormat, weightUnit));
			dayMinResult.setText(String.format("%.2f", stats.minValue / 100.0F) + " " + AppUtils.unitLabel(context, AppUtils.getWeightUnit(context) == 1));
		}
		
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Only inflates the layout. The views are looked up later through the activity in
		// showPeriod, which onActivityCreated calls.
		return inflater.inflate(R.layout.fragment_stats, container, false);
	}
	@Override
	public final void onAttach(Activity context) {
		super.onAttach(context);
		// Stored on every attach, so after the activity is recreated the retained fragment points
		// at the new one.
		this.context=context;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// A retained fragment skips onDestroy when its activity is recreated, so the static
		// instance and the range fields stay in place across rotation.
		setRetainInstance(true);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Destroyed with its activity (a retained instance is not), so the next one gets a new page.
		instance = null;
	}
	
	/**
	 * Shows one period and stores it as the last one shown. Any value other than 0, 1 or 2 leaves
	 * all three layouts hidden. Settings are reread on every call, so changes made elsewhere
	 * appear the next time a period is chosen.
	 */
	final void showPeriod(int period) {
		Calendar cal = Calendar.getInstance();
			// The end of the latest allowed day comes from the record at index 0. The day records
			// must not be empty here, or get(0) throws; onActivityCreated checks this first.
			cal.set(((DayRecord) ((ActivityWW)context).getDayRecords().get(0)).year, ((DayRecord) ((ActivityWW)context).getDayRecords().get(0)).month - 1, ((DayRecord) ((ActivityWW)context).getDayRecords().get(0)).day, 23, 59, 59);
			
		Locale appLocale = context.getResources().getConfiguration().locale;
		String language = appLocale.getLanguage();		
		// Only the language is compared, so every country variant of Korean, Japanese or Chinese
		// counts.
		cjkLocale = language.equals("ko") || language.equals("ja") || language.equals("zh");
		
		//load settings
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// These settings are stored as strings and parsed with the default shown as fallback.
		theme = AppUtils.parseIntOrDefault(preferences.getString("ww_theme", "0"), 0);
		dateFormat = AppUtils.parseIntOrDefault(preferences.getString("format_date", "1"), 1);
		weightUnit = AppUtils.getDateSeparator(context);
		// The stored string defaults to "005". This count is used only to fill the long-average
		// label text.
		weekLongDays = AppUtils.parseIntOrDefault(preferences.getString("stats_week_longeverage", "005"), 5);
		monthLongDays = AppUtils.parseIntOrDefault(preferences.getString("stats_month_longeverage", "005"), 5);
		// set background
		
		allLayout = (FrameLayout) ((ActivityWW)context).findViewById(R.id.stats_alllayout);
			allLayout.setBackgroundColor(0xFFF2F2F5);
		
		// prepare view for each period
		dayScroll=(ScrollView)((ActivityWW)context).findViewById(R.id.stat_day);
		weekLayout=(LinearLayout)((ActivityWW)context).findViewById(R.id.stat_week);
		monthLayout=(LinearLayout)((ActivityWW)context).findViewById(R.id.stat_month);
		// All three are hidden first, so switching periods leaves only the chosen one visible. The
		// month layout is made invisible rather than gone, so it still takes up space.
		dayScroll.setVisibility(View.GONE);
		weekLayout.setVisibility(View.GONE);
		monthLayout.setVisibility(View.INVISIBLE);
		//fill the layout of the chosen period: 0 day, 1 week, 2 month.
		if (period == 0){
			//condition of show day stats.
				String[]startConditions=AppUtils.splitToArray(((ActivityWW)context).savedDate, "-", 3);
				// Each call with period 0 resets the range. The start comes from the activity's
				// saved date, with unparsable parts becoming 2010, 1 or 1, and the end is the
				// record at index 0. Example: a savedDate of "2015-03-10" and a latest record of
				// 2016-01-05 give 2015-03-10 to 2016-01-05.
				startYear = AppUtils.parseIntOrDefault(startConditions[0],2010);
				startMonth = AppUtils.parseIntOrDefault(startConditions[1],1);
				startDay = AppUtils.parseIntOrDefault(startConditions[2],1);
				endYear = cal.get(Calendar.YEAR);
				endMonth = (cal.get(Calendar.MONTH)+1);
				endDay = cal.get(Calendar.DAY_OF_MONTH);
				//linearlayout,header-textview,content-textview,contentsummary-textview for period.
				//header
				dayGroupPeriod = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_gr_period);
					dayGroupPeriod.setBackgroundColor(0xFFDEDDDD);
					dayGroupPeriod.setTextColor(0xFF121212);
				//header-statistics
				dayGroupStatistics = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_gr_statistics);
					dayGroupStatistics.setBackgroundColor(0xFFDEDDDD);
					dayGroupStatistics.setTextColor(0xFF121212);
					
				// period rows (clickable)
					dayStartRow = (LinearLayout) ((ActivityWW)context).findViewById(R.id.stat_day_it_start);
						// Only these two rows are clickable. StatsClickListener switches on their
						// ids to open the start or end picker.
						styleRow(dayStartRow, true);
					dayEndRow = (LinearLayout) ((ActivityWW)context).findViewById(R.id.stat_day_it_end);
						styleRow(dayEndRow, true);
				// statistic rows
					dayOxaRow = (LinearLayout) ((ActivityWW)context).findViewById(R.id.stat_day_it_oxa);
						styleRow(dayOxaRow, false);
					dayOxbRow = (LinearLayout) ((ActivityWW)context).findViewById(R.id.stat_day_it_oxb);
						styleRow(dayOxbRow, false);
					dayMaxRow = (LinearLayout) ((ActivityWW)context).findViewById(R.id.stat_day_it_max);
						styleRow(dayMaxRow, false);
					dayAvgRow = (LinearLayout) ((ActivityWW)context).findViewById(R.id.stat_day_it_avg);
						styleRow(dayAvgRow, false);
					dayMinRow = (LinearLayout) ((ActivityWW)context).findViewById(R.id.stat_day_it_min);
						styleRow(dayMinRow, false);
				//title
				dayStartTitle = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_start_title);
					dayStartTitle.setTextColor(0xFF121212);
					dayStartTitle.setText(R.string.stf_tka);
					
				dayEndTitle = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_end_title);
					dayEndTitle.setTextColor(0xFF121212);
					dayEndTitle.setText(R.string.stf_tkb);
					
				dayOxaTitle = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_oxa_title);
					dayOxaTitle.setTextColor(0xFF121212);
					// The two count rows take their titles from labels held on the activity, not
					// from string resources.
					dayOxaTitle.setText(((ActivityWW)context).labelA);
					
				dayOxbTitle = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_oxb_title);
					dayOxbTitle.setTextColor(0xFF121212);
					dayOxbTitle.setText(((ActivityWW)context).labelB);

				dayMaxTitle = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_max_title);
					dayMaxTitle.setTextColor(0xFF121212);
					dayMaxTitle.setText(R.string.stf_tkc);

				dayAvgTitle = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_avg_title);
					dayAvgTitle.setTextColor(0xFF121212);
					dayAvgTitle.setText(R.string.stf_tkd);

				dayMinTitle = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_min_title);
					dayMinTitle.setTextColor(0xFF121212);
					dayMinTitle.setText(R.string.stf_tke);
				//summary
				dayStartSummary = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_start_summary);
					dayStartSummary.setTextColor(0xFF909090);

				dayEndSummary = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_end_summary);
					dayEndSummary.setTextColor(0xFF909090);
					
				dayOxaSummary = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_oxa_summary);
					dayOxaSummary.setTextColor(0xFF909090);

				dayOxbSummary = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_oxb_summary);
					dayOxbSummary.setTextColor(0xFF909090);

				dayMaxSummary = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_max_summary);
					dayMaxSummary.setTextColor(0xFF909090);

				dayAvgSummary = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_avg_summary);
					dayAvgSummary.setTextColor(0xFF909090);

				dayMinSummary = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_min_summary);
					dayMinSummary.setTextColor(0xFF909090);
				//result
				dayStartResult = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_start_result);
					dayStartResult.setTextColor(0xFF909090);
					
				dayEndResult = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_end_result);
					dayEndResult.setTextColor(0xFF909090);
					
				dayOxaResult = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_oxa_result);
					dayOxaResult.setTextColor(0xFF909090);

				dayOxbResult = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_oxb_result);
					dayOxbResult.setTextColor(0xFF909090);

				dayMaxResult = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_max_result);
					dayMaxResult.setTextColor(0xFF909090);

				dayAvgResult = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_avg_result);
					dayAvgResult.setTextColor(0xFF909090);

				dayMinResult = (TextView) ((ActivityWW)context).findViewById(R.id.stat_day_it_min_result);
					dayMinResult.setTextColor(0xFF909090);
				//separator
				dayLineA=(View)((ActivityWW)context).findViewById(R.id.stat_line_a);
					dayLineA.setBackgroundColor(0xFFCDCDD0);
				
				dayLineB=(View)((ActivityWW)context).findViewById(R.id.stat_line_b);
					dayLineB.setBackgroundColor(0xFFCDCDD0);
				
				dayLineC=(View)((ActivityWW)context).findViewById(R.id.stat_line_c);
					dayLineC.setBackgroundColor(0xFFCDCDD0);
				
				dayLineD=(View)((ActivityWW)context).findViewById(R.id.stat_line_d);
					dayLineD.setBackgroundColor(0xFFCDCDD0);
				
				dayLineE=(View)((ActivityWW)context).findViewById(R.id.stat_line_e);
					dayLineE.setBackgroundColor(0xFFCDCDD0);
					
				// Called only after every day text above has been assigned, because updateStats
				// writes into all of them.
				updateStats();
				
			dayScroll.setVisibility(View.VISIBLE);
		}
		else if (period == 1){
			// The week and month layouts have separate views with the same roles, so the period
			// fields are reassigned to whichever layout is shown.
			periodColumn=(LinearLayout)((ActivityWW)context).findViewById(R.id.stat_week_column);
				periodColumn.setBackgroundColor(0xFFF2F2F5);
			periodDate=(TextView)((ActivityWW)context).findViewById(R.id.stats_week_date);
				periodDate.setTextColor(0xFF483233);
			periodAverage=(TextView)((ActivityWW)context).findViewById(R.id.stats_week_aver);
				periodAverage.setTextColor(0xFF483233);
			periodCount=(TextView)((ActivityWW)context).findViewById(R.id.stats_week_cont);
				periodCount.setTextColor(0xFF483233);
			// This same label is then given the stf_wla text with each "%d" replaced by
			// weekLongDays, for example 5.
			periodLongAverage=(TextView)((ActivityWW)context).findViewById(R.id.stats_week_laver);
				periodLongAverage.setTextColor(0xFF483233);
			periodOxaLabel=(TextView)((ActivityWW)context).findViewById(R.id.stats_week_oxa);
				periodOxaLabel.setText(((ActivityWW)context).labelA);
				periodOxaLabel.setTextColor(0xFF483233);

			periodOxbLabel=(TextView)((ActivityWW)context).findViewById(R.id.stats_week_oxb);
				periodOxbLabel.setText(((ActivityWW)context).labelB);
				periodOxbLabel.setTextColor(0xFF483233);
			
			periodSeparator=(View)((ActivityWW)context).findViewById(R.id.stats_week_sep);
				periodSeparator.setBackgroundColor(0xFFCDCDD0);
			
				
			((TextView) ((ActivityWW)context).findViewById(R.id.stats_week_laver))
			.setText(context.getResources().getString(R.string.stf_wla)
					.replace("%d", Integer.toString(weekLongDays)));

			statsList = (ListView) ((ActivityWW)context).findViewById(R.id.weightstatslist_week);
				// A one-pixel divider in the separator colour between list rows.
				statsList.setDivider(new ColorDrawable(0xFFCDCDD0));
				statsList.setDividerHeight(1);
				statsList.setBackgroundColor(0xFFF2F2F5);
			// The adapter receives this fragment as well as the activity's week records.
			statsAdapter = new StatsAdapter(this,context, ((ActivityWW)context).getWeekRecords());
				statsList.setAdapter(statsAdapter);
			weekLayout.setVisibility(View.VISIBLE);
		}
		else if (period == 2){
			periodColumn=(LinearLayout)((ActivityWW)context).findViewById(R.id.stat_month_column);
				periodColumn.setBackgroundColor(0xFFF2F2F5);
				
			periodDate=(TextView)((ActivityWW)context).findViewById(R.id.stats_month_date);
				periodDate.setTextColor(0xFF483233);
			periodAverage=(TextView)((ActivityWW)context).findViewById(R.id.stats_month_aver);
				periodAverage.setTextColor(0xFF483233);
			periodCount=(TextView)((ActivityWW)context).findViewById(R.id.stats_month_cont);
				periodCount.setTextColor(0xFF483233);
			// This label later gets the stf_mla text with each "%d" replaced by monthLongDays.
			periodLongAverage=(TextView)((ActivityWW)context).findViewById(R.id.stats_month_laver);
				periodLongAverage.setTextColor(0xFF483233);
			periodOxaLabel=(TextView)((ActivityWW)context).findViewById(R.id.stats_month_oxa);
				periodOxaLabel.setText(((ActivityWW)context).labelA);
				periodOxaLabel.setTextColor(0xFF483233);
			periodOxbLabel=(TextView)((ActivityWW)context).findViewById(R.id.stats_month_oxb);
				periodOxbLabel.setText(((ActivityWW)context).labelB);
				periodOxbLabel.setTextColor(0xFF483233);
			periodSeparator=(View)((ActivityWW)context).findViewById(R.id.stats_month_sep);
				periodSeparator.setBackgroundColor(0xFFCDCDD0);
			((TextView) ((ActivityWW)context).findViewById(R.id.stats_month_laver))
			.setText(context.getResources().getString(R.string.stf_mla)
					.replace("%d", Integer.toString(monthLongDays)));
			statsList = (ListView) ((ActivityWW)context).findViewById(R.id.weightstatslist_month);
				statsList.setDivider(new ColorDrawable(0xFFCDCDD0));
				statsList.setDividerHeight(1);
				statsList.setBackgroundColor(0xFFF2F2F5);
			// The month list uses the same adapter type, fed with the activity's month records.
			statsAdapter = new StatsAdapter(this,context, ((ActivityWW)context).getMonthRecords());
				statsList.setAdapter(statsAdapter);
			monthLayout.setVisibility(View.VISIBLE);
		}
		// The period is saved even if it matched no layout. onActivityCreated restores it on the next start.
		preferences.edit()
		.putInt("lastshowstats",period)
		.apply();
	}
	
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Made again before the new activity has read the records: the page is shown again then.
		if (((ActivityWW) context).getDayRecords().isEmpty()) return;
		// Defaults to 1, the week list, when no period has been saved yet.
		int lastTabPosition=PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt("lastshowstats", 1);
		showPeriod(lastTabPosition);
	}
	
}
