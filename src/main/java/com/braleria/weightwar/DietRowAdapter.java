/*
 * Binds each DayRecord in a list to a diet row that shows its date, its weekday and four meal
 * notes, and wires the row's taps to the owning DietFragment. The list recycles row views, so each
 * bind replaces the click and long-click listeners to carry the row's current position.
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
 * Raw ArrayAdapter; items must hold DayRecord elements or null, since getView casts each one.
 */
final class DietRowAdapter extends ArrayAdapter {
    final DietFragment owner;
    private Context context;
    private int rowLayoutId;
    private ArrayList items;
    private LayoutInflater inflater;

    public DietRowAdapter(DietFragment owner, Context context, ArrayList items) {
        super(context, R.layout.listrow_diet, items);
        this.owner = owner;
        this.context = context;
        this.rowLayoutId = R.layout.listrow_diet;
        this.items = items;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup outerParent) {
        DayRecord dayRecord = (DayRecord) this.items.get(position);
        if (convertView == null) {
            // Inflated without a parent, so layout parameters on the row layout's root are not
            // applied here.
            convertView = this.inflater.inflate(this.rowLayoutId, null);
        }
        // A null record returns the view as inflated or as last bound, with its listeners left
        // unchanged.
        if (dayRecord == null) {
            return convertView;
        }
        LinearLayout rowContainer = convertView.findViewById(R.id.listview_diet_row);
        ButtonStyles.applyListStyle(rowContainer);
        // New listeners on every bind stop a recycled row from reporting the position it had
        // before.
        rowContainer.setOnClickListener(new DietRowClickListener(this, position));
        rowContainer.setOnLongClickListener(new DietRowLongClickListener(this, position));
        TextView dateLabel = convertView.findViewById(R.id.listview_diet_row_date);
        // Date format and separator come from the fragment, so its settings apply to every row
        // alike.
        dateLabel.setText(AppUtils.formatDate(dayRecord.year, dayRecord.month, dayRecord.day, this.owner.dateFormat, this.owner.dateSeparator));
        dateLabel.setTextColor(0xFF483233);
        TextView weekdayLabel = convertView.findViewById(R.id.listview_diet_row_day);
        String[] dayNames = AppUtils.getWeekdayNames(this.owner.isCjkLocale);
        int dayIndex = AppUtils.getDayOfWeek(dayRecord.year, dayRecord.month, dayRecord.day);
        String dayText = dayNames[dayIndex];
        // The weekday name is picked by index from the locale-specific array and wrapped in
        // parentheses, so a name X shows as "(X)".
        String formatted = "(%s)".replace("%s", dayText);
        weekdayLabel.setText(formatted);
        weekdayLabel.setTextColor(0xFF483233);
        TextView breakfastView = convertView.findViewById(R.id.listview_diet_row_breakfast);
        // Each meal shows "-" when blank and otherwise the note passed through AppUtils.trimNote;
        // lunch, dinner and snack follow the same rule.
        String breakfastText = AppUtils.isBlank(dayRecord.breakfast) ? "-" : AppUtils.trimNote(dayRecord.breakfast);
        breakfastView.setText(breakfastText);
        breakfastView.setTextColor(0xFF483233);
        TextView lunchView = convertView.findViewById(R.id.listview_diet_row_lunch);
        String lunchText = AppUtils.isBlank(dayRecord.lunch) ? "-" : AppUtils.trimNote(dayRecord.lunch);
        lunchView.setText(lunchText);
        lunchView.setTextColor(0xFF483233);
        TextView dinnerView = convertView.findViewById(R.id.listview_diet_row_dinner);
        String dinnerText = AppUtils.isBlank(dayRecord.dinner) ? "-" : AppUtils.trimNote(dayRecord.dinner);
        dinnerView.setText(dinnerText);
        dinnerView.setTextColor(0xFF483233);
        TextView snackView = convertView.findViewById(R.id.listview_diet_row_snack);
        String snackText = AppUtils.isBlank(dayRecord.snack) ? "-" : AppUtils.trimNote(dayRecord.snack);
        snackView.setText(snackText);
        snackView.setTextColor(0xFF483233);
        return convertView;
    }
}
