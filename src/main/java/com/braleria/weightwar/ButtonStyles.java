/*
 * Supplies view styling through static helpers: the get methods return a fixed color int picked by
 * one or two boolean flags, and the apply and create methods build GradientDrawable shapes whose
 * two gradient colors match, giving one solid fill, then wrap them in a StateListDrawable. The
 * apply methods install that list as the view's background and then set its padding, while
 * createButtonDrawable returns the list for the caller to install. Corner radii and stroke widths
 * come from AppUtils.dpToPx with the given context, and stroke widths are cast to int, dropping
 * any fraction.
 */
package com.braleria.weightwar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.braleria.weightwarsc.R;

/**
 * NewApi lint is suppressed because each setBackground call sits behind an SDK_INT check for
 * JELLY_BEAN, with setBackgroundDrawable used on older releases.
 */
@SuppressLint("NewApi")
public final class ButtonStyles {
	public static int getHighlightColor(boolean dark) {
		return dark ? 0xFF483233 : 0xFFA3A0A0;
	}
	
	/**
	 * highlight picks the pair first and dark then picks within it: highlight false with dark true
	 * gives 0xFFD46259, highlight true with dark false gives 0xFF802020.
	 */
	public static int getStateTextColor(boolean dark, boolean highlight) {
		return highlight ? dark ? 0xFFF06060 : 0xFF802020 :
							  dark ? 0xFFD46259 : 0xFFE3AAA7;
	}
	
	public static StateListDrawable createButtonDrawable(Context context) {
		int[] gradientColors = new int[] {0xFF483233, 0xFF483233};
		GradientDrawable gElevated = new GradientDrawable(Orientation.BOTTOM_TOP, gradientColors);
		gradientColors = new int[] {0xFF604A4B, 0xFF604A4B};
		GradientDrawable gPressed = new GradientDrawable(Orientation.BOTTOM_TOP, gradientColors);
		gElevated.setGradientRadius(90.0f);
		gPressed.setGradientRadius(90.0f);
		gElevated.setCornerRadius(AppUtils.dpToPx(context, 3.0f));
		gPressed.setCornerRadius(AppUtils.dpToPx(context, 3.0f));
		gElevated.setStroke((int)AppUtils.dpToPx(context, 0.0f), 0xFFB8BDCA);
		gPressed.setStroke((int)AppUtils.dpToPx(context, 0.0f), 0xFFB8BDCA);
		
		// StateListDrawable shows the first entry whose states match, so the empty state set must
		// be added last; added earlier, it would match every state and the pressed look would
		// never show.
		StateListDrawable states = new StateListDrawable();
	    states.addState(new int[] {android.R.attr.state_pressed}, gPressed);
	    states.addState(new int[] {android.R.attr.state_selected}, gPressed);
	    states.addState(new int[] {}, gElevated);
		return states;
	}
	
	public static void applyPanelStyle(Context context, View panelView) {
		// Resolved to whole pixels and used as the padding on all four sides.
		int margin_major = context.getResources().getDimensionPixelSize(R.dimen.mar_maj);
		int[] gradientColors = new int[] {0xFFF2F2F5, 0xFFF2F2F5};
		GradientDrawable g = new GradientDrawable(Orientation.BOTTOM_TOP, gradientColors);
		g.setGradientRadius(90.0f);
		g.setCornerRadius(AppUtils.dpToPx(context, 12.0f));
		g.setStroke((int)AppUtils.dpToPx(context, 1.0f), 0xFFB8BDCA);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			panelView.setBackground(g);
		} else {
			panelView.setBackgroundDrawable(g);
		}
		// Padding is set after the background because installing a background can replace a view's
		// padding with the drawable's own.
		panelView.setPadding(margin_major, margin_major, margin_major, margin_major);		
	}
	
	public static void applyButtonStyle(Context context, View buttonView, int left, int top, int right, int bottom, boolean bPressFocus) {
		int[] gradientColors = new int[] {0xFFffffff, 0xFFffffff};
		GradientDrawable gElevated = new GradientDrawable(Orientation.BOTTOM_TOP, gradientColors);
		GradientDrawable gPressed = new GradientDrawable(Orientation.BOTTOM_TOP, gradientColors);
		gElevated.setGradientRadius(90.0f);
		gPressed.setGradientRadius(90.0f);
		gElevated.setCornerRadius(AppUtils.dpToPx(context, 2.0f));
		gPressed.setCornerRadius(AppUtils.dpToPx(context, 2.0f));
		gElevated.setStroke((int)AppUtils.dpToPx(context, 1.0f), 0xFFCDCDD0);
		gPressed.setStroke((int)AppUtils.dpToPx(context, 1.0f), 0xFF483233);
		
		StateListDrawable states;
		// When true, pressed, selected and focused all show gPressed, which differs from gElevated
		// only in stroke color; when false the list has one entry, so the look never changes.
		if (bPressFocus) {
			states = new StateListDrawable();
		    states.addState(new int[] {android.R.attr.state_pressed}, gPressed);
		    states.addState(new int[] {android.R.attr.state_selected}, gPressed);
		    states.addState(new int[] {android.R.attr.state_focused}, gPressed);
		    states.addState(new int[] {}, gElevated);
		} else {
			states = new StateListDrawable();
		    states.addState(new int[] {}, gElevated);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			buttonView.setBackground(states);
		} else {
			buttonView.setBackgroundDrawable(states);
		}
		// setPadding takes pixels, so callers pass pixel values here, not dp.
		buttonView.setPadding(left, top, right, bottom);
	}
	
	public static void applyListStyle(LinearLayout layout) {
	    int[] gradientColors = new int[] {0xFFE2E2E5, 0xFFE2E2E5};
		GradientDrawable gElevated = new GradientDrawable(Orientation.BOTTOM_TOP, gradientColors);
		gradientColors = new int[] {0xFFF2F2F5, 0xFFF2F2F5};
		GradientDrawable gPressed = new GradientDrawable(Orientation.BOTTOM_TOP, gradientColors);
		gElevated.setGradientRadius(90.0f);
		gPressed.setGradientRadius(90.0f);
		
	    // Pressed and selected show the 0xFFE2E2E5 fill and every other state the 0xFFF2F2F5 fill;
	    // no corner radius or stroke is set in this style.
	    StateListDrawable states = new StateListDrawable();
	    states.addState(new int[] {android.R.attr.state_pressed}, gElevated);
	    states.addState(new int[] {android.R.attr.state_selected}, gElevated);
	    states.addState(new int[] {}, gPressed);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			layout.setBackground(states);
		} else {
			layout.setBackgroundDrawable(states);
		}
		layout.setPadding(0, 0, 0, 0);
	}
	
	public static int getTextColor(boolean day) {
		return day ? 0xFF483233 : 0xFFC0B0B0;
	}
	
	/**
	 * defaultColor picks the pair and dark picks within it; for example both false gives
	 * 0xFF80C8A6.
	 */
	public static int getTintColor(boolean dark, boolean defaultColor) {
		return defaultColor ? dark ? 0xFF6060F0 : 0xFF202080 :
			  dark ? 0xFF0E9E58 : 0xFF80C8A6;	
	}
	
	/**
	 * Same state mapping as applyListStyle on any View, with the corner radius and stroke that
	 * applyPanelStyle uses, so only the fill changes between states.
	 */
	public static void applyCardStyle(Context context, View layout) {
		int[] gradientColors = new int[] {0xFFE2E2E5, 0xFFE2E2E5};
		GradientDrawable gElevated = new GradientDrawable(Orientation.BOTTOM_TOP, gradientColors);
		gradientColors = new int[] {0xFFF2F2F5, 0xFFF2F2F5};
		GradientDrawable gPressed = new GradientDrawable(Orientation.BOTTOM_TOP, gradientColors);
		gElevated.setGradientRadius(90.0f);
		gPressed.setGradientRadius(90.0f);
		gElevated.setCornerRadius(AppUtils.dpToPx(context, 12.0f));
		gPressed.setCornerRadius(AppUtils.dpToPx(context, 12.0f));
		gElevated.setStroke((int)AppUtils.dpToPx(context, 1.0f), 0xFFB8BDCA);
		gPressed.setStroke((int)AppUtils.dpToPx(context, 1.0f), 0xFFB8BDCA);
		
	    StateListDrawable states = new StateListDrawable();
	    states.addState(new int[] {android.R.attr.state_pressed}, gElevated);
	    states.addState(new int[] {android.R.attr.state_selected}, gElevated);
	    states.addState(new int[] {}, gPressed);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			layout.setBackground(states);
		} else {
			layout.setBackgroundDrawable(states);
		}
		layout.setPadding(0, 0, 0, 0);		
	}
	
	public static int getLinkColor(boolean dark) {
		return dark ? 0xFFF0A050 : 0xFF50A0F0;
	}
}
