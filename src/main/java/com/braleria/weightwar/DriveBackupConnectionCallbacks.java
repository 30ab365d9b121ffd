/*
 * Either callback cancels the owner's progress dialog. a(Bundle) then passes owner.backupClient to
 * com.google.android.gms.drive.b.h.a and gives the result's a a DriveCreateFileCallback built on
 * this object.
 */
package com.braleria.weightwar;

import android.os.Bundle;

final class DriveBackupConnectionCallbacks implements com.google.android.gms.common.api.o {
   final DriveHelper owner;

   DriveBackupConnectionCallbacks(DriveHelper owner) {
      this.owner = owner;
   }

   @Override
   public final void a(int i) {
      this.owner.progressDialog.cancel();
   }

   @Override
   public final void a(Bundle bundle) {
      this.owner.progressDialog.cancel();
      com.google.android.gms.drive.b.h.a(this.owner.backupClient).a(new DriveCreateFileCallback(this));
   }
}
