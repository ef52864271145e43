/*
 * Builds a profile header view. The constructor stores the context and callback and calls
 * onCreate, which allocates the tab and status arrays, inflates the layout, looks up the child
 * views and routes their clicks to this object's onClick. updateView copies a SuperiorInfo into
 * the header: avatar, background, verified mark, description or edit prompt, counts, percentages,
 * rating and care icon. fbutColor highlights one child of the fbut row. onCreate and updateView
 * each catch any exception, print it and stop at that point, so the steps after it are skipped.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.BaseView;
import com.pelrevia.yeniu.activity.BaseViewCallBack;
import com.pelrevia.yeniu.bean.SuperiorInfo;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.pelrevia.yeniu.view.CircleImageView;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class SuperiorInfoListHeader extends BaseView {
	
	public ImageView im_back;
	public LinearLayout lhsl;
	public CircleImageView iv_tou_xiang;
	public TextView tv_name;
	public ImageView iv_background;
	public TextView tv_descrip;
	public TextView tv_fans;
	public TextView tv_upercent;
	public TextView tv_spercent;
	public TextView tv_avg;
	public RatingBar rb_level;
	public LinearLayout fbut;
	public RelativeLayout layout_title_sell_dete,layout_title_buy_dete,layout_title_zhang_fu;
	// Indexed together with iv_status: 0 is zhang_fu, 1 buy_dete, 2 sell_dete, the same columns as
	// the layout_title_* rows.
	public TextView [] tab;
	public TextView tv_header_zhan_ji1,tv_header_zhan_ji2;
	public LinearLayout header_zhan_ji,header_jin_nang,header_main;
	private final int tab_num = 3;
	private final int iv_status_num = 3;
	public ImageView [] iv_status;
	public ImageView iv_share;
	// Its tag holds 0 or 1 for the care state, set in onCreate and again in updateView from
	// isCare.
	public ImageView iv_care;
	public LinearLayout layout_sort;
	// Sets mContext and callBack before calling onCreate, because onCreate inflates with mContext;
	// the view fields are filled as soon as construction returns.
	public SuperiorInfoListHeader(Context mContext , BaseViewCallBack callBack) {
		this.mContext = mContext;
		this.callBack = callBack;
		onCreate();
	}
	@Override
	public void onCreate() {
		try {
			// Must come first: the tab and iv_status arrays it allocates are filled later in this
			// method.
			initData();
			log.i("mContext="+mContext);
			mView = View.inflate(mContext, R.layout.list_header_superior_info, null);
			im_back = (ImageView) mView.findViewById(R.id.im_back);
			im_back.setOnClickListener(this);
			lhsl = (LinearLayout) mView.findViewById(R.id.lhsl);
			lhsl.setOnClickListener(this);
			
			iv_background = (ImageView) mView.findViewById(R.id.iv_background);
			iv_tou_xiang = (CircleImageView) mView
					.findViewById(R.id.iv_tou_xiang);
			iv_tou_xiang.setOnClickListener(this);
			tv_name = (TextView) mView.findViewById(R.id.tv_name);
			tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			tv_descrip = (TextView) mView.findViewById(R.id.tv_descrip);
			tv_descrip.setOnClickListener(this);
			tv_fans = (TextView) mView.findViewById(R.id.tv_fans);
			tv_upercent = (TextView) mView.findViewById(R.id.tv_upercent);
			tv_spercent = (TextView) mView.findViewById(R.id.tv_spercent);
			tv_avg = (TextView) mView.findViewById(R.id.tv_avg);
			rb_level = (RatingBar) mView.findViewById(R.id.rb_level);
			fbut = (LinearLayout) mView.findViewById(R.id.fbut);
			header_zhan_ji = (LinearLayout) mView.findViewById(R.id.header_zhan_ji);
			header_zhan_ji.setOnClickListener(this);
			tv_header_zhan_ji1 = (TextView) mView.findViewById(R.id.tv_header_zhan_ji1);
			tv_header_zhan_ji2 = (TextView) mView.findViewById(R.id.tv_header_zhan_ji2);
			header_jin_nang = (LinearLayout) mView.findViewById(R.id.header_jin_nang);
			header_jin_nang.setOnClickListener(this);
			header_main = (LinearLayout) mView.findViewById(R.id.header_main);
			header_main.setOnClickListener(this);
			iv_share = (ImageView) mView.findViewById(R.id.iv_share);
			iv_share.setOnClickListener(this);
			iv_care = (ImageView) mView.findViewById(R.id.iv_care);
			// Tag 0 is the uncared state; updateView may switch it to 1.
			iv_care.setTag(0);
			iv_care.setOnClickListener(this);
			layout_sort = (LinearLayout) mView.findViewById(R.id.layout_sort);
			layout_title_sell_dete = (RelativeLayout) mView.findViewById(R.id.layout_title_sell_dete);
			layout_title_sell_dete.setOnClickListener(this);
			layout_title_buy_dete = (RelativeLayout) mView.findViewById(R.id.layout_title_buy_dete);
			layout_title_buy_dete.setOnClickListener(this);
			layout_title_zhang_fu = (RelativeLayout) mView.findViewById(R.id.layout_title_zhang_fu);
			layout_title_zhang_fu.setOnClickListener(this);
			
			tab[0] =(TextView) mView.findViewById(R.id.tv_title_zhang_fu);
			tab[0].setOnClickListener(this);
			tab[1] =(TextView) mView.findViewById(R.id.tv_title_buy_dete);
			tab[1].setOnClickListener(this);
			tab[2] =(TextView) mView.findViewById(R.id.tv_title_sell_dete);
			tab[2].setOnClickListener(this);
			
			iv_status[0]=(ImageView) mView.findViewById(R.id.iv_title_zhang_fu);
			iv_status[1]=(ImageView) mView.findViewById(R.id.iv_title_buy_dete);
			iv_status[2]=(ImageView) mView.findViewById(R.id.iv_title_sell_dete);
			
			
		} catch (Exception e) {
			// Any exception ends the lookups at that point, and fields not yet assigned stay null.
			e.printStackTrace();
		}
	}

	private void initData() {
		iv_status = new ImageView[iv_status_num];
		tab = new TextView[tab_num]; 
	}

	// Delegates to BaseView; every click listener set in onCreate ends up here.
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	// Each child of fbut must be a LinearLayout whose first child is a TextView label and whose
	// second is a TextView used as a bar; any other shape fails the casts. Example: with children
	// A, B and C and id B, B's label and bar turn red, while A and C get black labels and white
	// bars. An id that matches no child resets all of them.
	public void fbutColor(int id) {
		log.i("进来 id=" + id);
		for (int i = 0; i < fbut.getChildCount(); i++) {
			if (id == fbut.getChildAt(i).getId()) {
				LinearLayout layout = (LinearLayout) fbut.getChildAt(i);
				TextView textView = (TextView) layout.getChildAt(0);
				UtilsDrawableColor.setTextColor(textView, R.color.red, mContext);
				TextView textView1 = (TextView) layout.getChildAt(1);
				UtilsDrawableColor.setBackgroundColor(textView1, R.color.red, mContext);
			} else {
				LinearLayout layout = (LinearLayout) fbut.getChildAt(i);
				TextView textView = (TextView) layout.getChildAt(0);
				UtilsDrawableColor.setTextColor(textView, R.color.black, mContext);
				TextView textView1 = (TextView) layout.getChildAt(1);
				UtilsDrawableColor.setBackgroundColor(textView1, R.color.white, mContext);
			}
		}
	}

	public void updateView(final SuperiorInfo info ,String isThis){
		try {
			// An empty avatar path leaves iv_tou_xiang as it was rather than loading anything.
			if(!TextUtils.isEmpty(info.getPicPath())){
				UtilsImageLoader.getImageLoader(mContext).displayImage(info.getPicPath(), 
						iv_tou_xiang,UtilsImageLoader.getOptions(R.drawable.default_head_img));
			}
			if(!TextUtils.isEmpty(info.getBgPic())){
				// This inner catch keeps a background-image failure from skipping the name, count,
				// rating and care updates below.
				try {
					UtilsImageLoader.getImageLoader(mContext).displayImage(info.getBgPic(), 
							iv_background,UtilsImageLoader.getOptions(R.drawable.list_header_superior_info_img));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			tv_name.setText(info.getNickName());
			// Only "2" adds the jia_v_img mark to the right of the name; any other value clears
			// the name's compound drawables.
			if ("2".equals(info.getIsV())) {
				UtilsDrawableColor.setDrawableRight(tv_name, R.drawable.jia_v_img, mContext);
			}else {
				tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			// "1" turns the description line into an edit prompt with an edit icon. Otherwise it
			// shows the descrip text after a label, and that part is empty when descrip is null or
			// empty.
			if("1".equals(isThis)){
				tv_descrip.setText("编辑资料 ");
				UtilsDrawableColor.setDrawableRight(tv_descrip, R.drawable.edit_gao_shou_jin_nang, mContext);
				
			}else{
				tv_descrip.setText("简介："+(TextUtils.isEmpty(info.getDescrip()) ? "" : info.getDescrip()));
				tv_descrip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			tv_fans.setText("关注"+"   "+info.getCareCount()+"  |  粉丝"+"   "+info.getFansCount());
			// Each percentage is passed through Utils.round2 and suffixed with a percent sign.
			tv_upercent.setText(Utils.round2(info.getUpercent())+"%");
			tv_spercent.setText(Utils.round2(info.getSpercent())+"%");
			tv_avg.setText(Utils.round2(info.getAvg())+"%");
			// The level string counts half stars: "7" gives a rating of 3.5. A null or non-numeric
			// level throws NumberFormatException, which the outer catch absorbs; the care icon
			// update after it is then skipped.
			rb_level.setRating(0.5f*Integer.parseInt(info.getLevel()));
			String isCare = info.getIsCare();
			// Only "0" shows the uncared icon with tag 0; any other value, null included, shows
			// the cared icon with tag 1.
			if("0".equals(isCare)){
				iv_care.setImageResource(R.drawable.userinfo_uncared);
				iv_care.setTag(0);
			}else{
				iv_care.setImageResource(R.drawable.userinfo_iscared);
				iv_care.setTag(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
