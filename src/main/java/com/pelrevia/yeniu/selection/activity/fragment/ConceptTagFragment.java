/*
 * Renders the stock's concept tags, read as a comma-separated string from a static field of the
 * detail activity, as orange chips wrapped into rows no wider than the screen. Tapping a chip
 * opens search with that tag. Rendering happens on each resume and whenever the host calls
 * addTag(boolean). When scrolling is requested, each render then reports the row count, after a
 * delay, to a handler the host supplies through setmHandler.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.found.activity.SearchActivity;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.selection.activity.SingleStockDetailsFragmentActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsView;

/**
 * 概念标签
 * 
 */
@SuppressLint({"ResourceAsColor", "InflateParams"})
public class ConceptTagFragment extends HttpFragment implements IAddTag{

	private LinearLayout l_layout;
	private LinearLayout l_layout1;//tag容器
	
	// Set by addTag(boolean); while true, each render posts the row count to mHandler, which must
	// be set by then.
	private boolean isScoll=false;
	private Handler mHandler;
	public static ConceptTagFragment instantiation(int position,String stockCode) {
		ConceptTagFragment cf = new ConceptTagFragment();
		Bundle arg = new Bundle();
		arg.putInt("position", position);
		arg.putString("stockCode", stockCode);
		cf.setArguments(arg);

		return cf;
	}
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_concept_tag;
	}


	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);

		if (getView() != null){
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	// Rebuilds the tag area from scratch. A chip joins the current row while the row's measured
	// width plus the chip's width stays below the screen width; otherwise the row is moved into
	// l_layout1 and counted, and a new row starts with the chip. For example, with a 1080 screen,
	// a 900-wide row and a 200-wide chip give 1100, so the chip opens a second row. The last row
	// is added after the loop.
	private void addTag(String content){
		l_layout1.removeAllViews();

		boolean isExist=false;//是否有标签  true标识有

		LinearLayout tag_layout;//标签
		int count_line=0;
		if (!TextUtils.isEmpty(content)) {
			isExist=true;
			final String str[] = content.split(",");

			int mScreenWidth = UtilsView.getScreenWidth(getActivity());
			int spec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int len = str.length;
			
			tag_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.tag_layout_horizontal, null);//标签背景(横向排列)
			for (int i = 0; i < len; i++) {
				final int position=i;
				// The row is measured again on each pass so that its width includes the chips
				// added so far.
				tag_layout.measure(spec, spec);
				int l_width = tag_layout.getMeasuredWidth();

				final LinearLayout l_layout = (LinearLayout) LayoutInflater
						.from(mContext).inflate(R.layout.tag_text, null);
				TextView tv_tag = (TextView) l_layout.findViewById(R.id.tv_tag);
				tv_tag.setBackgroundResource(R.drawable.text_border_orange);
				tv_tag.setTextColor(mContext.getResources().getColor(R.color.orange_button));
				tv_tag.setText(str[i]);
				tv_tag.measure(spec, spec);
				
				tv_tag.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mContext,SearchActivity.class);
						// position is a final copy of i, so each listener searches for its own
						// tag.
						intent.putExtra("str_select_value", str[position]);
						startActivity(intent);
					}
				});
				
				int tv_width = tv_tag.getMeasuredWidth();
				if (l_width + tv_width < mScreenWidth) {
					tag_layout.addView(l_layout);//把TextView保存到标签中
				} else {
					count_line++;
					l_layout1.addView(tag_layout);
					tag_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
							R.layout.tag_layout_horizontal, null);
					tag_layout.addView(l_layout);
				}
			}
		} else {
			// Without content, a placeholder layout is shown instead of rows.
			tag_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.tag_no_tag, null);
		}
		l_layout1.addView(tag_layout);
		if(isScoll){
			Message msg = mHandler.obtainMessage();
			msg.what= 4;
			// count_line only counted rows closed inside the loop, so one is added for the final
			// row; with no tags it stays 0. The message carries what 4 and the row count in arg1,
			// and is delayed 3 seconds.
			if(isExist){
				count_line=count_line+1;
				msg.arg1 =count_line;
			}else{
				msg.arg1 =count_line;
			}
			mHandler.sendMessageDelayed(msg, 3000);//向Handler发送消息,消息延时3秒发布
		}
	}
	/**
	 * 添加标签
	 * @param flag true：需要滚动  false：不需要滚动
	 */
	@Override
	public void addTag(boolean flag) {
		isScoll=flag;
		// Until onResume binds l_layout1, only the flag is stored; the render then happens on
		// resume with that flag.
		if(l_layout1!=null){
			addTag(SingleStockDetailsFragmentActivity.concept_tag);
		}
	}
	@Override
	public void onResume() {
		super.onResume();	
		l_layout = (LinearLayout)mView.findViewById(R.id.l_layout);
		UtilsDrawableColor.setBackgroundColor(l_layout, R.color.white, mContext);
		l_layout1 = (LinearLayout)mView.findViewById(R.id.l_layout1);
		addTag(SingleStockDetailsFragmentActivity.concept_tag);
	}
}
