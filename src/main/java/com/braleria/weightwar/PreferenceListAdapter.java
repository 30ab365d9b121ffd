/*
 * Renders PreferenceFragment entries. Each row layout holds both a header title and an item block
 * made of a title, a summary and a switch. A header shows only its title strip. Any other item
 * shows the block, with pressed-state backgrounds, padding, an optional switch and a click
 * listener for its position. All colors are read from fields of the owning fragment, such as those
 * applyDefaultColors sets.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import java.util.ArrayList;

final class PreferenceListAdapter extends ArrayAdapter {
	
	// Declare Variables
	final PreferenceFragment owner;
	private Context context;
	private int layoutId;
	private ArrayList items;
	private LayoutInflater inflater;
	
	// Adapter constructor
	public PreferenceListAdapter(PreferenceFragment owner, Context context, ArrayList items) {
		super(context, R.layout.cvapref_listrow, items);
		this.owner = owner;
		this.context = context;
		this.layoutId = R.layout.cvapref_listrow;
		this.items = items;
		this.inflater = (LayoutInflater) this.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
    // Render preference row
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		PreferenceItem item = (PreferenceItem) items.get(position);
        int pad = (int) owner.context.getResources().getDimension(R.dimen.cvp_pad_item);
		// A recycled row may come from either kind of item, so both branches set the visibility of
		// the header and of the item block.
		if (convertView == null) { convertView = inflater.inflate(layoutId, null); }
		if (item != null) {
			// Initialize views
			TextView hdrTitle = (TextView) convertView.findViewById(R.id.cvapref_list_title);
			LinearLayout layItem = (LinearLayout) convertView.findViewById(R.id.cvapref_list_item);
			TextView itemTitle = (TextView) convertView.findViewById(R.id.cvapref_list_item_title);
			TextView itemSummary = (TextView) convertView.findViewById(R.id.cvapref_list_item_summary);
			CheckedTextView toggle = 
					(CheckedTextView) convertView.findViewById(R.id.cvapref_list_item_switch);
			// Is it a header?
			if (item.isHeader) {
				hdrTitle.setVisibility(View.VISIBLE);
				layItem.setVisibility(View.GONE);
				hdrTitle.setText(item.title);
				hdrTitle.setBackgroundColor(owner.titleBackgroundColor);
				// Disabled items clear the top alpha bit, which halves opacity: 0xFF121212 &
				// 0x7FFFFFFF gives 0x7F121212.
				hdrTitle.setTextColor((item.enabled) ? 
						(owner.titleTextColor) : (owner.titleTextColor & 0x7FFFFFFF));
			}
			else {
				// Only item rows get a click listener here; a header hides layItem with GONE, so a
				// listener left on it from recycling cannot be reached.
				hdrTitle.setVisibility(View.GONE);
				layItem.setVisibility(View.VISIBLE);
				// Set up item click
				layItem.setOnClickListener(new PreferenceRowClickListener(this, position));
				// Initialize row states
				ColorDrawable pk = new ColorDrawable(owner.itemPressedColor);
				ColorDrawable nk = new ColorDrawable(owner.itemNormalColor);
				StateListDrawable states = new StateListDrawable();
				pad = (int) owner.context.getResources().getDimension(R.dimen.cvp_pad_item);
				states.addState(new int[]{android.R.attr.state_pressed}, pk);
				states.addState(new int[]{android.R.attr.state_selected}, pk);
				// Added last because the empty state set matches every state; pressed or selected
				// rows show itemPressedColor.
				states.addState(new int[]{}, nk);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					layItem.setBackground(states);
				} else {
					layItem.setBackgroundDrawable(states);
				}
				// Applies horizontal padding only, using the cvp_pad_item dimension converted to
				// whole pixels.
				layItem.setPadding(pad, 0, pad, 0);
				// Apply color to switch check mark (Android 5.0 or newer)
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					// One empty state set tints the check mark with checkTintColor in every state;
					// this call needs API 21.
					toggle.setCheckMarkTintList(new ColorStateList(
							new int[][] {new int[0]}, new int[] {owner.checkTintColor}));
				}
				// Item title and summary
				itemTitle.setText(item.title);
				itemSummary.setText(item.summary);
				// When showSwitch is false the switch is hidden with GONE, but its checked state
				// is still set from item.checked.
				toggle.setVisibility((item.showSwitch) ?
						(View.VISIBLE) : (View.GONE));
				toggle.setChecked(item.checked);
				itemTitle.setTextColor((item.enabled) ? 
						(owner.titleTextColor) : (owner.titleTextColor & 0x7FFFFFFF));
				// The summary uses the same alpha mask, so a disabled 0xFF909090 becomes
				// 0x7F909090.
				itemSummary.setTextColor((item.enabled) ? 
						(owner.summaryTextColor) : (owner.summaryTextColor & 0x7FFFFFFF));
			}
		}
		return convertView;
	}
}
