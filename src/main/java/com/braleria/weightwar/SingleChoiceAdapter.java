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

import com.braleria.weightwarsc.R;

import java.util.ArrayList;

/**
 * Renders radio-style rows for a CvaDialog single-choice list. Only the row at owner.selectedIndex
 * is checked.
 */
final class SingleChoiceAdapter extends ArrayAdapter {
	
	// Declare Variables
	final CvaDialog owner;
	private Context context;
	private int layoutId;
	private ArrayList items;
	private LayoutInflater inflater;

	// Adapter constructor
	public SingleChoiceAdapter(CvaDialog owner, Context context, ArrayList items) {
		super(context, R.layout.cvadialog_singlechoiceitems, items);
		this.owner = owner;
		this.context = context;
		this.layoutId = R.layout.cvadialog_singlechoiceitems;
		this.items = items;
		this.inflater = (LayoutInflater) this.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	// Render view to create dialog
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// The list holds CharSequence entries. Any other type fails this cast.
		CharSequence item = (CharSequence) items.get(position);
		int radColor;
		// Inflated without a parent, so root layout params from the XML are not applied to the
		// row.
		if (convertView == null) { convertView = inflater.inflate(layoutId, null); }
		// A null entry returns the row as inflated or recycled, without its text, listeners or
		// check state.
		if (item != null) {
			// Initialize views
			CheckedTextView itemText =
				(CheckedTextView) convertView.findViewById(R.id.cvadialog_singleitems_text);
			LinearLayout itemLayout =
				(LinearLayout) convertView.findViewById(R.id.cvadialog_singleitems_layout);
			// Initialize row states
			ColorDrawable pk = new ColorDrawable(owner.lightBgColor);
			ColorDrawable nk = new ColorDrawable(owner.lightDividerColor);
			// Each row gets fresh drawables, because one drawable instance tracks the state of
			// only one view.
			StateListDrawable states = new StateListDrawable();
			// The first matching state wins, so pressed and selected must come before the empty
			// catch-all set.
			states.addState(new int[]{android.R.attr.state_pressed}, pk);
			states.addState(new int[]{android.R.attr.state_selected}, pk);
			states.addState(new int[]{}, nk);
			// Apply background to dialog rows (Android 4.1 or newer)
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// setBackground exists only from API 16. Older devices use setBackgroundDrawable.
				itemLayout.setBackground(states);
			}
			// Apply background to dialog rows (Android 4.0 or older)
			else { itemLayout.setBackgroundDrawable(states); }
			// Handle dialog item click
			itemLayout.setOnClickListener(new SingleChoiceClickListener(this, position));
			// Handle dialog item long press
			if (owner.itemLongClickListener != null) {
				// This uses the same itemLongClickListener as the plain item list.
				itemLayout.setOnLongClickListener(new SingleChoiceLongClickListener(this, position));
			}
			// Items text
			itemText.setText(item);
			// Apply color to dialog text
			itemText.setTextColor(owner.darkHighlightColor);
			// Check only the selected item
			itemText.setChecked(position == owner.selectedIndex);
			// Apply color to radio button (Android 5.0 or newer)
			if (owner.pendingIndex != 0
					&& android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				// owner.pendingIndex is used here as the tint color. A value of 0 leaves the
				// default tint. setCheckMarkTintList needs API 21.
				radColor = owner.pendingIndex;
				// A single empty state set applies this one color in every state.
				itemText.setCheckMarkTintList(new ColorStateList(
						new int[][] {new int[0]}, new int[] {radColor}));
			}
		}
		return convertView;
	}
}
