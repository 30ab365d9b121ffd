/*
 * Draws a scrollable, pinch-zoomable daily chart from the records returned by the activity's
 * getChartRecords, with one fixed-width slot per record. The first onDraw measures the view and
 * sets the layout in dp, scaled by density. updateRange then picks the visible records from
 * scrollIndex and candleSize, sets the value scale through setValueRange and works out the date
 * labels. onDraw paints the grid, labels, the two average lines, an optional goal line, the close
 * line and the lower bars. Touch input changes scrollIndex or candleSize and calls updateRange
 * before invalidating; values are integers in hundredths, shown with two decimals.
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

/**
 * Slot s holds record s - emptyCount + scrollIndex and is centred at x = offset + (visibleCount -
 * 1 - s) * candleSize dp. Slot 0 is therefore at the right edge, empty slots sit at the right, and
 * higher record indexes are drawn further left.
 */
final class DayCandleChartView extends View {
    /**
     * Slot centres run from offset up to at most chartWidth, so there is one more slot than whole
     * candles fitting in chartWidth.
     */
    int visibleCount;
    int recordCount;
    /**
     * Slots with no record when all records fit; they are the lowest slot numbers, at the right
     * end of the chart.
     */
    int emptyCount;
    int densityDpi;
    /**
     * Pixel x at which the current drag was last counted.
     */
    int lastTouchX;
    /**
     * Horizontal finger spacing in pixels at the last zoom step; 0 means no pinch baseline yet.
     */
    int lastPinchDistance;
    float textSize;
    /**
     * These y positions are in pixels and are set once by the first onDraw: gridTop maps to
     * maxValue, gridBottom to minValue, and the lower three bound the bar area.
     */
    float gridTop;
    float grid1;
    float grid2;
    float grid3;
    float gridBottom;
    float lowerTop;
    float lowerMiddle;
    float lowerBottom;
    /**
     * Pixel x of the vertical lines at one third, two thirds and the whole of chartWidth.
     */
    float columnX1;
    float columnX2;
    float columnX3;
    /**
     * Y of the last point drawn on each average line; 0 means none yet, which works because every
     * y inside the scale is at least gridTop.
     */
    float prevFirstY;
    float prevSecondY;
    /**
     * Pixels per dp, taken as densityDpi / 160.
     */
    float density;
    int widthPx;
    int heightPx;
    int widthDp;
    int heightDp;
    /**
     * In dp, like candleSize and offset; slot positions are multiplied by density only when drawn.
     */
    int chartWidth;
    int priceHeight;
    int upperHeight;
    /**
     * Scale in hundredths: maxValue sits at gridTop, minValue at gridBottom, and gridValue1 to
     * gridValue3 are the quarter points between them.
     */
    int maxValue;
    int gridValue1;
    int gridValue2;
    int gridValue3;
    int minValue;
    /**
     * The start date is the date of the leftmost record; the other three dates add a third, two
     * thirds and all of visibleCount - 1 days to it.
     */
    int startYear;
    int startMonth;
    int startDay;
    int oneThirdYear;
    int oneThirdMonth;
    int oneThirdDay;
    int twoThirdYear;
    int twoThirdMonth;
    int twoThirdDay;
    int endYear;
    int endMonth;
    int endDay;
    /**
     * Half of what is left of chartWidth after whole candles, in dp, so the slots sit evenly
     * within the width.
     */
    int offset;
    final ChartsFragment page;
    /**
     * Set by any two-finger move and cleared only by an up event.
     */
    boolean pinching = false;
    /**
     * False until the first onDraw has filled in the size and layout fields.
     */
    boolean measured = false;
    /**
     * Slot width in dp; a pinch changes it by 1 at a time within the limits taken from
     * ChartsFragment.
     */
    int candleSize;
    /**
     * Record index shown in slot emptyCount, the rightmost filled slot. onTouchEvent keeps it
     * between 0 and max(recordCount - visibleCount, 0).
     */
    int scrollIndex = 0;

    public DayCandleChartView(ChartsFragment page, Context context) {
        super(context);
        this.page = page;
        // Starts at the fragment's day candle size; onDetachedFromWindow saves the size the user
        // pinched to.
        this.candleSize = page.dayCandleSize;
    }

    // Recomputes the visible range, the value scale and the date labels; mode 1 resets the scroll position when all records fit.
    private void updateRange(int mode) {
        this.recordCount = ((ActivityWW)this.page.context).getChartRecords().size();
        // Example: chartWidth 306 and candleSize 10 give visibleCount 31 and offset 3, since 306 %
        // 10 is 6 and half of that is 3.
        this.visibleCount = this.chartWidth / this.candleSize + 1;
        this.offset = this.chartWidth % this.candleSize / 2;
        if(this.recordCount <= this.visibleCount) {
            this.emptyCount = this.visibleCount - this.recordCount;
        } else {
            this.emptyCount = 0;
        }

        // Both branches above make emptyCount + recordCount at least visibleCount, so mode 1
        // always sets scrollIndex to 0, while mode 0 keeps it.
        if(mode == 1 && this.emptyCount + this.recordCount >= this.visibleCount) {
            this.scrollIndex = 0;
        }

        // Index of the record in the leftmost slot; this expects at least one record, because with
        // none lastIndex is scrollIndex - 1.
        int lastIndex = this.scrollIndex + Math.min(this.visibleCount, this.recordCount) - 1;
        // The open, high and low fields of this record are read as year, month and day, with month
        // counted from 1.
        int year = ((CandleData)((ActivityWW)this.page.context).getChartRecords().get(lastIndex)).open;
        int month = ((CandleData)((ActivityWW)this.page.context).getChartRecords().get(lastIndex)).high;
        int day = ((CandleData)((ActivityWW)this.page.context).getChartRecords().get(lastIndex)).low;
        int index = this.scrollIndex;
        // A close of 0 means no value and is skipped, and minClose of 0 also means no minimum
        // found yet.
        int minClose = 0;
        int maxClose = 0;

        for(; index < this.scrollIndex + Math.min(this.visibleCount, this.recordCount); ++index) {
            if(((CandleData)((ActivityWW)this.page.context).getChartRecords().get(index)).close != 0) {
                if(((CandleData)((ActivityWW)this.page.context).getChartRecords().get(index)).close > maxClose) {
                    maxClose = ((CandleData)((ActivityWW)this.page.context).getChartRecords().get(index)).close;
                }

                if(((CandleData)((ActivityWW)this.page.context).getChartRecords().get(index)).close < minClose || minClose == 0) {
                    minClose = ((CandleData)((ActivityWW)this.page.context).getChartRecords().get(index)).close;
                }
            }
        }

        // A toWeight below 10 means no goal, so only the closes count. Otherwise the goal in
        // hundredths is folded into the range so the goal line stays on scale. For example, closes
        // 7100 to 7300 with toWeight 68.0 give 6800 to 7300 before widening.
        if(maxClose != 0) {
            if(this.page.toWeight < 10.0F) {
                this.setValueRange(minClose, maxClose);
            } else {
                this.setValueRange(Math.min(minClose, (int)(this.page.toWeight * 100.0F)), Math.max(maxClose, (int)(this.page.toWeight * 100.0F)));
            }
        } else if(this.page.toWeight < 10.0F) {
            this.setValueRange(6000, 6000);
        } else {
            this.setValueRange((int)(this.page.toWeight * 100.0F), (int)(this.page.toWeight * 100.0F));
        }

        this.startYear = year;
        this.startMonth = month;
        this.startDay = day;
        // Example: visibleCount 31 gives offsets of 10, 20 and 30 days from the start date.
        int oneThirdDays = (this.visibleCount - 1) / 3;
        int twoThirdDays = (this.visibleCount - 1) * 2 / 3;
        int lastDays = this.visibleCount - 1;
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence month - 1; add rolls the day over into later months
        // and years.
        calendar.set(this.startYear, this.startMonth - 1, this.startDay);
        calendar.add(Calendar.DAY_OF_MONTH, oneThirdDays);
        this.oneThirdYear = calendar.get(Calendar.YEAR);
        this.oneThirdMonth = calendar.get(Calendar.MONTH) + 1;
        this.oneThirdDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(this.startYear, this.startMonth - 1, this.startDay);
        calendar.add(Calendar.DAY_OF_MONTH, twoThirdDays);
        this.twoThirdYear = calendar.get(Calendar.YEAR);
        this.twoThirdMonth = calendar.get(Calendar.MONTH) + 1;
        this.twoThirdDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(this.startYear, this.startMonth - 1, this.startDay);
        calendar.add(Calendar.DAY_OF_MONTH, lastDays);
        this.endYear = calendar.get(Calendar.YEAR);
        this.endMonth = calendar.get(Calendar.MONTH) + 1;
        this.endDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Clears the page's request flag so that onDraw does not recompute until the flag is set
        // again.
        this.page.chartsReady = false;
    }

    // Widens the range by half of 5% of the low value on each side when the values are close together.
    private void setValueRange(int low, int high) {
        // raised - low - (high - low) equals raised - high, so a spread under 5% of low is padded
        // by half the shortfall on each side, making the span 5% of low. Example: low 7000 and
        // high 7100 give raised 7350, margin 125 and a range of 6875 to 7225. A wider spread is
        // used as it is.
        int raised = (int)(low * 1.05F);
        int margin;
        if(raised >= high) {
            margin = (raised - low - (high - low)) / 2;
            this.maxValue = high + margin;
            this.minValue = low - margin;
        } else {
            this.maxValue = high;
            this.minValue = low;
        }

        // Integer quarter points; 7225 and 6875 give 7137, 7050 and 6962, because the division
        // drops the halves.
        this.gridValue1 = (this.maxValue * 3 + this.minValue) / 4;
        this.gridValue2 = (this.maxValue * 2 + this.minValue * 2) / 4;
        this.gridValue3 = (this.maxValue + this.minValue * 3) / 4;
    }

    // Draws the two average lines with their legend.
    private void drawAverages(Canvas canvas) {
        Paint firstPaint = new Paint();
        Paint secondPaint = new Paint();
        firstPaint.setStrokeWidth(this.density);
        secondPaint.setStrokeWidth(this.density);
        int theme = this.page.themeIndex;
        firstPaint.setColor(ButtonStyles.getLinkColor(true));
        theme = this.page.themeIndex;
        secondPaint.setColor(ButtonStyles.getLinkColor(false));
        firstPaint.setTextSize(this.textSize);
        secondPaint.setTextSize(this.textSize);
        firstPaint.setAntiAlias(true);
        secondPaint.setAntiAlias(true);
        // The previous points are fields, so they are cleared before each pass and again after it.
        this.prevSecondY = 0.0F;
        this.prevFirstY = 0.0F;
        // Same title as drawCloseLine draws at the top left, so the legend starts after its width.
        String title = "[" + this.getResources().getString(R.string.crf_cnd) + "]";
        String firstLabel = "- : " + this.page.context.getResources().getString(R.string.crf_czd).replace("%d", Integer.toString(this.page.dayShortPeriod));
        String secondLabel = "- : " + this.page.context.getResources().getString(R.string.crf_czd).replace("%d", Integer.toString(this.page.dayLongPeriod));
        // The first legend entry starts 15dp past the title and the second starts 10dp past the
        // first, since 25 - 15 is 10.
        canvas.drawText(firstLabel, (int)Math.ceil(firstPaint.measureText(title)) + 15.0F * this.density, this.density * 13.0F, firstPaint);
        canvas.drawText(secondLabel, (int)Math.ceil(firstPaint.measureText(title)) + (int)Math.ceil(firstPaint.measureText(firstLabel)) + 25.0F * this.density,
                this.density * 13.0F, secondPaint);

        // The count and total fields of each record are plotted on the same hundredths scale as
        // the closes.
        for(int slot = this.emptyCount; slot < this.visibleCount; ++slot) {
            int count = ((CandleData)((ActivityWW)this.page.context).getChartRecords().get(slot - this.emptyCount + this.scrollIndex)).count;
            int total = ((CandleData)((ActivityWW)this.page.context).getChartRecords().get(slot - this.emptyCount + this.scrollIndex)).total;
            if(count != 0) {
                // The first non-zero value only sets the starting point; each later one is joined
                // to the last point drawn.
                if(this.prevFirstY == 0.0F) {
                    this.prevFirstY = this.valueToY(count);
                } else {
                    float pointY = this.valueToY(count);
                    // The segment always ends one candle to the right, at the last drawn height,
                    // even when zero values were skipped in between.
                    float startX = this.offset + (this.visibleCount - 1 - slot) * this.candleSize;
                    float endX = this.offset + (this.visibleCount - slot) * this.candleSize;
                    canvas.drawLine(this.density * startX, pointY, this.density * endX, this.prevFirstY, firstPaint);
                    this.prevFirstY = pointY;
                }
            }

            if(total != 0) {
                if(this.prevSecondY == 0.0F) {
                    this.prevSecondY = this.valueToY(total);
                } else {
                    float pointY = this.valueToY(total);
                    canvas.drawLine((this.offset + (this.visibleCount - 1 - slot) * this.candleSize) * this.density, pointY,
                            (this.offset + (this.visibleCount - slot) * this.candleSize) * this.density, this.prevSecondY, secondPaint);
                    this.prevSecondY = pointY;
                }
            }
        }

        this.prevSecondY = 0.0F;
        this.prevFirstY = 0.0F;
    }

    // Maps a value in hundredths to a y position in the upper chart.
    private float valueToY(int value) {
        // Linear map from maxValue to gridTop and from minValue to gridBottom. Example: gridTop
        // 36, gridBottom 484 and a range of 6875 to 7225 map 7050 to 448 * -175 / -350 + 36 = 260,
        // which is grid2 at density 2.
        return (this.gridBottom - this.gridTop) * (value - this.maxValue) / (this.minValue - this.maxValue) + this.gridTop;
    }

    private void drawCloseLine(Canvas canvas) {
        Paint linePaint = new Paint();
        int theme = this.page.themeIndex;
        linePaint.setColor(0xFF483233);
        linePaint.setStrokeWidth(this.density);
        Paint dotPaint = new Paint();
        theme = this.page.themeIndex;
        dotPaint.setColor(0xFF483233);
        linePaint.setAntiAlias(true);
        dotPaint.setAntiAlias(true);
        // A segment needs a following record, so a single record gets no line.
        if(this.recordCount > 1) {
            // Each segment joins this slot's close to the next record's close one candle to the
            // left. The loop stops before the leftmost slot so that index + 1 stays in view; only
            // the current record's close is checked for being above 0.
            for(int slot = this.emptyCount; slot < this.visibleCount - 1; ++slot) {
                int close = ((CandleData)((ActivityWW)this.page.context).getChartRecords().get(slot - this.emptyCount + this.scrollIndex)).close;
                int nextClose = ((CandleData)((ActivityWW)this.page.context).getChartRecords().get(slot - this.emptyCount + this.scrollIndex + 1)).close;
                if(close > 0) {
                    canvas.drawLine((this.offset + (this.visibleCount - 2 - slot) * this.candleSize) * this.density, this.valueToY(nextClose),
                            (this.offset + (this.visibleCount - 1 - slot) * this.candleSize) * this.density, this.valueToY(close), linePaint);
                }
            }
        }

        // Records with a close and isPending set also get a small dot of 1.2dp radius.
        for(int slot = this.emptyCount; slot < this.visibleCount; ++slot) {
            int close = ((CandleData)((ActivityWW)this.page.context).getChartRecords().get(slot - this.emptyCount + this.scrollIndex)).close;
            if(close > 0 && ((CandleData)((ActivityWW)this.page.context).getChartRecords().get(slot - this.emptyCount + this.scrollIndex)).isPending) {
                canvas.drawCircle((this.offset + (this.visibleCount - 1 - slot) * this.candleSize) * this.density, this.valueToY(close), 1.2F * this.density, dotPaint);
            }
        }

        linePaint.setTextSize(this.textSize);
        // Drawn last, so this title lies over any line near the top left.
        canvas.drawText("[" + this.getResources().getString(R.string.crf_cnd) + "]", 1.0F * this.density, 13.0F * this.density, linePaint);
    }

    private void drawBars(Canvas canvas) {
        String labelA = "[" + ((ActivityWW)this.page.context).labelA + "]";
        String labelB = "[" + ((ActivityWW)this.page.context).labelB + "]";
        Paint topPaint = new Paint();
        Paint bottomPaint = new Paint();
        int theme = this.page.themeIndex;
        bottomPaint.setColor(ButtonStyles.getStateTextColor(true, this.page.isCjkLocale));
        bottomPaint.setTextSize(this.textSize);
        theme = this.page.themeIndex;
        topPaint.setColor(ButtonStyles.getTintColor(true, this.page.isCjkLocale));
        topPaint.setTextSize(this.textSize);
        bottomPaint.setAntiAlias(true);
        topPaint.setAntiAlias(true);

        // Each slot has an upper block from lowerMiddle up to lowerTop when isHighlighted is set,
        // and a lower block from lowerMiddle down to lowerBottom when isVisible is set. An unset
        // flag gives a block of zero height, which matches the 1, 0, 1 labels onDraw puts beside
        // this area.
        for(int slot = this.emptyCount; slot < this.visibleCount; ++slot) {
            int highlighted;
            if(((CandleData)((ActivityWW)this.page.context).getChartRecords().get(slot - this.emptyCount + this.scrollIndex)).isHighlighted) {
                highlighted = 1;
            } else {
                highlighted = 0;
            }

            int visible;
            if(((CandleData)((ActivityWW)this.page.context).getChartRecords().get(slot - this.emptyCount + this.scrollIndex)).isVisible) {
                visible = 1;
            } else {
                visible = 0;
            }

            // Integer division sets the block edges: candleSize 10 gives x - 4 to x + 5, a block
            // 9dp wide with a 1dp gap to the next one.
            float left = -this.candleSize / 2 + 1 + (this.visibleCount - 1 - slot) * this.candleSize + this.offset;
            float top = (this.lowerTop * highlighted + (1 - highlighted) * this.lowerMiddle) / 1.0F;
            float right = this.candleSize / 2 + (this.visibleCount - 1 - slot) * this.candleSize + this.offset;
            canvas.drawRect(this.density * left, top, this.density * right, this.lowerMiddle, topPaint);
            canvas.drawRect((-this.candleSize / 2 + 1 + (this.visibleCount - 1 - slot) * this.candleSize + this.offset) * this.density, this.lowerMiddle,
                    (this.candleSize / 2 + (this.visibleCount - 1 - slot) * this.candleSize + this.offset) * this.density,
                    (this.lowerBottom * visible + this.lowerMiddle * (1 - visible)) / 1.0F, bottomPaint);
        }

        // labelA is drawn at the left in the upper block colour, and labelB is right-aligned to
        // chartWidth in the lower block colour.
        canvas.drawText(labelA, 1.0F * this.density, (this.upperHeight + 13) * this.density, topPaint);
        canvas.drawText(labelB, this.chartWidth * this.density - (int)Math.ceil(topPaint.measureText(labelB)), (this.upperHeight + 13) * this.density, bottomPaint);
    }

    @Override
    protected final void onDetachedFromWindow() {
        // commit writes the pinched size to the default shared preferences before the view is torn
        // down.
        PreferenceManager.getDefaultSharedPreferences(this.page.context.getApplicationContext()).edit().putInt("daycandlesize", this.candleSize).commit();
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The size fields depend on the laid-out view, so they are filled on the first draw rather
        // than in the constructor.
        if(!this.measured) {
            this.widthPx = this.getWidth();
            this.heightPx = this.getHeight();
            DisplayMetrics metrics = new DisplayMetrics();
            ((ActivityWW)this.page.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.densityDpi = metrics.densityDpi;
            this.density = this.densityDpi / 160.0F;
            this.widthDp = (int)(this.widthPx / this.density);
            this.heightDp = (int)(this.heightPx / this.density);
            // The chart takes 85% of the width, leaving the right margin for value labels; the
            // upper area takes 70% of the height, and the price grid takes 90% of that.
            this.chartWidth = (int)(this.widthDp * 0.85F);
            this.upperHeight = (int)(this.heightDp * 0.7F);
            this.priceHeight = (int)(this.upperHeight * 0.9F);
            this.textSize = this.getResources().getDimensionPixelSize(R.dimen.font_tap);
            this.gridTop = 18.0F * this.density;
            // These formulas space five lines evenly between 18dp and priceHeight - 10 dp,
            // truncated to whole dp. Example: heightDp 400 gives priceHeight 252 and lines at 18,
            // 74, 130, 186 and 242 dp, matching the quarter points of the value scale.
            this.grid1 = (this.priceHeight - 10 + 54) / 4 * this.density;
            this.grid2 = ((this.priceHeight - 10) * 2 + 36) / 4 * this.density;
            this.grid3 = ((this.priceHeight - 10) * 3 + 18) / 4 * this.density;
            this.gridBottom = (this.priceHeight - 10) * 4 / 4 * this.density;
            // With heightDp 400, the bar area runs from 298 to 390 dp, with its middle line at 344
            // dp.
            this.lowerTop = (this.upperHeight + 18) * this.density;
            this.lowerBottom = (this.heightDp - 10) * this.density;
            this.lowerMiddle = (this.lowerTop + this.lowerBottom) / 2.0F;
            this.columnX1 = this.chartWidth / 3 * this.density;
            this.columnX2 = this.chartWidth * 2 / 3 * this.density;
            this.columnX3 = this.chartWidth * 3 / 3 * this.density;
            this.measured = true;
        }

        // The page sets chartsReady to ask for a recompute on the next draw; updateRange clears it
        // again.
        if(this.page.chartsReady) {
            this.updateRange(0);
        }

        Paint gridPaint = new Paint();
        int theme = this.page.themeIndex;
        gridPaint.setColor(0xFFCDCDD0);
        // Horizontal lines run 5dp past chartWidth, into the label margin.
        canvas.drawLine(0.0F, this.gridTop, this.density * (this.chartWidth + 5), this.gridTop, gridPaint);
        canvas.drawLine(0.0F, this.grid1, this.density * (this.chartWidth + 5), this.grid1, gridPaint);
        canvas.drawLine(0.0F, this.grid2, this.density * (this.chartWidth + 5), this.grid2, gridPaint);
        canvas.drawLine(0.0F, this.grid3, this.density * (this.chartWidth + 5), this.grid3, gridPaint);
        canvas.drawLine(0.0F, this.gridBottom, this.density * (this.chartWidth + 5), this.gridBottom, gridPaint);
        canvas.drawLine(0.0F, this.lowerTop, this.density * (this.chartWidth + 5), this.lowerTop, gridPaint);
        canvas.drawLine(0.0F, this.lowerMiddle, this.density * (this.chartWidth + 5), this.lowerMiddle, gridPaint);
        canvas.drawLine(0.0F, this.lowerBottom, this.density * (this.chartWidth + 5), this.lowerBottom, gridPaint);
        // Vertical lines are split, skipping the strip between priceHeight and upperHeight where
        // the date labels go.
        canvas.drawLine(this.columnX1, 0.0F, this.columnX1, this.density * this.priceHeight, gridPaint);
        canvas.drawLine(this.columnX2, 0.0F, this.columnX2, this.density * this.priceHeight, gridPaint);
        canvas.drawLine(this.columnX3, 0.0F, this.columnX3, this.density * this.priceHeight, gridPaint);
        canvas.drawLine(this.columnX1, this.density * this.upperHeight, this.columnX1, this.density * (this.heightDp - 1), gridPaint);
        canvas.drawLine(this.columnX2, this.density * this.upperHeight, this.columnX2, this.density * (this.heightDp - 1), gridPaint);
        canvas.drawLine(this.columnX3, this.density * this.upperHeight, this.columnX3, this.density * (this.heightDp - 1), gridPaint);
        Paint labelPaint = new Paint();
        theme = this.page.themeIndex;
        labelPaint.setColor(0xFF483233);
        labelPaint.setTextSize(this.textSize);
        labelPaint.setAntiAlias(true);
        // Hundredths are shown with two decimals, so 7225 is drawn as 72.25.
        String maxText = String.format("%.2f", Float.valueOf(this.maxValue / 100.0F));
        String grid1Text = String.format("%.2f", Float.valueOf(this.gridValue1 / 100.0F));
        String grid2Text = String.format("%.2f", Float.valueOf(this.gridValue2 / 100.0F));
        String grid3Text = String.format("%.2f", Float.valueOf(this.gridValue3 / 100.0F));
        String minText = String.format("%.2f", Float.valueOf(this.minValue / 100.0F));
        String startDate = AppUtils.formatDateShortYear(this.startYear, this.startMonth, this.startDay, this.page.dateFormatIndex, this.page.chartLabel);
        String oneThirdDate = AppUtils.formatDateShortYear(this.oneThirdYear, this.oneThirdMonth, this.oneThirdDay, this.page.dateFormatIndex, this.page.chartLabel);
        String twoThirdDate = AppUtils.formatDateShortYear(this.twoThirdYear, this.twoThirdMonth, this.twoThirdDay, this.page.dateFormatIndex, this.page.chartLabel);
        String endDate = AppUtils.formatDateShortYear(this.endYear, this.endMonth, this.endDay, this.page.dateFormatIndex, this.page.chartLabel);
        // Value labels are right-aligned 1dp from the view's right edge and lowered by about half
        // the text size to sit on their lines.
        canvas.drawText(maxText, (this.widthDp - 1) * this.density - (int)Math.ceil(labelPaint.measureText(maxText)), this.gridTop + (this.textSize / 2.0F - 1.0F), labelPaint);
        canvas.drawText(grid1Text, (this.widthDp - 1) * this.density - (int)Math.ceil(labelPaint.measureText(grid1Text)), this.grid1 + (this.textSize / 2.0F - 1.0F), labelPaint);
        canvas.drawText(grid2Text, (this.widthDp - 1) * this.density - (int)Math.ceil(labelPaint.measureText(grid2Text)), this.grid2 + (this.textSize / 2.0F - 1.0F), labelPaint);
        canvas.drawText(grid3Text, (this.widthDp - 1) * this.density - (int)Math.ceil(labelPaint.measureText(grid3Text)), this.grid3 + (this.textSize / 2.0F - 1.0F), labelPaint);
        canvas.drawText(minText, (this.widthDp - 1) * this.density - (int)Math.ceil(labelPaint.measureText(minText)), this.gridBottom + (this.textSize / 2.0F - 1.0F), labelPaint);
        canvas.drawText(startDate, 0.0F, this.priceHeight * this.density + this.textSize + 3.0F, labelPaint);
        // Each date label is pulled left by a larger share of its width: a sixth, a third, then
        // half, which centres the end date on the right column line.
        canvas.drawText(oneThirdDate, this.columnX1 - (int)Math.ceil(labelPaint.measureText(oneThirdDate)) / 6, this.priceHeight * this.density + this.textSize + 3.0F, labelPaint);
        canvas.drawText(twoThirdDate, this.columnX2 - (int)Math.ceil(labelPaint.measureText(twoThirdDate)) / 3, this.priceHeight * this.density + this.textSize + 3.0F, labelPaint);
        canvas.drawText(endDate, this.columnX3 - (int)Math.ceil(labelPaint.measureText(endDate)) / 2, this.priceHeight * this.density + this.textSize + 3.0F, labelPaint);
        // The 0 and 1 marks for the bar area are centred in the right margin, between chartWidth
        // and the view's width.
        canvas.drawText("0", (this.chartWidth + this.widthDp + 4) / 2 * this.density - (int)Math.ceil(labelPaint.measureText("0")) / 2, this.lowerMiddle + (this.textSize / 2.0F - 1.0F),
                labelPaint);
        canvas.drawText("1", (this.chartWidth + this.widthDp + 4) / 2 * this.density - (int)Math.ceil(labelPaint.measureText("1")) / 2, this.lowerTop + (this.textSize / 2.0F - 1.0F),
                labelPaint);
        canvas.drawText("1", (this.chartWidth + this.widthDp + 4) / 2 * this.density - (int)Math.ceil(labelPaint.measureText("1")) / 2, this.lowerBottom + (this.textSize / 2.0F - 1.0F),
                labelPaint);
        // Drawing order sets overlap: later items are painted over the grid, the labels and the
        // earlier lines.
        this.drawAverages(canvas);
        // The goal is drawn only when toWeight is at least 10, the same test updateRange uses to
        // include it in the scale.
        if(!(this.page.toWeight < 10.0F)) {
            String goalText = this.getResources().getString(R.string.crf_gwt);
            Paint goalPaint = new Paint();
            int goalValue = (int)(this.page.toWeight * 100.0F);
            theme = this.page.themeIndex;
            goalPaint.setColor(0xFFF05050);
            goalPaint.setStrokeWidth(this.density);
            goalPaint.setTextSize(this.textSize);
            goalPaint.setAntiAlias(true);
            float goalTextWidth = (int)Math.ceil(goalPaint.measureText(goalText));
            // The line starts after the goal text, which is drawn at x = 0 on the same y.
            float lineStart = this.textSize / 2.0F - 1.0F + goalTextWidth;
            float goalY = this.valueToY(goalValue);
            canvas.drawLine(lineStart, goalY, this.density * this.chartWidth, this.valueToY(goalValue), goalPaint);
            canvas.drawText(goalText, 0.0F, this.valueToY(goalValue) + (this.textSize / 2.0F - 1.0F), goalPaint);
        }

        this.drawCloseLine(canvas);
        this.drawBars(canvas);
        super.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int step = 0;
        int touchX = (int)event.getX();
        // Only a single pointer inside the value area scrolls; an up anywhere ends the gesture.
        // Actions 0, 2 and 1 are down, move and up.
        if(event.getPointerCount() == 1) {
            // An up event is handled anywhere, so the pager intercept and the pinch state are
            // always released.
            if(event.getAction() == MotionEvent.ACTION_UP || (int)event.getX() <= this.chartWidth * this.density && (int)event.getY() <= this.priceHeight * this.density) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.lastTouchX = touchX;
                    // Stops the parent pager from taking horizontal drags, so they scroll the
                    // chart instead.
                    this.page.contentPager.requestDisallowInterceptTouchEvent(true);
                }

                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    // After a pinch, single-pointer moves are ignored until an up event, inside the
                    // value area or not, clears pinching.
                    if(this.pinching) {
                        return true;
                    }

                    // Converts the drag into candle widths; dragging right raises scrollIndex and
                    // brings higher-index records in from the left. lastTouchX moves only by the
                    // whole candles taken, so moves under half a candle each add up.
                    float moved = (touchX - this.lastTouchX) / (this.candleSize * this.density);
                    int position = this.scrollIndex;
                    // Example: candleSize 10 at density 2 is 20 pixels per candle, so a 50-pixel
                    // drag rounds 2.5 up to 3 candles and moves lastTouchX by 60 pixels.
                    this.scrollIndex = Math.round(moved) + position;
                    this.lastTouchX += Math.round(moved) * this.candleSize * this.density;
                    if(this.scrollIndex < 0) {
                        this.scrollIndex = 0;
                    }

                    // When all records fit, this clamps scrollIndex back to 0.
                    if(this.scrollIndex + this.visibleCount > this.recordCount) {
                        this.scrollIndex = Math.max(this.recordCount - this.visibleCount, 0);
                    }

                    // Mode 0 keeps the new scrollIndex while the scale and the dates follow the
                    // window.
                    this.updateRange(0);
                    this.invalidate();
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    this.page.contentPager.requestDisallowInterceptTouchEvent(false);
                    this.lastPinchDistance = 0;
                    this.pinching = false;
                }
            }
        } else if(event.getPointerCount() == 2 && event.getAction() == MotionEvent.ACTION_MOVE) {
            this.pinching = true;
            // Only horizontal distance counts. The change since the last step must reach 12
            // pixels, and any step changes the width by exactly 1dp.
            int distance = (int)Math.abs(event.getX(0) - event.getX(1));
            // A lastPinchDistance of 0 marks the first sample of a pinch, which only sets the
            // baseline; after that it moves only with a step, so small changes add up.
            if(this.lastPinchDistance != 0) {
                // Integer division truncates toward zero. Example: a baseline of 300 and a spacing
                // of 325 give step 2, yet candleSize still grows by only 1, and 325 becomes the
                // new baseline.
                step = (distance - this.lastPinchDistance) / 12;
            }

            if(step > 0) {
                ++this.candleSize;
            }

            if(step < 0) {
                --this.candleSize;
            }

            if(step != 0 || this.lastPinchDistance == 0) {
                this.lastPinchDistance = distance;
            }
            // Clamped after the step, so pinching beyond either limit leaves the size at that
            // limit.
            if(this.candleSize < ChartsFragment.candleStep) {
                this.candleSize = ChartsFragment.candleStep;
            }

            if(this.candleSize > ChartsFragment.candleBase) {
                this.candleSize = ChartsFragment.candleBase;
            }

            // Mode 1 resets scrollIndex to 0 on every zoom step.
            this.updateRange(1);
            this.invalidate();
        }

        // Every event is consumed, so the view keeps getting the rest of the gesture.
        return true;
    }
}
