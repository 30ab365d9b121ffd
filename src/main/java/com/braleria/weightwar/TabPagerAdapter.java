package com.braleria.weightwar;

import android.support.v4.app.Fragment;

final class TabPagerAdapter extends android.support.v4.app.ad {

	public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
		super(fm);
	}
	@Override
	public Fragment a(int position) {
		Fragment fragment;
		// The default branch covers position 0 and any unmatched position, so page 1 shows
		// WeightInputFragment.
		switch (position) {
		case 1:
			fragment = StatsFragment.getInstance();
			break;
		case 2:
			fragment = ChartsFragment.getInstance();
			break;
		case 3:
			fragment = AnalysisFragment.getInstance();
			break;
		case 4:
			fragment = DietFragment.getInstance();
			break;
		default:
			fragment = WeightInputFragment.getInstance();
		}
		return fragment;
	}
}
