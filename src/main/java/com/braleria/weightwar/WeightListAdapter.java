/*
 * Binds the list of day records to weight rows, showing the date, weight, exercise and drunk
 * marks, and memo for each. Row views are reused through convertView. Each bind attaches new click
 * and long-click listeners carrying the current position, which pass taps back to the owning
 * fragment. Dates follow the fragment's dateFormatType and dateSeparator at bind time.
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

final class WeightListAdapter extends ArrayAdapter {
   final WeightInputFragment owner;
   private Context context;
   private int rowLayoutId;
   private ArrayList records;
   private LayoutInflater inflater;

   public WeightListAdapter(WeightInputFragment owner, Context ctx, ArrayList records) {
      super(ctx, R.layout.listrow_weight, records);
      this.owner = owner;
      this.context = ctx;
      this.rowLayoutId = R.layout.listrow_weight;
      this.records = records;
      this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      DayRecord record = (DayRecord)this.records.get(position);
      if(convertView == null) {
         // Only a missing row is inflated; recycled rows keep their views, whose contents are
         // overwritten below.
         convertView = this.inflater.inflate(this.rowLayoutId, null);
      }

      // A null record leaves the row's views untouched.
      if(record != null) {
         int weight = record.weight;
         LinearLayout row = (LinearLayout)convertView.findViewById(R.id.listview_weightstatus_row);
         ButtonStyles.applyListStyle(row);
         row.setOnClickListener(new RowClickListener(this, position));
         row.setOnLongClickListener(new RowLongClickListener(this, position));
         TextView dateView = (TextView)convertView.findViewById(R.id.listview_weightstatus_row_date);
         dateView.setText(AppUtils.formatDate(record.year, record.month, record.day, this.owner.dateFormatType, this.owner.dateSeparator));
         dateView.setTextColor(0xFF483233);
         TextView weightView = (TextView)convertView.findViewById(R.id.listview_weightstatus_row_weight);
         // Weight is held in hundredths, as WeightSaveCallback stores it, so 7250 goes through
         // formatWeight. Zero means no entry and shows "-".
         weightView.setText(weight == 0?"-":AppUtils.formatWeight(weight));
         weightView.setTextColor(0xFF483233);
         TextView exerciseView = (TextView)convertView.findViewById(R.id.listview_weightstatus_row_isexercise);
         // Any non-zero exercise or drunk value shows the checked mark.
         exerciseView.setText(AppUtils.checkMark(record.exercise != 0));
         exerciseView.setTextColor(0xFF483233);
         TextView drunkView = (TextView)convertView.findViewById(R.id.listview_weightstatus_row_isdrunk);
         drunkView.setText(AppUtils.checkMark(record.drunk != 0));
         drunkView.setTextColor(0xFF483233);
         TextView memoView = (TextView)convertView.findViewById(R.id.listview_weightstatus_row_memo);
         memoView.setText(record.memo);
         memoView.setTextColor(0xFF483233);
      }

      return convertView;
   }
}
