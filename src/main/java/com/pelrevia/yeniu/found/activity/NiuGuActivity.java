/*
 * Lets the user pick labels on four tabs, collects the picks in listSelect and passes them to
 * NiuGuResultActivity. onCreate wires the four tab images and the list adapter, then starts an
 * asynchronous request. The request's callback splits four comma-separated server fields into the
 * four lists of listStr, one per tab. Tab clicks and the next-step button both go through onClick,
 * which moves the highlight and swaps the adapter's list. addSelectData and deleteSelectData read
 * currentTab, so each entry is tied to the tab shown when they are called.
 */
package com.pelrevia.yeniu.found.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.found.activity.adapter.NiuGuAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择你所喜欢的公司区块，概念
 * 
 */
public class NiuGuActivity extends ParentActivity {

	LinearLayout layout_list1, layout_list2;
	TextView tv_title;

	ImageView imgs[];

	/**
	 * One list of label beans per tab, in tab order. It stays empty until the server reply has
	 * been parsed.
	 */
	List<ArrayList<SharesBean>> listStr;
	List<Img> listImg;
	ListView lv_list;
	NiuGuAdapter adapter;
	SharesBean dataBean;

	/**
	 * Chosen conditions from all tabs. Each entry's stockCode is the tab index followed by the
	 * label text, so tab 2 with label "X" gives "2X".
	 */
	public ArrayList<SharesBean> listSelect;

	@Override
	protected int getContentViewId() {
		return 0;
	}

	/**
	 * Both start at 0, so select(0, 0) in onCreate changes no drawable and tab 0 keeps its look
	 * from the layout.
	 */
	int currentTab = 0, previousTab = currentTab;// 当前、之前 选择的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentViewHead(R.layout.activity_niu_gu);
			// 设置标题
			title.setText("找牛股");
			// 设置完成按钮
			settingImgHide("下一步");

			log.setTag("NiuGuActivity");
			listSelect = new ArrayList<>();
			// There are four tabs. An index into imgs is also an index into listImg and listStr
			// and a value of currentTab.
			imgs = new ImageView[4];

			listImg = new ArrayList<>();
			listStr = new ArrayList<>();

			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_title.setText("选择你觉的近期最热门指标，概念");

			imgs[0] = (ImageView) findViewById(R.id.iv_one);
			imgs[0].setOnClickListener(this);
			imgs[1] = (ImageView) findViewById(R.id.iv_two);
			imgs[1].setOnClickListener(this);
			imgs[2] = (ImageView) findViewById(R.id.iv_three);
			imgs[2].setOnClickListener(this);
			imgs[3] = (ImageView) findViewById(R.id.iv_four);
			imgs[3].setOnClickListener(this);

			lv_list = (ListView) findViewById(R.id.lv_list);
			adapter = new NiuGuAdapter(this);
			lv_list.setAdapter(adapter);

			listImg.add(new Img(0, R.drawable.zhao_niu_gu_a1, R.drawable.zhao_niu_gu_a2));
			listImg.add(new Img(1, R.drawable.zhao_niu_gu_b1, R.drawable.zhao_niu_gu_b2));
			listImg.add(new Img(2, R.drawable.zhao_niu_gu_c1, R.drawable.zhao_niu_gu_c2));
			listImg.add(new Img(3, R.drawable.zhao_niu_gu_d1, R.drawable.zhao_niu_gu_d2));
			select(currentTab, previousTab);

			// The request is asynchronous, so listStr is still empty right after this call, which
			// is why onClick checks its size.
			getHttpData();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// umeng统计数据
		MobclickAgent.onPageStart("FindStock");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// umeng统计数据
		MobclickAgent.onPageEnd("FindStock");
	}

	/**
	 * Holds a tab index with two drawable resource ids: img1 for the unselected look and img2 for
	 * the selected look, as used by select.
	 */
	public class Img {
		public int id;
		public int img1;
		public int img2;

		public Img(Integer id, Integer img1, Integer img2) {
			this.id = id;
			this.img1 = img1;
			this.img2 = img2;
		}
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A click from any other view leaves currentTab unchanged, so select does nothing and the
		// current tab's list is simply set again.
		switch (v.getId()) {
		case R.id.iv_one:
			currentTab = 0;
			tv_title.setText("选择你觉得近期最热门指标,概念");
			break;
		case R.id.iv_two:
			currentTab = 1;
			tv_title.setText("选择你觉得近期热门的公司质地");
			break;

		case R.id.iv_three:
			currentTab = 2;
			tv_title.setText("你觉得怎样走势的股票会爆发");
			break;
		case R.id.iv_four:
			currentTab = 3;
			tv_title.setText("你同意市场上机构的那些观点");
			break;
		}
		select(currentTab, previousTab);
		// 数据未加载完成时没有可显示的列表
		if (currentTab < listStr.size()) {
			updateAdapter(listStr.get(currentTab));
		}
	}

	private void select(int current, int old) {
		// When the clicked tab is already the current one nothing is redrawn.
		if (current != old) {
			if (current != old) {
				// The new tab gets its img2 drawable and the previous tab goes back to img1.
				// previousTab is then set to current so the next call knows which tab to reset.
				UtilsDrawableColor.setImageDrawable(imgs[current], listImg.get(current).img2, this);
				UtilsDrawableColor.setImageDrawable(imgs[old], listImg.get(old).img1, this);
				previousTab = current;
				log.i("dq=" + currentTab);
			}
		}
	}

	/**
	 * 获取找牛股数据
	 */
	public void getHttpData() {
		// Posts with no parameters. Lists are built only when the callback gets non-null data;
		// otherwise listStr keeps its previous contents.
		UtilsHttpRequest.post("find/findAction_getFindLable", null, this, new UtilsHttpRequest.CallBack() {

			@Override
			public void onUpdateViewAuto(String data, String msg, Integer code, Integer dataType) {
				super.onUpdateViewAuto(data, msg, code, dataType);
				if (data != null) {
					// The reply is one SharesBean whose four string fields each hold a
					// comma-separated label list.
					dataBean = new Gson().fromJson(data, new TypeToken<SharesBean>() {
					}.getType());

					ArrayList<SharesBean> list = new ArrayList<>();
					// Cleared first so a repeated reply does not append a second set of four lists
					// and push the tab indexes out of line.
					listStr.clear();
					// The lists go in the fixed order concept, value space, technical index, organ
					// view. Their indexes must match currentTab and the four tab images.
					listStr.add(list);
					// String.split drops trailing empty strings, so "a,b," gives two beans; every
					// bean is marked type "0".
					String arrs1[] = dataBean.getFindConcept().split("[,]");
					for (int j = 0; j < arrs1.length; j++) {
						SharesBean bean = new SharesBean();
						bean.setType("0");
						bean.setName(arrs1[j]);
						list.add(bean);
					}
					list = new ArrayList<>();
					listStr.add(list);
					String arrs2[] = dataBean.getValueSpace().split("[,]");
					for (int j = 0; j < arrs2.length; j++) {
						SharesBean bean = new SharesBean();
						bean.setType("0");
						bean.setName(arrs2[j]);
						list.add(bean);
					}
					list = new ArrayList<>();
					listStr.add(list);
					String arrs3[] = dataBean.getTecIndex().split("[,]");
					for (int j = 0; j < arrs3.length; j++) {
						SharesBean bean = new SharesBean();
						bean.setType("0");
						bean.setName(arrs3[j]);
						list.add(bean);
					}
					list = new ArrayList<>();
					listStr.add(list);
					String arrs4[] = dataBean.getOrganView().split("[,]");
					for (int j = 0; j < arrs4.length; j++) {
						SharesBean bean = new SharesBean();
						bean.setType("0");
						bean.setName(arrs4[j]);
						list.add(bean);
					}
					// Uses whatever tab is current when the reply arrives, since the user may have
					// switched tabs while waiting.
					updateAdapter(listStr.get(currentTab));

					log.i("bean=" + formatJson(dataBean));
				}
			}
		});
	}

	private void updateAdapter(ArrayList<SharesBean> list) {
		// The adapter keeps this reference to the list in listStr rather than a copy, then it is
		// told to redraw.
		adapter.list = list;
		log.i("tags=" + formatJson(adapter.list));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void setThemeDrawableColor() {

	}

	@Override
	protected void onClickSetting() {
		super.onClickSetting();

		log.i("已选择条件=" + formatJson(listSelect));
		// Next step: on tabs 0 to 2 it moves to the following tab through onClick, so the title,
		// highlight and list update together; for example, tab 2 becomes 3 and imgs[3] is clicked.
		// On tab 3 it opens the results screen, or shows a toast if nothing was chosen.
		if (currentTab < 3) {

			currentTab++;
			if (currentTab >= 3) {
				currentTab = 3;
			}
			onClick(imgs[currentTab]);
		} else {
			if (listSelect.size() != 0) {

				int one = 0, tow = 0, three = 0, four = 0;
				for (SharesBean b : listSelect) {
					if (b.getDataType() == 0) {
						one++;
					} else if (b.getDataType() == 1) {
						tow++;
					} else if (b.getDataType() == 2) {
						three++;
					} else if (b.getDataType() == 3) {
						four++;
					}
				}
				if (listSelect.size() == 0) {
					UtilsToast.toast("至少选择一步，才可以选择下一步", this);
				} else {
					Intent intent = new Intent(this, NiuGuResultActivity.class);
					// Sent through putExtra's Serializable overload, because ArrayList is
					// Serializable.
					intent.putExtra("listSelect", listSelect);
					startActivity(intent);
				}
			} else {
				UtilsToast.toast("你还没有选择牛股", this);
			}
		}
	}

	/**
	 * 添加选中地条件
	 * 
	 * @param content
	 * @param type
	 */
	public void addSelectData(String content, String type) {
		// Counts entries that already have this tab-and-label key and adds only when there are
		// none. The same label on one tab is stored once, while the same text on two tabs gives
		// two entries.
		int count = 0;
		for (SharesBean b : listSelect) {
			if ((currentTab + content).equals(b.getStockCode())) {
				count++;
			}
		}
		if (count <= 0) {
			SharesBean bean = new SharesBean();
			bean.setConditions(content);
			bean.setType(type);
			bean.setDataType(currentTab);
			bean.setStockCode(currentTab + content);
			listSelect.add(bean);
		}
	}

	/**
	 * 删除选中地条件
	 * 
	 * @param content
	 * @param type
	 */
	public void deleteSelectData(String content, String type) {
		// Keeps the last match. If none is found, bean stays null and remove(null) leaves the list
		// unchanged, since addSelectData never adds null.
		SharesBean bean = null;
		for (SharesBean b : listSelect) {
			if ((currentTab + content).equals(b.getStockCode())) {
				bean = b;
			}
		}
		listSelect.remove(bean);
	}

}
