/*
 * Shows the message centre list, keeps it in a local database and lets the user delete messages in
 * a multi-select mode. Each onStart posts a request; on success the returned JSON array is parsed
 * and saved to the database. In onFinish the list is reloaded from the database, sorted newest
 * first and handed to the adapter. The isDeletShow flag holds the mode, and the isDeletShow()
 * method applies it to the title button, the bottom bar and the adapter checkboxes. The top-right
 * button, the dialog buttons and the back key flip that flag. Deleting removes the checked items
 * from the in-memory list and from the database together.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.HttpActivity;
import com.pelrevia.yeniu.bean.MessageCenterBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.my.adapter.MessageCenterAdapter;
import com.pelrevia.yeniu.utils.UtilsDate;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.log.LogFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

/**
 * Description: 消息界面
 */
@SuppressLint("ResourceAsColor")
public class MessageCenterActivity extends HttpActivity implements View.OnClickListener {
	private LinearLayout ll_top;
	private RelativeLayout rl_title_left;
	private ImageView iv_top_left;
	private TextView tv_top_title;
	private TextView tv_top_right;
	private RelativeLayout rl_top_right;
	private ListView listview;
	private LinearLayout ll_nomessagehint;
	private TextView tv_nomessagehint;
	private ImageView iv_nomessagehint;
	private LinearLayout ll_delete;
	private TextView tv_delete;
	private TextView tv_checkall;
	private MessageCenterAdapter mAdapter;
	/**
	 * Holds the list last loaded from the database or parsed from the server. Before the delete
	 * dialog it is set to the list returned by mAdapter.getAdapterList(), and the dialog removes
	 * checked items from that list.
	 */
	private List<MessageCenterBean> mList;
	/**
	 * True while the checkboxes and the bottom delete bar are shown.
	 */
	private boolean isDeletShow;
	private AlertDialog dialog;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_message_center;
	}

	@Override
	public void initData() {
		isDeletShow = false;
		log = LogFactory.createLog("MessageCenterActivity");
	}

	@Override
	public void initView() {
		try {
			ll_top = (LinearLayout) findViewById(R.id.ll_top);
			// 标题左侧
			rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
			rl_title_left.setOnClickListener(this);
			iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
			// 标题
			tv_top_title = (TextView) findViewById(R.id.tv_top_title);
			// 标题右侧
			tv_top_right = (TextView) findViewById(R.id.tv_top_right);
			rl_top_right = (RelativeLayout) findViewById(R.id.rl_top_right);
			rl_top_right.setVisibility(View.INVISIBLE);
			rl_top_right.setOnClickListener(this);
			// 无消息提醒
			ll_nomessagehint = (LinearLayout) findViewById(R.id.ll_nomessagehint);
			tv_nomessagehint = (TextView) findViewById(R.id.tv_nomessagehint);
			iv_nomessagehint = (ImageView) findViewById(R.id.iv_nomessagehint);
			// 删除
			ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
			ll_delete.setVisibility(View.GONE);
			tv_delete = (TextView) findViewById(R.id.tv_delete);
			tv_delete.setOnClickListener(this);
			// 全选
			tv_checkall = (TextView) findViewById(R.id.tv_checkall);
			tv_checkall.setOnClickListener(this);
			// The tag records the select-all state as an Integer: 0 means the button offers select
			// all, 1 means it offers cancel-all. onClick casts it back to Integer, so it must stay
			// an Integer.
			tv_checkall.setTag(0);
			
			tv_nomessagehint = (TextView) findViewById(R.id.tv_nomessagehint);

			listview = (ListView) findViewById(R.id.listview);
			// Starts from whatever the database already holds, or an empty list when the query
			// returns null.
			mList = getList();
			mAdapter = new MessageCenterAdapter(mContext, mList, tv_delete, tv_checkall);
			listview.setAdapter(mAdapter);
			isDeletShow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    @Override
    protected void onStart(){
        super.onStart();
        getMessageData();
    }
    
    /** 
     * 获取消息中心数据
     */
    private void getMessageData(){
		try {
			String url = Constants.InterfaceName.USERACTION_MESSAGECENTER.getMethod();
			UtilsHttpRequest.post(url, null, mContext,
					new UtilsHttpRequest.CallBack() {
						@Override
						public void onStart() {
							super.onStart();
							isCache = false;
							isCodeFailureToast = true;
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								String data, String msg, Integer code) {
							try {
								// A non-zero code only shows a toast; any data returned is still
								// parsed and stored.
								if (code != 0) {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.result_null), Toast.LENGTH_SHORT).show();
								}
								if (data != null) {
						        	//将数据缓存入本地DB中。 
									mList = JSON.parseObject(data, new TypeReference<List<MessageCenterBean>>() {}.getType());
									updateDataBase(mList);
						        }
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Reloads from the database instead of using mList from onSuccess, so
							// the view shows what was stored. It then sorts newest first and
							// re-checks the empty and non-empty layout.
							mList = getList();
							sort(mList);
							mAdapter.updateView(mList);
							isDeletShow();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
	 * 更新本地数据库
	 */
	private void updateDataBase(List<MessageCenterBean> mList) {
		try {
			DBOpera.getInstance(mContext).saveDatas(mList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
	 * 获取消息中心列表
	 */
	protected List<MessageCenterBean> getList() {
		// A null result becomes an empty list, so callers can call size() without a null check.
		List<MessageCenterBean> list = DBOpera.getInstance(mContext).queryAllData(MessageCenterBean.class);
		if(null != list ){
			return list ;
		}
		return new ArrayList<MessageCenterBean>();
	}

	/**
	 * 删除消息中心数据
	 */
	private void deleData(List<MessageCenterBean> list) {
		try {
			DBOpera.getInstance(mContext).delDatas(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.rl_title_left:
				onBackPressed();
				break;
			case R.id.rl_top_right:
				// Flips delete mode and redraws; entering the mode also resets the select-all
				// button to tag 0 through isDeletShow().
				if (isDeletShow) {
					isDeletShow = false;
				} else {
					isDeletShow = true;
				}
				isDeletShow();
				break;
			case R.id.tv_checkall:
				int tag = (Integer) tv_checkall.getTag();
				// With tag 0, every item is checked, the label switches to cancel-all, the delete
				// button turns red and shows the count (with three items, the delet string
				// followed by （3）). Tag 1 reverses each of these steps.
				if (tag == 0) {
					mAdapter.checkAll();
					tv_checkall.setText(getResources().getString(R.string.cancel_all_check)); // 切换为取消全选
					UtilsDrawableColor.setBackgroundDrawable(tv_delete, R.drawable.common_delet_red,mContext);
					tv_delete.setText(getResources().getString(R.string.delet) + "（" + mAdapter.getCount() + "）");
					tv_checkall.setTag(1);
				} else {
					mAdapter.cancelCheckAll();
					tv_checkall.setText(getResources().getString(R.string.all_check)); // 切换为全选
					UtilsDrawableColor.setBackgroundDrawable(tv_delete, R.drawable.rounded_rectangle_gray,mContext);
					tv_delete.setText(getResources().getString(R.string.delet));
					tv_checkall.setTag(0);
				}
				break;

			case R.id.tv_delete:
				int messageNumber = 0;
				// Counts the checked items in the adapter's list. With none, a toast asks for at
				// least one; otherwise the confirmation text places the count between two string
				// resources.
				mList = mAdapter.getAdapterList();
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).isChecked()) {
						messageNumber++;
					}
				}
				if (messageNumber > 0) {
					showDiaLog(mContext.getResources().getString(R.string.your_sure_to_delet_this)+ messageNumber + mContext.getResources().getString(R.string.the_messages));
				}else{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.atleast_choice_onemessage_canbe_delet), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called after every load, mode toggle and deletion so the views match mList and the flag. An
	 * empty list shows only the no-message hint. Otherwise the list and title button are shown,
	 * and one of the two branches sets up normal mode (delete icon, hidden bar, hidden checkboxes)
	 * or delete mode (cancel text, visible bar, select-all reset to tag 0, visible checkboxes).
	 */
	private void isDeletShow() {
		try {
			if (mList.size() == 0) {
				rl_top_right.setVisibility(View.INVISIBLE);
				listview.setVisibility(View.GONE);
				ll_nomessagehint.setVisibility(View.VISIBLE);
				ll_delete.setVisibility(View.GONE);
			} else {
				ll_nomessagehint.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				rl_top_right.setVisibility(View.VISIBLE);
				if (!isDeletShow) {
					tv_top_right.setText(null);
					UtilsDrawableColor.setBackgroundDrawable(tv_top_right, R.drawable.common_delet, mContext);
					ll_delete.setVisibility(View.GONE);
					mAdapter.hideCheckBox(); // 隐藏复选框
				}
				if (isDeletShow) {
					tv_checkall.setText(mContext.getString(R.string.all_check));
					tv_checkall.setTag(0);
					tv_top_right.setText(getResources().getString(R.string.cancel));
					UtilsDrawableColor.setBackgroundDrawable(tv_top_right, 0,mContext);
					ll_delete.setVisibility(View.VISIBLE);
					mAdapter.showCheckBox(); // 显示复选框
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressWarnings("deprecation")
	private void showDiaLog(String msg) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			View view = View.inflate(mContext, R.layout.dialog_view, null);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_content.setText(msg);
			TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
			tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					List<MessageCenterBean> deleList = new ArrayList<MessageCenterBean>();
					MessageCenterBean bean;
					// Removing through the iterator lets checked items be dropped from mList while
					// walking it; a plain list remove inside a for-each loop would throw
					// ConcurrentModificationException. The removed beans are collected so the
					// database delete happens in one call.
					Iterator<MessageCenterBean> iterator = mList.iterator();
					while (iterator.hasNext()) {
						bean = iterator.next();
						if (bean.isChecked()) {
							deleList.add(bean);
							iterator.remove();
						}
					}
					deleData(deleList);
					mAdapter.updateView(mList);
					// Leaves delete mode after the delete; if the list is now empty, isDeletShow()
					// switches to the no-message hint.
					dialog.dismiss();
					isDeletShow = false;
					isDeletShow();
				}
			});
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Cancelling also leaves delete mode instead of returning to the selection.
					dialog.dismiss();
					isDeletShow = false;
					isDeletShow();
				}
			});
			dialog = builder.create();
			// Only blocks outside touches: the back key can still cancel the dialog without
			// running either button handler, which leaves delete mode on.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setView(view, 0, 0, 0, 0);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void setThemeDrawableColor() {
        try {
            UtilsDrawableColor.setBackgroundColor(ll_top, R.color.red_background, mContext);
            UtilsDrawableColor.setImageDrawable(iv_top_left, R.drawable.back_left, mContext);
            UtilsDrawableColor.setTextColor(tv_top_title, R.color.white, mContext);
            UtilsDrawableColor.setTextColor(tv_top_right, R.color.white, mContext);
            UtilsDrawableColor.setBackgroundColor(ll_nomessagehint, R.color.gray_background, mContext);
            UtilsDrawableColor.setTextColor(tv_nomessagehint, R.color.gray_font, mContext);
            UtilsDrawableColor.setBackgroundDrawable(iv_nomessagehint, R.drawable.common_nocontent_hint, mContext);
            UtilsDrawableColor.setBackgroundColor(ll_delete, R.color.gray_background, mContext);
            UtilsDrawableColor.setBackgroundDrawable(tv_delete, R.drawable.rounded_rectangle_gray, mContext);
            UtilsDrawableColor.setBackgroundDrawable(tv_checkall, R.drawable.rounded_rectangle_red, mContext);
            
            UtilsDrawableColor.setTextColor(tv_checkall, R.color.white, mContext);
            UtilsDrawableColor.setTextColor(tv_delete, R.color.white, mContext);
            UtilsDrawableColor.setTextColor(tv_nomessagehint, R.color.black, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
     * 清除消息中心
     */
    public static void clearMessageCenterDB(Context mContext){
    	// Deletes every stored MessageCenterBean. Being static, it needs only a Context, not a
    	// running instance of this screen.
    	try {
    		DBOpera.getInstance(mContext).delAllData(MessageCenterBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    @Override
	public void onBackPressed() {
    	// Back first leaves delete mode; only a second press closes the screen.
    	if(isDeletShow){
    		isDeletShow = false;
    		isDeletShow();
    	}else{
            super.onBackPressed();
        }
    }
    
    /**
     * 按消息时间倒序排列列表
     * @param data 消息中心数据集合
     */
    private void sort(List<MessageCenterBean> data) {
    	// The inner comparator orders by parsed date, ascending, and reverseOrder flips it so
    	// later messages come first. If o1 is earlier, compareTo returns a negative value and the
    	// reversed order puts o2 ahead. If parsing or comparing throws, the pair compares as equal
    	// (0).
    	Comparator<MessageCenterBean> comparator2 =  Collections.reverseOrder(new Comparator<MessageCenterBean>() {
			@Override
        	public int compare(MessageCenterBean o1, MessageCenterBean o2){
				int i = 0;
				try {
					Date data1 = UtilsDate.parseDate(o1.getDate());
					Date data2 = UtilsDate.parseDate(o2.getDate());
					i = data1.compareTo(data2);
				} catch (Exception e) {
					e.printStackTrace();
				}
        		return i;
			}
		});
        Collections.sort(data,comparator2); 
    }
}
