/*
 * Shows a competition's rules page and seven ranking tabs inside a SlidingLayout, whose right
 * layout holds the chosen tab's content under tv_title. onCreate creates the lists and adapters,
 * fills parallel view lists indexed by tab 0–7, then paints the default colors. onStart fetches
 * the competition title and sign-up state, and that state later gates the sign-up button and the
 * "my rank" tab. Tapping a tab goes through selectLabel, which recolors the tabs and shows either
 * the WebView (tab 0) or the shared ListView, loading my rank (1), best team (2) or a paged
 * ranking (3–7). Each request callback takes cached rows in onCache and server rows in onSuccess,
 * then shows the empty hint in onFinish when no rows remain.
 */
package com.pelrevia.yeniu.competition.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.CopetitionBestTeamBean;
import com.pelrevia.yeniu.bean.CopetitionDetailsBean;
import com.pelrevia.yeniu.bean.MyRankBean;
import com.pelrevia.yeniu.competition.adapter.BestTeamAdapter;
import com.pelrevia.yeniu.competition.adapter.CopetitionDetailsAdapter;
import com.pelrevia.yeniu.competition.adapter.MyRankAdapter;
import com.pelrevia.yeniu.my.activity.LoginActivity;
import com.pelrevia.yeniu.my.activity.SuperiorInfoActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.http.Path;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.umeng.base.BaseUmengFragmentActivity;
import com.pelrevia.yeniu.view.SlidingLayout;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 比赛细则
 */
public class CompetitionDetailsActivity extends BaseUmengFragmentActivity implements View.OnClickListener,AbsListView.OnScrollListener{
	/**
	 * Set to this activity in onCreate and used for every string lookup, color call, request and
	 * Intent, so it must be assigned before initData runs.
	 */
	private Context mContext;
	/**左右滑动容器**/
	private SlidingLayout slidingLayout;
	
	/**
	 * Top bar views; tv_top_desc shows the competition title and tv_top_left is the sign-up
	 * button, both filled by getTitleData.
	 */
	private RelativeLayout rv_top_back;
	private TextView tv_top_title;
	private TextView tv_top_desc;
	private TextView tv_top_left;
	private ImageView iv_left_sliding;
	
	/**比赛说明**/
	private TextView tv_competition_description;
	/**
	 * Each ranking tab is a LinearLayout that takes the click and the background color, plus the
	 * TextView and ImageView inside it that initColor recolors.
	 */
	private TextView tv_competition_my_rank;
	private ImageView iv_competition_my_rank;
	private LinearLayout ll_competition_my_rank;
	private TextView tv_best_team;
	private ImageView iv_best_team;
	private LinearLayout ll_best_team;
	private TextView tv_maximum_income;
	private ImageView iv_maximum_income;
	private LinearLayout ll_maximum_income;
	private TextView tv_popularity_list;
	private ImageView iv_popularity_list;
	private LinearLayout ll_popularity_list;
	private TextView tv_strongest_dark_horse;
	private ImageView iv_strongest_dark_horse;
	private LinearLayout ll_strongest_dark_horse;
	private TextView tv_stable_recommendation;
	private ImageView iv_stable_recommendation;
	private LinearLayout ll_stable_recommendation;
	private TextView tv_folk_expert;
	private ImageView iv_folk_expert;
	private LinearLayout ll_folk_expert;
	private TextView tv_title;//右侧条目名称
	
	/**比赛说明展示**/
	private WebView webview;
	
	/**无消息提示**/
	private LinearLayout ll_nomessagehint;
	
	/**选项**/
	private List<View> viewsList;
	/**
	 * Holds the tab labels in tab order 0–7, paired index by index with viewsList; initColor
	 * relies on both lists having the same order.
	 */
	private List<TextView> textViewsList;
	
	/**报名状态**/
	private String state = "2";
	/**当前tab**/
	private int currentTab = 0;
	
	
	/**列表**/
	private ListView plistview;
	/**
	 * Adapter for tabs 3–7; selectLabel replaces it with a new instance built for the chosen tab
	 * before each load.
	 */
	private CopetitionDetailsAdapter mAdapter;
	/**
	 * Rows for tabs 3–7, shared by all five tabs; its size is the start offset for the next page
	 * request.
	 */
	private List<CopetitionDetailsBean> mList;
	private MyRankAdapter mMyRankAdapter;
	/**
	 * Rows for the "my rank" tab.
	 */
	private List<MyRankBean> mMyRankList;
	/**
	 * Holds icons for tabs 1–7 only, since the description tab has none, so tab i uses entry i-1
	 * here.
	 */
	private List<ImageView> imageViews;
	/**
	 * Icon resources in the same order as imageViews, so index i-1 is the unselected icon of tab
	 * i.
	 */
	private int[] drawablesNormal = new int[]{R.drawable.myranknormal,R.drawable.best_team_normal,R.drawable.dark_horse_normal,R.drawable.income_normal,R.drawable.stable_recommendation_normal,R.drawable.popularity_list_normal,R.drawable.folk_expert_normal};
	/**
	 * Selected icon resources, indexed exactly like drawablesNormal.
	 */
	private int[] drawablesSelected = new int[]{R.drawable.myrankselected,R.drawable.best_team_normalselected,R.drawable.dark_horse_selected,R.drawable.income_selected,R.drawable.stable_recommendation_selected,R.drawable.popularity_list_selected,R.drawable.folk_expert_selected};
	
	/**
	 * Adapter for tab 2, bound to bestTeamList once and reused on every visit, with
	 * notifyDataSetChanged after each change.
	 */
	private BestTeamAdapter bestTeamAdapter;
	private List<CopetitionBestTeamBean> bestTeamList;
	
	/**
	 * titles is filled in initData with one entry per tab 0–7; types covers only tabs 3–7 and is
	 * read as types[position-3], so tab 3 sends "blackhorse" and tab 7 sends "superman".
	 */
	private String titles[],types[] = {"blackhorse","topgain","moststable","popular","superman"};
	/**
	 * True while a next-page request is running; it stops mList being cleared and blocks a second
	 * page load until onFinish resets it.
	 */
	private boolean isLoadMore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initView because initView appends to the lists it creates, and
		// setThemeDrawableColor runs last because it reads the view fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competitiondetails);
		mContext = this;
		initData();
		initView();
		setThemeDrawableColor();
	}
	
	/**
	 * Umeng page tracking: onPageStart here and onPageEnd in onPause mark the visible span of this
	 * screen under the same page name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityDetail");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityDetail");
	}

	/**
	 * Creates the empty lists and their adapters so the later steps can add to them, and builds
	 * titles from string resources in tab order.
	 */
	public void initData(){
		try {
			viewsList = new ArrayList<View>();
			textViewsList = new ArrayList<TextView>();
			mMyRankList = new ArrayList<MyRankBean>();
			mMyRankAdapter = new MyRankAdapter(mMyRankList, mContext);
			imageViews = new ArrayList<ImageView>();
			mList = new ArrayList<CopetitionDetailsBean>();
			// Starting adapter for the ranking list; selectLabel swaps in a new one for the chosen
			// tab before any ranking is shown.
			mAdapter = new CopetitionDetailsAdapter(mContext, mList,3);
			bestTeamList = new ArrayList<CopetitionBestTeamBean>();
			bestTeamAdapter = new BestTeamAdapter(bestTeamList, mContext);
			
			
			titles = new String[]{mContext.getString(R.string.competition_description),mContext.getString(R.string.competition_my_rank),
					mContext.getString(R.string.competition_best_team),mContext.getString(R.string.competition_strongest_dark_horse),
					mContext.getString(R.string.competition_maximum_income),mContext.getString(R.string.competition_most_stable_recommendation),
					mContext.getString(R.string.competition_popularity_list),mContext.getString(R.string.competition_folk_expert)};
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	
	/**
	 * Looks up every view and registers the clicks, appending each tab's views to viewsList,
	 * textViewsList and imageViews in tab order 0–7. That order is the tab index used by
	 * selectLabel and initColor.
	 */
	public void initView(){
		try {
			rv_top_back = (RelativeLayout)findViewById(R.id.rv_top_back);
			rv_top_back.setOnClickListener(this);
			tv_top_title = (TextView)findViewById(R.id.tv_top_title);
			tv_top_desc = (TextView)findViewById(R.id.tv_top_desc);
			tv_top_left = (TextView)findViewById(R.id.tv_top_left);
			tv_top_left.setOnClickListener(this);
			
			tv_competition_description = (TextView)findViewById(R.id.tv_competition_description);
			tv_competition_description.setOnClickListener(this);
			// The description tab is its own clickable TextView, so it goes into both viewsList
			// and textViewsList but has no icon.
			viewsList.add(tv_competition_description);
			textViewsList.add(tv_competition_description);
			ll_competition_my_rank = (LinearLayout)findViewById(R.id.ll_competition_my_rank);
			ll_competition_my_rank.setOnClickListener(this);
			tv_competition_my_rank = (TextView)findViewById(R.id.tv_competition_my_rank);
			iv_competition_my_rank = (ImageView)findViewById(R.id.iv_competition_my_rank);
			viewsList.add(ll_competition_my_rank);
			textViewsList.add(tv_competition_my_rank);
			imageViews.add(iv_competition_my_rank);
			
			ll_best_team = (LinearLayout)findViewById(R.id.ll_best_team);
			ll_best_team.setOnClickListener(this);
			tv_best_team = (TextView)findViewById(R.id.tv_best_team);
			iv_best_team = (ImageView)findViewById(R.id.iv_best_team);
			viewsList.add(ll_best_team);
			textViewsList.add(tv_best_team);
			imageViews.add(iv_best_team);
			
			
			ll_strongest_dark_horse = (LinearLayout)findViewById(R.id.ll_strongest_dark_horse);
			ll_strongest_dark_horse.setOnClickListener(this);
			viewsList.add(ll_strongest_dark_horse);
			tv_strongest_dark_horse = (TextView)findViewById(R.id.tv_strongest_dark_horse);
			iv_strongest_dark_horse = (ImageView)findViewById(R.id.iv_strongest_dark_horse);
			textViewsList.add(tv_strongest_dark_horse);
			imageViews.add(iv_strongest_dark_horse);
			
			ll_maximum_income = (LinearLayout)findViewById(R.id.ll_maximum_income);
			ll_maximum_income.setOnClickListener(this);
			viewsList.add(ll_maximum_income);
			tv_maximum_income = (TextView)findViewById(R.id.tv_maximum_income);
			iv_maximum_income = (ImageView)findViewById(R.id.iv_maximum_income);
			textViewsList.add(tv_maximum_income);
			imageViews.add(iv_maximum_income);
			
			ll_stable_recommendation = (LinearLayout)findViewById(R.id.ll_stable_recommendation);
			ll_stable_recommendation.setOnClickListener(this);
			viewsList.add(ll_stable_recommendation);
			tv_stable_recommendation = (TextView)findViewById(R.id.tv_stable_recommendation);
			iv_stable_recommendation = (ImageView)findViewById(R.id.iv_stable_recommendation);
			textViewsList.add(tv_stable_recommendation);
			imageViews.add(iv_stable_recommendation);
			
			ll_popularity_list = (LinearLayout)findViewById(R.id.ll_popularity_list);
			ll_popularity_list.setOnClickListener(this);
			viewsList.add(ll_popularity_list);
			iv_popularity_list = (ImageView)findViewById(R.id.iv_popularity_list);
			tv_popularity_list = (TextView)findViewById(R.id.tv_popularity_list);
			textViewsList.add(tv_popularity_list);
			imageViews.add(iv_popularity_list);
			
			ll_folk_expert = (LinearLayout)findViewById(R.id.ll_folk_expert);
			ll_folk_expert.setOnClickListener(this);
			viewsList.add(ll_folk_expert);
			iv_folk_expert = (ImageView)findViewById(R.id.iv_folk_expert);
			tv_folk_expert = (TextView)findViewById(R.id.tv_folk_expert);
			textViewsList.add(tv_folk_expert);
			imageViews.add(iv_folk_expert);
			
			tv_title = (TextView)findViewById(R.id.tv_title);
			
			
			slidingLayout = (SlidingLayout)findViewById(R.id.slidingLayout);
			iv_left_sliding = (ImageView)findViewById(R.id.iv_left_sliding);
			iv_left_sliding.setOnClickListener(this);
			
			webview = (WebView)findViewById(R.id.webview);
			webview.setWebViewClient(new MyWebViewClient());
			// The rules page for tab 0 is loaded once here; later selections of tab 0 only make
			// the WebView visible again.
			webview.loadUrl(Path.url("http://appmain.example/contest/gamedescrip.html"));
			
			ll_nomessagehint = (LinearLayout)findViewById(R.id.ll_nomessagehint);
			// The empty hint starts hidden; the onFinish callbacks show it only when a loaded list
			// comes back empty.
			ll_nomessagehint.setVisibility(View.GONE);
			
			plistview = (ListView)findViewById(R.id.plistview);
			plistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes the list behind the current tab's adapter: tab 2 opens
					// the company's finalists from bestTeamList, and tabs 3–7 open a user's
					// profile from mList. Rows in tab 1 open nothing.
					if(currentTab == 2){
						Intent intent = new Intent(mContext,CompetitionFinalistsActivity.class);
						intent.putExtra("company", bestTeamList.get(position).getCompanyName());
						mContext.startActivity(intent);
					}else if(currentTab >= 3 && currentTab <= 7){
						Intent intent = new Intent(mContext,SuperiorInfoActivity.class);
						intent.putExtra("userId", mList.get(position).getUserId());
						mContext.startActivity(intent);
					}
				}
			});
			// Scroll events drive paging in onScrollStateChanged.
			plistview.setOnScrollListener(this);
			
			// Each of the three views that can fill the right layout is passed to
			// slidingLayout.setScrollEvent here; the onFinish callbacks pass whichever one is left
			// visible after a load.
			slidingLayout.setScrollEvent(webview);
			slidingLayout.setScrollEvent(ll_nomessagehint);
			slidingLayout.setScrollEvent(plistview);
			setWebView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setWebView(){
		try {
			WebSettings settings = webview.getSettings();
			//单列显示网页
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		getTitleData();
	}

	/**
	 * 获取赛事标题及报名状态
	 */
	private void getTitleData() {
		try {
			// Posts with no parameters; onSuccess does nothing, and the views are updated in
			// onUpdateViewAuto.
			UtilsHttpRequest.post("promote2/promoteAction_getGameCount", null, mContext, new UtilsHttpRequest.CallBack(){
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String data, String msg, Integer code) {
				}

				@Override
				public void onUpdateViewAuto(String data,String msg,Integer code,Integer dataType) {
					super.onUpdateViewAuto(data, msg, code, dataType);
					if(data != null){
						try{
							// The response is applied only when data is non-empty and code is 0;
							// otherwise the title stays as it was and state keeps its last value,
							// which starts as "2".
							if(!TextUtils.isEmpty(data)&&code == 0){
								JSONObject jsonObject = JSONObject.parseObject(data);
								tv_top_desc.setText(jsonObject.getString("title"));
								state = jsonObject.getString("state");
								
								// State "1" shows the joined label in gray and any other value
								// shows the apply label in white; onClick and isLogin read the
								// same value.
								if("1".equals(state)){
									tv_top_left.setText(mContext.getString(R.string.immediate_hava_join));
									UtilsDrawableColor.setTextColor(tv_top_left, R.color.gray_font,mContext);
								}else{
									tv_top_left.setText(mContext.getString(R.string.immediate_application));
									UtilsDrawableColor.setTextColor(tv_top_left, R.color.white,mContext);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.rv_top_back://返回
				onBackPressed();
				break;
			// The sign-up button checks login first. State "0" then opens the sign-up form, and
			// any other state, including "1", only shows the already-joined toast.
			case R.id.tv_top_left:
				MobclickAgent.onEvent(mContext,"Competition_SignUp");
				if(isLogin()){
					if("0".equals(state)){
						mContext.startActivity(new Intent(mContext,CompetitionInfoActivity.class));
					}else{
						Toast.makeText(mContext, mContext.getString(R.string.you_are_arealdy_join), Toast.LENGTH_SHORT).show();
					}
				}
				break;
				
				//点击比赛说明
			case R.id.tv_competition_description:
				selectLabel(0);
				break;
			case R.id.ll_competition_my_rank://我的排名
				// Only the "my rank" tab requires login; all the other tabs load without checking
				// state.
				if(isLogin()){
					selectLabel(1);
				}
				
				break;
			case R.id.ll_best_team://最佳团队
				selectLabel(2);
				break;
			case R.id.ll_strongest_dark_horse://最强小黑马
				selectLabel(3);
				break;
			case R.id.ll_maximum_income://收益最大
				selectLabel(4);
				break;
			case R.id.ll_stable_recommendation://最稳推荐
				selectLabel(5);
				break;
			case R.id.ll_popularity_list://人气榜
				selectLabel(6);
				break;
			case R.id.ll_folk_expert://民间大神
				selectLabel(7);
				break;
			case R.id.iv_left_sliding:
				// Toggles the sliding container: from the left layout it scrolls to the right
				// layout, otherwise it scrolls back to the left one.
				if (slidingLayout.isLeftLayoutVisible()) {
					slidingLayout.scrollToRightLayout();
				} else {
					slidingLayout.scrollToLeftLayout();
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
	 * Treats state "2" as not logged in. It opens LoginActivity as a side effect and returns false
	 * so the caller stops; every other state value, including null, counts as logged in.
	 */
	private boolean isLogin(){
		if("2".equals(state)){
			mContext.startActivity(new Intent(mContext,LoginActivity.class));
			return false;
		}
		return true;
	}

	/**选项卡选择**/
	private void selectLabel(int position){
		// Switches to tab position (0–7): it stores currentTab, recolors the tabs and sets the
		// right-hand title, then picks what to show. Tab 0 only shows the WebView. Any other tab
		// shows the ListView and starts that tab's request.
		try {
			currentTab = position;
			initColor(position);
			tv_title.setText(titles[position]);
			slidingLayout.scrollToRightLayout();
			if(position == 0){//点击比赛说明
				ll_nomessagehint.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
				plistview.setVisibility(View.GONE);
			}else{
				ll_nomessagehint.setVisibility(View.GONE);
				webview.setVisibility(View.GONE);
				plistview.setVisibility(View.VISIBLE);
				// Clearing the adapter first removes the previous tab's rows before the new tab's
				// adapter is attached and its data arrives.
				plistview.setAdapter(null);
				switch (position) {
				case 1://我的排名
					getMyRank();
					break;
				case 2://最佳团队
					plistview.setAdapter(bestTeamAdapter);
					getBestTeam();//赛事最佳团队
					break;
				case 3://最强小黑马
				case 4://收益最大
				case 5://最稳推荐
				case 6://人气榜
				case 7://民间大神
					// A new adapter is built with the tab number on each visit, so tabs 3–7 reuse
					// mList but get an adapter made for that tab.
					mAdapter = new CopetitionDetailsAdapter(mContext, mList,position);
					plistview.setAdapter(mAdapter);
					getCompetitionListData(position);//赛事详情
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Requests one page of ten rows for tabs 3–7. On a fresh load, with isLoadMore false, mList is
	 * cleared so start is "0". A load-more after a first page of 10 rows sends start "10" and
	 * count "10".
	 */
	private void getCompetitionListData(int position){
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("type", types[position-3]);
			
			if(!isLoadMore){
				mList.clear();
			}
			map.put("start", mList.size()+"");
			map.put("count", 10+"");
			UtilsHttpRequest.post("promote2/promoteAction_gameSort", map, mContext, new UtilsHttpRequest.CallBack(){
				
				@Override
				public void onStart() {
					super.onStart();
					// Sets the callback's isCache and isCodeFailureToast flags before the request
					// runs.
					isCache = true;
					isCodeFailureToast = true;
				}
				
				@Override
				public void onCache(String data, String msg, Integer code) {
					super.onCache(data, msg, code);
					List<CopetitionDetailsBean> mList2 = parseCompetitionListData(data);
					// Cached rows are appended to mList, and endIndex records how many there were.
					mList.addAll(mList2);
					endIndex = mList2.size();
					mAdapter.refreshList(mList);
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String data, String msg, Integer code) {
					// Server rows are appended to the list returned by subList(mList), which
					// replaces mList before the adapter is refreshed.
					mList = subList(mList);
					mList.addAll(parseCompetitionListData(data));
					mAdapter.refreshList(mList);
				}
				
				// Converts a JSON array into beans, reading the same six fields from each row. An
				// empty or null string gives an empty list; a parse error is printed and the rows
				// read before it are kept.
				private List<CopetitionDetailsBean> parseCompetitionListData(String data){
					List<CopetitionDetailsBean> list = new ArrayList<CopetitionDetailsBean>();
					try {
						if (data != null&&!TextUtils.isEmpty(data)) {
							JSONArray jsonArray = JSONArray.parseArray(data);
							for (int i = 0; i < jsonArray.size(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								CopetitionDetailsBean bean = new CopetitionDetailsBean();
								bean.setCompanyName(jsonObject.getString("companyName"));
								bean.setLevel(jsonObject.getString("level"));
								bean.setNickName(jsonObject.getString("nickName"));
								bean.setPicPath(jsonObject.getString("picPath"));
								bean.setValue(jsonObject.getString("value"));
								bean.setUserId(jsonObject.getString("userId"));
								list.add(bean);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return list;
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					
					// An empty mList after the request swaps the ListView for the hint. Either
					// way, the view left visible is passed to setScrollEvent.
					if(mList.size() == 0){
						plistview.setVisibility(View.GONE);
						ll_nomessagehint.setVisibility(View.VISIBLE);
						slidingLayout.setScrollEvent(ll_nomessagehint);
					}else{
						slidingLayout.setScrollEvent(plistview);
					}
					
					// Resetting the flag here, after success or failure, allows the next scroll to
					// the end to request another page.
					if(isLoadMore){
						isLoadMore = false;
					}
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**获取赛事最佳团队**/
	private void getBestTeam() {
		try {
			UtilsHttpRequest.post("promote2/promoteAction_bestGroup", null,mContext, new UtilsHttpRequest.CallBack(){
				
				@Override
				public void onStart() {
					super.onStart();
					isCodeFailureToast = true;
					isCache = true;
					// Clearing in onStart means a revisit never shows the previous visit's teams
					// under the new cached or server rows.
					bestTeamList.clear();
				}
				
				@Override
				public void onCache(String data, String msg, Integer code) {
					super.onCache(data, msg, code);
					List<CopetitionBestTeamBean> mList2 = parseBestTeamData(data);
					endIndex = mList2.size();
					bestTeamList.addAll(mList2);
					bestTeamAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String data, String msg, Integer code) {
					// onSuccess only replaces the list contents (the cached rows go). The adapter is
					// notified once in onFinish, which also runs after a cache-only result.
					bestTeamList.clear();
					bestTeamList.addAll(parseBestTeamData(data));
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					bestTeamAdapter.notifyDataSetChanged();
					if(bestTeamList.size() == 0){
						plistview.setVisibility(View.GONE);
						ll_nomessagehint.setVisibility(View.VISIBLE);
						slidingLayout.setScrollEvent(ll_nomessagehint);
					}else{
						slidingLayout.setScrollEvent(plistview);
					}
				}

				// Each JSON row becomes a bean with company name, picture path and pcount. Null or
				// empty data gives an empty list, and a parse error keeps the rows read before it.
				private List<CopetitionBestTeamBean> parseBestTeamData(String data) {
					List<CopetitionBestTeamBean> list = new ArrayList<CopetitionBestTeamBean>();
					if (data != null) {
						try {
							if(!TextUtils.isEmpty(data)){
								JSONArray jsonArray = JSONArray.parseArray(data);
								for (int i = 0; i < jsonArray.size(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									CopetitionBestTeamBean bean = new CopetitionBestTeamBean();
									bean.setCompanyName(jsonObject.getString("companyName"));
									bean.setPicPath(jsonObject.getString("picPath"));
									bean.setPcount(jsonObject.getString("pcount"));
									list.add(bean);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return list;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**获取我的排名详情**/
	private void getMyRank(){
		try {
			mMyRankList.clear();
			plistview.setAdapter(mMyRankAdapter);
			UtilsHttpRequest.post("promote/promoteAction_getMyRank", null, mContext, new UtilsHttpRequest.CallBack(){
				
				@Override
				public void onCache(String data, String msg, Integer code) {
					super.onCache(data, msg, code);
					List<MyRankBean> mList2 = parseMyRankData(data);
					mMyRankList.addAll(mList2);
					endIndex = mList2.size();
					mMyRankAdapter.refreshList(mMyRankList);
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String data, String msg, Integer code) {
					// After subList the list is cleared, so it holds only the rows parsed from
					// this server response and drops any cached rows.
					mMyRankList = subList(mMyRankList);
					mMyRankList.clear();
					mMyRankList.addAll(parseMyRankData(data));
					mMyRankAdapter.refreshList(mMyRankList);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					if(mMyRankList.size() == 0){
						plistview.setVisibility(View.GONE);
						ll_nomessagehint.setVisibility(View.VISIBLE);
						slidingLayout.setScrollEvent(ll_nomessagehint);
					}else{
						slidingLayout.setScrollEvent(plistview);
					}
				}
				
				// Converts each JSON row into a MyRankBean with its six fields. Unlike the other
				// two parsers it has no try/catch, so malformed JSON throws out of the callback
				// method.
				private List<MyRankBean> parseMyRankData(String data) {
					List<MyRankBean> list = new ArrayList<MyRankBean>();
					if (data != null&&!TextUtils.isEmpty(data)) {
						JSONArray jsonArray = JSONArray.parseArray(data);
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							MyRankBean bean = new MyRankBean();
							bean.setField(jsonObject.getString("field"));
							bean.setRank(jsonObject.getString("rank"));
							bean.setTitle(jsonObject.getString("title"));
							bean.setRankTrend(jsonObject.getString("rankTrend"));
							bean.setName(jsonObject.getString("name"));
							bean.setType(jsonObject.getString("type"));
							list.add(bean);
						}
					}
					return list;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**初始化颜色**/
	private void initColor(int position) {
		try {
			UtilsDrawableColor.setTextColor(textViewsList.get(0), position == 0 ? R.color.white : R.color.black, mContext);
			UtilsDrawableColor.setBackgroundColor(viewsList.get(0), position == 0 ? R.color.red_background : R.color.sheer, mContext);
			// Starts at 1 and reads icons at i-1, following the offset between the tab lists and
			// imageViews; for position 3 only index 3 and its icon at 2 turn selected.
			for ( int i = 1; i < textViewsList.size(); i++) {
				if (i == position) {
					UtilsDrawableColor.setTextColor(textViewsList.get(i), R.color.white, mContext);
					UtilsDrawableColor.setBackgroundColor(viewsList.get(i), R.color.red_background, mContext);
					UtilsDrawableColor.setImageDrawable(imageViews.get(i-1), drawablesSelected[i-1], mContext);
				} else {
					UtilsDrawableColor.setTextColor(textViewsList.get(i), R.color.black, mContext);
					UtilsDrawableColor.setBackgroundColor(viewsList.get(i), R.color.sheer, mContext);
					UtilsDrawableColor.setImageDrawable(imageViews.get(i-1), drawablesNormal[i-1], mContext);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only on a ranking tab (3–7), once scrolling stops with the last row
		// visible, and only when no page is already loading.
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (currentTab <= 7 && currentTab >= 3) && !isLoadMore) {
			isLoadMore = true;
			getCompetitionListData(currentTab);
		}
	}

	/**
	 * Left empty because paging is driven only by the scroll-state change.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
	
	/**
	 * 设置主题背景颜色
	 */
	protected void setThemeDrawableColor() {
		try {
			UtilsDrawableColor.setBackgroundColor((LinearLayout)findViewById(R.id.ll_title), R.color.red_background, mContext);
			UtilsDrawableColor.setImageDrawable((ImageView)findViewById(R.id.iv_top_back), R.drawable.back_left, mContext);
			UtilsDrawableColor.setTextColor(tv_top_title, R.color.white, mContext);
			UtilsDrawableColor.setTextColor(tv_top_desc, R.color.white, mContext);
			UtilsDrawableColor.setTextColor(tv_top_left, R.color.white, mContext);
			
			UtilsDrawableColor.setTextColor(tv_competition_description, R.color.white, mContext);
			UtilsDrawableColor.setBackgroundColor(tv_competition_description, R.color.red_background, mContext);
			UtilsDrawableColor.setTextColor(tv_competition_my_rank, R.color.black, mContext);
			UtilsDrawableColor.setTextColor(tv_best_team, R.color.black, mContext);
			UtilsDrawableColor.setTextColor(tv_strongest_dark_horse, R.color.black, mContext);
			UtilsDrawableColor.setTextColor(tv_maximum_income, R.color.black, mContext);
			UtilsDrawableColor.setTextColor(tv_stable_recommendation, R.color.black, mContext);
			UtilsDrawableColor.setTextColor(tv_popularity_list, R.color.black, mContext);
			UtilsDrawableColor.setTextColor(tv_folk_expert, R.color.black, mContext);
			
			UtilsDrawableColor.setTextColor(tv_title, R.color.black, mContext);
			// Index 0 is skipped because the description tab already received the red background
			// above.
			for ( int i = 0; i < viewsList.size(); i++) {
				if (i != 0) {
					UtilsDrawableColor.setBackgroundColor(viewsList.get(i), R.color.sheer, mContext);
				}
			}
			UtilsDrawableColor.setImageDrawable((ImageView)findViewById(R.id.iv_nomessagehint), R.drawable.common_nocontent_hint, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads every link inside this same WebView and returns true, so taps on the rules page never
	 * leave the screen.
	 */
	private class MyWebViewClient extends android.webkit.WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
