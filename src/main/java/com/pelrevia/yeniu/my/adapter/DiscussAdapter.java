/*
 * Binds discussion comments into adapter_discuss rows, each showing author, date, rating, avatar,
 * like count, report label and a nested block of replies built by setView. Each list element
 * supplies the comment it shows through getCommentObject() and its replies through getComList().
 * Taps call back into the owning DiscussActivity to show or hide its input box and send, putting
 * the comment id on the activity's input as a tag. Likes go through the injected Praise on the
 * first tap and are toggled locally after that, while reports are kept in ids and intType. Every
 * state change calls notifyDataSetChanged so rows rebind from the updated beans, and the shared
 * mView field lets a new touch or a report close the reply row left open.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.Discuss;
import com.pelrevia.yeniu.common.method.Method;
import com.pelrevia.yeniu.common.method.Praise;
import com.pelrevia.yeniu.my.activity.DiscussActivity;
import com.pelrevia.yeniu.utils.UtilsDensity;
import com.pelrevia.yeniu.utils.UtilsDimen;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsImageLoader;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.utils.UtilsToast;

import java.util.ArrayList;

/**
 * 讨论
 */
@SuppressLint("ClickableViewAccessibility")
public class DiscussAdapter extends ParentAdapter {
	/**
	 * Public so the activity can fill it; each element carries the shown comment and its reply
	 * list.
	 */
	public ArrayList<Discuss> list = new ArrayList<>();
	/**
	 * Ids of comments reported through juBaoStr, each added at most once.
	 */
	public ArrayList<String> ids = new ArrayList<>();
	DiscussActivity activity;
	/**
	 * Screen width in pixels, used as the width of each reply's content so its report button
	 * starts just off-screen.
	 */
	int wide;
	Praise praise;
	
	public DiscussAdapter(DiscussActivity activity,Praise praise) {
		super(activity);
		this.activity = activity;
		wide = activity.getWindowManager().getDefaultDisplay().getWidth();
		this.praise = praise;
		log.setTag("DiscussAdapter");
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
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed and the row is returned as far as it was bound.
		try {
			// The holder is created and stored in the tag only when a new row is inflated, then
			// reused from the tag when a row is recycled.
			ViewHoder hoder = null;
			if(convertView==null){
				convertView = View.inflate(context, R.layout.adapter_discuss, null);
				hoder = new ViewHoder();
				convertView.setTag(hoder);
				hoder.initView(convertView);
			}else{
				hoder = (ViewHoder) convertView.getTag();
			}
			
			final Discuss discuss = this.list.get(position).getCommentObject();
			
			hoder.tv_discuss.setText(discuss.getComment());
			hoder.tv_name.setText(discuss.getMname());
			// Joins the "month2" and "minute1" entries of the map that formatDateJson builds from
			// the date.
			hoder.tv_date.setText(UtilsStr.formatDateJson(discuss.getDate()).get("month2")+UtilsStr.formatDateJson(discuss.getDate()).get("minute1"));
			// An empty level is read as "0" so parseFloat does not throw. Any other non-numeric
			// text shows a rating of 0.
			try {
				hoder.rb_level.setRating(Float.parseFloat(("".equals(discuss.getMlevel()))?"0":discuss.getMlevel()));
			} catch (NumberFormatException e) {
				hoder.rb_level.setRating(0);
			}
			
			UtilsImageLoader.getImageLoader(context).displayImage(discuss.getMpic_path(), hoder.iv_pic,UtilsImageLoader.getOptionsCircle());
			hoder.tv_zan.setText(discuss.getPraise_count());
			// intType 0 shows the report action; any other value shows the reported label.
			if(discuss.getIntType() ==0){
				hoder.tv_jubao.setText("举报");
			}else{
				hoder.tv_jubao.setText("已举报");
			}
			
			// dataType 1 marks the comment as liked, shown with red text and the cancel icon.
			if(1==discuss.getDataType()){
				UtilsDrawableColor.setTextColor(hoder.tv_zan, R.color.red_font,mContext);
				UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(hoder.tv_zan, R.drawable.cancel_zan,mContext);
			}else{
				UtilsDrawableColor.setTextColor(hoder.tv_zan, R.color.black_333333,mContext);
				UtilsDrawableColor.setCompoundDrawablesWithIntrinsicBoundsLeft(hoder.tv_zan, R.drawable.zan_img,mContext);
			}
			
			// The reply count on the icon is the size of the element's reply list, or "0" when it
			// is null or empty.
			if(list.get(position).getComList()!=null&&list.get(position).getComList().size()>0){
				hoder.tv_discuss_img.setText(""+list.get(position).getComList().size());
			}else{
				hoder.tv_discuss_img.setText("0");
			}
			setView(this.list.get(position).getComList(),hoder);
			
			// Both the input text and the reply-count icon put this comment's id on the activity's
			// input before showing it.
			hoder.tv_input.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showInput();
					activity.et_input.setTag(discuss.getId());
				}
			});
			hoder.tv_discuss_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showInput();
					activity.et_input.setTag(discuss.getId());
				}
			});
			hoder.tv_send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Empty input is ignored; otherwise the input is hidden before send() is
					// called.
					if(!"".equals(activity.et_input.getText().toString())){
						activity.hideInput(v);
						activity.send();
					}
				}
			});
			// Returning true consumes every touch on the row root after hiding the input.
			hoder.layout_root.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					activity.hideInput(v);
					return true;
				}
			});
			hoder.tv_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// intTag 0 means the like has not yet gone through Praise, so zan is called.
					// After a successful zan sets intTag to 1, taps only flip dataType and move
					// the count by one, e.g. "5" liked becomes "4" with dataType 0.
					if(discuss.getIntTag()==0){
						zan(discuss);
					}else{
						if(1==discuss.getDataType()){
							discuss.setPraise_count(""+(Integer.parseInt(discuss.getPraise_count())-1));
							discuss.setDataType(0);
						}else{
							discuss.setPraise_count(""+(Integer.parseInt(discuss.getPraise_count())+1));
							discuss.setDataType(1);
						}
					}
					// In the zan branch this rebinds before the callback, and the callback rebinds
					// again once the count changes.
					notifyDataSetChanged();
				}
			});
			hoder.tv_jubao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					juBaoStr( discuss);
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches the child views of one row, looked up once in initView.
	 */
	class ViewHoder{
		TextView tv_input,tv_send,tv_zan,tv_name,tv_date,tv_discuss,tv_jubao,tv_discuss_img;
		ImageView iv_pic;
		RatingBar rb_level;
		LinearLayout layout_root,layout_conten;
		View[] views = new View[3];
		public void initView(View v){
			tv_input = (TextView) v.findViewById(R.id.tv_input);
			tv_send = (TextView) v.findViewById(R.id.tv_send);
			tv_zan = (TextView) v.findViewById(R.id.tv_zan);
			layout_root = (LinearLayout) v.findViewById(R.id.layout_root);
			iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
			rb_level = (RatingBar) v.findViewById(R.id.rb_level);
			tv_date = (TextView) v.findViewById(R.id.tv_date);
			tv_discuss = (TextView) v.findViewById(R.id.tv_discuss);
			tv_jubao = (TextView) v.findViewById(R.id.tv_jubao);
			tv_discuss_img = (TextView) v.findViewById(R.id.tv_discuss_img);
			layout_conten = (LinearLayout) v.findViewById(R.id.layout_conten);
		}
	}
	/**
	 * The reply row touched last, shared by all rows so a new touch or a report scrolls it back
	 * closed.
	 */
	private HorizontalScrollView mView;
	/**
	 * Replies are rebuilt from scratch on every bind. When comList is null or empty, none are
	 * shown.
	 */
	public void setView(ArrayList<Discuss> comList,ViewHoder hoder){
		try {
			hoder.layout_conten.removeAllViews();
			if(comList==null||comList.size()==0){
			}else{
				for (final Discuss d : comList) {
					// Each reply is its own horizontal scroll view: content at screen width, then
					// an 80dp action, so swiping left reveals the action.
					final HorizontalScrollView view = (HorizontalScrollView) View.inflate(context, R.layout.adapter_discuss_scroll, null);
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wide, LinearLayout.LayoutParams.MATCH_PARENT);
					layout.setLayoutParams(lp);
					
					TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
					tv_title.setText(d.getMname()+":");
					TextView tv_conten = (TextView) view.findViewById(R.id.tv_conten);
					tv_conten.setText(d.getComment());
					final Discuss discuss = d;
					final TextView action = (TextView) view.findViewById(R.id.tv_jubao);
					if(discuss.getIntType() ==0){
						action.setText("举报");
					}else{
						action.setText("已举报");
					}
					
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(UtilsDensity.dip2px(mContext, 80), LinearLayout.LayoutParams.MATCH_PARENT);
					action.setLayoutParams(lp2);
					action.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							juBaoStr(discuss);
						}
					});
					view.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// ACTION_DOWN has no break: it first closes the previous row and then
							// runs the ACTION_UP snap. Other actions return false, so the scroll
							// view still handles the drag.
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								if(mView!=null){
									mView.smoothScrollTo(0, 0);
								}
							case MotionEvent.ACTION_UP:
								mView = view;
								int mScrollX = view.getScrollX();
								int action2 = action.getWidth();
								// snap open or closed depending on how far the row was swiped
								if (mScrollX < action2 / 2) {
									view.smoothScrollTo(0, 0);
								} else {
									view.smoothScrollTo(action2, 0);
								}
								
								return true;
							default:
								break;
							}
							
							return false;
						}
					});
					
					if(view!=null&&view.getScrollX()!=0) view.scrollTo(0, 0);
						
					hoder.layout_conten.addView(view);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 举报
	 * @param discuss
	 */
	public void juBaoStr(Discuss discuss) {
		// intType 1 means already reported: only a toast is shown and nothing changes.
		if(1==discuss.getIntType()){
			UtilsToast.toast("已举报过", mContext);
		}else{
			// Closes any open reply row before the list rebinds.
			if(mView!=null){
				mView.smoothScrollTo(0, 0);
			}
			UtilsToast.toast("举报成功", context);
			if(!ids.contains(discuss.getId())){
				ids.add(discuss.getId());
			}
			discuss.setIntType(1);
			notifyDataSetChanged();
		}
	}
	
	public void zan( final Discuss discuss) {
		
		// The like is sent for this comment's id. A success code of 0 raises the count, marks it
		// liked and sets intTag so later taps toggle locally. Any other code only shows the
		// failure toast.
		this.praise.function(discuss.getId(), new Method.Callback() {
			
			@Override
			public void onClick(String data,String message, Integer success) {
				log.i("data="+data);
				if(success==0){
					
					UtilsToast.toast("点赞成功", context);
					discuss.setPraise_count(Integer.parseInt(discuss.getPraise_count())+1+"");
					discuss.setDataType(1);
					discuss.setIntTag(1);
					notifyDataSetChanged();
				}else{
					UtilsToast.toast("点赞失败，请确认网络", context);
				}
			}
		});
	}
}
