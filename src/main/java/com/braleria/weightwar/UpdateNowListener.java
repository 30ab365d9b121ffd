/*
 * Ignores which index was picked. It dismisses the dialog, then hands this app's own package name
 * to AppUtils.openPlayStoreApp to open its store page.
 */
package com.braleria.weightwar;

final class UpdateNowListener extends IndexCallback {

    final AdManager prompt;
    final CvaDialog dialog;

    UpdateNowListener(AdManager prompt, CvaDialog dialog) {
        this.prompt = prompt;
        this.dialog = dialog;
    }

    @Override
    public final void onIndexSelected(int which) {
        dialog.dismiss();
        AppUtils.openPlayStoreApp(prompt.context, prompt.context.getPackageName());
    }
}
