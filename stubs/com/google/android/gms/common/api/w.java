// Stand-in for Google Play services' result type (not the real library).
package com.google.android.gms.common.api;

public interface w {
}
