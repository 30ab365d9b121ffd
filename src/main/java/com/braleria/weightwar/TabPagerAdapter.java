package com.braleria.weightwar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

final class TabPagerAdapter extends FragmentPagerAdapter {

	public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
		super(fm);
	}
	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		// The default branch covers position 0 and any unmatched position, so page 1 shows
		// WeightInputFragment.
		switch (position) {
		case 1:
			fragment = DietFragment.getInstance();
			break;
		case 2:
			fragment = StatsFragment.getInstance();
			break;
		case 3:
			fragment = ChartsFragment.getInstance();
			break;
		case 4:
			fragment = AnalysisFragment.getInstance();
			break;
		default:
			fragment = WeightInputFragment.getInstance();
		}
		return fragment;
	}
	public int getCount() { return 5; }

	/**
	 * r7 runs the committed pages at once, which the fragment manager refuses while the pager is
	 * set up inside one of its transactions (ContentFragment shown or popped back); the pages then
	 * run right after that transaction. Any other failure is thrown on.
	 */
	@Override
	public void finishUpdate(ViewGroup container) {
		try {
			super.finishUpdate(container);
		} catch (IllegalStateException recursiveEntry) {
			if (!"Recursive entry to executePendingTransactions".equals(recursiveEntry.getMessage())) throw recursiveEntry;
		}
	}
}
