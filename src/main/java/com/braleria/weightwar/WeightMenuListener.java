/*
 * Handles the fragment's menu. Position 0 sets up and opens the export-period dialog. Positions 1
 * and 2 ask the activity for a preference screen by key, and any other position does nothing.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

final class WeightMenuListener extends ItemSelectedCallback {

    private final WeightInputFragment owner;

    WeightMenuListener(WeightInputFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        int padMaj;

        switch (position) {
            case 0:
                padMaj = owner.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
                // The default period covers the first 30 records. With 100 records, startIndex =
                // 29 and endIndex = 0. With 12 records, startIndex = 11. There must be at least
                // one record, since an empty list gives index -1.
                owner.startIndex = Math.min(((ActivityWW) owner.context).getDayRecords().size(), 30) - 1;
                owner.endIndex = 0;
                // Both records must be set before the field labels and the date pickers read them.
                owner.startEntry = (DayRecord) ((ActivityWW) owner.context).getDayRecords().get(owner.startIndex);
                owner.endEntry = (DayRecord) ((ActivityWW) owner.context).getDayRecords().get(owner.endIndex);
                LayoutInflater factory = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout dateDialogLayout = (LinearLayout) factory.inflate(R.layout.dialog_getcsvperiod, owner.container, false);
                TextView sDayView = (TextView) dateDialogLayout.findViewById(R.id.dialog_csv_sday);
                TextView eDayView = (TextView) dateDialogLayout.findViewById(R.id.dialog_csv_eday);
                TextView sDaytView = (TextView) dateDialogLayout.findViewById(R.id.dialog_csv_sday_t);
                TextView eDaytView = (TextView) dateDialogLayout.findViewById(R.id.dialog_csv_eday_t);
                sDaytView.setTextColor(ButtonStyles.getHighlightColor(true));
                eDaytView.setTextColor(ButtonStyles.getHighlightColor(true));
                ButtonStyles.applyButtonStyle(owner.context, sDayView, padMaj, 0, padMaj, 0, true);
                sDayView.setTextColor(ButtonStyles.getHighlightColor(true));
                ButtonStyles.applyButtonStyle(owner.context, eDayView, padMaj, 0, padMaj, 0, true);
                eDayView.setTextColor(ButtonStyles.getHighlightColor(true));
                // These listeners open pickers that overwrite the fragment's startIndex, endIndex
                // and matching records, and relabel these fields. The OK handler later reads the
                // indices from the fragment, not from the views.
                sDayView.setOnClickListener(new StartDateClickListener(owner, sDayView));
                eDayView.setOnClickListener(new EndDateClickListener(owner, eDayView));
                sDayView.setText(AppUtils.formatDate(owner.startEntry.year, owner.startEntry.month, owner.startEntry.day, owner.dateFormatType, owner.dateSeparator));
                eDayView.setText(AppUtils.formatDate(owner.endEntry.year, owner.endEntry.month, owner.endEntry.day, owner.dateFormatType, owner.dateSeparator));
                CvaDialog dialog = AppUtils.customViewDialog(owner.context);
                // OK leads to the send/save menu. The dialog is passed along so that
                // ExportMenuListener can dismiss it first.
                dialog.setTitleRes(R.string.exx_eyb).setCustomView(dateDialogLayout).setOkButton(new ExportMenuListener(owner, dialog)).setCancelButton(null).show(((ActivityWW) owner.context).getSupportFragmentManager(), "WeightExportToExcel");
                return;
            case 1:
                ((ActivityWW) owner.context).showPreferenceScreen("Data_Manage");
                return;
            case 2:
                ((ActivityWW) owner.context).showPreferenceScreen("");
                return;
            default:
                return;
        }
    }
}
