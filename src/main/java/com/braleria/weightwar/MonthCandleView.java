/*
 * Draws a scrollable, zoomable monthly candle chart of the activity's month records, with two
 * period lines, an optional target line and paired count bars below the chart. On the first onDraw
 * the view measures itself and derives its grid in dp. Each draw then paints the grid, labels,
 * period lines, target line, candles and bars in that order, reading the records from the activity
 * each time. recalcLayout fits the visible window, the price range and the date labels; it runs
 * when the host sets chartsReady, which it then clears, and after every drag or pinch step. Slots
 * are laid out right to left, so lower record indexes sit further right, and the pinch-adjusted
 * candle width is saved to default preferences when the view is detached.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.braleria.weightwarsc.R;

import java.util.Calendar;

final class MonthCandleView extends View {
	/**
	 * Supplies the context, the saved candle width, target weight, period lengths, date format
	 * settings and the pager; read on every draw.
	 */
	final ChartsFragment host;
	
	public MonthCandleView(ChartsFragment $host, Context context) {
		super(context);
		host = $host;
		// Each slot adds candleGap dp after the candle, so a width of 8 gives a 9 dp slot.
		candleWidth = host.monthCandleSize;
		slotWidth = candleWidth + candleGap;
	}
	
	/**
	 * Screen y of the previous slot's point on each period line, 0 meaning no point yet; used only
	 * inside drawLineSeries, which resets both at its start and end.
	 */
	float lastLineY;
	float lastLineYVolume;
	
		
	/**
	 * Candle and slot sizes are in dp; the drawing code multiplies them by scale to get pixels.
	 */
	int candleWidth;
	int candleGap = 1;
	int slotWidth;
	
	/**
	 * Index of the month record shown in the rightmost drawn slot; the drag handler keeps it
	 * between 0 and itemCount minus visibleCount.
	 */
	int scrollOffset = 0;
	
	int viewWidth;
	int viewHeight;
	
	/**
	 * Pixels per dp, densityDpi divided by 160; this and the dp sizes below are set on the first
	 * draw.
	 */
	float scale;
	int densityDpi;
	int widthDp;
	int heightDp;
	int chartWidthDp;
	int priceAreaHeightDp;
	int chartHeightDp;
	
	float textSize;
	
	/**
	 * Prices are weights in hundredths, printed divided by 100 with two decimals.
	 */
	int maxPrice;
	int minPrice;
	int tick1Price;
	int tick2Price;
	int tick3Price;
	
	/**
	 * Grid y positions in pixels: five price lines from top to bottom, then the top, middle and
	 * bottom of the count-bar area.
	 */
	float lineY0;
	float lineY1;
	float lineY2;
	float lineY3;
	float lineY4;
	float lineYTop;
	float lineYMid;
	float lineYBottom;
	/**
	 * x of the vertical grid lines at one, two and three thirds of the chart width, also the
	 * anchors of the date labels.
	 */
	float colX1;
	float colX2;
	float colX3;
	
	/**
	 * Nothing here clears this flag, so the measurements are taken once.
	 */
	boolean sizeReady = false;

	/**
	 * Date of the leftmost visible month's first day record; the three dates below sit at the
	 * vertical grid lines, each the last day of its month.
	 */
	int baseYear;
	int baseMonth;
	int baseDay;
	int year1;
	int month1;
	int days1;
	int year2;
	int month2;
	int days2;
	int year3;
	int month3;
	int days3;
	
	/**
	 * Slots below firstVisible stay empty when there are fewer records than slots.
	 */
	int firstVisible;
	int visibleCount;
	int itemCount;
	/**
	 * In dp; half the width left over after whole slots, so the slot grid is centered.
	 */
	int leftPadding;
	
	private void recalcLayout(int paintOnly) {
		Calendar cal = Calendar.getInstance();
		int lastDate = 0;
		int lastMonth = 0;
		int lastYear = 0;
		int min = 0;
		int max = 0;
		itemCount = ((ActivityWW) host.context).getMonthRecords().size();
		
		// With a 306 dp chart and 10 dp slots there are 30 slots and 6 dp spare, giving 3 dp of
		// padding on the left.
		visibleCount = chartWidthDp / slotWidth;
		leftPadding = (chartWidthDp % slotWidth) / 2;
		
		// With 34 slots and 5 records firstVisible is 29, so slots 29 to 33 are drawn, putting
		// records 0 to 4 in the five leftmost positions with record 0 rightmost.
		if (itemCount <= visibleCount)
			firstVisible = visibleCount - itemCount;
		else
			firstVisible = 0;
		
		// after zooming, reset the scroll when all items fit
		if (paintOnly == 1)
		{
			// With firstVisible set as above, firstVisible plus itemCount is at least visibleCount
			// in both branches, so a call with 1 always resets scrollOffset, keeping the index
			// below in range when a pinch changes visibleCount.
			if (firstVisible + itemCount >= visibleCount)
				scrollOffset = 0;
		}
		
		// Reads the highest visible record, drawn leftmost; its startIndex points into the day
		// records, whose date becomes the left date label. Needs at least one month record.
		lastDate = ((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(scrollOffset + Math.min(visibleCount, itemCount) - 1))).startIndex;
		lastYear = (((DayRecord) (((ActivityWW) host.context).getDayRecords().get(lastDate))).year);
		lastMonth = (((DayRecord) (((ActivityWW) host.context).getDayRecords().get(lastDate))).month);
		lastDate = (((DayRecord) (((ActivityWW) host.context).getDayRecords().get(lastDate))).day);
		
		// Only visible records count, and those with a zero average are skipped; min starts at 0,
		// so it takes the first candidate.
		for (int i = scrollOffset; i < scrollOffset + Math.min(visibleCount, itemCount); i++)
		{
			if (((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(i))).average != 0)
			{
				if (((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(i))).maxValue > max)
					max = ((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(i))).maxValue;
				
				if ((((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(i))).minValue < min) || (min == 0))
					min = ((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(i))).minValue;
			}
		}
		
		// A toWeight under 10 means no target; otherwise the range is widened to take in the
		// target in hundredths so its line stays on the chart. With no data the range is a single
		// value, which setPriceRange widens.
		if (max != 0) {
			if (host.toWeight < 10)
				setPriceRange(min, max);
			else
				setPriceRange(Math.min(min, (int)(host.toWeight * 100)), Math.max(max, (int)(host.toWeight * 100)));
		}
		else {
			if (host.toWeight < 10)
				setPriceRange(6000, 6000);
			else
				setPriceRange((int)(host.toWeight * 100), (int)(host.toWeight * 100));
		}
		
		baseYear = lastYear;
		baseMonth = lastMonth;
		baseDay = lastDate;
		
		// Label offsets in months: with 10 visible slots they are 3, 6 and 9 months after the left
		// date.
		int month_step_1 = (visibleCount - 1) / 3;
		int month_step_2 = (visibleCount - 1) / 3 * 2;
		int month_step_3 = visibleCount - 1;
		
		// Calendar months are 0-based, hence the minus and plus one; add clamps the day to the
		// target month's length, and getActualMaximum then gives that month's last day for the
		// label.
		cal.set(baseYear, baseMonth - 1, baseDay);
		cal.add(Calendar.MONTH, month_step_1);
		year1 = cal.get(Calendar.YEAR);
		month1 = cal.get(Calendar.MONTH) + 1;
		days1 = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.set(baseYear, baseMonth - 1, baseDay);
		cal.add(Calendar.MONTH, month_step_2);
		year2 = cal.get(Calendar.YEAR);
		month2 = cal.get(Calendar.MONTH) + 1;
		days2 = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.set(baseYear, baseMonth - 1, baseDay);
		cal.add(Calendar.MONTH, month_step_3);
		year3 = cal.get(Calendar.YEAR);
		month3 = cal.get(Calendar.MONTH) + 1;
		days3 = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// Clears the host's request so onDraw does not recompute until the host sets it again.
		host.chartsReady = false;
	}
	
	
	/**
	 * Keeps a span of at least about 5% of min: when max is within that, both ends move out by
	 * half the shortfall. For min = max = 6000 the range becomes roughly 5850 to 6150, with ticks
	 * at about 6075, 6000 and 5925.
	 */
	private void setPriceRange(int min, int max) {
		if ((int)(1.05f * min) >=  max)
		{
			maxPrice = max + ((int)(1.05f * min) - min - (max - min)) / 2;
			minPrice = min - ((int)(1.05f * min) - min - (max - min)) / 2;
		}
		else {
			maxPrice = max;
			minPrice = min;
		}
		// The ticks split the range into quarters, matching the spacing of lineY1 to lineY3.
		tick1Price = (maxPrice * 3 + minPrice) / 4;
		tick2Price = (maxPrice * 2 + minPrice * 2) / 4;
		tick3Price = (maxPrice + minPrice * 3) / 4;
	}
	
	/**
	 * Draws prevTotal in the first color and prevValue in the second as lines joining slot
	 * centers, with their legends after the candle legend text.
	 */
	private void drawLineSeries(Canvas canvas) {
		Paint p = new Paint();
		Paint pv = new Paint();
		p.setStrokeWidth(scale);
		pv.setStrokeWidth(scale);
		p.setColor(ButtonStyles.getLinkColor(true));
		p.setTextSize(textSize);
		pv.setColor(ButtonStyles.getLinkColor(false));
		pv.setTextSize(textSize);
		p.setAntiAlias(true);
		pv.setAntiAlias(true);
		lastLineYVolume = 0f;
		lastLineY = 0f;
		String cnm = "[" + getResources().getString(R.string.crf_cnm) + "]";
		// The legend text's %d is replaced by the short and the long month period.
		String intrvl_1 = "- : " + host.context.getResources().getString(R.string.crf_czm).replace("%d", Integer.toString(host.monthShortPeriod));
		String intrvl_2 = "- : " + host.context.getResources().getString(R.string.crf_czm).replace("%d", Integer.toString(host.monthLongPeriod));
		canvas.drawText(intrvl_1, 15 * scale + (int)Math.ceil(p.measureText(cnm)), 13 * scale, p);
		canvas.drawText(intrvl_2, 25 * scale + (int)Math.ceil(p.measureText(cnm)) + (int)Math.ceil(p.measureText(intrvl_1)), 13 * scale, pv);
		
		// Each step joins this slot's point to the one in the slot to its right, so both lines
		// grow from right to left.
		for (int x = firstVisible; x < visibleCount; x++) {
			int va = ((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(x - firstVisible + scrollOffset))).prevTotal;
			int vb = ((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(x - firstVisible + scrollOffset))).prevValue;
			if (va != 0) {
				if (lastLineY != 0f) {
					float y = priceToY(va);
					canvas.drawLine(scale * (candleWidth / 2 + (visibleCount - 1 - x) * slotWidth + leftPadding), y, scale * (candleWidth / 2 + (visibleCount - x) * slotWidth + leftPadding), lastLineY, p);
					lastLineY = y;
				}
				else {
					lastLineY = priceToY(va);
				}
			}
			// A month with no average breaks the line, so no segment skips over it.
			else
				lastLineY = 0f;
			if (vb != 0) {
				if (lastLineYVolume != 0f) {
					float y = priceToY(vb);
					canvas.drawLine(scale * (candleWidth / 2 + (visibleCount - 1 - x) * slotWidth + leftPadding), y, scale * (candleWidth / 2 + (visibleCount - x) * slotWidth + leftPadding), lastLineYVolume, pv);
					lastLineYVolume = y;
				}
				else {
					lastLineYVolume = priceToY(vb);
				}
			}
			else
				lastLineYVolume = 0f;
		}
		lastLineYVolume = 0f;
		lastLineY = 0f;
	}
	
	/**
	 * Linear map with maxPrice at lineY0 and minPrice at lineY4; a price halfway between lands
	 * halfway, and prices outside the range fall above or below the grid.
	 */
	private float priceToY(int price) {
		return lineY0 + (lineY4 - lineY0) * (price - maxPrice) / (minPrice - maxPrice);
	}
	
	/**
	 * Draws one candle per visible slot: a body between first and last value and a wick from max
	 * to min at the slot center, then the candle legend.
	 */
	private void drawCandles(Canvas canvas) {
		Paint pat_bar = new Paint();
		Paint pat_vol = new Paint();
		pat_bar.setAntiAlias(true);
		pat_vol.setAntiAlias(true);
				
		for (int x = firstVisible; x < visibleCount; x++) {
			int max = ((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(x - firstVisible + scrollOffset))).maxValue;
			int min = ((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(x - firstVisible + scrollOffset))).minValue;
			int start = ((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(x - firstVisible + scrollOffset))).firstValue;
			int end = ((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(x - firstVisible + scrollOffset))).lastValue;
			// A month that ends at or below its first value gets the state text color; a rise gets
			// the tint color.
			if (start - end >= 0) {
				pat_bar.setColor(ButtonStyles.getStateTextColor(true, host.isCjkLocale));
				pat_vol.setColor(ButtonStyles.getStateTextColor(true, host.isCjkLocale));
			}
			else {
				pat_bar.setColor(ButtonStyles.getTintColor(true, host.isCjkLocale));
				pat_vol.setColor(ButtonStyles.getTintColor(true, host.isCjkLocale));
			}
			
			pat_vol.setStrokeWidth(scale);
			
			// Months without a positive max draw nothing but keep their slot.
			if (max > 0) {
				// Equal first and last values would give a rect with no height, so a horizontal
				// line is drawn instead.
				if (end == start)
					canvas.drawLine(scale * (0 + (visibleCount - 1 - x) * slotWidth + leftPadding), priceToY(end), scale * (candleWidth - 1 + (visibleCount - 1 - x) * slotWidth + leftPadding), priceToY(start), pat_vol);
				else
					canvas.drawRect(scale * (0 + (visibleCount - 1 - x) * slotWidth + leftPadding), priceToY(Math.max(end,start)), scale * (candleWidth - 1 + (visibleCount - 1 - x) * slotWidth + leftPadding), priceToY(Math.min(end,start)), pat_bar);
				canvas.drawLine(scale * (candleWidth / 2 + (visibleCount - 1 - x) * slotWidth + leftPadding), priceToY(max), scale * (candleWidth / 2 + (visibleCount - 1 - x) * slotWidth + leftPadding), priceToY(min), pat_vol);
			}
		}
		pat_bar.setTextSize(textSize);
		pat_bar.setColor(0xff483233);
		canvas.drawText("[" + getResources().getString(R.string.crf_cnm) + "]", 1f * scale, 13 * scale, pat_bar);
	}
	
	/**
	 * Draws two count bars per month around lineYMid, the exercise count upward and the drunk
	 * count downward, scaled so 31 fills its half, with their labels at the left and right.
	 */
	private void drawVolumeBars(Canvas canvas) {
		String aeNm;
		String dnNm;
		aeNm = "[" + ((ActivityWW) host.context).labelA + "]";
		dnNm = "[" + ((ActivityWW) host.context).labelB + "]";
		Paint pat_vol = new Paint();
		Paint pat_vol_oc = new Paint();
		pat_vol_oc.setColor(ButtonStyles.getStateTextColor(true, host.isCjkLocale));
		pat_vol_oc.setTextSize(textSize);
		pat_vol.setColor(ButtonStyles.getTintColor(true, host.isCjkLocale));
		pat_vol.setTextSize(textSize);
		pat_vol.setAntiAlias(true);
		pat_vol_oc.setAntiAlias(true);
		for (int x = firstVisible; x < visibleCount; x++) {
			int debit = ((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(x - firstVisible + scrollOffset))).exerciseCount;
			int credit = ((WeightStats) (((ActivityWW) host.context).getMonthRecords().get(x - firstVisible + scrollOffset))).drunkCount;
			// The top is a weighted mix of lineYTop and lineYMid: 31 reaches lineYTop, 0 gives no
			// height, and 15 lands about halfway.
			canvas.drawRect(scale * (0 + (visibleCount - 1 - x) * slotWidth + leftPadding), (lineYTop * debit + lineYMid * (31-debit)) / 31.0f, scale * (candleWidth - 1 + (visibleCount - 1 - x) * slotWidth + leftPadding), lineYMid, pat_vol);
			canvas.drawRect(scale * (0 + (visibleCount - 1 - x) * slotWidth + leftPadding), lineYMid, scale * (candleWidth - 1 + (visibleCount - 1 - x) * slotWidth + leftPadding), (lineYBottom * credit + lineYMid * (31-credit)) / 31.0f, pat_vol_oc);
		}
		canvas.drawText(aeNm, 1f * scale, (chartHeightDp + 13) * scale, pat_vol);
		canvas.drawText(dnNm, (chartWidthDp * scale) - (int)Math.ceil(pat_vol.measureText(dnNm)), (chartHeightDp + 13) * scale, pat_vol_oc);
	}
	
	@Override
    protected final void onDetachedFromWindow() {
		// Saves the pinch-adjusted width for the host to start from next time; commit writes it
		// synchronously before the view goes.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(host.context);
		pref.edit().putInt("monthcandlesize", candleWidth).commit();
		super.onDetachedFromWindow();
    }
	
	@Override
	protected final void onDraw(Canvas canvas) {
		
		// The measurements need the laid-out size, so they wait for the first draw.
		if (!sizeReady) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			
			DisplayMetrics metrics = new DisplayMetrics();
			(((ActivityWW) host.context).getWindowManager()).getDefaultDisplay().getMetrics(metrics);
			densityDpi = metrics.densityDpi;
			scale = (((float) densityDpi) / 160);
			
			widthDp = (int) (viewWidth / scale);
			
			heightDp = (int) (viewHeight / scale);
			
			// The chart takes 85% of the width, leaving a right strip for price and count labels,
			// and 70% of the height, leaving room for the count bars; prices use 90% of the chart
			// height.
			chartWidthDp = (int) (widthDp * 0.85f);
			chartHeightDp = (int) (heightDp * 0.7f);
			priceAreaHeightDp = (int) (chartHeightDp * 0.9f);
			
			textSize = (float) getResources().getDimensionPixelSize(R.dimen.font_tap);
			
			// The five price lines split the span from 18 dp to priceAreaHeightDp minus 10 dp into
			// quarters in whole dp; for a 200 dp price area they fall at 18, 61, 104, 147 and 190
			// dp.
			lineY0 = (scale * 18);
			lineY1 = (priceAreaHeightDp - 10 + 54) / 4 * scale;
			lineY2 = ((priceAreaHeightDp - 10) * 2 + 36) / 4 * scale;
			lineY3 = ((priceAreaHeightDp - 10) * 3 + 18) / 4 * scale;
			lineY4 = (priceAreaHeightDp - 10) * 4 / 4 * scale;
			lineYTop = (chartHeightDp + 18) * scale;
			lineYBottom = (heightDp - 10) * scale;
			lineYMid = (lineYTop + lineYBottom) / 2.0f;
			colX1 = (chartWidthDp / 3) * scale;
			colX2 = (chartWidthDp * 2 / 3) * scale;
			colX3 = (chartWidthDp * 3 / 3) * scale;
			
			sizeReady = true;
		}
		
		// Layout is recomputed here only on the host's request; drag and pinch recompute on their
		// own before invalidating.
		if (host.chartsReady) {
			recalcLayout(0);
		}
		
		Paint pat = new Paint();
		pat.setColor(0xffcdcdd0);
		
		canvas.drawLine(0f, lineY0, scale * (5 + chartWidthDp), lineY0, pat);
		canvas.drawLine(0f, lineY1, scale * (5 + chartWidthDp), lineY1, pat);
		canvas.drawLine(0f, lineY2, scale * (5 + chartWidthDp), lineY2, pat);
		canvas.drawLine(0f, lineY3, scale * (5 + chartWidthDp), lineY3, pat);
		canvas.drawLine(0f, lineY4, scale * (5 + chartWidthDp), lineY4, pat);
		
		canvas.drawLine(0f, lineYTop, scale * (5 + chartWidthDp), lineYTop, pat);
		canvas.drawLine(0f, lineYMid, scale * (5 + chartWidthDp), lineYMid, pat);
		canvas.drawLine(0f, lineYBottom, scale * (5 + chartWidthDp), lineYBottom, pat);
		
		canvas.drawLine(colX1, 0f, colX1, scale * priceAreaHeightDp, pat);
		canvas.drawLine(colX2, 0f, colX2, scale * priceAreaHeightDp, pat);
		canvas.drawLine(colX3, 0f, colX3, scale * priceAreaHeightDp, pat);
		
		canvas.drawLine(colX1, scale * chartHeightDp, colX1, scale * (heightDp - 1), pat);
		canvas.drawLine(colX2, scale * chartHeightDp, colX2, scale * (heightDp - 1), pat);
		canvas.drawLine(colX3, scale * chartHeightDp, colX3, scale * (heightDp - 1), pat);
		
		Paint pa = new Paint();
		pa.setColor(0xff483233);
		pa.setTextSize(textSize);
		pa.setAntiAlias(true);
		
		// Hundredths, so 6075 prints as 60.75 with the locale's decimal mark.
		String vmax = String.format("%.2f", (float) maxPrice / 100.0f);
		String v1 = String.format("%.2f", (float) tick1Price / 100.0f);
		String v2 = String.format("%.2f",(float)  tick2Price / 100.0f);
		String v3 = String.format("%.2f",(float)  tick3Price / 100.0f);
		String vmin = String.format("%.2f",(float)  minPrice / 100.0f);
		
		String baseDate = AppUtils.formatDateShortYear(baseYear, baseMonth, baseDay, host.dateFormatIndex, host.chartLabel);
		String date1 = AppUtils.formatDateShortYear(year1, month1, days1, host.dateFormatIndex, host.chartLabel);
		String date2 = AppUtils.formatDateShortYear(year2, month2, days2, host.dateFormatIndex, host.chartLabel);
		String date3 = AppUtils.formatDateShortYear(year3, month3, days3, host.dateFormatIndex, host.chartLabel);
		
		// Right-aligned to the view's right edge and moved down about half the text size to center
		// on the line.
		canvas.drawText(vmax, (widthDp - 1) * scale - (int)Math.ceil(pa.measureText(vmax)), lineY0 + ((textSize / 2.0f) - 1.0f), pa);
		canvas.drawText(v1, (widthDp - 1) * scale - (int)Math.ceil(pa.measureText(v1)), lineY1 + ((textSize / 2.0f) - 1.0f), pa);
		canvas.drawText(v2, (widthDp - 1) * scale - (int)Math.ceil(pa.measureText(v2)), lineY2 + ((textSize / 2.0f) - 1.0f), pa);
		canvas.drawText(v3, (widthDp - 1) * scale - (int)Math.ceil(pa.measureText(v3)), lineY3 + ((textSize / 2.0f) - 1.0f), pa);
		canvas.drawText(vmin, (widthDp - 1) * scale - (int)Math.ceil(pa.measureText(vmin)), lineY4 + ((textSize / 2.0f) - 1.0f), pa);
		
		canvas.drawText(baseDate, 0f, scale * priceAreaHeightDp + textSize + 3, pa);
		// Each date label shifts left by a larger share of its width, so the last one is centered
		// on the right grid line.
		canvas.drawText(date1, colX1 - (int)Math.ceil(pa.measureText(date1)) / 6, scale * priceAreaHeightDp + textSize + 3, pa);
		canvas.drawText(date2, colX2 - (int)Math.ceil(pa.measureText(date2)) / 3, scale * priceAreaHeightDp + textSize + 3, pa);
		canvas.drawText(date3, colX3 - (int)Math.ceil(pa.measureText(date3)) / 2, scale * priceAreaHeightDp + textSize + 3, pa);
		
		// Count-axis labels are centered in the right strip: 0 at the middle line and 31 at both
		// ends, matching the bar scaling.
		canvas.drawText("0", scale * ((chartWidthDp + widthDp + 4) / 2) - (int)Math.ceil(pa.measureText("0")) / 2, lineYMid + ((textSize / 2.0f) - 1.0f), pa);
		canvas.drawText("31", scale * ((chartWidthDp + widthDp + 4) / 2) - (int)Math.ceil(pa.measureText("31")) / 2, lineYTop + ((textSize / 2.0f) - 1.0f), pa);
		canvas.drawText("31", scale * ((chartWidthDp + widthDp + 4) / 2) - (int)Math.ceil(pa.measureText("31")) / 2, lineYBottom + ((textSize / 2.0f) - 1.0f), pa);
		
		drawLineSeries(canvas);
		
		// Drawn only for a toWeight of 10 or more, the same rule recalcLayout uses to widen the
		// price range.
		if (!(host.toWeight < 10)) {
			String toWt = getResources().getString(R.string.crf_gwt);
			Paint patToWt = new Paint();
			patToWt.setColor(0xfff05050);
			patToWt.setStrokeWidth(scale);
			patToWt.setTextSize(textSize);
			patToWt.setAntiAlias(true);
			int wt = (int)(host.toWeight * 100);
			
			// The line starts after the label text plus a small gap.
			float rmWtX = textSize / 2.0f - 1.0f + (int)Math.ceil(patToWt.measureText(toWt));
			
			canvas.drawLine(rmWtX, priceToY(wt), scale * chartWidthDp, priceToY(wt), patToWt);
			canvas.drawText(toWt, 0f, priceToY(wt) + ((textSize / 2.0f) - 1.0f), patToWt);
		}
		
		// Candles come after the period lines so they cover them.
		drawCandles(canvas);
		
		drawVolumeBars(canvas);
		
		super.onDraw(canvas);
	}

	/**
	 * Set by any two-finger move and cleared only on a one-finger up, so the finger left after a
	 * pinch cannot drag.
	 */
	boolean multiTouch = false;
	int touchStartX;
	/**
	 * Horizontal finger spread in pixels at the last width change; 0 until the first two-finger
	 * move.
	 */
	int pinchDistance;
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int currx = (int) event.getX();
		if (event.getPointerCount() == 1) {
			// Touches outside the candle area are consumed but ignored, except the up that ends a
			// pinch or drag.
			if (event.getAction() != MotionEvent.ACTION_UP && (int) event.getX() > chartWidthDp * scale)
				return true;
			if (event.getAction() != MotionEvent.ACTION_UP && (int) event.getY() > priceAreaHeightDp * scale)
				return true;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchStartX = currx;
				// Keeps the pager from taking horizontal drags over the chart until the finger
				// lifts.
				host.contentPager.requestDisallowInterceptTouchEvent(true);
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (multiTouch)
					return true;
				else
				{
					// The drag is measured in slots and rounded. Dragging right raises
					// scrollOffset and shows higher record indexes. touchStartX moves only by the
					// slots taken, so moves under half a slot each add up.
					float diff = ((float)(currx - touchStartX)) / ((float)slotWidth * scale); 
					// With 9 dp slots at scale 2 a slot is 18 px; a 40 px drag rounds to 2 slots
					// and leaves 4 px for the next move.
					scrollOffset += Math.round(diff);
					touchStartX += Math.round(diff) * slotWidth * scale;
					if (scrollOffset < 0)
						scrollOffset = 0;
					// Clamps to itemCount minus visibleCount, or to 0 when all records fit.
					if (scrollOffset + visibleCount > itemCount)
						scrollOffset = Math.max(itemCount - visibleCount, 0); 
					recalcLayout(0);
					invalidate();
				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				host.contentPager.requestDisallowInterceptTouchEvent(false);
				pinchDistance = 0;
				multiTouch = false;
			}
		} else if (event.getPointerCount() == 2) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				multiTouch = true;
				// Only the horizontal spread counts.
				int cpd = (int) Math.abs(event.getX(0) - event.getX(1));
				int cpdd = 0;
				// A pinchDistance of 0 means there is no baseline yet. Integer division by 12
				// ignores changes under 12 px from the last step's distance, so each move changes
				// the width by at most one.
				if (pinchDistance != 0)
					cpdd = (cpd - pinchDistance) / 12;
				// A baseline of 200 px and a spread of 230 px give 2, yet the width grows by just
				// 1 and the baseline moves to 230.
				if (cpdd > 0)
				{
					candleWidth++;
				}
				if (cpdd < 0)
					candleWidth--;
				if (cpdd != 0 || pinchDistance == 0)
					pinchDistance = cpd;
				// The width stays between the host's candleStep and candleBase.
				if (candleWidth < ChartsFragment.candleStep)
					candleWidth = ChartsFragment.candleStep;
				if (candleWidth > ChartsFragment.candleBase)
					candleWidth = ChartsFragment.candleBase;
				slotWidth = candleWidth + candleGap;
				// Passing 1 makes recalcLayout reset scrollOffset to 0.
				recalcLayout(1);
				invalidate();
			}
		}
		// Every event is consumed, including those outside the chart.
		return true;
	}
	
}
