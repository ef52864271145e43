/*
 * Binds SharesBean items to rows showing formatted date and time, reads, name, publisher nickname,
 * cumulative return, suggested holding days, a rating from the level, likes, an avatar with a
 * default icon, a hot badge and a follow button. The follow button calls Care to add or remove the
 * follow and flips isCare only when the call returns code 0. A row tap opens JinDangInfoActivity
 * with the item's id, userId and date text, then raises the read count held in the bean. Callbacks
 * change the beans in list and redraw with notifyDataSetChanged, so the list is the state every
 * row reads.
 */
package com.pelrevia.yeniu.found.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.common.method.Care;
import com.pelrevia.yeniu.common.method.Method;
import com.pelrevia.yeniu.my.activity.JinDangInfoActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GenJinNangAdapter extends ParentAdapter {
	private ImageLoader	mImageLoader;
	public ArrayList<SharesBean>	list	= new ArrayList<SharesBean>();
	private String	flags;
	Care care;
	public GenJinNangAdapter(Context context) {
		super(context);
		care=new Care(context);
		log.setTag("GenJinNangAdapter");
	}
	
	/**
	 * Same as the one-argument constructor, but also keeps the given flag in flags.
	 */
	public GenJinNangAdapter( Context context,String flag) {
		super(context);
		this.flags = flag;
		log.setTag("GenJinNangAdapter");
		care=new Care(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any error while binding is printed and the row is returned as far as it got.
		try {
			ViewHoder hoder = null;
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = View.inflate(context, R.layout.adapter_gen_jin_nang, null);
				// initView looks up every child view once per inflated row; the holder then rides
				// on the view's tag for reuse.
				hoder.initView(convertView);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			final SharesBean bean = list.get(position);
			// formatDateJson returns a map read by key: "month2" holds the date text and "minute1"
			// the time text, and the row tap also joins the two with a space.
			hoder.tv_date.setText((CharSequence) UtilsStr.formatDateJson(bean.getDate()).get("month2"));
			hoder.tv_time.setText((CharSequence) UtilsStr.formatDateJson(bean.getDate()).get("minute1"));
			hoder.tv_read.setText(bean.getRead());
			hoder.tv_name.setText(bean.getName());
			hoder.tv_publich_name.setText(bean.getNickName());
			hoder.tv_savg.setText("累积收益:" + bean.getSavg() + "%");
			hoder.tv_adays.setText("锦囊的建议持仓:" + bean.getAdays() + "天");
			// The level is halved for the rating bar: "7" gives 3.5. A null, empty or non-numeric
			// level gives 0, and the rest of the row is still bound.
			float level = 0;
			if (!TextUtils.isEmpty(bean.getLevel())) {
				try {
					level = (float) ((Float.parseFloat(bean.getLevel()))*0.5);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			hoder.rb_level.setRating(level);
			hoder.tv_zan.setText(bean.getZan());
			UtilsImageLoader.getImageLoader(context).displayImage(bean.getPicPath(), hoder.iv_head_sculpture,
					UtilsImageLoader.getOptions(R.drawable.common_usericondeaf));
			// An isHot of "0" clears the badge, "1" shows the hot image, and any other value, null
			// included, shows the other image.
			if ("0".equals(bean.getIsHot())) {
				UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsNUll(hoder.iv_isHot);
			} else if ("1".equals(bean.getIsHot())) {
				UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsTop(hoder.iv_isHot, R.drawable.re_men_img, context);
			} else {
				UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsTop(hoder.iv_isHot, R.drawable.guo_qi_img, context);
			}
			// An isCare of "2" hides and disables the button; otherwise "0" shows the add image
			// and any other value shows the followed image.
			if ("2".equals(bean.getIsCare())) {
				hoder.iv_isCare.setVisibility(View.INVISIBLE);;
				hoder.iv_isCare.setClickable(false);
			} else {
				hoder.iv_isCare.setVisibility(View.VISIBLE);
				hoder.iv_isCare.setClickable(true);
				if ("0".equals(bean.getIsCare())) {
					UtilsDrawableColor.setImageDrawable(hoder.iv_isCare, R.drawable.jia_red_img, context);
				}else{
					UtilsDrawableColor.setImageDrawable(hoder.iv_isCare, R.drawable.yiguanzhu, context);
				}

				hoder.iv_isCare.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The state is read at click time, not bind time, so repeated taps follow
						// the latest value. Each sets its state only when code is 0.
						if ("0".equals(bean.getIsCare())) {
							care.addCareJinNang(bean.getId(),new Method.Callback() {
								
								@Override
								public void onClick(String data, String msg, Integer code) {
									// Only code 0 changes the bean; on any other code the icon
									// stays as it was.
									if(code==0){
										bean.setIsCare("1");
										getAdapter().notifyDataSetChanged();
									}
								}
							});
						}else{
							care.deleteCareJinNang(bean.getId(),new Method.Callback() {
								
								@Override
								public void onClick(String data, String msg, Integer code) {
									if(code==0){
										bean.setIsCare("0");
										getAdapter().notifyDataSetChanged();
									}
								}
							});
						}
					}
				});
			}
			hoder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context, JinDangInfoActivity.class);
						intent.putExtra("id", bean.getId());
						intent.putExtra("userId", bean.getUserId());
						intent.putExtra("date", UtilsStr.formatDateJson(bean.getDate()).get("month2") + " "
								+ UtilsStr.formatDateJson(bean.getDate()).get("minute1"));
						context.startActivity(intent);
						// The read count is raised in the bean after the screen is started, so
						// "12" becomes "13". A non-numeric count throws here, so the screen still
						// opens but the count stays as it was.
						bean.setRead((Integer.parseInt(bean.getRead()) + 1) + "");
						notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			log.i("postion=" + position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHoder {
		TextView	tv_date, tv_time, tv_publich_name, tv_name, tv_adays, tv_savg, tv_read, tv_zan;
		 RatingBar rb_level;
		 TextView	iv_isHot;
		 CircleImageView	iv_head_sculpture;
		 LinearLayout	layout;
		 ImageView iv_isCare;
		/**
		 * Finds each child view of the inflated row by id; iv_isHot is a TextView whose top
		 * compound drawable serves as the badge.
		 */
		public void initView(View convertView) {
			layout=(LinearLayout) convertView.findViewById(R.id.layout);
			tv_publich_name = (TextView) convertView.findViewById(R.id.tv_publich_name);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_adays = (TextView) convertView.findViewById(R.id.tv_adays);
			tv_savg = (TextView) convertView.findViewById(R.id.tv_savg);
			tv_read = (TextView) convertView.findViewById(R.id.tv_read);
			tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			rb_level = (RatingBar) convertView.findViewById(R.id.rb_level);
			iv_head_sculpture=(CircleImageView) convertView.findViewById(R.id.iv_head_sculpture);
			iv_isCare=(ImageView) convertView.findViewById(R.id.iv_isCare);
			iv_isHot=(TextView) convertView.findViewById(R.id.iv_isHot);
		}
	}

}
