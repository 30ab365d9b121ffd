// Stand-in for Google Play services' internal argument and state checks (not the real library).
package com.google.android.gms.common.internal;

public final class bi {
    // State check: IllegalStateException with the message when the condition is false.
    public static void a(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    // The same check on a boxed flag or a reference: null or Boolean.FALSE fails. Returns the value.
    public static Object a(Object value, Object message) {
        a(value != null && !Boolean.FALSE.equals(value), message);
        return value;
    }

    // Argument check: IllegalArgumentException with the message when the condition is false.
    public static void b(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
