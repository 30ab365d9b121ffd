/*
 * Runs a subclass's runTask on AsyncTask's background thread after a connect attempt on the client
 * built in the constructor. doInBackground waits on a one-count latch that either callback
 * releases, calls runTask only when client.d() is true, and then calls client.c() in a finally,
 * even if runTask throws. An interrupted wait or a false d() yields null.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;

public abstract class DriveTask extends AsyncTask<Object, Object, Object> {
	final DriveHelper owner;
	com.google.android.gms.common.api.l client;
	
	public DriveTask(DriveHelper owner, Context context) {
		super();
		this.owner = owner;
		client = new com.google.android.gms.common.api.m(context)
									.a(com.google.android.gms.drive.b.f)
									.a(com.google.android.gms.drive.b.b)
									.b();
	}
	
	@Override
	final protected Object doInBackground(Object... params) {
		Object result = null;
		CountDownLatch latch = new CountDownLatch(1);
		client.a(new ConnectedLatchCallback(this, latch));
		client.a(new FailedLatchCallback(this, latch));
		client.b();
		try {
			latch.await();
		} catch (InterruptedException e) {
			return result;
		}
		if (client.d()) {
			try {
				return runTask(params);
			} finally {
				client.c();
			}
		}
		return result;
	}

	protected abstract Object runTask(Object... params);
}
