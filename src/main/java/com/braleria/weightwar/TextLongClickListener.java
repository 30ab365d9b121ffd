/*
 * On a long press, shows a copy and paste menu anchored to the TextView. CopyPasteMenuListener
 * handles the choice, using this listener's context and textView.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

final class TextLongClickListener implements View.OnLongClickListener {

    final Context context;
    final TextView textView;

    TextLongClickListener(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public final boolean onLongClick(View v) {
        String[] menuItems = new String[] {
                context.getString(R.string.lan_copy),
                context.getString(R.string.lan_paste) };
        PopupOrDialogMenu menu = new PopupOrDialogMenu(context, textView, menuItems, new CopyPasteMenuListener(this));
        menu.show();

        // Returning true consumes the long click, so the view does not handle it further.
        return true;
    }
}
