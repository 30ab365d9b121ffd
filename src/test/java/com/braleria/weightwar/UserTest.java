package com.braleria.weightwar;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.braleria.weightwarsc.R;

import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

/**
 * What a user does on the screens: taps views, menu items, settings rows, dialog buttons and
 * PIN keys, letting the main looper draw frames between taps.
 */
abstract class UserTest extends AppTest {
    static final int[] KEYS = {R.id.passwordinput_buj, R.id.passwordinput_bua, R.id.passwordinput_bub,
            R.id.passwordinput_buc, R.id.passwordinput_bud, R.id.passwordinput_bue, R.id.passwordinput_buf,
            R.id.passwordinput_bug, R.id.passwordinput_buh, R.id.passwordinput_bui};

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Runs the main looper, frames included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    void typePin(String pin) {
        for (char c : pin.toCharArray()) tap(KEYS[c - '0']);
    }

    /** Picks item of the popup menu the last tap opened. */
    static void menu(int item) {
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** Weight page, title button c, settings. */
    SettingsFragment openSettings() {
        tap(R.id.title_button_c);
        menu(2);
        return settings();
    }

    SettingsFragment settings() {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("PrefFragment");
    }

    /** Taps the row of key on the settings screen shown. */
    void row(String key) {
        SettingsFragment settings = settings();
        for (int i = 0; i < settings.visibleEntries.size(); i++) {
            if (((PreferenceItem) settings.visibleEntries.get(i)).key.equals(key)) {
                settings.adapter.getView(i, null, settings.listView).findViewById(R.id.cvapref_list_item).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    PreferenceItem entry(String key) {
        for (Object item : settings().entries) {
            if (((PreferenceItem) item).key.equals(key)) return (PreferenceItem) item;
        }
        throw new AssertionError("no entry " + key);
    }

    String summary(String key) {
        return entry(key).summary;
    }

    CvaDialog dialog(String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (CvaDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void button(CvaDialog dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        settle();
    }

    static void ok(CvaDialog dialog) {
        button(dialog, R.id.cvadialog_layout_button_posi);
    }

    /** Taps list item position of a dialog. */
    static void item(CvaDialog dialog, int position) {
        ListView list = dialog.getView().findViewById(R.id.cvadialog_layout_items);
        list.getAdapter().getView(position, null, list).performClick();
        settle();
    }

    boolean shown(int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
