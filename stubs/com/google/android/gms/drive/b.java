// Stand-in for Google Play services' Drive entry point (not the real library): the Drive API token, scopes and the local Drive.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.internal.LocalDrive;

public final class b {
    public static final Api f = new Api();
    // File scope.
    public static final Scope b = new Scope();
    // App-folder scope.
    public static final Scope d = new Scope();
    public static final LocalDrive h = new LocalDrive();
}
