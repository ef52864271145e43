/*
 * Screen for editing and publishing a kit: it receives stock and condition lists through the
 * intent, lets the user enter a name, a keep_profit rate, a keep_loss rate and a day count on a
 * seek bar, and posts them to kit/kitAction_pubKit. onResume sizes the seek bar row from the
 * screen width, and the seek bar listener uses that width to place a label over the thumb.
 * Publishing starts from onClickSetting, and on a success code the user is sent to
 * GenJinNangActivity.
 */
package com.pelrevia.yeniu.found.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsToast;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class EditJinNangActivity extends ParentActivity {

	EditText et_zhi_kui;
	EditText et_zhi_ying;
	EditText et_name;

	LinearLayout layout_num;
	private TextView tv_dialog_point;
	SeekBar sb_seekBar;

	/**
	 * Width in pixels shared by the seek bar, its number row and its label; it stays 0 until
	 * onResume sets it.
	 */
	int screenWidth = 0;
	public List<SharesBean> list;
	List<SharesBean> listCondition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.setTag("EditJinNangActivity");
		setContentViewHead(R.layout.activity_edit_jin_nang);

		title.setText("编辑锦囊");
		settingImgHide("发布");

		et_zhi_kui = (EditText) findViewById(R.id.et_zhi_kui);
		et_zhi_ying = (EditText) findViewById(R.id.et_zhi_ying);
		et_name = (EditText) findViewById(R.id.et_name);
		layout_num = (LinearLayout) findViewById(R.id.layout_num);

		tv_dialog_point = (TextView) findViewById(R.id.tv_dialog_point);
		sb_seekBar = (SeekBar) findViewById(R.id.sb_seekBar);

		sb_seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());

		list = (List<SharesBean>) getIntent().getSerializableExtra("list");
		listCondition = (List<SharesBean>) getIntent().getSerializableExtra(
				"listCondition");

		log.i("list=" + formatJson(list));
		log.i("listCondition=" + formatJson(listCondition));

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Leaves 90 pixels of the display width unused, so a 720-pixel screen gives 630.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth() - 90;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

		sb_seekBar.setLayoutParams(lp);
		layout_num.setLayoutParams(lp);
		tv_dialog_point.setLayoutParams(lp);

	}

	@Override
	protected void onClickSetting() {
		super.onClickSetting();
		publish();
	}

	private void publish() {
		
		
		// Checks run in the order name, take-profit, stop-loss, day count, and the first one that
		// fails shows a toast and stops publishing.
		String name = et_name.getText().toString();
		
		if("".equals(name)){
			UtilsToast.toast("名称不许为空", mContext);
			return ;
		}
		
		
		String zhi_ying = et_zhi_ying.getText().toString();

		// An empty take-profit is not an error: "0" is written back into the field and sent in the
		// request.
		if ("".equals(zhi_ying)) {
			et_zhi_ying.setText("0");
			zhi_ying = "0";
		}

		String zhi_kui = et_zhi_kui.getText().toString();
		if ("".equals(zhi_kui)) {
			UtilsToast.toast("止亏率不许为空", mContext);
			return;
		}

		// The seek bar value is the day count sent as adays, and it must be at least 1.
		if (sb_seekBar.getProgress() > 0) {

			String seccodes = "";
			String condition = "";

			// Each stock code is followed by a comma, so the string ends with a trailing comma,
			// while conditions are joined with no separator. Both lists come from the intent, so
			// the starting screen has to pass them.
			for (SharesBean bean : list) {
				seccodes += bean.getStockcode() + ",";
			}

			for (SharesBean bean : listCondition) {
				condition += bean.getConditions();
			}
			paramMap = new HashMap<String, Object>();
			paramMap.put("condition", condition);
			paramMap.put("seccodes", seccodes);
			paramMap.put("adays", sb_seekBar.getProgress() + "");
			paramMap.put("name", name);
			paramMap.put("keep_profit", zhi_ying);
			paramMap.put("keep_loss", zhi_kui);

			UtilsHttpRequest.post("kit/kitAction_pubKit", paramMap, mContext,
					new UtilsHttpRequest.CallBack() {

						@Override
						public void onStart() {
							super.onStart();
							// Sets the activity's inherited flag before the request starts.
							isCodeFailureToast = true;
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String data, String msg, Integer code) {

							// Only code 0 counts as success; any other code shows the server's
							// message and the screen stays open.
							if (code == 0) {
								Intent intent = new Intent(mContext,
										GenJinNangActivity.class);
								intent.putExtra("page", "EditJinNangActivity");
								startActivity(intent);
							} else {
								UtilsToast.toast(msg, mContext);
							}
						}

					});

		} else {
			UtilsToast.toast("至少1天", mContext);
		}

	}

	public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The label's left margin moves in steps of screenWidth / max, with the integer
			// division done first. With width 630 and max 30 each step is 21 pixels, so progress 5
			// puts the label at 105.
			lp.setMargins(screenWidth / sb_seekBar.getMax() * progress, 0, 0, 0);

			tv_dialog_point.setLayoutParams(lp);

			tv_dialog_point.setText(progress + "");

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

	}

	@Override
	protected int getContentViewId() {

		return 0;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

	}

	@Override
	protected void setThemeDrawableColor() {

	}

}
