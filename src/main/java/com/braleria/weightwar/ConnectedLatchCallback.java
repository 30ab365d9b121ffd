/*
 * Releases a DriveTask waiting on its latch: a(Bundle) counts the latch down, while a(int) does
 * nothing and leaves the wait in place.
 */
package com.braleria.weightwar;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

final class ConnectedLatchCallback implements com.google.android.gms.common.api.o {
	DriveTask owner;
	CountDownLatch latch;
	
	ConnectedLatchCallback(DriveTask owner, CountDownLatch latch) {
		super();
		this.owner = owner;
		this.latch = latch;
	}
	@Override
	public void a(int cause) {
		
	}

	@Override
	public void a(Bundle connectionHint) {
		latch.countDown();
	}
}
