// Stand-in for Google Play services' client builder (not the real library): collects scopes and callbacks for a client l.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class m {
    private final Context context;
    private final List<Scope> scopes = new ArrayList<Scope>();
    private final List<o> connectedCallbacks = new ArrayList<o>();
    private final List<p> failedCallbacks = new ArrayList<p>();

    public m(Context context) {
        this.context = context;
    }

    // Adds an API; this stand-in offers only Drive, so there is nothing to record.
    public m a(Api api) {
        return this;
    }

    public m a(Scope scope) {
        scopes.add(scope);
        return this;
    }

    public m a(o callback) {
        connectedCallbacks.add(callback);
        return this;
    }

    public m a(p callback) {
        failedCallbacks.add(callback);
        return this;
    }

    // Builds the client.
    public l b() {
        l client = new l(context, scopes);
        for (o callback : connectedCallbacks) {
            client.a(callback);
        }
        for (p callback : failedCallbacks) {
            client.a(callback);
        }
        return client;
    }
}
