/*
 * Backs a list of wisdom-point history rows whose check boxes feed one selection list, and because
 * that list is static every instance of this adapter shares it. getView binds each recycled row
 * through Holder. Holder's setData derives the check state from the select-all flag and that list,
 * and its click handler adds or removes the row's bean. Each change to the selection reports its
 * size through the handler as message 1, with the count in arg1. delete() posts the selected ids,
 * and on code 0 it sends message 2, empties the selection and reports a count of zero.
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.WisdomPointDetailsBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsStr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint({ "ResourceAsColor", "InflateParams" })
public class WisdomPointDetailsAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<WisdomPointDetailsBean> mItems;
	private boolean isSelectAll = false;
	// Static, so the selection survives across adapter instances and updateView calls; getList
	// hands out this same list object.
	private static final List<WisdomPointDetailsBean> deletes = new ArrayList<WisdomPointDetailsBean>();
	// When true, setData shows each row's check box; when false it hides it.
	private boolean isDelete = false;
	private Handler mHandler;
	
	public WisdomPointDetailsAdapter(Context context,List<WisdomPointDetailsBean> mItems,Handler mHandler){
		this.mContext = context;
		this.mItems = mItems;
		mInflater = LayoutInflater.from(context);
		
		this.mHandler = mHandler;
	}
	
	// Only the backing list is swapped; the selection is kept, so a new item stays checked if
	// contains() matches it against a bean already selected.
	public void updateView(List<WisdomPointDetailsBean> mItems){
		this.mItems = mItems;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_wisdom_point_details, null);
			mHolder = new Holder();
			mHolder.findView(convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder) convertView.getTag();
		}
		
		mHolder.setData(mItems.get(position));
		
		return convertView;
	}
	
	// Select-all copies every current item into the selection, and deselect empties it. With three
	// items, true leaves three selected, and the handler gets a count of 0 from clear() and then
	// 3.
	public void setSelect(boolean flag){
		isSelectAll = flag;
		if(flag){
			clear();
			deletes.addAll(mItems);
		}else{
			deletes.clear();
		}
		notifyDataSetChanged();
		sendHandler();
	}
	
	// Message 1 carries the current selection size in arg1, so the receiver can show a count
	// without reading the list.
	private void sendHandler(){
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		msg.arg1 = deletes.size();
		mHandler.sendMessage(msg);
	}
	
	public void clear(){
		deletes.clear();
		sendHandler();
	}
	public boolean isSelect() {
		return isSelectAll;
	}
	
	public List<WisdomPointDetailsBean> getList(){
		return deletes;
	}
	
	public int getDeleteSize(){
		return deletes.size();
	}
	
	public void setDelete(boolean flag){
		this.isDelete = flag;
		notifyDataSetChanged();
	}
	
	public boolean isDelete(){
		return isDelete;
	}
	
	// One Holder per inflated row, stored in the view's tag; data is the bean bound last, and
	// onClick adds it to or removes it from the selection.
	class Holder implements View.OnClickListener{

		private RelativeLayout r_layout;
		private TextView tv_time;
		private TextView tv_wisdom;
		private TextView tv_content;
		private ImageButton ib_isSelect;
		private WisdomPointDetailsBean data;
		
		public void findView(View view){
			r_layout = (RelativeLayout) view.findViewById(R.id.r_layout);
			UtilsDrawableColor.setBackgroundColor(r_layout, R.color.gray_background, mContext);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			UtilsDrawableColor.setTextColor(tv_time, R.color.gray_font, mContext);
			tv_wisdom = (TextView) view.findViewById(R.id.tv_wisdom);
			UtilsDrawableColor.setTextColor(tv_wisdom, R.color.red_font, mContext);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			UtilsDrawableColor.setTextColor(tv_content, R.color.black, mContext);
			ib_isSelect = (ImageButton) view.findViewById(R.id.ib_isSelect);
			UtilsDrawableColor.setImageDrawable(ib_isSelect, R.drawable.common_checkbox_style, mContext);
			ib_isSelect.setOnClickListener(this);
		}
		
		public void setData(WisdomPointDetailsBean mItem){
			if(isDelete){
				ib_isSelect.setVisibility(View.VISIBLE);
			}else{
				ib_isSelect.setVisibility(View.GONE);
			}
			
			// The item's own flag is overwritten first from isSelectAll, or from whether the item is
			// in the shared selection, so the check after it matches that.
			if(isSelectAll){
				ib_isSelect.setSelected(true);
				mItem.setSelect(true);
			}else{
				ib_isSelect.setSelected(deletes.contains(mItem));
				mItem.setSelect(deletes.contains(mItem));
			}
			
			if(mItem.isSelect()){
				ib_isSelect.setSelected(true);
				mItem.setSelect(true);
			}else{
				ib_isSelect.setSelected(false);
				mItem.setSelect(false);
			}
			
			// Recomputed on every bind, so select-all turns off once sizes differ, e.g. after one
			// of three rows is unchecked.
			if(deletes.size() != mItems.size()){
				isSelectAll = false;
			}else{
				isSelectAll = true;
			}
			
			data = mItem;
			// The label is month2 followed directly by minute1, with no separator.
			Map<String, String> map = UtilsStr.formatDateJson(mItem.getDate());
			tv_time.setText(map.get("month2")+map.get("minute1"));
			// Credit must parse as an integer. A positive value gets a plus sign in red, so "5"
			// shows "+5" and the wisdom label. Zero or a negative value shows as is in green, e.g.
			// "-3".
			if(Integer.parseInt(mItem.getCredit()) > 0){
				tv_wisdom.setText("+"+ mItem.getCredit() + mContext.getResources().getString(R.string.wisdom));
				UtilsDrawableColor.setTextColor(tv_wisdom, R.color.red_font, mContext);
			}else{
				tv_wisdom.setText(mItem.getCredit() + mContext.getResources().getString(R.string.wisdom));
				UtilsDrawableColor.setTextColor(tv_wisdom, R.color.green, mContext);
			}
			tv_content.setText(mItem.getDescription());
		}

		@Override
		public void onClick(View v) {
			// After setData the button's state matches whether data is in the selection, so a
			// click toggles membership and keeps the two in step.
			if(!ib_isSelect.isSelected()){
				ib_isSelect.setSelected(true);
				deletes.add(data);
			}else{
				ib_isSelect.setSelected(false);
				deletes.remove(data);
			}
			
			if(deletes.size() != mItems.size()){
				isSelectAll = false;
			}else{
				isSelectAll = true;
			}
			
			sendHandler();
		}
	}
	
	@SuppressWarnings("deprecation")
	public boolean delete(){
		boolean flag = false;
		
		StringBuilder sb = new StringBuilder();
		for (WisdomPointDetailsBean bean : deletes) {
			sb.append(bean.getId()).append(",");
		}
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ids", sb.substring(0, sb.length()-1));
		UtilsHttpRequest.post(Constants.InterfaceName.TASKACTION_DELETECREDITHIS.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String data, String msg, Integer code) {
				super.onSuccess(arg0, arg1, data, msg, code);
				// Any code other than 0 leaves the selection as it was and sends no message.
				if(code == 0){
					mHandler.sendEmptyMessage(2);
					deletes.clear();
					sendHandler();
				}
			}
		});
		
		return flag;
	}
}
