package com.braleria.weightwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braleria.weightwarsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends UserTest {

    @Test
    public void settingAPinFromSettingsKeepsThePages() {
        start();
        settle();
        assertTrue(shown(R.id.inputweight_list));
        openSettings();
        row("Pass_Switch");
        assertEquals(0, activity.getTitleFragment().getMode());
        typePin("1234");
        typePin("1234");
        waitFor(() -> activity.getTitleFragment().getMode() == 100);
        assertTrue(PasswordFragment.isPasswordSet(activity));
        activity.onBackPressed();
        settle();
        assertEquals(1, activity.getTitleFragment().getMode());
        assertTrue(shown(R.id.inputweight_list));
        tap(R.id.content_tab_button_c);
        assertEquals(3, activity.getTitleFragment().getMode());
    }
}
