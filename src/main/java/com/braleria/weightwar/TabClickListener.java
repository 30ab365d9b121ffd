/*
 * Maps a click on each of the five tab buttons to page 1 to 5 of ContentFragment by view id, and a
 * click from any other view matches no case and changes nothing.
 */
package com.braleria.weightwar;

import android.view.View;

import com.braleria.weightwarsc.R;

final class TabClickListener implements View.OnClickListener {

	final ContentFragment owner;
	
	TabClickListener(ContentFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.content_tab_button_a:
			owner.setSelectedPage(1);
			break;
		case R.id.content_tab_button_b:
			owner.setSelectedPage(2);
			break;
		case R.id.content_tab_button_c:
			owner.setSelectedPage(3);
			break;
		case R.id.content_tab_button_d:
			owner.setSelectedPage(4);
			break;
		case R.id.content_tab_button_e:
			owner.setSelectedPage(5);
			break;
		}
	}

}
