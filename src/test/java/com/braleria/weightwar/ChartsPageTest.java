package com.braleria.weightwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.braleria.weightwarsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.stream.IntStream;

/** The charts page (D1, D2) and the chart records it draws. */
@RunWith(RobolectricTestRunner.class)
public class ChartsPageTest extends PageTest {

    /** The chart on the page, drawn once so it has measured itself. */
    View chart() {
        View view = ((FrameLayout) activity.findViewById(R.id.chart_alllayout)).getChildAt(0);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view;
    }

    /** A one-finger drag inside the value area from x to x + dx in equal moves, then the finger lifts. */
    static void drag(View view, float x, float dx, int moves) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int i = 1; i <= moves; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx * i / moves, 50, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, 50, 0));
    }

    /** A two-finger move through the given finger distances, then the fingers lift. */
    static void pinch(View view, int... distances) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        for (int distance : distances) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = 10;
            coords[1].x = 10 + distance;
            coords[0].y = coords[1].y = 50;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 50, 0));
    }

    @Test
    public void dayWeekAndMonthChartsHoldTheWeightsAndTheGoalAndTheChoiceIsKept() {
        set("toweight", "65");
        seed(60, 0, 7000, 0, 30, 7300, 1, 60, 7600, 2);
        start();
        tab(4);
        DayCandleChartView day = (DayCandleChartView) chart();
        // All 61 days fit: the left edge is the start date, the range holds the weights and the goal.
        assertEquals(61, day.recordCount);
        assertEquals(ago(60).get(Calendar.DAY_OF_MONTH), day.startDay);
        assertTrue(day.minValue <= 6500 && day.maxValue >= 7600);
        tap(R.id.title_button_b);
        WeekCandleView week = (WeekCandleView) chart();
        assertEquals(activity.getWeekRecords().size(), week.itemCount);
        assertTrue(week.minPrice <= 6500 && week.maxPrice >= 7600);
        tap(R.id.title_button_c);
        MonthCandleView month = (MonthCandleView) chart();
        assertEquals(activity.getMonthRecords().size(), month.itemCount);
        assertTrue(month.minPrice <= 6500 && month.maxPrice >= 7600);
        tab(1);
        tab(4);
        assertTrue(chart() instanceof MonthCandleView);
        assertEquals(2, prefs().getInt("lastshowchart", 0));
    }

    @Test
    public void dragScrollsAndPinchChangesTheCandleWidthWhichIsSaved() {
        seed(800, 0, 7000, 0, 800, 7600, 0);
        start();
        tab(4);
        DayCandleChartView day = (DayCandleChartView) chart();
        pinch(day, 200, 180, 160);
        assertEquals(2, day.candleSize);
        drag(day, 10, 3 * day.candleSize * day.density, 1);
        assertEquals(3, day.scrollIndex);
        CandleData left = activity.getChartRecords().get(3 + day.visibleCount - 1);
        assertEquals(left.low, day.startDay);
        tap(R.id.title_button_b);
        WeekCandleView week = (WeekCandleView) chart();
        pinch(week, 50, 70, 90);
        assertEquals(8, week.candleWidth);
        drag(week, 10, 3 * week.slotWidth * week.scale, 1);
        assertEquals(3, week.scrollOffset);
        tap(R.id.title_button_c);
        MonthCandleView month = (MonthCandleView) chart();
        pinch(month, 50, 70, 90, 110, 130, 150, 170, 190);
        assertEquals(12, month.candleWidth);
        // Some 27 months, 20 in view: a drag of ten stops at the oldest month.
        drag(month, 10, 10 * month.slotWidth * month.scale, 1);
        assertEquals(month.itemCount - month.visibleCount, month.scrollOffset);
        tap(R.id.title_button_a);
        assertEquals(2, prefs().getInt("daycandlesize", 0));
        assertEquals(8, prefs().getInt("weekcandlesize", 0));
        assertEquals(12, prefs().getInt("monthcandlesize", 0));
        assertEquals(2, ((DayCandleChartView) chart()).candleSize);
    }

    /** A pinch and a drag made of moves each too small for a step add their moves up. */
    @Test
    public void slowPinchesAndDragsAddUpTheirSmallMoves() {
        seed(800, 0, 7000, 0, 800, 7600, 0);
        start();
        tab(4);
        int[] slowPinch = IntStream.rangeClosed(0, 20).map(i -> 100 + 5 * i).toArray();
        DayCandleChartView day = (DayCandleChartView) chart();
        pinch(day, slowPinch);
        assertEquals(9, day.candleSize);
        drag(day, 10, 3 * day.candleSize * day.density, 12);
        assertEquals(3, day.scrollIndex);
        tap(R.id.title_button_b);
        WeekCandleView week = (WeekCandleView) chart();
        pinch(week, slowPinch);
        assertEquals(12, week.candleWidth);
        drag(week, 10, 3 * week.slotWidth * week.scale, 12);
        assertEquals(3, week.scrollOffset);
        tap(R.id.title_button_c);
        MonthCandleView month = (MonthCandleView) chart();
        pinch(month, slowPinch);
        assertEquals(12, month.candleWidth);
        drag(month, 10, 3 * month.slotWidth * month.scale, 12);
        assertEquals(3, month.scrollOffset);
    }

    @Test
    public void chartRecordsFillTheDaysBetweenWeightsAndCarryMovingAverages() {
        set("chart_day_longeverage_a", "002", "chart_day_longeverage_b", "005", "stats_week_longeverage", "002",
                "chart_week_longeverage_a", "001", "chart_week_longeverage_b", "003", "stats_week_period", Integer.toString(9 + Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
        seed(6, 0, 7000, 1, 2, 7200, 2, 4, 7400, 0);
        start();
        ArrayList<CandleData> days = activity.getChartRecords();
        int[] closes = {7000, 7100, 7200, 7300, 7400, 7400, 7400};
        for (int i = 0; i < 7; i++) {
            assertEquals(closes[i], days.get(i).close);
            // Only the days that have a weight keep a dot.
            assertEquals(i % 2 == 0 && i <= 4, days.get(i).isPending);
        }
        assertTrue(days.get(0).isHighlighted);
        assertFalse(days.get(0).isVisible);
        assertTrue(days.get(2).isVisible);
        // 2-day average of today and yesterday, 5-day of today back to four days ago.
        assertEquals(7000, days.get(0).count);
        assertEquals(7200, days.get(1).count);
        assertEquals(7200, days.get(0).total);
        assertEquals(7400, days.get(4).total);
        // The weeks: today alone, then six days averaging 73.00. The stats' long average and the
        // chart's two lines each follow their own setting.
        WeightStats thisWeek = activity.getWeekRecords().get(0);
        assertEquals(7150, thisWeek.prevCount);
        assertEquals(7000, thisWeek.prevTotal);
        assertEquals(7150, thisWeek.prevValue);
        assertEquals(7300, activity.getWeekRecords().get(1).prevValue);
        // The week chart's first line starts at this week's prevTotal.
        tab(4);
        tap(R.id.title_button_b);
        WeekCandleView week = (WeekCandleView) chart();
        float[] firstLineY = new float[1];
        week.draw(new Canvas(Bitmap.createBitmap(week.getWidth(), week.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                if (paint.getColor() == ButtonStyles.getLinkColor(true) && firstLineY[0] == 0) firstLineY[0] = stopY;
            }
        });
        assertEquals(7000, week.maxPrice + (firstLineY[0] - week.chartTop) * (week.minPrice - week.maxPrice) / (week.gridY4 - week.chartTop), 1);
    }
}
