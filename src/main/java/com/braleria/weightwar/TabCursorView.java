/*
 * Draws the tab cursor as a solid bar one fifth of the view's width and its full height, starting
 * scrollOffset pixels from the left. PageChangeListener sets that offset and invalidates the view,
 * and the Paint is created on first draw.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class TabCursorView extends View {

	final ContentFragment owner;
	
	private Paint paint;
	int pageIndex = 1;
	int scrollOffset = 0;
	
	public TabCursorView(ContentFragment owner, Context context) {
		super(context);
		
		this.owner = owner;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (paint == null)
			paint = new Paint();
		
		paint.setColor(0xFF483233);

		int left = scrollOffset;
		int right = left + (getWidth() / 5);
		int top = 0;
		int bottom = getHeight();
		
		canvas.drawRect(left, top, right, bottom, paint);
		
		super.onDraw(canvas);
	}
}
