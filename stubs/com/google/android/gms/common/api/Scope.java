// Stand-in for Google Play services' scope token (not the real library): a client holds the scopes it was built with.
package com.google.android.gms.common.api;

public final class Scope {
}
