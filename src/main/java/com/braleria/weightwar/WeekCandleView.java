/*
 * Draws a scrollable, pinch-zoomable weekly weight chart from the week records held by the hosting
 * activity. The upper panel shows a candle for each week's first, last, highest and lowest value,
 * two lines from each week's prevTotal and prevValue, and an optional goal line; the lower panel
 * shows bars for exerciseCount and drunkCount out of seven. onDraw computes the geometry once,
 * runs updateLayout when the fragment's chartsReady flag is set, then draws the grid, labels,
 * lines, goal, candles and bars in that order. Drags change scrollOffset and pinches change
 * candleWidth; each recomputes the layout and redraws. Values are ints in hundredths, and the
 * chosen candle width is saved to preferences when the view is detached.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.braleria.weightwarsc.R;

import java.util.Calendar;

final class WeekCandleView extends View {
    /**
     * Horizontal sizes candleGap, candleWidth, slotWidth, priceAreaWidth and leftPadding are in
     * dp, and are multiplied by scale at draw time to get pixels.
     */
    int candleGap;
    int candleWidth;
    /**
     * Pixel x from which the current drag is measured; it moves forward by whole slots as the
     * offset changes.
     */
    int dragStartX;
    int chartHeight;
    /**
     * Index of the week record drawn in the rightmost occupied slot; slots further left show
     * higher indices.
     */
    int scrollOffset;
    /**
     * Number of slots that fit in priceAreaWidth, set by updateLayout.
     */
    int visibleCount;
    /**
     * Date of the record drawn leftmost, shown under the left edge; the three tick dates are
     * counted forward from it.
     */
    int startYear;
    int startMonth;
    int startDay;
    /**
     * Date shown under the first divider; the tick2 and tick3 fields below serve the other two
     * dividers.
     */
    int tick1Year;
    int tick1Month;
    int tick1Day;
    /**
     * Number of week records, read again at each updateLayout.
     */
    int itemCount;
    int slotWidth;
    int priceAreaWidth;
    /**
     * Empty slots at the left when there are fewer records than slots, so the records sit against
     * the right edge.
     */
    int leadingSpace;
    /**
     * Vertical range and its three quarter points, all in hundredths, set by setPriceRange.
     */
    int maxPrice;
    int minPrice;
    int price75;
    int price50;
    int price25;
    int tick2Year;
    int tick2Month;
    int tick2Day;
    /**
     * Hosting fragment; it supplies settings, flags, the pager, and the context whose activity
     * holds the records.
     */
    final ChartsFragment parent;
    int tick3Year;
    int tick3Month;
    int tick3Day;
    /**
     * Pinch span in pixels at the last width step; 0 means no span has been recorded yet.
     */
    int lastPinchSpan;
    /**
     * Heights in dp: chartHeight is the upper panel, and plotHeight is the candle plot inside it.
     */
    int plotHeight;
    int leftPadding;
    int widthUnits;
    int heightUnits;
    /**
     * densityDpi of the display; scale is this value over 160, the number of pixels per dp.
     */
    int screenDensity;
    int viewWidth;
    int viewHeight;
    float scale;
    /**
     * Pixel x of the three vertical dividers at thirds of the price area.
     */
    float dividerX1;
    /**
     * gridY1 to gridY4 are pixel y values of the quarter lines below chartTop; maxPrice is drawn
     * at chartTop and minPrice at gridY4.
     */
    float gridY4;
    float fontSize;
    float gridY3;
    float chartTop;
    float gridY2;
    float gridY1;
    /**
     * Pixel y of the lower panel's top, centre and bottom lines; bars grow from midBandY toward
     * the other two.
     */
    float upperBandY;
    float midBandY;
    float lowerBandY;
    float dividerX2;
    float dividerX3;
    /**
     * Pixel y of the last point on each of the two lines; 0 marks that there is no point to join
     * to.
     */
    float prevYA;
    float prevYB;
    /**
     * Set by a two-finger move and cleared only on ACTION_UP, so one-finger moves after a pinch
     * are ignored until the gesture ends.
     */
    boolean pinching;
    /**
     * Geometry is computed once, at the first onDraw, when the view has a size.
     */
    boolean initialized;

    /**
     * Starts at the fragment's weekCandleSize with a one-dp gap and offset 0; geometry stays unset
     * until the first onDraw.
     */
    public WeekCandleView(ChartsFragment chartsFragment, Context context) {
        super(context);
        this.parent          = chartsFragment;
        this.pinching        = false;
        this.initialized     = false;
        this.candleWidth = this.parent.weekCandleSize;
        this.candleGap   = 1;
        this.scrollOffset    = 0;
        this.slotWidth   = this.candleWidth + this.candleGap;
    }

    /**
     * Recomputes the slot count, padding, visible value range and date ticks from the current
     * width, offset and records. A resetOffset of 1 sends the view back to offset 0, which is used
     * after a width change. It ends by clearing the fragment's chartsReady flag, so onDraw does
     * not repeat the work.
     */
    private void updateLayout(int resetOffset) {
        int maxVal = 0;
        int minVal = 0;
        Calendar calendar = Calendar.getInstance();
        this.itemCount = ((ActivityWW) this.parent.context).getWeekRecords().size();
        // Example: a priceAreaWidth of 300 dp and a slotWidth of 7 give 42 slots, with 300 % 7 = 6
        // dp left over, so the left padding is 3 dp.
        this.visibleCount = this.priceAreaWidth / this.slotWidth;
        this.leftPadding = (this.priceAreaWidth % this.slotWidth) / 2;
        if (this.itemCount <= this.visibleCount) {
            this.leadingSpace = this.visibleCount - this.itemCount;
        } else {
            this.leadingSpace = 0;
        }
        // The second test holds in both branches above, since the sum either equals visibleCount
        // or exceeds it, so any resetOffset of 1 resets the offset.
        if (resetOffset == 1 && this.leadingSpace + this.itemCount >= this.visibleCount) {
            this.scrollOffset = 0;
        }
        int startIdx = this.scrollOffset;
        // Maps the last visible record, which is drawn leftmost, to its entry in the day records
        // to get the left-edge date.
        int endIndex = ((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords()
                .get((this.scrollOffset + Math.min(this.visibleCount, this.itemCount)) - 1)).startIndex;
        int year = ((DayRecord) ((ActivityWW) this.parent.context).getDayRecords()
                .get(endIndex)).year;
        int month = ((DayRecord) ((ActivityWW) this.parent.context).getDayRecords()
                .get(endIndex)).month;
        int day = ((DayRecord) ((ActivityWW) this.parent.context).getDayRecords()
                .get(endIndex)).day;
        // Scans only the visible records; weeks with average 0 hold no data and are skipped, and a
        // minVal of 0 means no minimum has been found yet.
        for (int i = startIdx; i < startIdx + Math.min(this.visibleCount, this.itemCount); i++) {
            if (((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords().get(i)).average == 0) {
                continue;
            }
            if (((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords().get(i)).maxValue > maxVal) {
                maxVal = ((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords().get(i)).maxValue;
            }
            if (((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords().get(i)).minValue < minVal || minVal == 0) {
                minVal = ((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords().get(i)).minValue;
            }
        }
        // A toWeight under 10 means no goal; otherwise the goal in hundredths is pulled into the
        // range so its line stays on the plot. With no data, the range is built around 6000 or
        // around the goal.
        if (maxVal != 0) {
            if (this.parent.toWeight < 10.0F) {
                setPriceRange(minVal, maxVal);
            } else {
                setPriceRange(
                        Math.min(minVal, (int) (this.parent.toWeight * 100.0F)),
                        Math.max(maxVal, (int) (this.parent.toWeight * 100.0F))
                );
            }
        } else {
            if (this.parent.toWeight < 10.0F) {
                setPriceRange(6000, 6000);
            } else {
                setPriceRange((int) (this.parent.toWeight * 100.0F),
                        (int) (this.parent.toWeight * 100.0F));
            }
        }
        this.startYear = year;
        this.startMonth = month;
        this.startDay = day;


        // Ticks assume 7 days per slot. Example: 31 slots give (30 / 3) * 7 = 70, then 140 and 210
        // days after the start date.
        int daysGap1 = ((visibleCount - 1) / 3) * 7;
        int daysGap2 = ((visibleCount - 1) / 3) * 2 * 7;
        int daysGap3 = (visibleCount - 1) * 7;

        // Calendar months are 0-based while the records use 1 to 12, hence the -1 here and the +1
        // on reading; the calendar is reset to the start date before each add.
        calendar.set(startYear, startMonth - 1, startDay);
        calendar.add(Calendar.DATE, daysGap1);
        tick1Year = calendar.get(Calendar.YEAR);
        tick1Month = calendar.get(Calendar.MONTH) + 1;
        tick1Day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(startYear, startMonth - 1, startDay);
        calendar.add(Calendar.DATE, daysGap2);
        tick2Year = calendar.get(Calendar.YEAR);
        tick2Month = calendar.get(Calendar.MONTH) + 1;
        tick2Day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(startYear, startMonth - 1, startDay);
        calendar.add(Calendar.DATE, daysGap3);
        tick3Year = calendar.get(Calendar.YEAR);
        tick3Month = calendar.get(Calendar.MONTH) + 1;
        tick3Day = calendar.get(Calendar.DAY_OF_MONTH);

        this.parent.chartsReady = false;
    }

    /**
     * Keeps the range at least 5% of actualMin by widening both ends equally; each end moves by
     * (spacing - actualMax) / 2. Example: 6000 and 6100 give a spacing of 6300, so 100 is added on
     * each side, for 5900 to 6200; 6000 and 6000 give 5850 to 6150.
     */
    private void setPriceRange(int actualMin, int actualMax) {
        int spacing = (int) (actualMin * 1.05F);
        if (spacing >= actualMax) {
            this.maxPrice = actualMax + (spacing - actualMin - (actualMax - actualMin)) / 2;
            this.minPrice = actualMin - (spacing - actualMin - (actualMax - actualMin)) / 2;
        } else {
            this.maxPrice = actualMax;
            this.minPrice = actualMin;
        }
        // Quarter points for the grid labels, using integer division; 5900 and 6200 give 6125,
        // 6050 and 5975.
        this.price75 = (this.maxPrice * 3 + this.minPrice) / 4;
        this.price50 = (this.maxPrice * 2 + this.minPrice * 2) / 4;
        this.price25 = (this.maxPrice + this.minPrice * 3) / 4;
    }

    /**
     * Draws the legend for the two lines beside the title, then joins each week's prevTotal (first
     * paint) and prevValue (second paint) to the same value of the week in the slot to its right.
     */
    private void drawLines(Canvas canvas) {

        Paint paint1 = new Paint();
        Paint paint2 = new Paint();
        paint1.setStrokeWidth(1.0F * this.scale);
        paint2.setStrokeWidth(1.0F * this.scale);
        paint1.setColor(ButtonStyles.getLinkColor(true));
        paint1.setTextSize(this.fontSize);
        paint2.setColor(ButtonStyles.getLinkColor(false));
        paint2.setTextSize(this.fontSize);
        paint1.setAntiAlias(true);
        paint2.setAntiAlias(true);

        this.prevYB = this.prevYA = 0.0F;

        String title  = "[" + this.getResources().getString(R.string.crf_cnw) + "]";
        // Both legend labels fill their period into the same string resource by replacing %d.
        String label1 = "- : " + parent.context.getResources().
                getString(R.string.crf_czw).replace("%d", Integer.toString(this.parent.weekShortPeriod));
        String label2 = "- : " + parent.context.getResources().
                getString(R.string.crf_czw).replace("%d", Integer.toString(this.parent.weekLongPeriod));

        // The legend starts after the title's width, because drawCandles draws the title at the
        // left edge on the same baseline.
        canvas.drawText(label1, (int) Math.ceil(paint1.measureText(title)) + 15.0F * this.scale, 13.0F * this.scale, paint1);
        canvas.drawText(label2, (int) Math.ceil(paint1.measureText(title)) + (int) Math.ceil(paint1.measureText(label1))
                + 25.0F * this.scale, 13.0F * this.scale, paint2);

        // Walks the slots from right to left: x2 is the centre of the previous slot, one slotWidth
        // to the right, whose y is held in prevYA.
        for (int i = this.leadingSpace; i < this.visibleCount; i++) {
            int value1 = (((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords().
                    get((i - this.leadingSpace) + this.scrollOffset)).prevTotal);
            int value2 = (((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords().
                    get((i - this.leadingSpace) + this.scrollOffset)).prevValue);

            if (value1 != 0) {
                // The first nonzero value after a gap only records its y, since there is no
                // neighbour to join it to.
                if (this.prevYA == 0.0F) {
                    this.prevYA = priceToY(value1);
                } else {
                    float y1 = priceToY(value1);
                    float x1 = (this.candleWidth / 2 + (this.visibleCount - 1 - i) * this.slotWidth + this.leftPadding) * this.scale;
                    float x2 = (this.candleWidth / 2 + (this.visibleCount - i) * this.slotWidth + this.leftPadding) * this.scale;
                    canvas.drawLine(x1, y1, x2, this.prevYA, paint1);
                    this.prevYA = y1;
                }
            } else {
                // A week with no average breaks the line, so no segment skips over it.
                this.prevYA = 0.0F;
            }

            if (value2 != 0) {
                if (this.prevYB == 0.0F) {
                    this.prevYB = priceToY(value2);
                } else {
                    float y2 = priceToY(value2);
                    float z1 = (this.candleWidth / 2 + (this.visibleCount - 1 - i) * this.slotWidth + this.leftPadding) * this.scale;
                    float z2 = (this.candleWidth / 2 + (this.visibleCount - i) * this.slotWidth + this.leftPadding) * this.scale;
                    canvas.drawLine(z1, y2, z2, this.prevYB, paint2);
                    this.prevYB = y2;
                }
            } else {
                this.prevYB = 0.0F;
            }
        }

        // Cleared so that the next draw starts both lines fresh.
        this.prevYB = this.prevYA = 0.0F;
    }

    /**
     * Maps a value linearly, so maxPrice lands on chartTop and minPrice on gridY4, and larger
     * values get a smaller y. Example: with chartTop 36 px, gridY4 380 px and a range of 5900 to
     * 6200, 6050 maps to 344 * (-150) / (-300) + 36 = 208 px.
     */
    private float priceToY(int price) {
        return (this.gridY4 - this.chartTop) * (price - this.maxPrice) / (this.minPrice - this.maxPrice) + this.chartTop;
    }

    /**
     * Draws one candle per occupied slot, then the title text at the top left.
     */
    private void drawCandles(Canvas page) {
        Paint bar1 = new Paint();
        Paint bar2 = new Paint();
        bar1.setAntiAlias(true);
        bar2.setAntiAlias(true);

        for (int i = this.leadingSpace; i < this.visibleCount; i++) {
            int high  = (((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords()
                    .get((i - this.leadingSpace) + this.scrollOffset)).maxValue);
            int low   = (((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords()
                    .get((i - this.leadingSpace) + this.scrollOffset)).minValue);
            int open  = (((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords()
                    .get((i - this.leadingSpace) + this.scrollOffset)).firstValue);
            int close = (((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords()
                    .get((i - this.leadingSpace) + this.scrollOffset)).lastValue);

            // A week whose last value is not above its first (flat or down) takes the state text
            // colour; a rise takes the tint colour.
            if (open - close >= 0) {
                bar1.setColor(ButtonStyles.getStateTextColor(true,
                        this.parent.isCjkLocale));
                bar2.setColor(ButtonStyles.getStateTextColor(true,
                        this.parent.isCjkLocale));
            } else {
                bar1.setColor(ButtonStyles.getTintColor(true,
                        this.parent.isCjkLocale));
                bar2.setColor(ButtonStyles.getTintColor(true,
                        this.parent.isCjkLocale));
            }
            bar2.setStrokeWidth(1.0F * this.scale);

            // Weeks with no positive high draw nothing.
            if (high > 0) {
                // Equal first and last values would give a body of zero height, so a horizontal
                // line across the candle width is drawn instead.
                if (close == open) {
                    float a1 = (0 + (this.visibleCount - 1 - i) * this.slotWidth + this.leftPadding) * this.scale;
                    float a2 = priceToY(close);
                    float a3 = ((0 + this.candleWidth) - 1 + (this.visibleCount - 1 - i) * this.slotWidth + this.leftPadding) * this.scale;
                    float a4 = priceToY(open);
                    page.drawLine(a1, a2, a3, a4, bar2);
                } else {
                    float b1 = (0 + (this.visibleCount - 1 - i) * this.slotWidth + this.leftPadding) * this.scale;
                    // The higher of the two values gives the smaller y, so it becomes the rect's
                    // top.
                    float b2 = priceToY(Math.max(close, open));
                    float b3 = ((0 + this.candleWidth) - 1 + (this.visibleCount - 1 - i) * this.slotWidth + this.leftPadding) * this.scale;
                    float b4 = priceToY(Math.min(close, open));
                    page.drawRect(b1, b2, b3, b4, bar1);
                }
                // The wick runs from high to low through the candle's centre and is drawn over the
                // body.
                float c1 = (this.candleWidth / 2 + (this.visibleCount - 1 - i) * this.slotWidth + this.leftPadding) * this.scale;
                float c2 = priceToY(high);
                float c3 = (this.candleWidth / 2 + (this.visibleCount - 1 - i) * this.slotWidth + this.leftPadding) * this.scale;
                float c4 = priceToY(low);
                page.drawLine(c1, c2, c3, c4, bar2);
            }
        }

        bar1.setTextSize(this.fontSize);
        bar1.setColor(0xFF483233);
        page.drawText("[" + this.getResources().getString(R.string.crf_cnw) + "]",
                1.0F * this.scale, 13.0F * this.scale, bar1);
    }

    /**
     * For each occupied slot, draws an exerciseCount bar up from midBandY and a drunkCount bar
     * down from it, each scaled so that a count of 7 reaches the band edge.
     */
    private void drawRangeBars(Canvas canvas) {
        String labelLower = "[" + ((ActivityWW) this.parent.context).labelA + "]";
        String labelRight = "[" + ((ActivityWW) this.parent.context).labelB + "]";

        Paint lowerPaint = new Paint();
        Paint midPaint   = new Paint();
        midPaint.setColor(ButtonStyles.getStateTextColor(true,
                this.parent.isCjkLocale));
        midPaint.setTextSize(this.fontSize);
        lowerPaint.setColor(ButtonStyles.getTintColor(true,
                this.parent.isCjkLocale));
        lowerPaint.setTextSize(this.fontSize);
        midPaint.setAntiAlias(true);
        lowerPaint.setAntiAlias(true);

        for (int i = this.leadingSpace; i < this.visibleCount; i++) {
            int high = (((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords()
                    .get((i - this.leadingSpace) + this.scrollOffset)).exerciseCount);
            int low  = (((WeightStats) ((ActivityWW) this.parent.context).getWeekRecords()
                    .get((i - this.leadingSpace) + this.scrollOffset)).drunkCount);

            float high1 = (0 + (this.visibleCount - 1 - i) * this.slotWidth + this.leftPadding) * this.scale;
            // Interpolates between midBandY at count 0 and upperBandY at count 7; a count of 3
            // puts the top 3/7 of the way up.
            float high2 = (this.upperBandY * high + (7 - high) * this.midBandY) / 7.0F;
            float high3 = ((0 + this.candleWidth) - 1 + (this.visibleCount - 1 - i) * this.slotWidth + this.leftPadding) * this.scale;
            float high4 = this.midBandY;
            canvas.drawRect(high1, high2, high3, high4, lowerPaint);

            float low1 = (0 + (this.visibleCount - 1 - i) * this.slotWidth + this.leftPadding) * this.scale;
            float low2 = this.midBandY;
            float low3 = ((0 + this.candleWidth) - 1 + (this.visibleCount - 1 - i) * this.slotWidth + this.leftPadding) * this.scale;
            float low4 = (this.lowerBandY * low + this.midBandY * (7 - low)) / 7.0F;
            canvas.drawRect(low1, low2, low3, low4, midPaint);
        }

        // Each label is drawn in the paint of its bars: the left label matches the upward bars,
        // and the right label matches the downward bars and ends at the price area's right edge.
        canvas.drawText(labelLower, 1.0F * this.scale, (this.chartHeight + 13) * this.scale, lowerPaint);
        canvas.drawText(labelRight, this.priceAreaWidth * this.scale -
                (int) Math.ceil(lowerPaint.measureText(labelRight)), (this.chartHeight + 13) * this.scale, midPaint);
    }

    /**
     * Stores the current candle width under weekcandlesize so a pinch-chosen width is kept; commit
     * writes synchronously before the view goes away.
     */
    @Override
    protected final void onDetachedFromWindow() {
        PreferenceManager.getDefaultSharedPreferences(this.parent.context.getApplicationContext())
                .edit().putInt("weekcandlesize", this.candleWidth).commit();
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Reads the view size once and converts it to dp, so the layout proportions hold at any
        // density.
        if (!this.initialized) {
            this.viewWidth = this.getWidth();
            this.viewHeight = this.getHeight();
            DisplayMetrics metrics = new DisplayMetrics();
            ((ActivityWW) this.parent.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.screenDensity = metrics.densityDpi;
            // Pixels per dp; 320 dpi gives a scale of 2.
            this.scale         = (float) screenDensity / 160.0F;
            this.widthUnits    = (int) ((float) this.viewWidth  / this.scale);
            this.heightUnits   = (int) ((float) this.viewHeight / this.scale);
            // The price area takes 85% of the width, leaving the rest for value labels; the upper
            // panel takes 70% of the height, and the candle plot takes 90% of that.
            this.priceAreaWidth= (int) ((float) this.widthUnits  * 0.85F);
            this.chartHeight   = (int) ((float) this.heightUnits * 0.7F);
            this.plotHeight    = (int) ((float) this.chartHeight * 0.9F);
            this.fontSize = (float) this.getResources().getDimensionPixelSize(R.dimen.font_tap);
            this.chartTop  = 18.0F * this.scale;
            // The four lines divide the span from chartTop (18 dp) to plotHeight - 10 evenly.
            // Example: a plotHeight of 200 gives 61, 104, 147 and 190 dp, in steps of 43.
            this.gridY1    = this.scale * (float) ((this.plotHeight - 10 + 54) / 4);
            this.gridY2    = this.scale * (float) ((2 * (this.plotHeight - 10) + 36) / 4);
            this.gridY3    = this.scale * (float) ((3 * (this.plotHeight - 10) + 18) / 4);
            this.gridY4    = this.scale * (float) (4 * (this.plotHeight - 10) / 4);
            // The lower panel runs from 18 dp below the upper panel to 10 dp above the bottom.
            this.upperBandY = (this.chartHeight + 18) * this.scale;
            this.lowerBandY = (this.heightUnits - 10) * this.scale;
            this.midBandY   = (this.upperBandY + this.lowerBandY) / 2.0F;
            this.dividerX1  = this.scale * (float) (this.priceAreaWidth / 3);
            this.dividerX2  = this.scale * (float) (this.priceAreaWidth * 2 / 3);
            this.dividerX3  = this.scale * (float) (this.priceAreaWidth * 3 / 3);
            this.initialized= true;
        }

        // Must follow the geometry block, because updateLayout divides priceAreaWidth into slots.
        if (this.parent.chartsReady)
            this.updateLayout(0);

        Paint paint = new Paint();
        paint.setColor(0xFFCDCDD0);
        canvas.drawLine(0.0F, this.chartTop, ((           this.priceAreaWidth + 5)) * this.scale, this.chartTop, paint);
        canvas.drawLine(0.0F, this.gridY1,  ((           this.priceAreaWidth + 5)) * this.scale, this.gridY1, paint);
        canvas.drawLine(0.0F, this.gridY2,  ((           this.priceAreaWidth + 5)) * this.scale, this.gridY2, paint);
        canvas.drawLine(0.0F, this.gridY3,  ((           this.priceAreaWidth + 5)) * this.scale, this.gridY3, paint);
        canvas.drawLine(0.0F, this.gridY4,  ((           this.priceAreaWidth + 5)) * this.scale, this.gridY4, paint);

        canvas.drawLine(0.0F, this.upperBandY, ((       this.priceAreaWidth + 5)) * this.scale, this.upperBandY, paint);
        canvas.drawLine(0.0F, this.midBandY,   ((       this.priceAreaWidth + 5)) * this.scale, this.midBandY, paint);
        canvas.drawLine(0.0F, this.lowerBandY, ((       this.priceAreaWidth + 5)) * this.scale, this.lowerBandY, paint);

        canvas.drawLine(this.dividerX1, 0.0F,        this.dividerX1, this.plotHeight * this.scale, paint);
        canvas.drawLine(this.dividerX2, 0.0F,        this.dividerX2, this.plotHeight * this.scale, paint);
        canvas.drawLine(this.dividerX3, 0.0F,        this.dividerX3, this.plotHeight * this.scale, paint);

        canvas.drawLine(this.dividerX1, this.chartHeight * this.scale, this.dividerX1, (this.heightUnits - 1) * this.scale, paint);
        canvas.drawLine(this.dividerX2, this.chartHeight * this.scale, this.dividerX2, (this.heightUnits - 1) * this.scale, paint);
        canvas.drawLine(this.dividerX3, this.chartHeight * this.scale, this.dividerX3, (this.heightUnits - 1) * this.scale, paint);

        Paint sidePaint = new Paint();
        sidePaint.setColor(0xFF483233);
        sidePaint.setTextSize(this.fontSize);
        sidePaint.setAntiAlias(true);

        // Values are kept in hundredths, so 6125 is shown as 61.25.
        String labelMax = String.format("%.2f", this.maxPrice / 100.0F);
        String label75  = String.format("%.2f", this.price75 / 100.0F);
        String label50  = String.format("%.2f", this.price50 / 100.0F);
        String label25  = String.format("%.2f", this.price25 / 100.0F);
        String labelMin = String.format("%.2f", this.minPrice / 100.0F);

        String date0 = AppUtils.formatDateShortYear(
                this.startYear, this.startMonth, this.startDay, this.parent.dateFormatIndex, this.parent.chartLabel);
        String date1 = AppUtils.formatDateShortYear(
                this.tick1Year, this.tick1Month, this.tick1Day, this.parent.dateFormatIndex, this.parent.chartLabel);
        String date2 = AppUtils.formatDateShortYear(
                this.tick2Year, this.tick2Month, this.tick2Day, this.parent.dateFormatIndex, this.parent.chartLabel);
        String date3 = AppUtils.formatDateShortYear(
                this.tick3Year, this.tick3Month, this.tick3Day, this.parent.dateFormatIndex, this.parent.chartLabel);

        canvas.drawText(labelMax, (this.widthUnits - 1) * this.scale - (int) Math.ceil(sidePaint.measureText(labelMax)), this.chartTop + ((this.fontSize / 2.0F) - 1.0F), sidePaint);
        canvas.drawText(label75,  (this.widthUnits - 1) * this.scale - (int) Math.ceil(sidePaint.measureText(label75)), this.gridY1 + ((this.fontSize / 2.0F) - 1.0F), sidePaint);
        canvas.drawText(label50,  (this.widthUnits - 1) * this.scale - (int) Math.ceil(sidePaint.measureText(label50)), this.gridY2 + ((this.fontSize / 2.0F) - 1.0F), sidePaint);
        canvas.drawText(label25,  (this.widthUnits - 1) * this.scale - (int) Math.ceil(sidePaint.measureText(label25)), this.gridY3 + ((this.fontSize / 2.0F) - 1.0F), sidePaint);
        canvas.drawText(labelMin, (this.widthUnits - 1) * this.scale - (int) Math.ceil(sidePaint.measureText(labelMin)), this.gridY4 + ((this.fontSize / 2.0F) - 1.0F), sidePaint);

        canvas.drawText(date0, 0.0F, this.plotHeight * this.scale + this.fontSize + 3.0F, sidePaint );
        // Each date is shifted left by a growing share of its width, so the last one is centred on
        // the right divider and stays in view.
        canvas.drawText(date1, this.dividerX1 - (int) Math.ceil(sidePaint.measureText(date1)) / 6, this.plotHeight * this.scale + this.fontSize + 3.0F, sidePaint );
        canvas.drawText(date2, this.dividerX2 - (int) Math.ceil(sidePaint.measureText(date2)) / 3, this.plotHeight * this.scale + this.fontSize + 3.0F, sidePaint );
        canvas.drawText(date3, this.dividerX3 - (int) Math.ceil(sidePaint.measureText(date3)) / 2, this.plotHeight * this.scale + this.fontSize + 3.0F, sidePaint );

        // Scale labels for the bars, centred in the column to the right of the price area: 0 on
        // the centre line and 7 at each band edge.
        canvas.drawText("0", (this.priceAreaWidth + this.widthUnits + 4) / 2 * this.scale - (int) Math.ceil(sidePaint.measureText("0")) / 2, this.midBandY + ((this.fontSize / 2.0F) - 1.0F), sidePaint);
        canvas.drawText("7", (this.priceAreaWidth + this.widthUnits + 4) / 2 * this.scale - (int) Math.ceil(sidePaint.measureText("7")) / 2, this.upperBandY + ((this.fontSize / 2.0F) - 1.0F), sidePaint);
        canvas.drawText("7", (this.priceAreaWidth + this.widthUnits + 4) / 2 * this.scale - (int) Math.ceil(sidePaint.measureText("7")) / 2, this.lowerBandY + ((this.fontSize / 2.0F) - 1.0F), sidePaint);

        this.drawLines(canvas);

        // A goal is shown only when toWeight is 10 or more, matching the range test in
        // updateLayout.
        if (!(this.parent.toWeight < 10.0F)) {
            String goalLabel = this.getResources().getString(R.string.crf_gwt);

            Paint goalPaint = new Paint();
            goalPaint.setColor(0xFFF05050);
            goalPaint.setStrokeWidth(1.0F * this.scale);
            goalPaint.setTextSize(this.fontSize);
            goalPaint.setAntiAlias(true);

            int goalPrice  = (int) (this.parent.toWeight * 100.0F);
            int textWidth  = (int) Math.ceil(goalPaint.measureText(goalLabel));
            // The line starts after the label, which is drawn at the left edge on the same y.
            float lineStartX = ((this.fontSize / 2.0F) - 1.0F + textWidth);
            float lineY      = priceToY(goalPrice);
            float lineEndX   = ((this.priceAreaWidth + 0));
            canvas.drawLine(lineStartX, lineY, lineEndX * this.scale, lineY, goalPaint);
            canvas.drawText(goalLabel, 0.0F, priceToY(goalPrice) + ((this.fontSize / 2.0F) - 1.0F), goalPaint);
        }

        // Candles and bars are drawn last, so they appear over the lines and the goal line.
        this.drawCandles(canvas);
        this.drawRangeBars(canvas);

        super.onDraw(canvas);
    }

    /**
     * Always returns true, so this view keeps the whole gesture.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int touchX = (int) event.getX();
        // Events outside the price plot are consumed but ignored, except the up that ends a pinch
        // or drag.
        if (event.getPointerCount() == 1) {
            // 좌표는 픽셀, priceAreaWidth는 dp이므로 scale 곱해서 픽셀로 변환
            if (event.getAction() != MotionEvent.ACTION_UP && ((int) event.getX() > this.priceAreaWidth * this.scale ||
                            (int) event.getY() > this.plotHeight * this.scale)) {
                return true;
            }

            // Stops the surrounding pager from taking the drag as a page swipe until ACTION_UP.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.dragStartX = touchX;
                this.parent.contentPager.requestDisallowInterceptTouchEvent(true);
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Once a pinch has started, drags are ignored until the fingers lift.
                if (this.pinching) {
                    return true;
                }
                // The drag distance in whole slots. Dragging right raises the offset and shows
                // higher-index weeks on the left. The start point moves only by the slots taken,
                // so moves under half a slot each add up.
                float deltaCtx = (touchX - this.dragStartX) / (this.slotWidth * this.scale); // 픽셀 폭 대비 비율
                int   deltaIdx = Math.round(deltaCtx);

                // Example: a slotWidth of 6 dp at scale 2 is 12 px per slot; a 17 px drag gives
                // 1.42, which rounds to 1, so the offset rises by 1 and the start moves 12 px,
                // leaving 5 px counted toward the next move.
                this.scrollOffset = deltaIdx + this.scrollOffset;
                // The compound assignment casts the float product back to int.
                this.dragStartX += deltaIdx * this.slotWidth * this.scale;

                // Clamps the offset to the range 0 to max(itemCount - visibleCount, 0), so every
                // occupied slot maps to an existing record.
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                }

                if (this.scrollOffset + this.visibleCount > this.itemCount) {
                    this.scrollOffset = Math.max((this.itemCount - this.visibleCount), 0);
                }

                // Recomputes the range and dates for the new window before redrawing.
                this.updateLayout(0);
                this.invalidate();
            }

            // Ends any drag or pinch: the pager may intercept again, and the next pinch starts by
            // recording a fresh span.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.parent.contentPager.requestDisallowInterceptTouchEvent(false);
                this.lastPinchSpan = 0;
                this.pinching      = false;
            }
        } else if (event.getPointerCount() == 2 && event.getAction() == MotionEvent.ACTION_MOVE) {
            this.pinching = true;
            // Span between the two fingers, in pixels.
            int gap = (int) (Math.abs(event.getX(0) - event.getX(1)));
            int pinchReceptor = 0;
            // The first move after a reset only records the span. After that, a change of 12
            // pixels or more in either direction from the span of the last step changes the
            // width by one step.
            if (this.lastPinchSpan != 0) {
                pinchReceptor = (gap - this.lastPinchSpan) / 12;
            }

            // Example: with a last span of 300 px and a new span of 325, 25 / 12 = 2, which grows
            // the width by only one step and records 325; at 310 the result is 0, so 300 is kept
            // and slow pinches add up.
            if (pinchReceptor > 0) {
                this.candleWidth++;
            }

            if (pinchReceptor < 0) {
                this.candleWidth--;
            }

            if (pinchReceptor != 0 || this.lastPinchSpan == 0) {
                this.lastPinchSpan = gap;
            }

            // Keeps the width between ChartsFragment.candleStep and candleBase.
            if (this.candleWidth < ChartsFragment.candleStep) {
                this.candleWidth = ChartsFragment.candleStep;
            }

            if (this.candleWidth > ChartsFragment.candleBase) {
                this.candleWidth = ChartsFragment.candleBase;
            }

            this.slotWidth = this.candleWidth + this.candleGap;

            // A new width changes how many slots fit, so the layout is redone with resetOffset 1,
            // which also puts the offset back to 0.
            this.updateLayout(1);
            this.invalidate();
        }

        return true;
    }
}
