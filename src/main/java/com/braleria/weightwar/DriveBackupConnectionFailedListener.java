/*
 * Cancels the owner's progress dialog first. When result.a() is false it shows the dialog that
 * com.google.android.gms.common.e.a builds for result.c; otherwise it calls result.a with the
 * activity and request code 1, dropping any SendIntentException.
 */
package com.braleria.weightwar;

import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;

final class DriveBackupConnectionFailedListener implements com.google.android.gms.common.api.p {
   final DriveHelper owner;

   DriveBackupConnectionFailedListener(DriveHelper owner) {
      this.owner = owner;
   }

   @Override
   public final void a(ConnectionResult result) {
      this.owner.progressDialog.cancel();
      if(!result.a()) {
         // owner.context must be an ActivityWW, or these casts throw.
         com.google.android.gms.common.e.a(result.c, (ActivityWW)this.owner.context).show();
      } else {
         try {
            result.a((ActivityWW)this.owner.context, 1);
         } catch (IntentSender.SendIntentException ignored) {
         }
      }

   }
}
