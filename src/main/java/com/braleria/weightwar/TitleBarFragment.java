/*
 * Drives the activity's title bar: a title/back button and three icon buttons A, B and C. Once the
 * activity is created, it looks these views up through the hosting ActivityWW and gives all four
 * buttons one shared TitleClickListener. applyMode sets the title text, the back image and which
 * buttons show which icons for a screen mode. getMode derives that mode from whichever tagged
 * fragment is visible, and it stores those fragments in fields that the listener reads.
 */
package com.braleria.weightwar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

public final class TitleBarFragment extends Fragment {
	
	/**
	 * Set in onAttach; setupTitleBar casts it to ActivityWW, so the hosting activity must be one.
	 */
	private Context context;
	
	//타이틀
	private LinearLayout titleLayout;
	private LinearLayout titleButton;
	private LinearLayout buttonA;
	private LinearLayout buttonB;
	private LinearLayout buttonC;
	/**
	 * Package-private and reassigned on every getMode call; TitleClickListener reads it after
	 * calling getMode.
	 */
	PasswordFragment passwordFragment;
	/**
	 * Like passwordFragment, this is refreshed by getMode and read by the click listener.
	 */
	SettingsFragment prefFragment;
	TextView titleText;
	private ImageView backImage;
	private ImageView buttonAImage;
	private ImageView buttonBImage;
	private ImageView buttonCImage;
	private View gapView;
	
	private ContentFragment contentFragment;
	
	/**
	 * One listener instance serves all four buttons and dispatches by view id.
	 */
	private View.OnClickListener clickListener = new TitleClickListener(this);
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_title, container, false);
	}

	@Override
	public final void onAttach(Activity context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes. onAttach then swaps in the new activity as
		// context, and onActivityCreated reruns setupTitleBar to find the new views.
		setRetainInstance(true);
	}

	//타이틀바 생성
	public final void setupTitleBar() {
		// Reads the "ww_theme" string preference, parsed as an int with 0 as the fallback.
		AppUtils.parseIntOrDefault(
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("ww_theme", "0")
				, 0);
		
		AppUtils.applyTheme((ActivityWW)context);
		
		// The lookups go through the activity, so this must run after its layout exists, which
		// calling from onActivityCreated ensures.
		titleLayout = (LinearLayout) ((ActivityWW)context).findViewById(R.id.title_layout);
		titleLayout.setBackgroundColor(0xff483233);
		
		titleButton = (LinearLayout) ((ActivityWW)context).findViewById(R.id.title_button_title);
		titleButton.setOnClickListener(clickListener);
		buttonA = (LinearLayout) ((ActivityWW)context).findViewById(R.id.title_button_a);
		buttonA.setOnClickListener(clickListener);
		buttonB = (LinearLayout) ((ActivityWW)context).findViewById(R.id.title_button_b);
		buttonB.setOnClickListener(clickListener);
		buttonC = (LinearLayout) ((ActivityWW)context).findViewById(R.id.title_button_c);
		buttonC.setOnClickListener(clickListener);
		
		titleText = (TextView) ((ActivityWW)context).findViewById(R.id.title_button_text);
		titleText.setTextColor(0xfff2f2f5);
		backImage = (ImageView) ((ActivityWW)context).findViewById(R.id.title_button_backimg);
		buttonAImage = (ImageView) ((ActivityWW)context).findViewById(R.id.title_button_a_img);
		buttonBImage = (ImageView) ((ActivityWW)context).findViewById(R.id.title_button_b_img);
		buttonCImage = (ImageView) ((ActivityWW)context).findViewById(R.id.title_button_c_img);
		gapView = (View) ((ActivityWW)context).findViewById(R.id.title_button_gap);
	}

	//상태에 따른 타이틀바 버튼 변화
	public final void applyMode(int mode) {
		// Mode 0 is the password screen, 1 to 5 are content pages and 100 is settings. Any other
		// value, such as -1 from getMode, leaves the bar as it is.
		if(mode == 0) {		//login
			setTitleState(true,context.getString( R.string.app_name));
			setButtonImages(0,0,R.drawable.ic_share_white_24dp);
		} else if (mode == 1) {
			setTitleState(false, context.getString(R.string.app_name));
			setButtonImages(R.drawable.ic_search_white_24dp,R.drawable.ic_edit_white_24dp
					,R.drawable.ic_more_vert_white_24dp);
		} else if (mode == 2) {
			setTitleState(false, context.getString(R.string.app_name));
			setButtonImages(R.drawable.ic_search_white_24dp,R.drawable.ic_edit_white_24dp
					,R.drawable.ic_more_vert_white_24dp);
		} else if (mode == 3) {
			setTitleState(false, context.getString(R.string.app_name));
			// Modes 3 and 4 show day, week and month icons on A, B and C, which match the period
			// indices 0, 1 and 2 that TitleClickListener passes.
			setButtonImages(R.drawable.ic_period_day, R.drawable.ic_period_week, R.drawable.ic_period_month);
		} else if (mode == 4) {
			setTitleState(false, context.getString(R.string.app_name));
			setButtonImages(R.drawable.ic_period_day, R.drawable.ic_period_week, R.drawable.ic_period_month);
		} else if (mode == 5) {
			setTitleState(false, context.getString(R.string.app_name));
			setButtonImages(0,0,R.drawable.ic_more_vert_white_24dp);
		}  else if (mode == 100) {
			setTitleState(true, context.getString(R.string.pre_cma));
			setButtonImages(0,0,R.drawable.ic_share_white_24dp);
		}
	}
	
	/**
	 * A resource id of 0 hides the button. INVISIBLE keeps its space, so the other buttons stay in
	 * place; for example, mode 5 passes (0, 0, more) and only C shows.
	 */
	private void setButtonImages(int a, int b, int c) {
		if(a == 0) buttonA.setVisibility(View.INVISIBLE);
		else {
			buttonA.setVisibility(View.VISIBLE);
			buttonAImage.setImageResource(a); 
		}
		
		if(b == 0) buttonB.setVisibility(View.INVISIBLE);
		else {
			buttonB.setVisibility(View.VISIBLE);
			buttonBImage.setImageResource(b);
		}
		
		if(c == 0) buttonC.setVisibility(View.INVISIBLE);
		else {
			buttonC.setVisibility(View.VISIBLE);
			buttonCImage.setImageResource(c);
		}
	}
	
	/**
	 * When enabled, the title acts as a back button with its image shown and the gap view removed;
	 * when disabled, the reverse keeps the spacing.
	 */
	private void setTitleState(boolean enabled, String text) {
		titleButton.setClickable(enabled);
		backImage.setVisibility(enabled ? View.VISIBLE : View.GONE);
		gapView.setVisibility(enabled ? View.GONE : View.VISIBLE);
		titleText.setText(text);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupTitleBar();
	}
	
	//현재 화면: 0 비밀번호 / 콘텐츠 페이지 번호 / 100 설정 / -1 없음
	public final int getMode() {
		passwordFragment= (PasswordFragment) getFragmentManager().findFragmentByTag("PasswordFragment");
		contentFragment= (ContentFragment) getFragmentManager().findFragmentByTag("ContentFragment");
		prefFragment = (SettingsFragment) getFragmentManager().findFragmentByTag("PrefFragment");
		if(passwordFragment != null && passwordFragment.isVisible()) 
			return 0;
		else if(contentFragment != null && contentFragment.isVisible()) 
			return contentFragment.getSelectedPage();
		else if(prefFragment != null && prefFragment.isVisible()) 
			return 100;
		else return -1;
	}
}
