// Stand-in for Google Play services' error dialogs (not the real library): a plain dialog naming the error code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class e {
    public static Dialog a(int errorCode, Activity activity) {
        return new AlertDialog.Builder(activity).setMessage("Connection failed (error " + errorCode + ")").setPositiveButton(android.R.string.ok, null).create();
    }
}
