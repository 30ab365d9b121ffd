package com.braleria.weightwar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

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
}
