/*
 * Builds a styled dialog fragment through chained setters that store their value in a field and,
 * if the views already exist, apply it at once. Before onCreateView runs, the view fields are
 * null, so setters only record their value. onCreateView then inflates the layout, hides every
 * optional part and replays the stored values through the same setters, so a value set before or
 * after showing reaches the screen. Handler classes in the package read the listener fields at
 * click time. show adds the fragment with a commit that tolerates lost state, and onResume closes
 * a dialog that has no title, message or custom view.
 */
package com.braleria.weightwar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Silences lint errors for calls above the minimum API level; the setBackground calls below sit
 * behind SDK_INT checks.
 */
@SuppressLint("NewApi")
public final class CvaDialog extends DialogFragment {

		/**
		 * Stored texts; a blank one keeps its part of the dialog hidden.
		 */
		private CharSequence titleText = "";
		private CharSequence messageText = "";
		private CharSequence positiveText = "";
		private CharSequence negativeText = "";
		private CharSequence neutralText = "";
		/**
		 * When set, it takes the place of the message: setMessage and the message colour setters
		 * skip the TextView.
		 */
		private View customView = null; 
		/**
		 * Zero means no title button, and the button layout then stays hidden.
		 */
		private int titleButtonResId = 0;
		/**
		 * Background of the title button while it is pressed or selected.
		 */
		private int titleButtonColor = 0x30000000;
		/**
		 * Three sources for the list: these arrays feed ItemListAdapter through setListItems,
		 * SingleChoiceAdapter through setItems, and MultiChoiceAdapter in onCreateView.
		 */
		private CharSequence[] itemsCharSequences = null;
		private CharSequence[] itemsArray = null;
		private CharSequence[] multiItems = null;
		/**
		 * Package-visible; the multi-choice list is built only when both multiItems and this array
		 * are non-null.
		 */
		boolean[] checkedItems = null;
		/**
		 * Row that setItems scrolls to; it is reset to 0 when it lies past the end of the items.
		 */
		int selectedIndex = 0;
		int pendingIndex = 0;
		/**
		 * Each list is rebuilt from its array whenever a non-null array is given; a null array
		 * leaves the previous list in place.
		 */
		private ArrayList keyedItems = null;
		private ArrayList listItems = null;
		private ArrayList checkedList = null;
		private ItemListAdapter keyedItemAdapter = null;
		SingleChoiceAdapter itemAdapter = null;
		MultiChoiceAdapter checkableAdapter = null;
		private ListAdapter customAdapter = null;
		/**
		 * Package-visible because the click handler classes read these when a click happens, so a
		 * listener replaced later is the one that runs.
		 */
		IndexCallback titleButtonListener = null;
		IndexCallback positiveListener = null;	
		IndexCallback negativeListener = null;
		IndexCallback neutralListener = null;
		IndexCallback itemClickListener = null;
		BooleanCallback itemLongClickListener = null;
		MultiChoiceListener multiChoiceListener = null;
		BooleanCallback multiItemLongListener = null;
		private Drawable positiveBackground = null;
		private Drawable negativeBackground = null;
		private Drawable neutralBackground = null;
		private DialogCallback dismissListener = null;
		/**
		 * Run by onCancel before the base class handles the cancel.
		 */
		VoidCallback cancelCallback = null;
		/**
		 * Set only by newInstance; the resource-based setters and the divider sizing read it.
		 */
		private Context context;
		
		/**
		 * These stay null until onCreateView; the setters test them to decide whether to apply a
		 * value now or only store it.
		 */
		private LinearLayout titleLayout;
		private TextView titleTextView;
		private TextView messageTextView;
		private FrameLayout contentFrame;
		private ListView itemListView;
		private LinearLayout buttonLayout;
		private TextView positiveButtonView;
		private TextView negativeButtonView;
		private TextView neutralButtonView;
		private LinearLayout titleButtonLayout;
		private ImageView titleButtonImage;
		private int titleBgColor = Color.WHITE;
		private int titleTextColor = Color.BLACK;
		private int messageBgColor = Color.WHITE;
		private int messageTextColor = Color.BLACK;
		private int buttonBarColor = Color.WHITE;
		private int positiveTextColor = Color.WHITE;
		private int neutralTextColor = Color.WHITE;
		private int negativeTextColor = Color.WHITE;
		/**
		 * Package-visible theme colours, replaced by setLightTheme and setDarkTheme.
		 */
		int lightBgColor = 0xffeeeeee;
		int lightDividerColor = 0xffffffff;
		int darkHighlightColor = 0xff000000;
		/**
		 * Used as the divider for whichever adapter the list ends up with.
		 */
		private int dividerColor = Color.WHITE;
		
		/**
		 * Use this rather than the bare constructor, because only this sets the context that the
		 * string and dimension lookups need.
		 */
		public static CvaDialog newInstance(Context context) {
			CvaDialog result = new CvaDialog();
			result.context = context;
			return result;
		}
		
		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		    // attachToRoot is false because the fragment framework attaches the returned view
		    // itself.
		    View view = inflater.inflate(R.layout.cvadialog_layout, container, false);
		    // Drops the platform title bar; this has to happen before the dialog's content is set,
		    // which DialogFragment does after onCreateView returns.
		    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		    
			// Found before setTitle runs, because a blank title hides this layout.
			titleLayout = (LinearLayout)view.findViewById(R.id.cvadialog_layout_title);
			setTitleBackgroundColor(titleBgColor);
			titleTextView = (TextView)view.findViewById(R.id.cvadialog_layout_title_text);
			setTitle(titleText);
			setTitleTextColor(titleTextColor);
			titleButtonLayout = (LinearLayout)view.findViewById(R.id.cvadialog_layout_title_button);
			// Hidden first; setTitleButton shows it again only for a non-zero resource.
			titleButtonLayout.setVisibility(View.GONE);
			titleButtonImage = (ImageView)view.findViewById(R.id.cvadialog_layout_title_button_img);
			int ic = titleButtonResId;
			int co = titleButtonColor;
			IndexCallback l = titleButtonListener;
			titleButtonColor = co;
			setTitleButton(ic, l);
			contentFrame = (FrameLayout)view.findViewById(R.id.cvadialog_layout_content);
			// Content, list and message all start hidden, and the setters below reveal only the
			// ones that have data.
			contentFrame.setVisibility(View.GONE);
			itemListView = (ListView)view.findViewById(R.id.cvadialog_layout_items);
			itemListView.setVisibility(View.GONE); 
			messageTextView = (TextView)view.findViewById(R.id.cvadialog_layout_message);
			messageTextView.setVisibility(View.GONE);	
			setCustomView(customView);
			// Each of the next four steps that has data calls setAdapter and replaces the one
			// before, so a custom adapter wins over multi-choice items, which win over
			// single-choice items, which win over keyed items.
			setListItems(itemsCharSequences, itemClickListener, itemLongClickListener);
			CharSequence[] itemsArray = this.itemsArray;
			int in = selectedIndex;
			IndexCallback inl = itemClickListener;
			BooleanCallback bl = itemLongClickListener;
			
			// Rebuilds the single-choice adapter and clamps the stored selection.
			setItems(itemsArray, in, inl, bl);
			
			// multiple choice items
			CharSequence[] mi = multiItems;
			boolean[] ba = checkedItems;
			MultiChoiceListener ml = multiChoiceListener;
			BooleanCallback mll = multiItemLongListener;
			multiItems = mi;
			checkedItems = ba;
			multiChoiceListener = ml;
			multiItemLongListener = mll;
			// Both the labels and their checked states are needed before the list is built.
			if (multiItems != null && checkedItems != null) {
				checkedList = new ArrayList();
				checkedList.clear();
				Collections.addAll(checkedList, multiItems);
			}
			if (checkedList != null) {
				checkableAdapter = new MultiChoiceAdapter(this, context, checkedList);
			}
			if (itemListView != null && checkableAdapter != null) {
				itemListView.setVisibility(View.VISIBLE);
				itemListView.setAdapter(checkableAdapter);
				itemListView.setDivider(new ColorDrawable(dividerColor));
				// The converted 0.75 is truncated to an int, and the floor of 1 keeps the divider
				// visible when that gives 0.
				itemListView.setDividerHeight(Math.max((int)AppUtils.dpToPx(context, 0.75f), 1));
			}
			
			// custom adapter
			ListAdapter ca = customAdapter;
			IndexCallback inl2 = itemClickListener;
			BooleanCallback bl2 = itemLongClickListener;
			customAdapter = ca;
			itemClickListener = inl2;
			itemLongClickListener = bl2;
			// Only the custom adapter gets the package click handlers attached here.
			if (itemListView != null && customAdapter != null) {
				itemListView.setVisibility(View.VISIBLE);
				itemListView.setAdapter(customAdapter);
				itemListView.setDivider(new ColorDrawable(dividerColor));
				itemListView.setDividerHeight(Math.max((int)AppUtils.dpToPx(context, 0.75f), 1));
				// Attached only when the listener exists, which is why the handlers call it
				// without a null check.
				if (itemClickListener != null)
					itemListView.setOnItemClickListener(new ItemClickHandler(this));
				if (itemLongClickListener != null)
					itemListView.setOnItemLongClickListener(new ItemLongClickHandler(this));
			}
			
			// Shown only if no custom view was set, since setMessage checks customView.
			setMessage(messageText);
			setMessageBackgroundColor(messageBgColor);
			setMessageTextColor(messageTextColor);
			buttonLayout = (LinearLayout)view.findViewById(R.id.cvadialog_layout_button);
			setButtonBarColor(buttonBarColor);
			positiveButtonView = (TextView)view.findViewById(R.id.cvadialog_layout_button_posi);
			CharSequence pt = positiveText;
			IndexCallback pl = positiveListener;
			// The all-blank check inside reads the stored texts of all three buttons, so hiding
			// the bar does not depend on which button is set first.
			setPositiveButton(pt, pl);
			// Style comes after the text because the style setters skip a button whose text is
			// blank.
			setPositiveButtonStyle(positiveBackground, positiveTextColor);
			neutralButtonView = (TextView)view.findViewById(R.id.cvadialog_layout_button_neut);
			setNeutralButton(neutralText, neutralListener);
			setNeutralButtonStyle(neutralBackground, neutralTextColor);
			negativeButtonView = (TextView)view.findViewById(R.id.cvadialog_layout_button_nega);
			CharSequence nt = negativeText;
			IndexCallback nl = negativeListener;
			setNegativeButton(nt, nl);
			setNegativeButtonStyle(negativeBackground, negativeTextColor);
			
		    return view;
		}
		
		/**
		 * A blank title hides the whole title layout.
		 */
		public final CvaDialog setTitle(CharSequence title) {
			titleText = title;
			if (AppUtils.isBlank(titleText) && titleLayout != null)
				titleLayout.setVisibility(View.GONE);
			if (titleTextView != null) {
				titleTextView.setText(titleText);
			}
			return this;
		}
		
		/**
		 * Needs the context from newInstance.
		 */
		public final CvaDialog setTitleRes(int titleId) {
			return setTitle(context.getString(titleId));
		}
		
		public final CvaDialog setTitleButton(int resId, IndexCallback listener) {
			titleButtonResId = resId;
			titleButtonListener = listener;
			// Acts only for a non-zero resource and once the views exist; otherwise onCreateView
			// applies the stored values.
			if (titleButtonResId != 0 && titleButtonLayout != null && titleButtonImage != null) {
				titleButtonLayout.setVisibility(View.VISIBLE);
				titleButtonImage.setImageResource(titleButtonResId);
				ColorDrawable cp = new ColorDrawable(titleButtonColor);
				ColorDrawable cu = new ColorDrawable(Color.TRANSPARENT);
				StateListDrawable sd = new StateListDrawable();
				sd.addState(new int[] {android.R.attr.state_pressed}, cp);
				sd.addState(new int[] {android.R.attr.state_selected}, cp);
				// An empty state set matches every state, and StateListDrawable uses the first
				// entry that matches, so this fallback must come last.
				sd.addState(new int[] { }, cu);
				// View.setBackground exists from API 16; older devices use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					titleButtonLayout.setBackground(sd);
				} else {
					titleButtonLayout.setBackgroundDrawable(sd);
				}
				titleButtonLayout.setPadding(0, 0, 0, 0);
				// TitleButtonClickHandler calls the listener with 0, or dismisses the dialog when
				// there is none.
				titleButtonLayout.setOnClickListener(new TitleButtonClickHandler(this));
			}
			return this;
		}
		
		public final CvaDialog setCustomView(View view) {
			customView = view;
			if (contentFrame != null && customView != null) {
				contentFrame.setVisibility(View.VISIBLE);
				// Clearing first keeps a single child in the frame when the view is replaced.
				contentFrame.removeAllViews();
				contentFrame.addView(customView);
			}
			return this;
		}
		
		/**
		 * Public form with no long-press callback.
		 */
		public final CvaDialog setItems(CharSequence[] items, int sel, IndexCallback inl) {
			return setItems(items, sel, inl, null);
		}
		
		private CvaDialog setItems(CharSequence[] items, int sel, IndexCallback inl, BooleanCallback bl) {
			itemsArray = items;
			selectedIndex = sel;
			itemClickListener = inl;
			itemLongClickListener = bl;
			if (itemsArray != null) {
				listItems = new ArrayList();
				listItems.clear();
				Collections.addAll(listItems, itemsArray);
				// Example: three items with sel 5 gives selectedIndex 0; sel 2 is kept.
				if (selectedIndex >= itemsArray.length) {
					selectedIndex = 0;
				}
			}
			
			// With a null items array, the adapter is rebuilt from the list made by an earlier
			// call, if there was one.
			if (listItems != null) {
				itemAdapter = new SingleChoiceAdapter(this, context, listItems);
			}
			
			if (itemListView != null && itemAdapter != null) {
				itemListView.setVisibility(View.VISIBLE);
				itemListView.setAdapter(itemAdapter);
				itemListView.setDivider(new ColorDrawable(dividerColor));
				itemListView.setDividerHeight(Math.max((int)AppUtils.dpToPx(context, 0.75f), 1));
				// Scrolls the list so the selected row is in view.
				itemListView.setSelection(selectedIndex);
			}
			return this;
		}
		
		public final CvaDialog setListItems(CharSequence[] items, IndexCallback inl, BooleanCallback bl) {
			itemsCharSequences = items;
			itemClickListener = inl;
			itemLongClickListener = bl;
			if (itemsCharSequences != null) {
				keyedItems = new ArrayList();
				keyedItems.clear();
				Collections.addAll(keyedItems, itemsCharSequences);
			}
			if (keyedItems != null) {
				keyedItemAdapter = new ItemListAdapter(this, context, keyedItems);
			}
			if (itemListView != null && keyedItemAdapter != null) {
				itemListView.setVisibility(View.VISIBLE);
				itemListView.setAdapter(keyedItemAdapter);
				itemListView.setDivider(new ColorDrawable(dividerColor));
				itemListView.setDividerHeight(Math.max((int)AppUtils.dpToPx(context, 0.75f), 1));
			}
			return this;
		}
		
		public final CvaDialog setMessage(CharSequence message) {
			messageText = message;
			// Ignored while a custom view is set or the text is blank.
			if (customView == null && messageTextView != null && !AppUtils.isBlank(messageText)) {
				messageTextView.setVisibility(View.VISIBLE);
				messageTextView.setText(messageText);
				// Lets text longer than the view scroll inside the TextView.
				messageTextView.setMovementMethod(new ScrollingMovementMethod());
			}
			return this;
		}
		
		public final CvaDialog setMessageRes(int messageId) {
			return setMessage(context.getString(messageId));
		}
		
		/**
		 * Private; callers go through setOkButton, which uses the platform OK string.
		 */
		private CvaDialog setPositiveButton(CharSequence pbText, IndexCallback pbListener) {
			positiveText = pbText;
			positiveListener = pbListener;
			// The whole bar is hidden only when all three stored texts are blank.
			if (buttonLayout != null && AppUtils.isBlank(positiveText) && 
					AppUtils.isBlank(neutralText) && 
					AppUtils.isBlank(negativeText)) {
				buttonLayout.setVisibility(View.GONE);
			}
			if (positiveButtonView != null && !AppUtils.isBlank(positiveText)) {
				positiveButtonView.setVisibility(View.VISIBLE);
				positiveButtonView.setText(positiveText);
				// PositiveClickHandler calls the listener with 0, or dismisses the dialog when
				// there is none.
				positiveButtonView.setOnClickListener(new PositiveClickHandler(this));
			} else {
				if (positiveButtonView != null)
					positiveButtonView.setVisibility(View.GONE);
			}
			return this;
		}
		
		public final CvaDialog setOkButton(IndexCallback pbListener) {
			// Needs the context from newInstance.
			return setPositiveButton(context.getString(android.R.string.ok), pbListener);
		}
		
		public final CvaDialog setNegativeButton(CharSequence nbText, IndexCallback nbListener) {
			negativeText = nbText;
			negativeListener = nbListener;
			if (buttonLayout != null && AppUtils.isBlank(positiveText) && 
					AppUtils.isBlank(neutralText) && 
					AppUtils.isBlank(negativeText)) {
				buttonLayout.setVisibility(View.GONE);
			}
			if (negativeButtonView != null && !AppUtils.isBlank(negativeText)) {
				negativeButtonView.setVisibility(View.VISIBLE);
				negativeButtonView.setText(negativeText);
				negativeButtonView.setOnClickListener(new SecondaryButtonClickListener(this));
			} else {
				if (negativeButtonView != null)
					negativeButtonView.setVisibility(View.GONE);
			}
			return this;
		}
		
		public final CvaDialog setCancelButton(IndexCallback nbListener) {
			// Uses the platform Cancel string; needs the context from newInstance.
			return setNegativeButton(context.getString(android.R.string.cancel), nbListener);
		}
		
		/**
		 * Private; callers go through setNeutralButtonRes.
		 */
		private CvaDialog setNeutralButton(CharSequence nbText, IndexCallback ntcListener) {
			neutralText = nbText;
			neutralListener = ntcListener;
			if (buttonLayout != null && AppUtils.isBlank(positiveText) && 
					AppUtils.isBlank(neutralText) && 
					AppUtils.isBlank(negativeText)) {
				buttonLayout.setVisibility(View.GONE);
			}
			if (neutralButtonView != null && !AppUtils.isBlank(neutralText)) {
				neutralButtonView.setVisibility(View.VISIBLE);
				neutralButtonView.setText(neutralText);
				neutralButtonView.setOnClickListener(new PrimaryButtonClickListener(this));
			} else {
				if (neutralButtonView != null)
					neutralButtonView.setVisibility(View.GONE);
			}
			return this;
		}
		
		public final CvaDialog setNeutralButtonRes(int nbTextResId, IndexCallback ntcListener) {
			return setNeutralButton(context.getString(nbTextResId), ntcListener);
		}
		
		public final CvaDialog setPositiveButtonStyle(Drawable background, int textColor) {
			positiveBackground = background;
			positiveTextColor = textColor;
			// Applied only to a visible button with a non-null background; otherwise the values
			// are stored for onCreateView to apply.
			if (positiveButtonView != null && !AppUtils.isBlank(positiveText) && positiveBackground != null) {
				if (Build.VERSION.SDK_INT >= 16) {
					positiveButtonView.setBackground(positiveBackground);
				} else {
					positiveButtonView.setBackgroundDrawable(positiveBackground);
				}
				positiveButtonView.setPadding(0, 0, 0, 0);
				positiveButtonView.setTextColor(positiveTextColor);
				
				// The cast relies on the button's parent in the layout being a LinearLayout.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)positiveButtonView.getLayoutParams();
				Resources r = context.getResources();
				// One pixel size from the dimension resource is used as the margin on all four
				// sides.
				int bm = r.getDimensionPixelSize(R.dimen.cvd_bmr);
				lp.rightMargin = bm;
				lp.leftMargin = bm;
				lp.bottomMargin = bm;
				lp.topMargin = bm;
				positiveButtonView.setLayoutParams(lp);
			}
			return this;
		}
		
		/**
		 * Same rules as setPositiveButtonStyle, for the negative button.
		 */
		public final CvaDialog setNegativeButtonStyle(Drawable background, int textColor) {
			negativeBackground = background;
			negativeTextColor = textColor;
			if (negativeButtonView != null && !AppUtils.isBlank(negativeText) && negativeBackground != null) {
				if (Build.VERSION.SDK_INT >= 16) {
					negativeButtonView.setBackground(negativeBackground);
				} else {
					negativeButtonView.setBackgroundDrawable(negativeBackground);
				}
				negativeButtonView.setPadding(0, 0, 0, 0);
				negativeButtonView.setTextColor(negativeTextColor);
				
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)negativeButtonView.getLayoutParams();
				Resources r = context.getResources();
				int bm = r.getDimensionPixelSize(R.dimen.cvd_bmr);
				lp.rightMargin = bm;
				lp.leftMargin = bm;
				lp.bottomMargin = bm;
				lp.topMargin = bm;
				negativeButtonView.setLayoutParams(lp);
			}
			return this;
		}
		
		/**
		 * Same rules as setPositiveButtonStyle, for the neutral button.
		 */
		public final CvaDialog setNeutralButtonStyle(Drawable background, int textColor) {
			neutralBackground = background;
			neutralTextColor = textColor;
			if (neutralButtonView != null && !AppUtils.isBlank(neutralText) && neutralBackground != null) {
				if (Build.VERSION.SDK_INT >= 16) {
					neutralButtonView.setBackground(neutralBackground);
				} else {
					neutralButtonView.setBackgroundDrawable(neutralBackground);
				}
				neutralButtonView.setPadding(0, 0, 0, 0);
				neutralButtonView.setTextColor(neutralTextColor);
				
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)neutralButtonView.getLayoutParams();
				Resources r = context.getResources();
				int bm = r.getDimensionPixelSize(R.dimen.cvd_bmr);
				lp.rightMargin = bm;
				lp.leftMargin = bm;
				lp.bottomMargin = bm;
				lp.topMargin = bm;
				neutralButtonView.setLayoutParams(lp);
			}
			return this;
		}
		
		public final CvaDialog setTitleBackgroundColor(int titleBackgroundColor) {
			titleBgColor = titleBackgroundColor;
			if (titleLayout != null) {
				titleLayout.setBackgroundColor(titleBgColor);
			}
			return this;
		}
		
		public final CvaDialog setTitleTextColor(int titleTextColorValue) {
			titleTextColor = titleTextColorValue;
			if (titleTextView != null) {
				titleTextView.setTextColor(titleTextColor);
			}
			return this;
		}
		
		public final CvaDialog setMessageBackgroundColor(int messageBackgroundColor) {
			messageBgColor = messageBackgroundColor;
			// With a custom view, the colour goes to the frame around it; otherwise it goes to a
			// non-blank message TextView.
			if (contentFrame != null && customView != null) {
				contentFrame.setBackgroundColor(messageBgColor);
			} 
			if (customView == null && messageTextView != null && !AppUtils.isBlank(messageText)) {
				messageTextView.setBackgroundColor(messageBgColor);
			}
			return this;
		}
		
		public final CvaDialog setMessageTextColor(int messageTextColorValue) {
			messageTextColor = messageTextColorValue;
			if (customView == null && messageTextView != null && !AppUtils.isBlank(messageText)) {
				messageTextView.setTextColor(messageTextColor);
			}
			return this;
		}
		
		public final CvaDialog setButtonBarColor(int backgroundColor) {
			buttonBarColor = backgroundColor;
			if (buttonLayout != null) {
				buttonLayout.setBackgroundColor(buttonBarColor);
			}
			return this;
		}
		
		@Override
		public final void onCancel(DialogInterface dialog) {
			// Cancelling by back or a touch outside does not go through the button handlers, so
			// this callback is the only notice of it.
			if (cancelCallback != null)
				cancelCallback.onAction();
			super.onCancel(dialog);
		}
		
		/**
		 * Also shown after the activity has saved its state, as when a background job ends while
		 * the user is away: the dialog then appears when the activity starts again.
		 */
		@Override
		public final void show(FragmentManager manager, String tag) {
			// A plain commit throws IllegalStateException once the activity has saved its state;
			// this form does not.
			manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
		}
		
		@Override
		public final void onResume() {
			super.onResume();
			// nothing to show
			if (AppUtils.isBlank(titleText) && AppUtils.isBlank(messageText) && 
					customView == null) {
				dismiss();
			}
		}
		
		public final CvaDialog setLightTheme() {
			lightBgColor = 0xffe2e2e5;
			lightDividerColor = 0xfff2f2f5;
			// Only the keyed-item adapter is told to redraw its rows.
			if (keyedItemAdapter != null)
				keyedItemAdapter.notifyDataSetChanged();
			return this;
		}
		
		public final CvaDialog setDarkTheme() {
			darkHighlightColor = 0xff483233;
			if (keyedItemAdapter != null)
				keyedItemAdapter.notifyDataSetChanged();
			return this;
		}
		
		public final CvaDialog setLightDivider() {
			dividerColor = 0xffcdcdd0;
			// With no list yet, onCreateView applies the stored colour later.
			if (itemListView != null) {
				itemListView.setDivider(new ColorDrawable(dividerColor));
				itemListView.setDividerHeight(Math.max((int)AppUtils.dpToPx(context, 0.75f), 1));
			}
			return this;
		}
}
