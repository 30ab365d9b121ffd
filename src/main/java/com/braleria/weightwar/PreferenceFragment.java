package com.braleria.weightwar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  <b>PreferenceFragment </b> implements a complete preference screen separate from 
 *  standard Activity and PreferenceScreen as an android.support.v4.app.Fragment.
 *  <p>
 *
 */
@SuppressLint("NewApi")
public abstract class PreferenceFragment extends Fragment {
	
	// Variables
	Context context;
	/**
	 * Title bar text. It shows rootTitle on the root screen, or else the title of the item whose
	 * key opened the screen.
	 */
	TextView titleView;
	String rootTitle, screenStart;
	/**
	 * currentKey is the key of the screen shown now. A null value means no screen has been shown
	 * yet.
	 */
	String currentKey, onLabel, offLabel;
	private LinearLayout layout;
	ListView listView;
	PreferenceListAdapter adapter;
	/**
	 * entries holds every item across all screens. visibleEntries holds the items of the current
	 * screen, in the order they were added.
	 */
	ArrayList entries = null, visibleEntries;
	/**
	 * Maps a screen key to the first visible list position when that screen was left.
	 */
	HashMap scrollPositions;
	/**
	 * Must equal the "_ROOT_" literal used in addItem, or root items never appear on the root
	 * screen.
	 */
	private final String rootKey = "_ROOT_";
	private int backgroundColor, dividerColor;
    /**
     * Read by the list adapter each time it renders a row. A change shows up only after a redraw.
     */
    int itemNormalColor, itemPressedColor;
	int titleBackgroundColor, titleTextColor;
	int summaryTextColor;
	int checkTintColor;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	// Initialize preference fragment view
		View cvapref;
		// attachToRoot is false because the fragment manager attaches the returned view.
		cvapref = inflater.inflate(R.layout.cvapref_layout, container, false);
		return cvapref;
	}
 
	// On Activity attach
    @Override
    public void onAttach(final Activity context) {
        // The stored context is later cast to Activity, so the fragment must be attached to an
        // Activity.
        super.onAttach(context);
        // Initialize context
        this.context = context;
    }
	
	// Restore state and initialize views
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The restore reads the same keys that onSaveInstanceState writes.
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// Restore saved state
			rootTitle = savedInstanceState.getString("cvpf_root_str");
			screenStart = savedInstanceState.getString("cvpf_scr_sta");
		}
		// Initialize current screen and switch labels
		currentKey = null;
		// Fixed labels, returned as a pair by getSwitchLabels.
		onLabel = "ON";
		// A null currentKey makes the next navigateTo rebuild the list fully, instead of only
		// refreshing it.
		offLabel = "OFF";
		// Initialize layout
		layout = (LinearLayout) ((Activity)context).findViewById(R.id.cvapref_layout);
		// Initialize list view
		listView = (ListView) ((Activity)context).findViewById(R.id.cvapref_list);
	}
	
    // Store root title and start screen in the bundle
	@Override
	public final void onSaveInstanceState(Bundle outState){
		// Only the root title and the start key survive. Scroll positions and the current screen
		// are not saved.
		outState.putString("cvpf_root_str", rootTitle);
		outState.putString("cvpf_scr_sta", screenStart);
	    super.onSaveInstanceState(outState);
	}
	
	// Read the start screen key from the bundle
	@Override
    public final void setArguments(Bundle savedInstanceState) {
		super.setArguments(savedInstanceState);
		// Initialize start screen for preference screen
		screenStart = savedInstanceState.getString("CVAPref_Screen_Start");
		// A missing or blank start key falls back to the root screen.
		if (AppUtils.isBlank(screenStart)) {
			screenStart = rootKey;
		}
    }

	/**
	 * Set the summary of the preference item with the given id.
	 */
	public final void setItemSummary(String key, String summary) {
		// Stored keys are trimmed before the compare, but the argument is not. Only the first
		// match changes. An unknown key is a no-op.
		for (PreferenceItem item : (ArrayList<PreferenceItem>) entries) {
			if (item.key.trim().equals(key)) {
				item.summary = summary;
				break;
			}
		}
	}

	/**
	 * Add a preference item, title and summary given as string resource ids (0 for none).
	 */
	public final void addItem(String key, String parentKey, boolean isHeader, boolean showSwitch,
			int titleId, int summaryId, boolean checked) {
		// A resource id of 0 becomes an empty string, without a resource lookup.
		addItem(key, parentKey, isHeader, showSwitch,
				titleId == 0 ? "" : context.getString(titleId),
				summaryId == 0 ? "" : context.getString(summaryId), checked);
	}

	/**
	 * Add a preference item; a blank parent id places it on the root screen.
	 */
	public final void addItem(String key, String parentKey, boolean isHeader, boolean showSwitch,
			String title, String summary, boolean checked) {
		// A blank parent key puts the item on the root screen.
		entries.add(new PreferenceItem(this, key, AppUtils.isBlank(parentKey) ? "_ROOT_" : parentKey,
				isHeader, showSwitch, title, summary, checked));
	}

	/**
	 * Set the switch state of the preference item with the given id.
	 */
	public final void setItemChecked(String key, boolean checked) {
		// Stored keys are trimmed before the compare, but the argument is not. Only the first
		// match changes. An unknown key is a no-op.
		for (PreferenceItem item : (ArrayList<PreferenceItem>) entries) {
			if (item.key.trim().equals(key)) {
				item.checked = checked;
				break;
			}
		}
	}

	/**
	 * Apply the default color scheme to the preference screen.
	 */
	public final void applyDefaultColors() {
		// These are ARGB ints. setBackgroundColor takes the color as given.
		backgroundColor = 0xFFB8B8B8;
		if (layout != null) {
			layout.setBackgroundColor(backgroundColor);
		}
		dividerColor = 0xFFCDCDD0;
		if (listView != null) {
			// setDivider resets the height to the drawable's intrinsic height, so the 1px height
			// must be set after it.
			listView.setDivider(new ColorDrawable(dividerColor));
			listView.setDividerHeight(1);
		}
		// The item and title colors below are only stored. Rows pick them up when next rendered.
		itemNormalColor = 0xFFF2F2F5;
		itemPressedColor = 0xFFE2E2E4;
		titleBackgroundColor = 0xFFDEDDDD;
		titleTextColor = 0xFF121212;
		summaryTextColor = 0xFF909090;
		checkTintColor = 0xFF483233;
	}

	/**
	 * Show the preference screen with the given id, remembering the scroll position
	 * of the screen being left.
	 */
	public final void navigateTo(String key) {
		// Asking for the current screen again only refreshes the rows. The scroll position is
		// kept.
		if (currentKey != null && currentKey.equals(key)) {
			adapter.notifyDataSetChanged();
		} else {
			// Remembers where the screen being left was scrolled. On the first navigation,
			// currentKey is null and is used as the map key.
			if (!key.equals(currentKey) && listView != null && scrollPositions != null) {
				scrollPositions.put(currentKey, listView.getFirstVisiblePosition());
			}
			visibleEntries.clear();
			for (PreferenceItem item : (ArrayList<PreferenceItem>) entries) {
				// Children are matched by their trimmed parent key against the untrimmed key
				// argument.
				if (item.parentKey.trim().equals(key)) {
					visibleEntries.add(item);
				}
			}
			adapter.notifyDataSetChanged();
			currentKey = key;
			// currentKey is set before the title lookup, so the check below concerns the new
			// screen.
			if (!currentKey.equals(rootKey)) {
				// Title of a sub screen is the title of its parent item
				for (PreferenceItem item : (ArrayList<PreferenceItem>) entries) {
					// The first item whose key matches supplies the title. With no match, the old
					// title stays.
					if (item.key.trim().equals(key)) {
						titleView.setText(item.title);
						break;
					}
				}
			} else {
				titleView.setText(rootTitle);
			}
			// A screen never visited before starts at the top.
			if (scrollPositions != null && scrollPositions.get(currentKey) != null) {
				listView.setSelectionFromTop((Integer) scrollPositions.get(currentKey), 0);
			} else {
				listView.setSelectionFromTop(0, 0);
			}
		}
	}

	/**
	 * Enable or disable the preference item with the given id.
	 */
	public final void setItemEnabled(String key, boolean enabled) {
		// Stored keys are trimmed before the compare, but the argument is not. Only the first
		// match changes. An unknown key is a no-op.
		for (PreferenceItem item : (ArrayList<PreferenceItem>) entries) {
			if (item.key.trim().equals(key)) {
				item.enabled = enabled;
				break;
			}
		}
	}

    /**
	 * Get "On" and "Off" labels for preference screen switch items, useful
	 * to build a summary Text with status of a switch item.
	 * <p>
	 * 
	 * @return a String array containing "On" and "Off" labels.
	 */
	public final String[] getSwitchLabels() { return new String[] {onLabel, offLabel}; }
	
	/**
	 * Redraw current preference screen.
	 * <p>
	 * Most useful to prevent from doing complete re-initialization of preferences to
	 * update one or more item in a rare case.
	 */
	public final void reloadScreen() { 
		// Before any screen is shown, this opens the start screen. After that it refreshes the
		// current one in place.
		if (AppUtils.isBlank(currentKey)) { navigateTo(screenStart); }
		else { navigateTo(currentKey); }
	}

    /**
     * An interface to listen to preference item clicks, applications should override this class
     * with appropriate actions to perform when a preference item is selected by user.
     * <p>
     *
     * @param id a String containing a unique id for the preference item.
     */
	public abstract void onPreferenceSelected(String id);
}
