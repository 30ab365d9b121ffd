/*
 * Shares a day entry's text through the system chooser, with the entry's date and the app name
 * appended.
 */
package com.braleria.weightwar;

import android.content.Intent;

import com.braleria.weightwarsc.R;

import java.text.DateFormat;
import java.util.GregorianCalendar;

final class ShareEntryListener extends IndexCallback {
    final DietFragment owner;
    final String text;
    final DayRecord entry;

    ShareEntryListener(DietFragment owner, String text, DayRecord entry) {
        this.owner = owner;
        this.text = text;
        this.entry = entry;
    }

    @Override
    public final void onIndexSelected(int index) {
        // Any exception while building or starting the share is swallowed, so a failure leaves no
        // message.
        try {
            // The replace calls bind to the placeholder literal only, not to text. The date uses
            // month - 1 for GregorianCalendar and the FULL style of the default locale.
            String message = text.trim() + "\n\n\n[date]\n[app_name]"
                .replace("[date]", DateFormat.getDateInstance(DateFormat.FULL).format(Long.valueOf(new GregorianCalendar(entry.year, entry.month - 1, entry.day).getTimeInMillis())))
                .replace("[app_name]", owner.context.getString(R.string.app_name));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, message.trim());
            shareIntent.setType("text/plain");
            owner.context.startActivity(Intent.createChooser(shareIntent, owner.context.getResources().getString(R.string.idf_dit)));
        } catch (Exception e) {
        }
    }
}
