package com.braleria.weightwar;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * What the stats, charts and analysis tests share: weights stored as the app's save code stores
 * them, settings, and taps on the tabs and title buttons.
 */
abstract class PageTest extends AppTest {

    /** The date a number of days before today, as a Calendar. */
    static Calendar ago(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -days);
        return cal;
    }

    /** The date a number of days before today, in the app's display format (M/D/Y here). */
    static String shown(int days) {
        Calendar cal = ago(days);
        return AppUtils.formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), 0, "/");
    }

    /**
     * Stores the start date (days before today) and weighs days: triples of days before today,
     * weight in hundredths and markers (1 the first, 2 the second, 3 both).
     */
    static void seed(int startDays, int... rows) {
        WeightDatabase db = new WeightDatabase(RuntimeEnvironment.getApplication());
        db.open(1);
        Calendar start = ago(startDays);
        db.setStartDate(AppUtils.formatDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH), 2, "-"));
        for (int i = 0; i < rows.length; i += 3) {
            Calendar cal = ago(rows[i]);
            ContentValues values = new ContentValues();
            values.put("w_date", AppUtils.formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), 2, "-"));
            values.put("w_weight", rows[i + 1]);
            values.put("w_exer", rows[i + 2] & 1);
            values.put("w_drunk", rows[i + 2] >> 1);
            values.put("w_memo", "");
            if (db.database.update("weightdatum", values, "w_date=?", new String[]{values.getAsString("w_date")}) == 0) {
                db.database.insert("weightdatum", null, values);
            }
        }
        db.helper.close();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Sets string settings: key, value, key, value... */
    static void set(String... pairs) {
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < pairs.length; i += 2) editor.putString(pairs[i], pairs[i + 1]);
        editor.commit();
    }

    /** Taps tab 1 to 5 and waits until its page shows. */
    void tab(int page) {
        int[] tabs = {R.id.content_tab_button_a, R.id.content_tab_button_b, R.id.content_tab_button_c, R.id.content_tab_button_d, R.id.content_tab_button_e};
        activity.findViewById(tabs[page - 1]).performClick();
        waitFor(() -> activity.getTitleFragment().getMode() == page);
    }

    /** Taps a view of the activity and runs what it posts. */
    void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
