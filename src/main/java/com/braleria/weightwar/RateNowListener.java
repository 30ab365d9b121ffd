package com.braleria.weightwar;

final class RateNowListener extends IndexCallback {

    final AdManager prompt;
    final CvaDialog dialog;

    RateNowListener(AdManager prompt, CvaDialog dialog) {
        this.prompt = prompt;
        this.dialog = dialog;
    }

    @Override
    public final void onIndexSelected(int which) {
        dialog.dismiss();
        AppUtils.openPlayStoreApp(prompt.context, prompt.context.getPackageName());
    }
}
