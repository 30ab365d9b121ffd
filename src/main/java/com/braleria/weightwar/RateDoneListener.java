/*
 * Dismisses the dialog and stores the current time in milliseconds under Review_Last in the
 * AdManager's preferences. It then opens this app's own store page by package name.
 */
package com.braleria.weightwar;

import java.util.Calendar;

final class RateDoneListener extends IndexCallback {

    final AdManager prompt;
    final CvaDialog dialog;

    RateDoneListener(AdManager prompt, CvaDialog dialog) {
        this.prompt = prompt;
        this.dialog = dialog;
    }

    @Override
    public final void onIndexSelected(int which) {
        dialog.dismiss();
        prompt.prefsManager.edit().putLong("Review_Last", Calendar.getInstance().getTimeInMillis()).apply();
        AppUtils.openPlayStoreApp(prompt.context, prompt.context.getPackageName());
    }
}
