/*
 * Builds two connection clients from com.google.android.gms, one wired to backup callbacks and one
 * to restore callbacks, each only on its first request. One shared instance is kept per Context.
 * While a client is first built, a progress dialog is shown and stored in the shared
 * progressDialog field. onBackupChecked either shows a confirmation dialog wired to
 * RestoreListener, DeleteDatabaseListener and DeleteDatabaseAction, or deletes the temporary file
 * and shows a message. The context must be an ActivityWW, because dialogs go through its fragment
 * manager.
 */
package com.braleria.weightwar;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.braleria.weightwarsc.R;

import java.io.File;
import java.util.Calendar;

public final class DriveHelper {
	private static DriveHelper instance;
	/**
	 * Temporary file path at the root of external storage, shared by every instance.
	 * onBackupChecked deletes it when the check fails.
	 */
	static String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cvatemp.tmp";
	Context context;
	ProgressDialog progressDialog;
    com.google.android.gms.common.api.l backupClient;
	com.google.android.gms.common.api.l restoreClient;

	private DriveHelper(Context context) {
		this.context = context;
	}
	
	public static DriveHelper getInstance(Context ctx) {
		// The cached helper is replaced when none exists or the caller passes a different Context.
		// A recreated activity therefore never reuses a helper, or its clients, bound to the old
		// one.
		return instance == null || instance.context != ctx?instance = new DriveHelper(ctx):instance;
	}

	static void onBackupChecked(DriveHelper helper, boolean valid) {
		AppUtils.parseIntOrDefault(PreferenceManager.getDefaultSharedPreferences(helper.context.getApplicationContext()).getString("ww_theme", "0"), 0);
		// When valid, OK goes to RestoreListener and cancel goes to DeleteDatabaseListener, and
		// the dialog's cancelCallback is set to DeleteDatabaseAction.
		if(valid) {
			CvaDialog dialog = AppUtils.messageDialog(helper.context);
			CvaDialog confirmDialog = dialog.setTitleRes(R.string.dhb_gdr).setMessageRes(R.string.dhb_ivi).setOkButton(new RestoreListener(helper, dialog)).setCancelButton(new DeleteDatabaseListener(helper, dialog));
			confirmDialog.cancelCallback = new DeleteDatabaseAction(helper);
			confirmDialog.show(((ActivityWW)helper.context).getSupportFragmentManager(), "GDRDialog");
		} else {
			new File(tempPath).delete();
			// The "%s" placeholder in the message string is replaced with the app name before
			// display.
			AppUtils.messageDialog(helper.context).setTitleRes(R.string.dhb_gdr)
					.setMessage(helper.context.getString(R.string.dhb_ive).replace("%s", helper.context.getString(R.string.app_name))).setOkButton((IndexCallback)null)
					.show(((ActivityWW)helper.context).getSupportFragmentManager(), "GDRNOVALIDDialog");
		}
	}

	// File name in the form weight_yyMMdd_HHmmss
	static String newBackupFileName() {
		// Calendar.MONTH counts from 0, hence the +1. The year is reduced modulo 100 to two
		// digits.
		Calendar now = Calendar.getInstance();
		return "weight_" + AppUtils.padTwoDigits(now.get(Calendar.YEAR) % 100) + AppUtils.padTwoDigits(now.get(Calendar.MONTH) + 1) + AppUtils.padTwoDigits(now.get(Calendar.DAY_OF_MONTH)) + "_"
				+ AppUtils.padTwoDigits(now.get(Calendar.HOUR_OF_DAY)) + AppUtils.padTwoDigits(now.get(Calendar.MINUTE)) + AppUtils.padTwoDigits(now.get(Calendar.SECOND));
	}
	
	public final void connectForBackup() {
		// The progress dialog and client are created only once per helper; later calls reuse the
		// same client.
		if(this.backupClient == null) {
			this.progressDialog = ProgressDialog.show(this.context, "", this.context.getResources().getString(R.string.lan_wait), true, false);
			this.backupClient = (new com.google.android.gms.common.api.m(this.context)).a(com.google.android.gms.drive.b.f).a(com.google.android.gms.drive.b.b).a(new DriveBackupConnectionCallbacks(this)).a(new DriveBackupConnectionFailedListener(this)).b();
		}

		// b() is called only when both e() and d() return false on the existing client.
		if(!this.backupClient.e() && !this.backupClient.d()) {
			this.backupClient.b();
		}
		
	}
	
	public final void connectForRestore() {
		// Same steps as connectForBackup, but with restore callbacks. Both flows assign the same
		// progressDialog field.
		if(this.restoreClient == null) {
			this.progressDialog = ProgressDialog.show(this.context, "", this.context.getResources().getString(R.string.lan_wait), true, false);
			this.restoreClient = (new com.google.android.gms.common.api.m(this.context)).a(com.google.android.gms.drive.b.f).a(com.google.android.gms.drive.b.b).a(new DriveRestoreConnectionCallbacks(this)).a(new DriveRestoreConnectionFailedListener(this)).b();
		}

		if(!this.restoreClient.e() && !this.restoreClient.d()) {
			this.restoreClient.b();
		}

	}

}
