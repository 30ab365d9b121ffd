package com.braleria.weightwar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Static helpers for parsing, text, files and the store pages.
 */
final class AppUtils {

    private AppUtils() { }

    /**
     * Returns the default for null, blank or unparsable text. Surrounding spaces are ignored.
     */
    static int parseIntOrDefault(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    static float parseFloatOrDefault(String s, float defaultValue) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /**
     * Splits s on the regex into exactly n parts: missing parts are "", and the last part keeps
     * the rest of the text. A null s gives n empty parts.
     */
    static String[] splitToArray(String s, String regex, int n) {
        String[] parts = new String[n];
        Arrays.fill(parts, "");
        if (s != null) {
            String[] split = s.split(regex, n);
            System.arraycopy(split, 0, parts, 0, Math.min(split.length, n));
        }
        return parts;
    }

    static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    static String padTwoDigits(int v) {
        return String.format("%02d", v);
    }

    /**
     * A day with its full year: order 0 is month-day-year, 2 is year-month-day, any other
     * day-month-year ("31.12.2024" for order 1 with ".").
     */
    static String formatDate(int year, int month, int day, int order, String separator) {
        if (order == 0) return String.format("%02d" + separator + "%02d" + separator + "%04d", month, day, year);
        else if (order == 2) return String.format("%04d" + separator + "%02d" + separator + "%02d", year, month, day);
        else return String.format("%02d" + separator + "%02d" + separator + "%04d", day, month, year);
    }

    /**
     * Weekday names indexed by getDayOfWeek: element 0 is empty and 1 to 7 run from Sunday to
     * Saturday.
     */
    static String[] getWeekdayNames(boolean shortNames) {
        DateFormatSymbols symbols = new DateFormatSymbols();
        return shortNames ? symbols.getShortWeekdays() : symbols.getWeekdays();
    }

    /**
     * The weekday of a date (month 1 to 12), from 1 for Sunday to 7 for Saturday.
     */
    static int getDayOfWeek(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Copies a file. A failed copy leaves the target as far as it was written.
     */
    static void copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // the caller reloads whatever the target now holds
        }
    }

    /**
     * Closes each stream that was opened (null ones are skipped) after a failed step, ignoring a
     * failed close.
     */
    static void closeQuietly(Closeable... streams) {
        for (Closeable stream : streams) {
            try {
                if (stream != null) stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Opens the store page of a package, in the store app when there is one, else in a browser.
     */
    static void openPlayStoreApp(Context context, String packageName) {
        openStore(context, "details?id=" + packageName);
    }

    static void openDeveloperPage(Context context) {
        openStore(context, "search?q=pub:" + Uri.encode("Sample Studio #2"));
    }

    private static void openStore(Context context, String query) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/" + query)));
        }
    }

    /**
     * AppUtils keeps no state, so there is nothing to set up before a share.
     */
    static void ensureInitialized() { }
}
