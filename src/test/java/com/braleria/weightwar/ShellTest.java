/*
 * Tests the activity shell around the pages: the first start on an empty database, the PIN screen
 * gate, a reminder intent that reloads data, tab changes by tap and by swipe, the title bar's
 * states and a CvaDialog's button bar. The title fragment's mode names the screen: 0 PIN, 1 to 5
 * the tabs, 100 settings. Data is read through WeightDatabase and compared with the activity's day
 * records and list views.
 */
package com.braleria.weightwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ShellTest extends AppTest {

    private String today() {
        // The stored form of today's date (index 2, "-"), the form w_date, d_date and the start
        // date use.
        Calendar c = Calendar.getInstance();
        return AppUtils.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 2, "-");
    }

    private int mode() {
        return activity.getTitleFragment().getMode();
    }

    @Test
    public void startUpStoresTheStartDateAndCreatesTodaysRows() {
        // A first start stores today as the start date, one weightdatum row and one dietdatum row
        // for today, one day record, and one row in the weight list.
        start();
        WeightDatabase db = new WeightDatabase(activity).open(0);
        assertEquals(today(), db.getStartDate());
        assertEquals(1, db.database.query("weightdatum", null, "w_date=?", new String[]{today()}, null, null, null).getCount());
        assertEquals(1, db.database.query("dietdatum", null, "d_date=?", new String[]{today()}, null, null, null).getCount());
        db.helper.close();
        assertEquals(1, activity.getDayRecords().size());
        assertEquals(1, mode());
        ListView list = activity.findViewById(R.id.inputweight_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aStoredPinShowsThePinScreenFirst() {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putBoolean("ispassword", true).putString("password", AppUtils.encrypt("1234")).commit();
        start();
        assertEquals(0, mode());
        // Tapping keys a to d unlocks the stored "1234", so these four keys enter the digits 1 to
        // 4 in that order.
        for (int key : new int[]{R.id.passwordinput_bua, R.id.passwordinput_bub, R.id.passwordinput_buc, R.id.passwordinput_bud}) {
            activity.findViewById(key).performClick();
        }
        waitFor(() -> mode() == 1);
        assertTrue(activity.findViewById(R.id.inputweight_list).isShown());
    }

    @Test
    public void aReminderTapReloadsEverythingAndOpensItsPage() {
        start();
        WeightDatabase db = new WeightDatabase(activity).open(1);
        ContentValues values = new ContentValues();
        values.put("w_weight", 7250);
        // Changed straight in the database, behind the activity, so only a reload can show 7250.
        db.database.update("weightdatum", values, "w_date=?", new String[]{today()});
        db.helper.close();
        // A reminder intent naming page 2. Besides switching to that page, it must reload the
        // records: the day record and the weight list row then show 7250.
        controller.newIntent(new Intent(activity, ActivityWW.class).putExtra("com.braleria.weightwar.startfragment", 2));
        waitFor(() -> mode() == 2);
        waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals(7250, activity.getDayRecords().get(0).weight);
        ListView list = activity.findViewById(R.id.inputweight_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(AppUtils.formatWeight(7250), ((TextView) row.findViewById(R.id.listview_weightstatus_row_weight)).getText().toString());
    }

    @Test
    public void tabsSwitchByTapAndBySwipe() {
        start();
        activity.findViewById(R.id.content_tab_button_c).performClick();
        waitFor(() -> mode() == 3);
        activity.findViewById(R.id.content_tab_button_e).performClick();
        waitFor(() -> mode() == 5);
        ViewPager pager = activity.findViewById(R.id.content_pager);
        int w = pager.getWidth();
        long t = SystemClock.uptimeMillis();
        // A rightward drag from 20% to 95% of the width in 60 ms, in steps of 15%, moves the pager
        // from tab 5 back to tab 4.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.2f, 100, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.2f + 0.15f * i), 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w * 0.95f, 100, 0));
        waitFor(() -> mode() == 4);
        // selectedPage counts from 1 like the modes, so it reads 4 after the swipe.
        assertEquals(4, ((ContentFragment) activity.getSupportFragmentManager().findFragmentByTag("ContentFragment")).selectedPage);
    }

    @Test
    public void theTitleBarFollowsTheScreen() {
        start();
        // Title button a shows on tab 1 and is INVISIBLE on tab 5; the back image shows only in
        // settings.
        View a = activity.findViewById(R.id.title_button_a), back = activity.findViewById(R.id.title_button_backimg);
        assertEquals(View.VISIBLE, a.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
        activity.findViewById(R.id.content_tab_button_e).performClick();
        waitFor(() -> mode() == 5);
        assertEquals(View.INVISIBLE, a.getVisibility());
        // An empty key opens settings at the root, which has the pre_cma title. The title tap
        // returns to the tab left (5) and brings back the app name.
        activity.showPreferenceScreen("");
        waitFor(() -> mode() == 100);
        assertEquals(activity.getString(R.string.pre_cma), ((TextView) activity.findViewById(R.id.title_button_text)).getText().toString());
        assertEquals(View.VISIBLE, back.getVisibility());
        activity.findViewById(R.id.title_button_title).performClick();
        waitFor(() -> mode() == 5);
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.title_button_text)).getText().toString());
    }

    /** Blank button texts set before the dialog shows leave it without a button bar. */
    @Test
    public void aDialogWithOnlyBlankButtonsShowsWithoutAButtonBar() {
        start();
        // The empty negative button text is set before show(), and it is the only button set.
        CvaDialog dialog = AppUtils.messageDialog(activity).setTitle("t").setNegativeButton("", null);
        dialog.show(activity.getSupportFragmentManager(), "Blank");
        waitFor(() -> dialog.getView() != null);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.cvadialog_layout_button).getVisibility());
    }
}
