/*
 * Binds each WeightStats entry of a list to one stats row view, reusing the recycled view when one
 * is passed in. Every getView call reads the owning StatsFragment's date format, weight unit and
 * CJK locale flag, so rows follow that fragment's current settings. A row's date comes from the
 * DayRecord at the entry's startIndex. Its weight cells turn zero values into "-" and use the goal
 * difference to choose an up or down arrow and a color.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import java.util.ArrayList;

/**
 * Raw ArrayAdapter: rows is the same list handed to super, and getView casts each element to
 * WeightStats.
 */
final class StatsAdapter extends ArrayAdapter {

	private Context context;
	private int rowLayout;
	private LayoutInflater inflater;
	private ArrayList rows;
	final StatsFragment owner;
	
	public StatsAdapter(StatsFragment statsfrag, Context context, ArrayList arrayList) {
		super(context, R.layout.listrow_stats, arrayList);
		owner = statsfrag;
		this.context = context;
		this.rowLayout = R.layout.listrow_stats;
		this.rows = arrayList;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null entry skips all binding, and the row is returned as inflated or as recycled.
		WeightStats weightStats = (WeightStats)rows.get(position);
		View row = convertView; // 재사용할 View 가 없으면 새로 만든다.
		if ( row == null ) {
			row = this.inflater.inflate(rowLayout, null);
		  }
		if (weightStats != null){
		  	final boolean weightnew = weightStats.hasGoal;
		  	final int average = weightStats.average;
		  	final int goaldiff = weightStats.goalDiff;
		  	final int everUp = weightStats.prevCount;

				LinearLayout rowbg = (LinearLayout)row.findViewById(R.id.listview_stats_row);
				ButtonStyles.applyListStyle(rowbg);
		
				TextView date = (TextView) row.findViewById(R.id.listview_stats_row_date);
				// The date shown is the one at startIndex in records, so records must hold at
				// least startIndex + 1 entries.
				DayRecord record = (DayRecord) weightStats.records.get(weightStats.startIndex);
				int year = record.year;
				int month = record.month;
				int day = record.day;
				date.setText(AppUtils.formatDate(year, month, day, owner.dateFormat, owner.weightUnit));
				date.setTextColor(0xff483233);
		
				TextView exerCount = (TextView) row.findViewById(R.id.listview_stats_row_exercount);
				exerCount.setText( weightStats.exerciseCount + "");
				exerCount.setTextColor(0xff483233);
		
				TextView drunkCount = (TextView) row.findViewById(R.id.listview_stats_row_drunkcount);
				drunkCount.setText(weightStats.drunkCount + "");
				drunkCount.setTextColor(0xff483233);

				TextView weightEverUp = (TextView) row.findViewById(R.id.listview_stats_row_weightever_one);
				// A prevCount of zero is shown as "-"; any other value is formatted as a weight.
				weightEverUp.setText(everUp == 0 ? "-" : AppUtils.formatWeight(everUp));
				weightEverUp.setTextColor(0xff483233);

				TextView weightAver = (TextView) row.findViewById(R.id.listview_stats_row_weightever);
				TextView weightChange = (TextView) row.findViewById(R.id.listview_stats_row_weightchange);
				// A zero average shows "-" and leaves the text color unchanged; otherwise the
				// color depends on whether a goal is set.
				if(average == 0) {
					weightAver.setText("-");
				} else {
					weightAver.setText(AppUtils.formatWeight(average));
					weightAver.setTextColor(ButtonStyles.getTextColor(!weightnew));
				}
				// The sign of goalDiff picks the arrow and the color. For example, 150 shows "▲"
				// plus formatWeight(150), and -150 shows "▼" plus formatWeight(150), because it is
				// negated to a positive value first.
				if(goaldiff > 0) {
					weightChange.setText("▲" + AppUtils.formatWeight(goaldiff));
					weightChange.setTextColor(ButtonStyles.getStateTextColor(!weightnew, owner.cjkLocale));
				} else if (goaldiff < 0){
					weightChange.setText("▼" + AppUtils.formatWeight(-goaldiff));
					weightChange.setTextColor(ButtonStyles.getTintColor(!weightnew, owner.cjkLocale));
				} else if (goaldiff == 0) {
					// A zero difference shows "0.00" only when overGoal is set, and "-" otherwise.
					weightChange.setText(weightStats.overGoal ? "0.00" : "-");
					weightChange.setTextColor(ButtonStyles.getTextColor(true));
				}

		}
		
		return row;
	}

}
