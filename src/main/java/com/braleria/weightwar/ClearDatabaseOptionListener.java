/*
 * Handles picking the clear-database option by opening a second dialog with a text field and
 * instructions, wired to ClearDatabaseConfirmListener, which checks the typed text. The
 * instructions insert the trimmed confirmation string into a resource template, so the user sees
 * what to type. The option dialog is dismissed after the new one is shown.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

final class ClearDatabaseOptionListener extends IndexCallback {
    final SettingsFragment host;
    final CvaDialog dialog;

    ClearDatabaseOptionListener(SettingsFragment host, CvaDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onIndexSelected(int which) {
        // inflate layout
        LayoutInflater inflater = (LayoutInflater) host.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the container with attach set to false supplies layout parameters without adding
        // the view; the dialog hosts it instead.
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_init, host.container, false);

        // style input field
        EditText edItem = (EditText) layout.findViewById(R.id.initdialog_edit);
        edItem.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        ButtonStyles.applyButtonStyle(host.activity, edItem,
                host.activity.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                host.activity.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        edItem.setHintTextColor(ButtonStyles.getHighlightColor(false));
        edItem.setTextColor(ButtonStyles.getHighlightColor(true));

        // insert explanation text
        TextView txItem = (TextView) layout.findViewById(R.id.initdialog_text);
        String dm = host.activity.getResources().getString(R.string.pre_dbm);
        // String.replace substitutes every literal "%s" in the template, not just the first.
        String str = host.activity.getResources().getString(R.string.pre_dbn).replace("%s", dm.trim());
        txItem.setText(str);
        txItem.setTextColor(ButtonStyles.getHighlightColor(true));

        // apply length filter: maximum 20 letters
        InputFilter[] fa = new InputFilter[1];
        // Input beyond 20 characters is cut off, so a confirmation string longer than 20 could
        // never be matched.
        fa[0] = new InputFilter.LengthFilter(20);
        edItem.setFilters(fa);

        // style and show dialog
        CvaDialog dg = AppUtils.customViewDialog(host.activity);
        // The confirm listener gets this same dialog instance so it can dismiss it after reading
        // the field.
        dg.setTitleRes(R.string.pre_dbc)
                .setCustomView(layout)
                .setOkButton(new ClearDatabaseConfirmListener(this, edItem, dg))
                .setCancelButton(null)
                .show(((ActivityWW) host.activity).getSupportFragmentManager(), "DBClearGetString");

        // close option dialog
        dialog.dismiss();
    }
}
