/*
 * Handles clicks on the title bar's four buttons, first by view id and then by the mode that
 * owner.getMode() computes anew on each click. In modes 1 and 2 it works on the weight-input and
 * diet fragments: button A opens a search dialog, B an input dialog and C an overflow menu. In
 * modes 3 and 4, buttons A, B and C pick period or chart index 0, 1 or 2. Modes 0 and 100 handle
 * back and share. Target fragments are reached through their static getInstance methods.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.braleria.weightwarsc.R;

final class TitleClickListener implements View.OnClickListener {

	final TitleBarFragment owner;
	
	TitleClickListener(TitleBarFragment titleBarFragment) {
		owner = titleBarFragment;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.title_button_title : { //뒤로가기
				// Call getMode before touching owner.passwordFragment or owner.prefFragment, because it
				// reassigns them. Mode 0 implies passwordFragment is non-null, and mode 100 implies
				// prefFragment is non-null.
				switch(owner.getMode()) {
					case 0 : owner.passwordFragment.handleBack(); break;
					case 100 :  owner.prefFragment.goBack(); break; 
				} break;
			} case R.id.title_button_a : {
				switch(owner.getMode()) {
					case 1 : {
						WeightInputFragment weightInput = WeightInputFragment.getInstance();
						// The dialog layout is inflated against the fragment's container without
						// attaching to it, so that container's layout parameters apply.
						LinearLayout layout = (LinearLayout) ((LayoutInflater) weightInput.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.dialog_gettext, weightInput.container, false);
						EditText text = (EditText) layout.findViewById(R.id.gettext_edit);
						text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
						ButtonStyles.applyButtonStyle(weightInput.context, text,
								weightInput.context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
								weightInput.context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
								true);
						text.setHintTextColor(ButtonStyles.getHighlightColor(false));
						text.setTextColor(ButtonStyles.getHighlightColor(true));
						// Search text is capped at 20 characters.
						text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
						CvaDialog dialog = AppUtils.customViewDialog(weightInput.context);
						// SearchCallback receives the fragment, the text field and the dialog.
						// Cancel takes a null callback, and the dialog is shown under the tag
						// "WeightSearchDialog".
						dialog.setTitleRes(R.string.lan_search).setCustomView(layout).setOkButton(new SearchCallback(weightInput, text, dialog))
								.setCancelButton((IndexCallback) null)
								.show(((ActivityWW) weightInput.context).getSupportFragmentManager(), "WeightSearchDialog");
						break;
					}
					case 2 : {
						// Builds the same search dialog as mode 1, but for the diet fragment, with
						// SearchListener and the tag "DietSearchDialog".
						DietFragment diet = DietFragment.getInstance();
						LinearLayout layout = (LinearLayout) ((LayoutInflater) diet.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.dialog_gettext, diet.container, false);
						EditText text = (EditText) layout.findViewById(R.id.gettext_edit);
						text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
						ButtonStyles.applyButtonStyle(diet.context, text,
								diet.context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
								diet.context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
								true);
						text.setHintTextColor(ButtonStyles.getHighlightColor(false));
						text.setTextColor(ButtonStyles.getHighlightColor(true));
						text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
						CvaDialog dialog = AppUtils.customViewDialog(diet.context);
						dialog.setTitleRes(R.string.lan_search).setCustomView(layout).setOkButton(new SearchListener(diet, text, dialog))
								.setCancelButton((IndexCallback) null)
								.show(((ActivityWW) diet.context).getSupportFragmentManager(), "DietSearchDialog");
						break;
					}
					// Button A gives index 0; B and C below give 1 and 2, in the icon order that
					// applyMode sets.
					case 3 : StatsFragment.getInstance().showPeriod(0); break;
					case 4 : ChartsFragment.getInstance().showChart(0); break;
					case 5 : AnalysisFragment.getInstance(); break;
				} break;
			} case R.id.title_button_b : {
				switch(owner.getMode()) {
					// In modes 1 and 2, button B opens the fragment's input dialog with argument
					// 0.
					case 1 : WeightInputFragment.getInstance().showInputDialog(0); break;
					case 2 : DietFragment.getInstance().showInputDialog(0); break;
					case 3 : StatsFragment.getInstance().showPeriod(1); break;
					case 4 : ChartsFragment.getInstance().showChart(1); break;
					case 5 : AnalysisFragment.getInstance(); break;
				} break;
			} case R.id.title_button_c : {	//c - 메뉴
				switch(owner.getMode()) {
					// Mode 0 is returned only when passwordFragment is non-null, so its context is
					// available here.
					case 0 : AppUtils.showShareMenu(owner.passwordFragment.context); break;
					case 1 : {
						WeightInputFragment weightInput = WeightInputFragment.getInstance();
						// Three menu entries; the popup is anchored to button B's view, although
						// button C opened it.
						String[] items = {weightInput.context.getString(R.string.exx_mnt),
								weightInput.context.getString(R.string.lan_bacres),
								weightInput.context.getString(R.string.pre_cma)};
						new PopupOrDialogMenu(weightInput.context, weightInput.getActivity().findViewById(R.id.title_button_b), items,
								new WeightMenuListener(weightInput)).show();
						break;
					}
					case 2 : {
						DietFragment diet = DietFragment.getInstance();
						String[] items = {diet.context.getString(R.string.exx_mnt),
								diet.context.getString(R.string.lan_bacres),
								diet.context.getString(R.string.pre_cma)};
						new PopupOrDialogMenu(diet.context, diet.getActivity().findViewById(R.id.title_button_b), items,
								new DietMenuListener(diet)).show();
						break;
					}
					case 3 : StatsFragment.getInstance().showPeriod(2); break;
					case 4 : ChartsFragment.getInstance().showChart(2); break;
					case 5 : {
						AnalysisFragment analysis = AnalysisFragment.getInstance();
						// Mode 5's menu has a single entry, handled by ContentOptionCallback.
						String[] items = {analysis.context.getString(R.string.pre_cma)};
						new PopupOrDialogMenu(analysis.context, ((ActivityWW) analysis.context).findViewById(R.id.title_button_b), items,
								new ContentOptionCallback(analysis)).show();
						break;
					}
					// Mode 100 means getMode found prefFragment non-null, and its activity hosts
					// the share menu.
					case 100: AppUtils.showShareMenu(owner.prefFragment.activity); break;
				} break;
			} 
		}
	}

}
