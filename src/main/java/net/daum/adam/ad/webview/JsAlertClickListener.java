/*
 * Click handler for the OK button of the alert that AdChromeClient builds. Confirming the held
 * JsResult lets the paused script continue.
 */
package net.daum.adam.ad.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertClickListener implements DialogInterface.OnClickListener {
    
    /**
     * AdChromeClient
     */
    final AdChromeClient chromeClient;
    
    /**
     * JsResult
     */
    final JsResult result;

    /**
     * Constructor
     * @param chromeClient
     * @param result
     */
    JsAlertClickListener(AdChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Confirms whatever button index arrives in which.
        this.result.confirm();
    }
}
