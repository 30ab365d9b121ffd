/*
 * Gathers the app's static helpers, which keep no shared state apart from the two fixed storage
 * paths and the two flags. They parse and format numbers, dates and weights, and they pick
 * locale-based defaults for the date separator, the weight unit and the date format, writing the
 * unit and format to shared preferences once. They also style dialogs, set the window theme,
 * encrypt short strings into hex and copy the database file to and from external storage. Store
 * pages open in the store app when one is installed, or else in a browser.
 */
package com.braleria.weightwar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers for parsing, text, dates, weights, dialog styles, files, the database and the
 * store pages.
 */
public final class AppUtils {

    /**
     * Both paths are built once, when the class loads, from the external storage root, so the
     * backup file always sits in the WeightWar folder there.
     */
    public static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "WeightWar";
    public static final String dbPath = appDir + File.separator + "weight.db";

    public static boolean enabled = true;
    public static boolean isNewVersion;

    private AppUtils() { }


    public static String getDateSeparator(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        if (country == null) country = "";
        // Upper-casing with Locale.US keeps the match the same under every default locale. An
        // empty country falls through to "/", as does any country not listed.
        switch (country.toUpperCase(Locale.US)) {
            case "IN": case "CA": case "KR": case "PL": case "VE": case "CL": case "BE": case "NL": return "-";
            case "DE": case "TR": case "RU": case "CZ": case "HU": case "CH": return ".";
            default: return "/";
        }
    }
    public static String unitLabel(Context context, boolean kGram) {
        switch (context.getResources().getConfiguration().locale.getLanguage()) {
            case "ru": return (kGram ? "кг" : "фунтов");
            case "hi": return (kGram ? "\u0915\u093f\u0932\u094b" : "पौंड");
            case "th": return (kGram ? "กก." : "ปอนด์");
            default: return (kGram ? "kg" : "lbs");
        }
    }
    /**
     * Returns 1 for kilograms or 2 for pounds, as the detection below assigns them.
     */
    public static int getWeightUnit(Context context) {
        int unit = AppUtils.parseIntOrDefault(PreferenceManager.getDefaultSharedPreferences(context).getString("weight_unit", "000"), 0);
        // The default "000" parses to 0, which is neither unit, so the first call detects one;
        // later calls return here once it is stored.
        if (unit == 1 || unit == 2) return unit;

        // No stored unit yet: pounds for US/GB, kilograms elsewhere
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm.getSimCountryIso();
        String country = context.getResources().getConfiguration().locale.getCountry();
        if (country == null) country = "";
        // The SIM country ISO code is lower case and wins when present; the locale's country
        // (upper case) is used only when the SIM gives none.
        if (AppUtils.isBlank(iso)) {
            unit = (country.equals("US") || country.equals("GB") ? 2 : 1);
        } else unit = (iso.equals("us") || iso.equals("gb") ? 2 : 1);

        // Uses commit, so the unit is written before this returns and the next call takes the
        // early return.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("weight_unit", Integer.toString(unit)).commit();
        return unit;
    }
    /**
     * Picks the order formatDate uses: 0 (month-day-year) for English or Spanish in the US or the
     * Philippines, 2 (year-month-day) for Korean, Chinese, Japanese, Polish or Hungarian or for
     * South Africa or Canada, else 1. For example, English in Britain gives 1.
     */
    public static void initDateFormat(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        String country = context.getResources().getConfiguration().locale.getCountry();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        int dateFormat;
        if ((language.equals("en") || language.equals("es")) && (country.equals("US") || country.equals("PH"))) dateFormat = 0;
        else dateFormat = (language.equals("ko") || language.equals("zh") || language.equals("ja") || language.equals("pl") || language.equals("hu") || country.equals("ZA") || country.equals("CA") ? 2 : 1);

        // 100 is the value read when nothing parsable is stored, so a format already chosen in the
        // settings is never overwritten.
        if (AppUtils.parseIntOrDefault(pref.getString("format_date", "100"), 100) == 100) {
            pref.edit().putString("format_date", Integer.toString(dateFormat)).apply();
        }
    }

    /**
     * A new dialog in the app's colours for a custom view, such as an input form.
     */
    public static CvaDialog customViewDialog(Context context) {
        return CvaDialog.newInstance(context)
                .setTitleBackgroundColor(0xFF483233).setTitleTextColor(0xFFF2F2F5)
                .setMessageBackgroundColor(0xFFF2F2F5).setButtonBarColor(0xFFF2F2F5)
                .setPositiveButtonStyle(ButtonStyles.createButtonDrawable(context), 0xFFF2F2F5)
                .setNeutralButtonStyle(ButtonStyles.createButtonDrawable(context), 0xFFF2F2F5)
                .setNegativeButtonStyle(ButtonStyles.createButtonDrawable(context), 0xFFF2F2F5);
    }

    /**
     * A new dialog in the app's colours for a list of items.
     */
    public static CvaDialog listDialog(Context context) {
        return CvaDialog.newInstance(context)
                .setTitleBackgroundColor(0xFF483233).setTitleTextColor(0xFFF2F2F5)
                .setLightTheme().setDarkTheme().setLightDivider().setButtonBarColor(0xFFF2F2F5)
                .setPositiveButtonStyle(ButtonStyles.createButtonDrawable(context), 0xFFF2F2F5)
                .setNeutralButtonStyle(ButtonStyles.createButtonDrawable(context), 0xFFF2F2F5)
                .setNegativeButtonStyle(ButtonStyles.createButtonDrawable(context), 0xFFF2F2F5);
    }

    /**
     * A new dialog in the app's colours for a single choice from a list.
     */
    public static CvaDialog choiceDialog(Context context) {
        CvaDialog cva = CvaDialog.newInstance(context)
                .setTitleBackgroundColor(0xFF483233).setTitleTextColor(0xFFF2F2F5)
                .setLightTheme().setDarkTheme().setLightDivider().setButtonBarColor(0xFFF2F2F5);
        // The highlight is set after the dialog is built, so any adapter it already has is told to
        // redraw with it; a null adapter is skipped.
        cva.darkHighlightColor = 0xFF483233;
        if (cva.itemAdapter != null) cva.itemAdapter.notifyDataSetChanged();
        if (cva.checkableAdapter != null) cva.checkableAdapter.notifyDataSetChanged();
        return cva.setPositiveButtonStyle(ButtonStyles.createButtonDrawable(context), 0xFFF2F2F5)
                .setNeutralButtonStyle(ButtonStyles.createButtonDrawable(context), 0xFFF2F2F5)
                .setNegativeButtonStyle(ButtonStyles.createButtonDrawable(context), 0xFFF2F2F5);
    }

    /**
     * A new dialog in the app's colours for a message.
     */
    public static CvaDialog messageDialog(Context context) {
        return CvaDialog.newInstance(context)
                .setTitleBackgroundColor(0xFF483233).setTitleTextColor(0xFFF2F2F5)
                .setMessageTextColor(0xFF483233).setMessageBackgroundColor(0xFFF2F2F5).setButtonBarColor(0xFFF2F2F5)
                .setPositiveButtonStyle(ButtonStyles.createButtonDrawable(context), 0xFFF2F2F5)
                .setNeutralButtonStyle(ButtonStyles.createButtonDrawable(context), 0xFFF2F2F5)
                .setNegativeButtonStyle(ButtonStyles.createButtonDrawable(context), 0xFFF2F2F5);
    }


    /**
     * setTheme affects only views inflated afterwards, so this has to run before the activity sets
     * its content.
     */
    @SuppressLint("NewApi")
    public static void applyTheme(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            activity.setTheme(android.R.style.Theme_Material_Light);
            // A status bar colour shows only while the window draws the system bar backgrounds and
            // the translucent status flag is off, so both flags are set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(0xFF322324);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            activity.setTheme(android.R.style.Theme_DeviceDefault_Light);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.setTheme(android.R.style.Theme_Holo_Light);
        } else {
            activity.setTheme(android.R.style.Theme_Light);
        }
    }
    /**
     * A day as formatDate gives it but with a two-digit year, as the charts label their axis.
     */
    public static String formatDateShortYear(int year, int month, int day, int order, String separator) {
        // %02d keeps leading zeros: 2005 gives "05", so order 2 with "/" makes 7 March 2005 into
        // "05/03/07".
        if (order == 0) return String.format("%02d" + separator + "%02d" + separator + "%02d", month, day, year % 100);
        else if (order == 2) return  String.format("%02d" + separator + "%02d" + separator + "%02d", year % 100, month, day);
        else return String.format("%02d" + separator + "%02d" + separator + "%02d", day, month, year % 100);
    }
    /**
     * Weights are stored in hundredths: 7250 becomes "72.50", with the default locale's decimal
     * sign, for example "72,50" in Germany.
     */
    public static String formatWeight(int weight) {
        return new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.getDefault())).format(weight / 100.0f);
    }
    /**
     * US symbols always give a dot, and "#.##" drops trailing zeros: 7250 gives "72.5" and 7200
     * gives "72".
     */
    public static String formatWeightCompact(int weight) {
        return new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(weight / 100.0f);
    }
    /**
     * Reverses the line-break encoding of trimNote: each no-break space becomes a newline, and the
     * outer whitespace is trimmed.
     */
    public static String decodeNbsp(String src) {
        return src.replace('\u00A0', '\n').trim();
    }
    /**
     * Makes a one-line preview of a note. Line breaks and tabs become no-break spaces, so only
     * ordinary spaces split tokens, and words are appended until the text reaches 50 characters or
     * a blank token comes up. The length is checked before each append, so a long last word can
     * push the result past 50.
     */
    public static String trimNote(String src) {
        src = src.replace("\r", "").replace('\t', '\u00A0').replace('\n', '\u00A0').trim();
        String result = "";
        // At most 25 tokens, with the last one holding the rest of the text; a double space yields
        // an empty token and ends the preview there.
        for (final String token : AppUtils.splitToArray(src, " ", 25)) {
            if (result.length() >= 50 || AppUtils.isBlank(token)) {
                result = result.trim();
                break;
            }
            result = result + token + " ";
        }
        return result;
    }
    public static String checkMark(boolean check) { return (check ? "✓" : "-"); }

    @SuppressLint("NewApi")
    public static void setCopyOnLongClick(Context context, TextView textView) {
        // Below Honeycomb no listener is set, so a long press does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) textView.setOnLongClickListener(new TextLongClickListener(context, textView));
    }


    /**
     * The context must be the ActivityWW itself: the cast fails for any other context, and the
     * menu anchors to its title button.
     */
    public static void showShareMenu(Context context) {
        String[] menuItems = new String[] {
                context.getString(R.string.app_cgc),
                context.getString(R.string.app_moa),
                context.getString(R.string.app_tiu) };
        PopupOrDialogMenu menu = new PopupOrDialogMenu(
                context, ((ActivityWW) context).findViewById(R.id.title_button_c), menuItems, new ShareMenuListener(context));
        menu.show();
    }
    /**
     * Derives the key from a fixed string with CryptoUtil.deriveKey and uses the "AES" cipher with
     * the provider's default mode, returning the result as hex. On any exception the input is
     * returned unchanged, so a caller cannot tell a failure from success by the result alone.
     */
    public static String encrypt(String unencrypted) {
        String pwdKey = "<ENCRYPTION_KEY>";
        try {
            byte[] byteKey = CryptoUtil.deriveKey(pwdKey.getBytes());
            byte[] unencryptedByte = unencrypted.getBytes();
            SecretKeySpec aesKey = new SecretKeySpec(byteKey, "AES");
            Cipher aesCipher = Cipher.getInstance("AES");
            aesCipher.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] encryptedByte = aesCipher.doFinal(unencryptedByte);
            return CryptoUtil.toHex(encryptedByte);
        } catch (Exception e) {
            return unencrypted;
        }
    }
    /**
     * Undoes encrypt: two hex characters make each byte, and an odd trailing character is dropped.
     * Text and key use the platform default charset, as encrypt does, and any exception, such as a
     * non-hex character, returns the input unchanged.
     */
    public static String decrypt(String encrypted) {
        String pwdKey = "<ENCRYPTION_KEY>";
        try {
            byte[] byteKey = CryptoUtil.deriveKey(pwdKey.getBytes());
            byte[] encryptedByte = new byte[encrypted.length() / 2];
            for (int i = 0; i < encryptedByte.length; i++) {
                // byteValue wraps values above 127: "ff" parses to 255 and is stored as -1, the
                // same bit pattern.
                encryptedByte[i] = Integer.valueOf(encrypted.substring(i * 2, i * 2 + 2), 16).byteValue();
            }
            SecretKeySpec aesKey = new SecretKeySpec(byteKey, "AES");
            Cipher aesCipher = Cipher.getInstance("AES");
            aesCipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte[] unencryptedByte = aesCipher.doFinal(encryptedByte);
            return new String(unencryptedByte);
        } catch (Exception e) {
            return encrypted;
        }
    }

    /**
     * Creates the folder first so the target can be opened. copyFile reports no error, so a failed
     * backup leaves no trace here.
     */
    public static void backupDatabase(Context context) {
        (new File(appDir)).mkdirs();
        AppUtils.copyFile(context.getDatabasePath("weight.db").getPath(), dbPath);
    }
    public static void restoreDatabase(Context context) {
        // Copies the external file over the app's database file; a failed copy can leave that file
        // partly written.
        AppUtils.copyFile(dbPath, context.getDatabasePath("weight.db").getPath());
    }
    /**
     * Deletes every row of the three tables, including the start date, so
     * ActivityWW.loadDayRecords later takes today as the start and adds empty rows for today
     * again.
     */
    public static void clearAllData(Context context) {
        WeightDatabase db = new WeightDatabase(context);
        db.open(1);
        db.database.delete("weightdatum", null, null);
        db.database.delete("dietdatum", null, null);
        db.database.delete("preference", null, null);
        db.helper.close();
    }


    /**
     * Returns the default for null, blank or unparsable text. Surrounding spaces are ignored.
     */
    static int parseIntOrDefault(String s, int defaultValue) {
        // A null s throws on trim and is caught like bad digits: "007" gives 7, while "" or null
        // gives defaultValue.
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    static float parseFloatOrDefault(String s, float defaultValue) {
        try {
            // Float.parseFloat also takes forms such as "1e2", which gives 100.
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
            // The limit n keeps the tail together: "a-b-c-d" with n 3 gives "a", "b" and "c-d",
            // and "2024-05" gives "2024", "05" and "".
            String[] split = s.split(regex, n);
            System.arraycopy(split, 0, parts, 0, Math.min(split.length, n));
        }
        return parts;
    }

    static float dpToPx(Context context, float dp) {
        // At density 2.0, 8 dp becomes 16 px.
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
        // Order 2 with "-" gives keys such as "2024-03-07", the date form that
        // ActivityWW.loadDayRecords matches against the w_date and d_date columns.
        if (order == 0) return String.format("%02d" + separator + "%02d" + separator + "%04d", month, day, year);
        else if (order == 2) return String.format("%04d" + separator + "%02d" + separator + "%02d", year, month, day);
        else return String.format("%02d" + separator + "%02d" + separator + "%04d", day, month, year);
    }

    /**
     * Weekday names indexed by getDayOfWeek: element 0 is empty and 1 to 7 run from Sunday to
     * Saturday.
     */
    static String[] getWeekdayNames(boolean shortNames) {
        // Uses the default locale; both arrays have eight entries, and entry 0 is empty.
        DateFormatSymbols symbols = new DateFormatSymbols();
        return shortNames ? symbols.getShortWeekdays() : symbols.getWeekdays();
    }

    /**
     * The weekday of a date (month 1 to 12), from 1 for Sunday to 7 for Saturday.
     */
    static int getDayOfWeek(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Calendar months start at 0, hence month - 1. The current time of day left in cal does
        // not change the weekday: 2024, 1, 1 gives 2, Monday.
        cal.set(year, month - 1, day);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    static String getVersionName(Context context) {
        try {
            // Looking up the app's own package should always succeed, so the "" below is only a
            // formal fallback.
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
        // Resources open in order, so a missing source throws before the target is opened and the
        // target stays untouched. Both streams are closed even when a read or write fails.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the file, which ends the loop.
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
                // A null entry is skipped, so callers can pass streams that were never opened.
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
        // Uri.encode escapes the publisher name's spaces and '#', which would otherwise break the
        // query.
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
