/*
 * Dismisses the dialog and opens the store through AppUtils.openPlayStoreApp with the url given at
 * construction, ignoring the selected index.
 */
package com.braleria.weightwar;

final class OpenUrlListener extends IndexCallback {

    final AdManager prompt;
    final CvaDialog dialog;
    final String url;

    OpenUrlListener(AdManager prompt, CvaDialog dialog, String url) {
        this.prompt = prompt;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public final void onIndexSelected(int which) {
        dialog.dismiss();
        AppUtils.openPlayStoreApp(prompt.context, url);
    }
}
