/*
 * Counts the shared latch down on a(ConnectionResult), so DriveTask's wait ends either way and
 * doInBackground then checks client.d() before running the task.
 */
package com.braleria.weightwar;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.CountDownLatch;

final class FailedLatchCallback implements com.google.android.gms.common.api.p {
	DriveTask owner;
	CountDownLatch latch;
	
	FailedLatchCallback(DriveTask owner, CountDownLatch latch) {
		super();
		this.owner = owner;
		this.latch = latch;
	}
	@Override
	public void a(ConnectionResult result) {
		latch.countDown();
	}
}
