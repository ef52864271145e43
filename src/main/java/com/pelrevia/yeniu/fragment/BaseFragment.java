/*
 * Base for the app's fragments: it inflates the layout named by getContentView and then calls
 * initData and initView on the subclass. Because of that order, subclasses create their data and
 * adapters in initData and can rely on them in initView. It also supplies short toasts and a
 * slide-in transition for each activity started through it.
 */
package com.pelrevia.yeniu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.common.IToast;
import com.pelrevia.yeniu.common.Initable;
import com.pelrevia.yeniu.http.Path;
import com.pelrevia.yeniu.utils.umeng.base.BaseUmengFragment;

@SuppressLint("ValidFragment")
public abstract class BaseFragment extends BaseUmengFragment implements Initable, IToast {

	/**命名一个Context对象**/
	public Context mContext = null;
	/**命名一个View对象**/
	protected View mView;
	/**当前的URL地址**/
	public String url = Path.url("http://192.168.0.16:8088/aft");
	protected String token = "YOUR_TOKEN_HERE";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A subclass returning 0 gets no view, and neither initData nor initView is called.
		if (getContentView() == 0) {
			return null;
		} else {
			// 初始化控件
			mContext = getActivity();
			// The view is inflated without being attached to container; the fragment manager adds
			// it later.
			mView = inflater.inflate(getContentView(), container, false);
			// initData runs before initView so that adapters built in initData can be bound to the
			// views found in initView.
			initData();
			initView();
			return mView;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	/**返回Layout-XML布局文件**/
	protected abstract int getContentView();
	
	@Override
	public void toast(int resid) {
		Toast.makeText(getActivity(), resid, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void toast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every activity started from a fragment slides in from the right, while the current
		// screen uses base_slide_remain.
		getActivity().overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

}
