/*
 * Tests the analysis page of ActivityWW under Robolectric. It covers the height, weight, age and
 * gender rows, the dialogs they open, and the BMI and BMR results computed from them. It also
 * covers how the tab pages behave when the activity is destroyed, goes through a configuration
 * change, or is lost with its process. The helpers at the top find a dialog fragment by tag, type
 * into its field and press its positive button. They then run the main looper until the matching
 * summary row shows the expected text. The restart helper rebuilds the activity from saved state
 * while holding its lock, so the pages are made before the records are read.
 */
package com.braleria.weightwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The analysis page (E1 to E7): body values, their dialogs, BMI and BMR. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisPageTest extends PageTest {

    View in(String dialogTag, int id) {
        // Runs pending main-thread work first, so a dialog shown by the last tap has been
        // committed and can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        CvaDialog dialog = (CvaDialog) activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
        // The tag is the failure message, so a missing dialog is named in the report.
        assertNotNull(dialogTag, dialog);
        // Looks the view up in the dialog's own window, not in the activity layout.
        return dialog.getDialog().findViewById(id);
    }

    void enter(String dialogTag, int id, String text) {
        ((EditText) in(dialogTag, id)).setText(text);
    }

    /** Waits until the summary shows the expected text, which the save threads post. */
    void expect(int id, String expected) {
        try {
            // waitFor gives up after ten seconds with a bare "timed out" message.
            waitFor(() -> text(id).equals(expected));
        } catch (AssertionError timedOut) {
            // Checks once more so that a timeout reports the expected and actual text instead.
            assertEquals(expected, text(id));
        }
    }

    /** Types into the open dialog's field (none for 0), presses OK and waits for the summary. */
    void ok(String dialogTag, int field, String typed, int summary, String shown) {
        // A field id of 0 presses OK without typing anything.
        if (field != 0) enter(dialogTag, field, typed);
        in(dialogTag, R.id.cvadialog_layout_button_posi).performClick();
        expect(summary, shown);
    }

    void height(String cm, String shown) {
        tap(R.id.analysis_it_height);
        ok("HeightInputDialog", R.id.getheight_cm, cm, R.id.analysis_it_height_summary, shown);
    }

    void age(String typed, String shown) {
        tap(R.id.analysis_it_age);
        ok("AgeInputDialog", R.id.gettext_edit, typed, R.id.analysis_it_age_summary, shown);
    }

    /** Taps an item of the open gender list. */
    void gender(int item, String shown) {
        ListView items = (ListView) in("GenderChooseDialog", R.id.cvadialog_layout_items);
        // Builds a row through the list's adapter and clicks that row's inner layout, so an item
        // is chosen without the list being laid out or scrolled.
        items.getAdapter().getView(item, null, items).findViewById(R.id.cvadialog_items_layout).performClick();
        expect(R.id.analysis_it_gender_summary, shown);
    }

    /** The pages go with their destroyed activity: the next one is given new pages. */
    @Test
    public void aNewActivityGetsNewPagesNotThoseOfTheDestroyedOne() {
        start();
        // Shows tabs 2 to 5 so each page has been displayed by the first activity before the pages
        // are captured.
        for (int page = 2; page <= 5; page++) tab(page);
        Object[] pages = pages();
        controller.pause().stop().destroy();
        start();
        tab(5);
        Object[] next = pages();
        // Each of the five pages must be a different object after the restart, compared index by
        // index in tab order.
        for (int i = 0; i < pages.length; i++) assertNotSame(pages[i], next[i]);
        // The analysis page handed out now must be attached to the new activity.
        assertSame(activity, AnalysisFragment.getInstance().getActivity());
    }

    /** A configuration change on the charts: the kept pages wait for the new activity's records. */
    @Test
    public void pagesKeptThroughAConfigurationChangeWaitForTheRecords() {
        seed(40, 3, 8000, 0, 1, 7000, 0);
        start();
        tab(4);
        // Keeps the retained pages, as a rotation does, and lets them come up before any record is
        // read.
        restartBeforeTheRecordsAreRead(true);
        tab(4);
        // Once the records arrive, the first child of the charts layout must be the day candle
        // chart.
        assertTrue(((FrameLayout) activity.findViewById(R.id.chart_alllayout)).getChildAt(0) instanceof DayCandleChartView);
    }

    /** The process ended on the analysis page: its page comes back with the records. */
    @Test
    public void aPageShownWhenTheProcessEndedComesBack() {
        set("weight_unit", "1");
        seed(40, 3, 8000, 0, 1, 7000, 0);
        start();
        tab(5);
        restartBeforeTheRecordsAreRead(false);
        tab(5);
        assertEquals("70.00 kg", text(R.id.analysis_it_weight_summary));
    }

    /**
     * Makes the activity again from its saved state, keeping its retained pages as a configuration
     * change does, or none as after the process ended; it starts, and draws its chart if it has one,
     * before it reads the records (refreshData waits for the activity's lock). Then waits until the
     * first page shows.
     */
    void restartBeforeTheRecordsAreRead(boolean configurationChange) {
        Bundle state = new Bundle();
        // The state bundle is filled before stop and destroy, in the order the framework uses.
        controller.saveInstanceState(state).pause().stop();
        // Takes the retained objects from the old activity through reflection before it is
        // destroyed; passing null gives the new activity none, as after the process ended.
        Object kept = configurationChange ? ReflectionHelpers.callInstanceMethod(activity, "retainNonConfigurationInstances") : null;
        controller.destroy();
        controller = Robolectric.buildActivity(ActivityWW.class);
        activity = controller.get();
        // Sets the private field that getLastNonConfigurationInstance reads, so the new activity
        // finds the old pages during setup.
        ReflectionHelpers.setField(Activity.class, activity, "mLastNonConfigurationInstances", kept);
        synchronized (activity) {
            controller.setup(state);
            FrameLayout charts = activity.findViewById(R.id.chart_alllayout);
            // Draws the chart into a 320 by 320 bitmap while the records are still unread, so
            // drawing with no data is exercised.
            if (charts != null && charts.getChildCount() > 0) charts.getChildAt(0).draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        }
        waitFor(() -> activity.getTitleFragment() != null && activity.getTitleFragment().getMode() == 1);
    }

    /** The five tab pages as getInstance hands them out now. */
    static Object[] pages() {
        // The order follows the tab numbers, so tab 5 is index 4, the analysis page.
        return new Object[]{WeightInputFragment.getInstance(), DietFragment.getInstance(), StatsFragment.getInstance(),
                ChartsFragment.getInstance(), AnalysisFragment.getInstance()};
    }

    @Test
    public void dashboardShowsBmiAndBmrFromHeightNewestWeightAgeAndGender() {
        set("weight_unit", "1", "bodyheight", "170", "userage", "30", "usergender", "M");
        seed(3, 3, 8000, 0, 1, 7000, 0);
        start();
        tab(5);
        assertEquals("170.0 cm", text(R.id.analysis_it_height_summary));
        assertEquals("70.00 kg", text(R.id.analysis_it_weight_summary));
        assertEquals("30", text(R.id.analysis_it_age_summary));
        assertEquals("Male", text(R.id.analysis_it_gender_summary));
        // 70 kg over 1.70 m squared gives 70 / 2.89 = 24.22, which falls in the normal band.
        assertEquals("24.22 : Normal", text(R.id.analysis_it_bmi_summary));
        // 66.47 + 13.75 * 70 + 5 * 170 - 6.76 * 30
        assertEquals("1676.17 kcal", text(R.id.analysis_it_bmr_summary));
    }

    @Test
    public void bmiBandsFollowTheHeightAndWomensBmrUsesPoundsConverted() {
        set("weight_unit", "2", "userage", "30", "usergender", "W");
        prefs().edit().putBoolean("bodyheight_mode", true).commit();
        seed(0, 0, 15432, 0);
        start();
        tab(5);
        height("200", "200.0 cm");
        // The same 70 kg at 2.00 m gives 70 / 4.00 = 17.50, below the normal band.
        assertEquals("17.50 : Underweight", text(R.id.analysis_it_bmi_summary));
        height("160", "160.0 cm");
        // At 160 cm, 70 / 2.56 = 27.34.
        assertEquals("27.34 : Overweight", text(R.id.analysis_it_bmi_summary));
        height("150", "150.0 cm");
        // At 150 cm, 70 / 2.25 = 31.11.
        assertEquals("31.11 : Obese", text(R.id.analysis_it_bmi_summary));
        height("170", "170.0 cm");
        assertEquals("24.22 : Normal", text(R.id.analysis_it_bmi_summary));
        // 655.1 + 9.56 * 70.00 (154.32 lb) + 1.85 * 170 - 4.68 * 30
        assertEquals("1498.38 kcal", text(R.id.analysis_it_bmr_summary));
    }

    @Test
    public void heightIsTakenInCentimetresOrFeetAndInchesWithinItsRange() {
        set("weight_unit", "1");
        seed(0, 0, 7000, 0);
        start();
        tab(5);
        assertEquals("Tap to enter", text(R.id.analysis_it_height_summary));
        // The height is kept to one decimal, so 175.55 shows as 175.6.
        height("175.55", "175.6 cm");
        tap(R.id.analysis_it_height);
        // The unit button hides the centimetre field and shows the feet and inch fields, filled
        // from the current height.
        in("HeightInputDialog", R.id.getheight_unit).performClick();
        assertEquals(View.GONE, in("HeightInputDialog", R.id.getheight_cm).getVisibility());
        // 175.55 cm is about 69.1 inches, which is 5 feet 9 inches.
        assertEquals("5 9", ((TextView) in("HeightInputDialog", R.id.getheight_feet)).getText() + " "
                + ((TextView) in("HeightInputDialog", R.id.getheight_inch)).getText());
        // Inches above 11 count as 11: 5 ft 11 in is 180.3 cm, shown in feet and inches.
        ok("HeightInputDialog", R.id.getheight_inch, "14", R.id.analysis_it_height_summary, "5' 11\"");
        // The height is stored in centimetres whatever unit was used: 71 in × 2.54 = 180.34, kept
        // as 180.3.
        assertEquals("180.3", prefs().getString("bodyheight", ""));
        tap(R.id.analysis_it_height);
        // Zero feet clears the height.
        ok("HeightInputDialog", R.id.getheight_feet, "0", R.id.analysis_it_height_summary, "Tap to enter");
        tap(R.id.analysis_it_height);
        in("HeightInputDialog", R.id.getheight_unit).performClick();
        // 250 cm is still accepted, while 250.5 leaves the height unset, and BMI then has nothing
        // to work from.
        ok("HeightInputDialog", R.id.getheight_cm, "250", R.id.analysis_it_height_summary, "250.0 cm");
        height("250.5", "Tap to enter");
        assertEquals("Fill in the body values above first", text(R.id.analysis_it_bmi_summary));
    }

    @Test
    public void ageIsClampedToOneToTwoHundredAndBlankClearsIt() {
        seed(0);
        start();
        tab(5);
        // Values above 200 become 200 and values below 1 become 1; an empty field clears the age.
        age("250", "200");
        age("0", "1");
        age("", "Tap to enter");
    }

    @Test
    public void genderIsChosenFromTheListAndCancelClearsIt() {
        seed(0);
        start();
        tab(5);
        tap(R.id.analysis_it_gender);
        gender(1, "Female");
        assertEquals("W", prefs().getString("usergender", ""));
        tap(R.id.analysis_it_gender);
        gender(0, "Male");
        tap(R.id.analysis_it_gender);
        // Cancel removes the stored gender key rather than keeping the last choice.
        in("GenderChooseDialog", R.id.cvadialog_layout_button_nega).performClick();
        expect(R.id.analysis_it_gender_summary, "Tap to enter");
        assertFalse(prefs().contains("usergender"));
    }

    @Test
    public void weightRowOpensTheWeightPage() {
        seed(0);
        start();
        tab(5);
        tap(R.id.analysis_it_weight);
        // Mode 1 is the weight input page.
        assertEquals(1, activity.getTitleFragment().getMode());
    }

    @Test
    public void bmiTableToastsTheWeightsOfEachBandAtTheUsersHeight() {
        set("weight_unit", "1");
        seed(0, 0, 7000, 0);
        start();
        tab(5);
        tap(R.id.analysis_it_bmi);
        // With no height yet, tapping BMI opens the height dialog instead of the table; cancelling
        // it leaves the height unset.
        in("HeightInputDialog", R.id.cvadialog_layout_button_nega).performClick();
        height("170", "170.0 cm");
        tap(R.id.analysis_it_bmi);
        // The band limits at 1.70 m are 18.5 × 2.89 = 53.47, 25 × 2.89 = 72.25 and 30 × 2.89 =
        // 86.70 kg.
        String[] toasts = {"< 53.47 kg", "53.47 kg - 72.25 kg", "72.25 kg - 86.70 kg", "> 86.70 kg"};
        int[] bands = {R.id.bmitable_under_lay, R.id.bmitable_norm_lay, R.id.bmitable_over_lay, R.id.bmitable_obes_lay};
        for (int i = 0; i < 4; i++) {
            // Each band row toasts its own weight range.
            in("BMITableDialog", bands[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void bmrRowAsksForHeightWeightAgeAndGenderInTurn() {
        set("weight_unit", "1");
        seed(0);
        start();
        tab(5);
        // With nothing entered, the BMR row asks for the height first.
        tap(R.id.analysis_it_bmr);
        ok("HeightInputDialog", R.id.getheight_cm, "170", R.id.analysis_it_height_summary, "170.0 cm");
        tap(R.id.analysis_it_bmr);
        // With a height but no weight, the BMR row switches to the weight page instead of opening
        // a dialog.
        assertEquals(1, activity.getTitleFragment().getMode());
        // A weight saved as the app saves it, then the app's full refresh, as after a reminder.
        seed(0, 0, 7000, 0);
        // The extra names page 5, so the activity returns to the analysis page, which must then
        // show the new weight.
        controller.newIntent(new Intent(activity, ActivityWW.class).putExtra("com.braleria.weightwar.startfragment", 5));
        waitFor(() -> activity.getTitleFragment().getMode() == 5);
        expect(R.id.analysis_it_weight_summary, "70.00 kg");
        // With height and weight set, the next value asked for is the age, then the gender.
        tap(R.id.analysis_it_bmr);
        ok("AgeInputDialog", R.id.gettext_edit, "30", R.id.analysis_it_age_summary, "30");
        tap(R.id.analysis_it_bmr);
        gender(0, "Male");
        tap(R.id.analysis_it_bmr);
        // With all four values set, the BMR row shows its result in a dialog, the same 1676.17
        // kcal as the summary.
        assertEquals("1676.17 kcal", ((TextView) in("BMRDialog", R.id.cvadialog_layout_message)).getText().toString());
    }
}
