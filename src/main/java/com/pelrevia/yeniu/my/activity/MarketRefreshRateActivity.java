/*
 * Lets the user pick how often market quotes refresh, separately for the phone setting and for
 * Wi-Fi, and stores each choice as an int in shared preferences. initData sizes the view arrays
 * and reads the saved rates. initView indexes those arrays, so initData has to have run first.
 * initView binds and colours the views and gives each radio group a listener that turns the
 * checked button's label into seconds and writes it straight back. It then calls setData to tick
 * the button for the saved value. The phone group offers -1 (no refresh), 5, 15, 30 and 60
 * seconds, and the Wi-Fi group only -1 and 5.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;

/**
 * Description: 行情刷新频率设置
 */
@SuppressLint({ "ResourceAsColor", "ClickableViewAccessibility" })
public class MarketRefreshRateActivity extends SwipeBackActivity {
	private RelativeLayout r_layout;
	private LinearLayout[] l_layout;
	// Each size must equal the number of views that initView puts into that array: seven divider
	// lines, two layouts, two labels, five phone buttons and two Wi-Fi buttons. A larger size
	// leaves null slots that the colour loops would still visit.
	private final int line_num = 7;
	private final int l_layout_num = 2;
	private final int tv_num = 2;
	private RadioButton[] number_rb;
	private RadioButton[] wifi_rb;
	private final int rb_number_num = 5;
	private final int rb_wifi_num = 2;
	
	private TextView tv[];
	private View[] line;
	private RadioGroup rg_number_refresh_rate;
	private RadioGroup rg_wifi_refresh_rate;
	// Rates are in seconds, with -1 meaning no refresh; initData replaces these starting values
	// with the stored ones.
	private int rb_number_rate = -1;
	private int rb_wifi_rate = 5;

	@Override
	public void initData() {
		line = new View[line_num];
		l_layout = new LinearLayout[l_layout_num];
		tv = new TextView[tv_num];
		number_rb = new RadioButton[rb_number_num];
		wifi_rb = new RadioButton[rb_wifi_num];
		
		// The names "phone_refresh" and "phone_rate" are also used by the listener and by setData,
		// so all three must stay in step.
		rb_number_rate = UtilsSharedPreferences.getIntValue("phone_refresh",
		mContext, "phone_rate");
		rb_wifi_rate = UtilsSharedPreferences.getIntValue("wifi_refresh",
		mContext, "wifi_rate");
	}

	@Override
	public void initView() {
		r_layout = (RelativeLayout) findViewById(R.id.r_layout);
		UtilsDrawableColor.setBackgroundColor(r_layout, R.color.gray_background, mContext);
		l_layout[0] = (LinearLayout) findViewById(R.id.l_layout);
		l_layout[1] = (LinearLayout) findViewById(R.id.l_layout1);
		setViewLine(l_layout, R.color.white);
		
		tv[0] = (TextView) findViewById(R.id.tv_number_refresh);
		tv[1] = (TextView) findViewById(R.id.tv_wifi_refresh);
		setTextColor(tv, R.color.black_333333);
		
		rg_number_refresh_rate = (RadioGroup) findViewById(R.id.rg_number_refresh_rate);
		// The listener is registered before the buttons are looked up. It only reads number_rb
		// when the checked button changes, which first happens in setData after the array is
		// filled.
		rg_number_refresh_rate
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int len = number_rb.length;
						for (int i = 0; i < len; i++) {
							// The rate comes from comparing the button's label with string
							// resources, not from its id; for example, a button whose text equals
							// R.string.fifteen_sec gives 15. A label that matches none keeps the
							// previous rate, which is then saved again.
							if (number_rb[i].getId() == checkedId) {
								if (number_rb[i].getText().toString().equals(getResources().getString(R.string.no_refresh))) {
									rb_number_rate = -1;
								} else if (number_rb[i].getText().toString().equals(getResources().getString(R.string.five_sec))) {
									rb_number_rate = 5;
								} else if (number_rb[i].getText().toString().equals(getResources().getString(R.string.fifteen_sec))) {
									rb_number_rate = 15;
								} else if (number_rb[i].getText().toString().equals(getResources().getString(R.string.thirty_sec))) {
									rb_number_rate = 30;
								} else if (number_rb[i].getText().toString().equals(getResources().getString(R.string.sixty_sec))) {
									rb_number_rate = 60;
								}
							}
						}
						// Runs on every change, including the check that setData makes from code,
						// so the value just read is written back unchanged.
						UtilsSharedPreferences.putIntValue("phone_refresh", mContext, "phone_rate", rb_number_rate);
					}
				});
		
		rg_wifi_refresh_rate = (RadioGroup) findViewById(R.id.rg_wifi_refresh_rate);
		rg_wifi_refresh_rate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int len = wifi_rb.length;
					for (int i = 0; i < len; i++) {
						// Uses the same label matching as the phone group, but only the no-refresh
						// and five-second options exist here.
						if (wifi_rb[i].getId() == checkedId) {
							if (wifi_rb[i].getText().toString().equals(getResources().getString(R.string.no_refresh))) {
								rb_wifi_rate = -1;
							} else if (wifi_rb[i].getText().toString().equals(getResources().getString(R.string.five_sec))) {
								rb_wifi_rate = 5;
							}
						}
					}
					UtilsSharedPreferences.putIntValue("wifi_refresh", mContext, "wifi_rate", rb_wifi_rate);
				}

			});
		
		number_rb[0] = (RadioButton) findViewById(R.id.rb_number_no_refresh);
		number_rb[1] = (RadioButton) findViewById(R.id.rb_number_five);
		number_rb[2] = (RadioButton) findViewById(R.id.rb_number_fifteen);
		number_rb[3] = (RadioButton) findViewById(R.id.rb_number_thirty);
		number_rb[4] = (RadioButton) findViewById(R.id.rb_number_sixty);
		setTextColor(number_rb, R.color.gray_font2);
		
		wifi_rb[0] = (RadioButton) findViewById(R.id.rb_wifi_no_refresh);
		wifi_rb[1] = (RadioButton) findViewById(R.id.rb_wifi_five);
		setTextColor(wifi_rb, R.color.gray_font2);
		
		line[0]=findViewById(R.id.line);
		line[1]=findViewById(R.id.line1);
		line[2]=findViewById(R.id.line2);
		line[3]=findViewById(R.id.line3);
		line[4]=findViewById(R.id.line4);
		line[5]=findViewById(R.id.line5);
		line[6]=findViewById(R.id.line6);
		setViewLine(line, R.color.gray_background);
		
		setData();
	}

	private void setData() {
		int phoneRate = UtilsSharedPreferences.getIntValue("phone_refresh",
				mContext, "phone_rate");
		// Ticks the button for the stored value. Any value other than -1, 5, 15, 30 or 60 leaves
		// the group with nothing checked, so no listener fires and nothing is saved.
		switch (phoneRate) {
		case -1: // 无刷新
			number_rb[0].setChecked(true);
			break;
		case 5:
			number_rb[1].setChecked(true);
			break;
		case 15:
			number_rb[2].setChecked(true);
			break;
		case 30:
			number_rb[3].setChecked(true);
			break;
		case 60:
			number_rb[4].setChecked(true);
			break;
		}
		
		int wifiRate = UtilsSharedPreferences.getIntValue("wifi_refresh",
				mContext, "wifi_rate");
		switch (wifiRate) {
		case -1: // 无刷新
			wifi_rb[0].setChecked(true);
			break;
		case 5:
			wifi_rb[1].setChecked(true);
			break;
		}
		
	}


	@Override
	protected int getContentViewId() {
		return R.layout.activity_market_refresh_rate;
	}
	
	// Applies one background colour resource to every view in the array; used for both the
	// container layouts and the divider lines.
	private void setViewLine(View[] v, int color){
        int len=v.length;
        for(int i=0;i<len;i++){
        	UtilsDrawableColor.setBackgroundColor(v[i], color, mContext);
        }
    }
    
    private void setTextColor(TextView[] tv, int color){
    	int len=tv.length;
        for(int i=0;i<len;i++){
        	UtilsDrawableColor.setTextColor(tv[i], color, mContext);
        }
    }

	@Override
	protected void setThemeDrawableColor() {
	}
	
}
