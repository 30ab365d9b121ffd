/*
 * Relays pager events to ContentFragment: a settled selection recolours the tabs and records the
 * 1-based page, and scrolling moves the cursor strip.
 */
package com.braleria.weightwar;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

	final ContentFragment owner;
	
	PageChangeListener(ContentFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPageSelected(int position) {
		owner.updateTabColors();
		owner.selectedPage = owner.getSelectedPage();
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		owner.cursor.pageIndex = position + 1;
		// offset = width/5 × position + width/5 × fraction; for width 500, position 1 and fraction
		// 0.5 that gives 100 + 50 = 150.
		owner.cursor.scrollOffset = (int)((owner.cursor.getWidth() / 
				5) * 
				(owner.cursor.pageIndex - 1) +
				(owner.cursor.getWidth() / 5) * 
				positionOffset);
		owner.cursor.invalidate();
	}
	public void onPageScrollStateChanged(int state) {}
}
