/*
 * Checks the PIN lock as a user meets it through the activity. The lock lives in default shared
 * preferences under "ispassword" and "password", with the PIN stored through AppUtils.encrypt. The
 * title fragment's mode tells the screens apart: 0 is the PIN screen, 1 and 2 are the first two
 * tabs and 100 is settings. Each test seeds preferences or opens settings, types digits, then
 * reads back the prompt, the latest toast, the mode and the stored values. startLocked gives the
 * tests that need it an unlocked session with PIN 1234 already set.
 */
package com.braleria.weightwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends UserTest {

    int mode() {
        return activity.getTitleFragment().getMode();
    }

    /**
     * The prompt line above the PIN keys; comparing it with passw_a, passw_b and passw_c shows
     * which entry step is on screen (current PIN, new PIN, confirmation).
     */
    String message() {
        return ((TextView) activity.findViewById(R.id.passwordinput_msg)).getText().toString();
    }

    /** Starts with PIN 1234 stored and unlocks. */
    void startLocked() {
        // Written before start() so the lock is active at launch; the value must go through
        // AppUtils.encrypt, since the app compares against the stored form.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("ispassword", true).putString("password", AppUtils.encrypt("1234")).commit();
        start();
        settle();
        // Mode 0 straight after start means the PIN screen comes before any page.
        assertEquals(0, mode());
        typePin("1234");
        // waitFor, because the switch to the weight page (mode 1) is not complete when the last
        // digit is typed.
        waitFor(() -> mode() == 1);
    }

    @Test
    public void aWrongPinAtStartIsRefused() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("ispassword", true).putString("password", AppUtils.encrypt("2580")).commit();
        start();
        settle();
        assertEquals(activity.getString(R.string.passw_a), message());
        // One digit off the stored 2580 is refused with the passw_d toast and leaves the PIN
        // screen (mode 0) in place.
        typePin("2581");
        assertEquals(activity.getString(R.string.passw_d), ShadowToast.getTextOfLatestToast());
        assertEquals(0, mode());
        typePin("2580");
        waitFor(() -> mode() == 1);
        assertTrue(shown(R.id.inputweight_list));
    }

    @Test
    public void settingAPinFromSettingsKeepsThePages() {
        start();
        settle();
        openSettings();
        // With no PIN stored, tapping the switch opens new-PIN entry (passw_b); a first entry
        // leads to the confirmation prompt (passw_c).
        row("Pass_Switch");
        assertEquals(0, mode());
        assertEquals(activity.getString(R.string.passw_b), message());
        typePin("1234");
        assertEquals(activity.getString(R.string.passw_c), message());
        typePin("1234");
        // A matching confirmation returns to settings (mode 100) with the passw_e toast.
        waitFor(() -> mode() == 100);
        assertEquals(activity.getString(R.string.passw_e), ShadowToast.getTextOfLatestToast());
        assertTrue(PasswordFragment.isPasswordSet(activity));
        // Back from settings must bring the weight page back, and the diet tab must still switch,
        // so setting a PIN leaves the pages usable.
        activity.onBackPressed();
        settle();
        assertEquals(1, mode());
        assertTrue(shown(R.id.inputweight_list));
        tap(R.id.content_tab_button_b);
        assertEquals(2, mode());
        assertTrue(shown(R.id.inputdiet_list));
    }

    @Test
    public void changingThePinAsksForTheCurrentOneAndAConfirmation() {
        startLocked();
        openSettings();
        row("Pass_Edit");
        assertEquals(activity.getString(R.string.passw_a), message());
        // The current PIN is asked first; a wrong one gives the passw_d toast and asks again.
        typePin("9999");
        assertEquals(activity.getString(R.string.passw_d), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.passw_a), message());
        typePin("1234");
        assertEquals(activity.getString(R.string.passw_b), message());
        typePin("59");
        // The confirmation prompt appears after "678", so the passwordinput_buk tap between the
        // two entries is expected to leave a four-digit PIN "5678".
        tap(R.id.passwordinput_buk);
        typePin("678");
        assertEquals(activity.getString(R.string.passw_c), message());
        typePin("5679");
        // A confirmation that differs restarts new-PIN entry (passw_b) with the passw_f toast, so
        // the next two entries are a new PIN and its confirmation.
        assertEquals(activity.getString(R.string.passw_f), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.passw_b), message());
        typePin("5678");
        typePin("5678");
        waitFor(() -> mode() == 100);
        assertEquals("5678", AppUtils.decrypt(prefs().getString("password", "")));
    }

    @Test
    public void leavingTheNewPinScreenKeepsTheLockOff() {
        start();
        openSettings();
        row("Pass_Switch");
        // The lock flag is already true as soon as new-PIN entry opens, before any PIN is
        // confirmed.
        assertTrue(prefs().getBoolean("ispassword", false));
        typePin("12");
        // Leaving by the title button after only two digits must return to settings, put
        // ispassword back to false and uncheck the switch.
        tap(R.id.title_button_title);
        assertEquals(100, mode());
        assertFalse(prefs().getBoolean("ispassword", true));
        assertFalse(entry("Pass_Switch").checked);
    }

    @Test
    public void turningTheLockOffClearsThePin() {
        startLocked();
        openSettings();
        row("Pass_Switch");
        assertFalse(PasswordFragment.isPasswordSet(activity));
        // The "?" default shows the key is still present but holds an empty string.
        assertEquals("", prefs().getString("password", "?"));
        assertFalse(entry("Pass_Switch").checked);
        assertFalse(entry("Pass_Edit").enabled);
    }
}
