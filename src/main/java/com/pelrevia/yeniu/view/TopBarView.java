/*
 * Provides a reusable title bar that inflates R.layout.top into itself. It exposes a title, a back
 * icon, a text back/edit button, a right-side image, a search icon and a right-side button. The
 * three-argument constructor reads the title and a right-image flag from XML attributes first,
 * then inflates the layout and applies them. By default, tapping the back icon finishes the
 * hosting Activity with a slide-out exit animation. Callers replace that action or attach other
 * click targets through the setters, which also make the target view visible.
 */
package com.pelrevia.yeniu.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

@SuppressLint("ResourceAsColor")
public class TopBarView extends LinearLayout{
	/**
	 * Public so callers can reach these buttons directly; bt_back is the text button used in edit
	 * mode in place of the iv_back icon.
	 */
	public Button bt_back;
	public Button btn_right;
	private Context mContext;
	/** title*/
	private TextView tv_title;
	/** 返回*/
	private ImageView iv_back;
	/**
	 * Filled from styleable index 1 in initAttrs; when true, initViews shows iv_right.
	 */
	private boolean iv_isVisible;//是否可见
	private boolean btn_isVisible;//是否可见
	private String title;
	private ImageView iv_right;
	private ImageView iv_search;
	private RelativeLayout r_layout;
	
	private void initViews(final Context context) {
		// Passing this as root attaches the inflated layout to this LinearLayout, so v is this
		// view and the lookups below find its children.
		View v = LayoutInflater.from(context).inflate(R.layout.top, this);
		tv_title = (TextView) v.findViewById(R.id.title);
		iv_back = (ImageView) v.findViewById(R.id.back);	
		iv_right = (ImageView) v.findViewById(R.id.right_iv);
		iv_search = (ImageView) v.findViewById(R.id.iv_search);
		btn_right = (Button) v.findViewById(R.id.right_btn);
		r_layout = (RelativeLayout) v.findViewById(R.id.r_layout);
		bt_back=(Button) v.findViewById(R.id.bt_back);
		// title is null when the attribute is absent, and setText(null) shows empty text.
		tv_title.setText(title);  
		if(iv_isVisible){//如果iv_isVisible为true则显示iv_right
			setVisible(iv_right);
		}
		if(btn_isVisible){
			setVisible(btn_right);
		}
		// The default back action casts the construction context to Activity, so the view must be
		// built with an Activity context or a click throws ClassCastException; finish runs before
		// exitAnim so the override applies to the closing transition.
		setOnBackListener(new OnClickListener() {//返回按钮，需要在子布局中重新该按钮的响应
			@Override
			public void onClick(View v) {
				setVisible(bt_back,false);
				((Activity)context).finish();
				exitAnim(context);
			}
		});
		UtilsDrawableColor.setTextColor(bt_back, R.color.white, mContext);
	}
	/*设为编辑状态*/
	public void setOnButtonEdit(OnClickListener onBackListener){
		// Swaps the icon for the text button: the icon goes GONE, and the listener is set only on
		// bt_back, leaving iv_back's listener in place.
		setVisible(iv_back, false);
		setVisible(bt_back, true);
		bt_back.setOnClickListener(onBackListener);
	}
	public void setBackVisible(boolean visible){
		setVisible(iv_back, visible);
	}
	/**
	 * Unlike setBackVisible, hiding here uses INVISIBLE, so the icon keeps its space in the
	 * layout.
	 */
	public void setBackVisibles(boolean visible){
		if(visible){
			iv_back.setVisibility(View.VISIBLE);
		}else{
			iv_back.setVisibility(View.INVISIBLE);
		}
		
	}
	/**设置编辑完成按钮*/
	public void setEditVisible(boolean visible){
		// The back icon is hidden with GONE whatever value is passed; only bt_back toggles between
		// VISIBLE and INVISIBLE.
		setVisible(iv_back, false);
		if(visible){
			bt_back.setVisibility(View.VISIBLE);
		}else{
			bt_back.setVisibility(View.INVISIBLE);
		}
		
	}
	/**設置背景颜色*/
	public void setBackground(int resid){
		UtilsDrawableColor.setBackgroundColor(r_layout, resid, mContext);
	}
	public void setTitle(String titleStr) {
		tv_title.setText(titleStr);
	}
	/**返回*/
	public void setOnBackListener(OnClickListener onBackListener) {
		iv_back.setOnClickListener(onBackListener);
	}
	public void setOnImageSearchListener(OnClickListener onClickListener){
		// A null listener is ignored entirely: the icon keeps its current visibility and any
		// previous listener.
		if(onClickListener != null){
			setVisible(iv_search);
			iv_search.setOnClickListener(onClickListener);
		}
	}
	public void setOnImageSearchListener(int resId, OnClickListener onClickListener){
		// The drawable is set before the null check in the one-argument overload, so a null
		// listener still changes the icon but does not show it.
		UtilsDrawableColor.setImageDrawable(iv_search, resId, mContext);
		setOnImageSearchListener(onClickListener);
	}
	public void setOnImageListener(OnClickListener onClickListener){
		if(onClickListener != null){
			setVisible(iv_right);
			iv_right.setOnClickListener(onClickListener);
		}
	}
	public void setOnImageListener(int resId, OnClickListener onClickListener){
		UtilsDrawableColor.setImageDrawable(iv_right, resId, mContext);
			setOnImageListener(onClickListener);
		}
	
	public ImageView getRefreshView() {
		return iv_right;
	}
	public void setImageView(int image) {
		mContext.getResources().getDrawable(image);
		UtilsDrawableColor.setImageDrawable(iv_right, image, mContext);
	
		setVisible(iv_right);
	}

	public void setImageVisible(boolean visible){
		setVisible(iv_right, visible);
	}
	
	public void setButtonVisible(boolean visible){
		setVisible(btn_right, visible);
	}
	public void setButtonText(String text){
		btn_right.setText(text);
	}
	public void setButtonText(int resId){
		btn_right.setText(resId);
	}
	public void setOnButtonListener(String text, OnClickListener onClickListener){
		// With a null listener, neither the text nor the visibility changes.
		if(onClickListener != null){
			btn_right.setText(text);
			setVisible(btn_right);
			btn_right.setOnClickListener(onClickListener);
		}
	}
	public void setOnButtonListener(int resId, OnClickListener onClickListener){
		// Resolves the string resource and delegates, so the String overload's null-listener rule
		// applies here too.
		String text = getResources().getString(resId);
		setOnButtonListener(text, onClickListener);
	}
	
	private <T extends View> void setVisible(T t){
		t.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hiding uses GONE, which removes the view from layout rather than just making it invisible.
	 */
	private <T extends View> void setVisible(T t, boolean visible){
		if(visible)
			t.setVisibility(View.VISIBLE);
		else 
			t.setVisibility(View.GONE);
	}

	public TopBarView(Context context) {
		this(context,null);
	}
	public TopBarView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	public TopBarView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		// Assigned before initAttrs because that method gets the theme through mContext; initAttrs
		// must run before initViews, which reads title and iv_isVisible.
		mContext = context;
		initAttrs(attrs, defStyle);
		initViews(context);
	}
	private void initAttrs(AttributeSet attrs, int defStyle){
		TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(attrs,R.styleable.ItemView,defStyle,0);
		int indexCount = typedArray.getIndexCount();
		// getIndexCount covers only attributes actually set, so unset ones keep their field
		// defaults (null title, false flag).
		for(int i=0;i<indexCount;i++){
			int index = typedArray.getIndex(i);
			switch(index){
			case 0://title
				title = typedArray.getString(index);
				break;
			case 1://iv_isVisible
				iv_isVisible = typedArray.getBoolean(index, false);//不设置则为不可见
				
				break;

			default:
				break;
			}
		}
		// Returns the TypedArray to the system; it must not be used after this call.
		typedArray.recycle();
	}
	private void exitAnim(Context context) {
		Activity d=(Activity) context;
		// 0 means no enter animation for the activity being revealed, while the closing one plays
		// base_slide_right_out.
		d.overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
