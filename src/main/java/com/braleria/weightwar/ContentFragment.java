/*
 * Runs a five-tab screen: tab buttons, a cursor strip and a ViewPager, all looked up in the host
 * activity's layout once the activity exists. Pages are numbered 1 to 5 on screen and 0 to 4 in
 * the pager, and getSelectedPage and setSelectedPage convert between them. Tab clicks reach
 * setSelectedPage through TabClickListener. Pager changes come back through PageChangeListener,
 * which calls updateTabColors and moves the cursor. The instance is retained, so selectedPage
 * outlives the views, and each onActivityCreated rebuilds the views and returns the pager to that
 * page.
 */
package com.braleria.weightwar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import java.util.ArrayList;

public final class ContentFragment extends Fragment {

	private Context context;
	private SharedPreferences prefs;
	private int theme;

	private FrameLayout tabFrame;
	private LinearLayout tabBar;
	private LinearLayout tabButtonA, tabButtonB, 
		tabButtonC, tabButtonD, tabButtonE;
	private TextView tabLabelA, tabLabelB, tabLabelC,
		tabLabelD, tabLabelE;
	TabCursorView cursor;
	TabPagerAdapter adapter;
	private ViewPager pager;
	int selectedPage; // UI is beginning with index 1 on WeightInput Fragment
	private View tabBelowLine;
	
	private View.OnClickListener tabClickListener =
		new TabClickListener(this);
	private ViewPager.OnPageChangeListener pageChangeListener = 
		new PageChangeListener(this);

	/**
	 * Reads the page from the pager on every call, so it is correct after clicks and swipes alike.
	 * It tells the title fragment the mode and highlights only the matching label; on page 3 only
	 * label C gets the highlight colour.
	 */
	void updateTabColors() {
		((ActivityWW)context).getTitleFragment().applyMode(getSelectedPage());
		cursor.pageIndex = getSelectedPage();
		
		int currPage = getSelectedPage();
		tabLabelA.setTextColor(ButtonStyles.getHighlightColor(
				(currPage == 1)));
		tabLabelB.setTextColor(ButtonStyles.getHighlightColor(
				(currPage == 2)));
		tabLabelC.setTextColor(ButtonStyles.getHighlightColor(
				(currPage == 3)));
		tabLabelD.setTextColor(ButtonStyles.getHighlightColor(
				(currPage == 4)));
		tabLabelE.setTextColor(ButtonStyles.getHighlightColor(
				(currPage == 5)));
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view to the container
		// itself.
		return inflater.inflate(R.layout.fragment_content, container, false);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The stored context is the activity and is later cast to ActivityWW, so any other host
		// would throw ClassCastException.
		context = activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retention keeps fields such as selectedPage across configuration changes, while the
		// views are still rebuilt in onActivityCreated.
		setRetainInstance(true);
	}
	public int getSelectedPage() {
		// Pager item 2 is returned as page 3.
		return pager.getCurrentItem() + 1;
	}
	public void setSelectedPage(int index) {
		// onPageSelected sets selectedPage again once the pager actually moves.
		selectedPage = index;
		pager.setCurrentItem(index - 1);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		// The theme is stored as a string, so it is parsed, with 0 passed as the fallback.
		theme = AppUtils.parseIntOrDefault(prefs.getString(
				"ww_theme", "0"),
				0);
		
		// Views are found through the activity rather than this fragment's view, so this must run
		// after the layout is in place, as onActivityCreated does.
		tabFrame = (FrameLayout)((ActivityWW)context).
				findViewById(R.id.content_tab_frame);
		tabBar = (LinearLayout)((ActivityWW)context).
				findViewById(R.id.content_tab);
		
		// Both gradient stops have the same colour, which gives a flat fill.
		GradientDrawable tabBarBackground =
			new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
			new int[] {0xFFF2F2F5,
					0xFFF2F2F5});
		tabBarBackground.setGradientRadius(90);
		// setBackground exists only from API 16, so older devices use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			tabBar.setBackground(tabBarBackground);
		} else {
			tabBar.setBackgroundDrawable(tabBarBackground);
		}
		tabBar.setPadding(0, 0, 0, 0);
		
		tabButtonA = (LinearLayout)((ActivityWW)context).
				findViewById(R.id.content_tab_button_a);
		tabButtonA.setOnClickListener(tabClickListener);
		tabButtonB = (LinearLayout)((ActivityWW)context).
				findViewById(R.id.content_tab_button_b);
		tabButtonB.setOnClickListener(tabClickListener);
		tabButtonC = (LinearLayout)((ActivityWW)context).
				findViewById(R.id.content_tab_button_c);
		tabButtonC.setOnClickListener(tabClickListener);
		tabButtonD = (LinearLayout)((ActivityWW)context).
				findViewById(R.id.content_tab_button_d);
		tabButtonD.setOnClickListener(tabClickListener);
		tabButtonE = (LinearLayout)((ActivityWW)context).
				findViewById(R.id.content_tab_button_e);
		tabButtonE.setOnClickListener(tabClickListener);

		tabLabelA = (TextView)((ActivityWW)context).
				findViewById(R.id.content_tab_button_a_text);
		tabLabelB = (TextView)((ActivityWW)context).
				findViewById(R.id.content_tab_button_b_text);
		tabLabelC = (TextView)((ActivityWW)context).
				findViewById(R.id.content_tab_button_c_text);
		tabLabelD = (TextView)((ActivityWW)context).
				findViewById(R.id.content_tab_button_d_text);
		tabLabelE = (TextView)((ActivityWW)context).
				findViewById(R.id.content_tab_button_e_text);
		
		tabBelowLine = ((ActivityWW)context).
				findViewById(R.id.content_tab_belowline);
		tabBelowLine.setBackgroundColor(0xFFCDCDD0);
		
		pager = (ViewPager)((ActivityWW)context).findViewById(R.id.content_pager);
		pager.setBackgroundColor(0xFFF2F2F5);
	    
		// The cursor sits at the bottom of the tab frame with a fixed dimension height, and a new
		// one is added each time views are rebuilt.
		cursor = new TabCursorView(this, context);
	    cursor.setLayoutParams(new FrameLayout.LayoutParams(
	    		FrameLayout.LayoutParams.MATCH_PARENT,
	    		getResources().getDimensionPixelSize(R.dimen.height_tabcursor),
	    		Gravity.BOTTOM));
	    tabFrame.addView(cursor);
	    
		adapter = new TabPagerAdapter(getFragmentManager());
		pager.setAdapter(adapter);
		// Register the page change listener on the pager
		pager.setOnPageChangeListener(pageChangeListener);
		// On first creation selectedPage is 0, so item -1 is requested, and ViewPager clamps it to
		// the first page.
		pager.setCurrentItem(selectedPage - 1);
		
		// This is called directly because the pager may not report a selection for its starting
		// page.
		updateTabColors();
	}
	/**
	 * The pages live in the activity's fragment manager, so when a transaction removes this
	 * fragment they are detached with its view and make their views again in the next pager.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The pages are left alone when the view is torn down while the fragment stays, such as on
		// rotation with a retained instance.
		if (!isRemoving()) return;
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isAdded()) transaction.detach(adapter.getItem(i));
		}
		// The commit allows state loss because this can run after the activity has saved its
		// state.
		transaction.commitAllowingStateLoss();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The key names a page to open once, and 0 means none; removing it stops later resumes
		// from jumping back to it.
		int tab = prefs.getInt("WWInt_ALMKIND", 0);
		if (tab != 0) {
			selectedPage = tab;
			prefs.edit().remove("WWInt_ALMKIND").apply();
			setSelectedPage(selectedPage);
		}
	}
}
