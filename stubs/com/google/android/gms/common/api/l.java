// Stand-in for Google Play services' API client (not the real library): sign-in is not rebuilt, connecting just succeeds unless a test set a failure.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class l {
    // Set only by tests: the next connect fails with this result, then it is cleared.
    public static ConnectionResult failNext;

    public final Context context;
    private final List<Scope> scopes;
    private final List<o> connectedCallbacks = new CopyOnWriteArrayList<o>();
    private final List<p> failedCallbacks = new CopyOnWriteArrayList<p>();
    private volatile boolean connecting;
    private volatile boolean connected;

    l(Context context, List<Scope> scopes) {
        this.context = context.getApplicationContext();
        this.scopes = new ArrayList<Scope>(scopes);
    }

    public void a(o callback) {
        connectedCallbacks.add(callback);
    }

    public void a(p callback) {
        failedCallbacks.add(callback);
    }

    // Has the scope.
    public boolean a(Scope scope) {
        return scopes.contains(scope);
    }

    // Connecting.
    public boolean e() {
        return connecting;
    }

    // Connected.
    public boolean d() {
        return connected;
    }

    // Connects, then calls the callbacks on the main thread, so a worker waiting for them is not the one to run them.
    public void b() {
        final ConnectionResult failure = failNext;
        failNext = null;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = failure == null;
                connecting = false;
                if (failure == null) {
                    for (o callback : connectedCallbacks) {
                        callback.a((Bundle) null);
                    }
                } else {
                    for (p callback : failedCallbacks) {
                        callback.a(failure);
                    }
                }
            }
        });
    }

    // Disconnects.
    public void c() {
        connected = false;
    }
}
