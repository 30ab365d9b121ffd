/*
 * Renders each CharSequence of a CvaDialog item list as a row with pressed-state colors taken from
 * the owner. Each row gets an ItemClickListener that reports its position to the owner's
 * itemClickListener and then dismisses the owner. A long-press listener is added only when the
 * owner has one.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import java.util.ArrayList;

final class ItemListAdapter extends ArrayAdapter {
	
	// Declare Variables
	final CvaDialog owner;
	private Context context;
	private int layoutId;
	private ArrayList items;
	private LayoutInflater inflater;
	
	// Adapter constructor
	public ItemListAdapter(CvaDialog owner, Context context, ArrayList items) {
		super(context, R.layout.cvadialog_items, items);
		this.owner = owner;
		this.context = context;
		this.layoutId = R.layout.cvadialog_items;
		this.items = items;
		this.inflater = (LayoutInflater) this.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
    // Render view to create dialog
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		CharSequence item = (CharSequence) items.get(position);
		// Inflates only when no recycled view is offered, so a reused row keeps its old text and
		// listeners until they are overwritten below.
		if (convertView == null) { convertView = inflater.inflate(layoutId, null); }
		// A null item leaves the row as it was inflated or recycled, without rebinding.
		if (item != null) {
			// Initialize views
			TextView itemText =
				(TextView) convertView.findViewById(R.id.cvadialog_items_text);
			LinearLayout itemLayout =
				(LinearLayout) convertView.findViewById(R.id.cvadialog_items_layout);
			// Initialize row states
			ColorDrawable pk = new ColorDrawable(owner.lightBgColor);
			ColorDrawable nk = new ColorDrawable(owner.lightDividerColor);
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[]{android.R.attr.state_pressed}, pk);
			states.addState(new int[]{android.R.attr.state_selected}, pk);
			// StateListDrawable picks the first matching state, and the empty state set matches
			// every state, so it must be added last; pressed or selected rows get lightBgColor.
			states.addState(new int[]{}, nk);
			// Apply background to dialog rows (Android 4.1 or newer)
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// setBackground exists from API 16; older devices use setBackgroundDrawable.
				itemLayout.setBackground(states);
			}
			// Apply background to dialog rows (Older than Android 4.1)
			else { itemLayout.setBackgroundDrawable(states); }
			// Handle dialog item click
			itemLayout.setOnClickListener(new ItemClickListener(this, position));
			// Handle dialog item long press
			if (owner.itemLongClickListener != null) {
				itemLayout.setOnLongClickListener(new ItemLongClickListener(this, position));
		    }
			// Items text
			itemText.setText(item);
			// Update text color
			itemText.setTextColor(owner.darkHighlightColor);
		}
		return convertView;
	}
}
