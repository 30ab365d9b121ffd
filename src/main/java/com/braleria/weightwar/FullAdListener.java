/*
 * Finishes the CVAADS_TNKFull activity it was given when the listener reports a close or a
 * failure, whatever the int code; show and load events do nothing.
 */
package com.braleria.weightwar;

import com.tnkfactory.ad.TnkAdListener;

final class FullAdListener implements TnkAdListener{
    final CVAADS_TNKFull activity;

    FullAdListener (CVAADS_TNKFull activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose(int p0) {
        activity.finish();
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onLoad() {
    }

    @Override
    public final void onFailure(int p0) {
        activity.finish();
    }
}
