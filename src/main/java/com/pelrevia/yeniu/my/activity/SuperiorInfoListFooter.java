/*
 * Fills a profile panel from a SuperiorInfo. onCreate inflates the layout and looks up its views.
 * updateView needs onCreate to have run, then copies one SuperiorInfo into those views. The isV
 * flag decides whether the name and company block appear, and an empty ad path hides the image
 * instead of loading it.
 */
package com.pelrevia.yeniu.my.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.BaseView;
import com.pelrevia.yeniu.activity.BaseViewCallBack;
import com.pelrevia.yeniu.bean.SuperiorInfo;
import com.pelrevia.yeniu.utils.UtilsImageLoader;

public class SuperiorInfoListFooter extends BaseView {

	public TextView tv_name,tv_stockAge,tv_traderStyle,tv_descrip,tv_companyDescrip;
	ImageView iv_advPicPath;
	public LinearLayout ll_companyinfo;

	public SuperiorInfoListFooter(Context mContext,BaseViewCallBack callBack) {
		super(mContext,callBack);
	}

	@Override
	public void onCreate() {
		mView = View.inflate(mContext,
				R.layout.fragment_superior_info_main, null);
		
		tv_name = (TextView) mView.findViewById(R.id.tv_name);
		tv_stockAge = (TextView) mView.findViewById(R.id.tv_stockAge);
		tv_traderStyle = (TextView) mView.findViewById(R.id.tv_traderStyle);
		tv_descrip = (TextView) mView.findViewById(R.id.tv_descrip);
		tv_companyDescrip = (TextView) mView.findViewById(R.id.tv_companyDescrip);
		
		iv_advPicPath = (ImageView) mView.findViewById(R.id.iv_advPicPath);
		// Clicks on the ad image go to this view's own onClick.
		iv_advPicPath.setOnClickListener(this);
		
		ll_companyinfo = (LinearLayout) mView.findViewById(R.id.ll_companyinfo);
		
	}

	public void updateView(SuperiorInfo info){
		String isV = info.getIsV();
		// Only the exact string "0" hides the name and company block; any other value, null
		// included, shows them.
		if("0".equals(isV)){
			tv_name.setVisibility(View.GONE);
			ll_companyinfo.setVisibility(View.GONE);
		}else{
			tv_name.setVisibility(View.VISIBLE);
			tv_name.setText("姓名   "+ info.getName());
			ll_companyinfo.setVisibility(View.VISIBLE);
			tv_companyDescrip.setText(info.getCompanyDescrip());
		}
		// The getStockAge, getTraderStyle and getDescrip values are set in every case, whatever
		// isV holds.
		tv_stockAge.setText("股龄 " + "  "+info.getStockAge()+"年");
		tv_traderStyle.setText("操盘风格   "+info.getTraderStyle());
		tv_descrip.setText(info.getDescrip());
		String advUrl =  info.getAdvPicPath();
		if(TextUtils.isEmpty(advUrl)){
			iv_advPicPath.setVisibility(View.GONE);
		}else{
			iv_advPicPath.setVisibility(View.VISIBLE);
				// A failure while loading the image is printed and ignored, and the image view
				// stays visible.
				try {
					UtilsImageLoader.getImageLoader(mContext).displayImage(info.getAdvPicPath(), iv_advPicPath,
							UtilsImageLoader.getOptions(R.drawable.advdeaft));
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
}
