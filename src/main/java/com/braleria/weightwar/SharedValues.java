/*
 * Holds one static string, null until assigned, shared within the package.
 */
package com.braleria.weightwar;

final class SharedValues {
    public static String sharedValue = null;
}
