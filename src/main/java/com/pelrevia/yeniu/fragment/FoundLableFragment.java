/*
 * Drives a discovery screen: a pull-to-refresh page whose entry rows open other activities, plus a
 * banner of six TextSwitchers that rotates through counts fetched from the server. initData must
 * run before initView, because it allocates the mText array and loads the dot animation that
 * initView and setSwitchText use. getHttpData posts to the server and, on code 0, fills listAdvert
 * and the two summary TextViews. While the page is shown, a Timer sends message 1 to mHandler
 * every 3 seconds, and setSwitchText then shows the listAdvert entry at mTextsPosition and
 * advances that index.
 */
package com.pelrevia.yeniu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.SharesBean;
import com.pelrevia.yeniu.found.activity.FilterActivity;
import com.pelrevia.yeniu.found.activity.GenJinNangActivity;
import com.pelrevia.yeniu.found.activity.NiuGuActivity;
import com.pelrevia.yeniu.found.activity.PerViewPoint;
import com.pelrevia.yeniu.found.activity.SearchActivity;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"ValidFragment","HandlerLeak"})
public class FoundLableFragment extends HttpFragment implements View.OnClickListener {
    //标签位置
    private int mTextsPosition ;
    //标签数量
    private final int mText_num = 6;
    //标签头部
    private final String[] text_head={"当日","当日","一周","当日"};
    //标签内容
    private final String[] text_content={"只锦囊累计涨幅超过20%","只锦囊股票涨停", "人分享了他们找到的牛股", "只锦囊累计涨幅超过50%"};
    //消息标签
    private TextSwitcher[] mText;
    private ImageView iv_dot;
    private Animation dot_anim;
    // Records whether a request has already been fired; initView sets it when it fetches, and
    // setMenuVisibility sets it when it fetches and clears it otherwise.
    private boolean isRequest = false;

    // Stores the page position under the "position" key of the arguments Bundle; nothing in this
    // class reads it back.
    public static FoundLableFragment instantiation(int position) {
        FoundLableFragment fragment = new FoundLableFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_fount;
    }
    // Non-null only while the rotation runs; stopTime cancels and clears it so startTime can build
    // a new one.
    private Timer timer ;
    //刷新列表
    PullToRefreshScrollView scrollView;
    CommonLog log= LogFactory.createLog();
    // After a response, holds five server counts in this order: twenty-percent, limit-up, share,
    // fifty-percent and found; indices 0 to 3 line up with text_head and text_content.
    ArrayList<String> listAdvert;
    SharesBean bean;
    TextView tv_shou_yi_lv,tv_totle;
    LinearLayout layot_gen_jin_nang,layout_liang_hua_xuan_gu,layot_mei_ri_shi_dian,layout_search,layout_zhao_niu_gu;
    TextView tv_title;
    // Root of the included banner layout; initView hides it and setSwitchText makes it visible on
    // the first entry it can show.
    private View v ;
    //消息切换
    private Handler mHandler = new Handler(){
        // The Handler runs messages on the thread that created it, so the Timer's background
        // thread never touches views directly; only message 1 triggers a banner step.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setSwitchText();
                    break;
                default:
                    break;
            }
        }
    };

    /***
     * 消息切换
     */
    private void setSwitchText(){

        // An empty list, as before the first response, leaves the banner untouched. The entry is
        // padded to four characters and split one character per digit switcher, e.g. "37" becomes
        // "0037" and shows 0, 0, 3, 7. If the entry is empty, judgeBit returns null and the index
        // is not advanced, so the same entry is tried again on the next tick.
        if(listAdvert!=null&&listAdvert.size()>0){
            String str=judgeBit(listAdvert.get(mTextsPosition));
            if(str!=null&&iv_dot!=null){
                v.setVisibility(View.VISIBLE);
                iv_dot.startAnimation(dot_anim);
                mText[0].setText(text_head[mTextsPosition]);
                mText[1].setText(str.substring(0,1));
                mText[2].setText(str.substring(1,2));
                mText[3].setText(str.substring(2,3));
                mText[4].setText(str.substring(3,4));
                mText[5].setText(text_content[mTextsPosition]);
                // Wraps at text_head.length (4), so the index cycles 0, 1, 2, 3 and only those
                // four listAdvert entries are shown.
                mTextsPosition = (mTextsPosition + 1) % text_head.length;
            }
        }
    }
    // Left-pads with zeros to four characters, e.g. "5" gives "0005" and "123" gives "0123";
    // returns null for an empty string and returns strings of four or more characters unchanged.
    private String judgeBit(String str ){
        String res = null;
        int len = str.length();
        if(1==len){
            res="000"+str;
        }else if(2==len){
            res="00"+str;
        }else if(3==len){
            res="0"+str;
        }else if(0==len){
            res = null;
        }else{
            res=str;
        }
        return res;
    }


    // Binds the views, wires the pull-down listener and the five clickable rows, and fires the
    // first request. Any exception is printed and swallowed, so the statements after the failing
    // one do not run.
    @Override
    public void initView() {
        try {
            log.setTag("FoundLableFragment");
            listAdvert= new ArrayList<String>();
            tv_shou_yi_lv=(TextView)mView.findViewById(R.id.tv_shou_yi_lv);
            scrollView=(PullToRefreshScrollView)mView.findViewById(R.id.layout_sv);
            // Only pulling down refreshes; the pull-up callback is left empty.
            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    getHttpData();
                }

                @Override
                public void onPullUpToRefresh(
                        PullToRefreshBase<ScrollView> refreshView) {

                }
            });
            layout_search=(LinearLayout) mView.findViewById(R.id.layout_search);
            layout_search.setOnClickListener(this);
            layout_zhao_niu_gu=(LinearLayout)mView.findViewById(R.id.layout_zhao_niu_gu);
            layout_zhao_niu_gu.setOnClickListener(this);
            layot_gen_jin_nang=(LinearLayout)mView.findViewById(R.id.layot_gen_jin_nang);
            layot_gen_jin_nang.setOnClickListener(this);
            layout_liang_hua_xuan_gu=(LinearLayout)mView.findViewById(R.id.layout_liang_hua_xuan_gu);
            layout_liang_hua_xuan_gu.setOnClickListener(this);
            layot_mei_ri_shi_dian=(LinearLayout)mView.findViewById(R.id.layot_mei_ri_shi_dian);
            layot_mei_ri_shi_dian.setOnClickListener(this);
            tv_totle=(TextView)mView.findViewById(R.id.tv_totle);
            v= mView.findViewById(R.id.include);
            // Index order matters: 0 is the head label, 1 to 4 are the four digits and 5 is the
            // content label, matching setSwitchText and the colour rule in setFactory.
            mText[0] = (TextSwitcher)v.findViewById(R.id.tv_head);
            mText[1] = (TextSwitcher)v.findViewById(R.id.tv_one);
            mText[2] = (TextSwitcher)v.findViewById(R.id.tv_two);
            mText[3] = (TextSwitcher)v.findViewById(R.id.tv_three);
            mText[4] = (TextSwitcher)v.findViewById(R.id.tv_four);
            mText[5] = (TextSwitcher)v.findViewById(R.id.tv_content);
            // listAdvert was just created empty, so the banner starts hidden here.
            if(listAdvert==null||listAdvert.size()==0){
                v.setVisibility(View.GONE);
            }
            setFactory(mText);
            iv_dot = (ImageView) v.findViewById(R.id.iv_dot);
            //判断是否已请求，未请求则刷新一次
            if(!isRequest){
                isRequest = true;
                //请求服务器
                getHttpData();
            }else{
                // When the flag is already set, this call skips the request and clears the flag,
                // so the following initView requests again.
                isRequest = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // mText Factory
    private void setFactory(TextSwitcher[] tv){
        // Gives each switcher a factory for its TextViews: the first and last switchers get white
        // text and the middle digit switchers red, all centred vertically.
        int len = tv.length;
        for(int i = 0; i < len; i++){
            final int j = i ;
            tv[i].setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView tv = new TextView(mContext);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    if(j==0||j==len-1){
                        tv.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        tv.setTextColor(getResources().getColor(R.color.red_font));
                    }
                    return tv;
                }
            });
            // Each setText slides the new text in from the left and the old text out to the right.
            tv[i].setInAnimation(mContext, R.anim.slide_in_left);
            tv[i].setOutAnimation(mContext, R.anim.slide_out_right);
        }
    }

    // Starts the rotation when the page becomes visible to the user and stops it when the page is
    // hidden.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            startTime();
        }else{
            stopTime();
        }
    }
    private void startTime(){
        // The null check keeps repeated calls from onResume and setUserVisibleHint from stacking
        // timers; the first tick is immediate, then one every 3000 ms.
        if(timer ==null){
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            }, 0, 3000);
        }
    }

    private void stopTime(){
        if(timer !=null){
            // A cancelled Timer cannot be scheduled again, so the field is cleared to force a
            // fresh Timer on the next start.
            timer.cancel();
            timer =null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        startTime();
    }

    // Stopping here ends banner updates while the fragment is stopped; onResume restarts them.
    @Override
    public void onStop() {
        super.onStop();
        stopTime();
    }

    // Each of the five rows first logs a named analytics event through MobclickAgent, then opens
    // its activity; tv_title refetches the data instead.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                getHttpData();
                break;
            case R.id.layout_search:
                //友盟统计搜索
                MobclickAgent.onEvent(mContext, "Find_SearchButton");
                startActivity(new Intent(mContext,SearchActivity.class));
                break;
            case R.id.layout_zhao_niu_gu:
                //友盟统计找牛股
                MobclickAgent.onEvent(mContext, "Find_FindCowStock");
                startActivity(new Intent(mContext, NiuGuActivity.class));
                break;
            case R.id.layot_gen_jin_nang:
                //友盟统计跟锦囊
                MobclickAgent.onEvent(mContext, "Find_FollowKit");
                startActivity(new Intent(mContext,GenJinNangActivity.class));
                break;
            case R.id.layout_liang_hua_xuan_gu:
                //友盟统计量化选股
                MobclickAgent.onEvent(mContext, "Find_StockSelection");
                startActivity(new Intent(mContext,FilterActivity.class));
                break;
            case R.id.layot_mei_ri_shi_dian:
            {
                //友盟统计
                MobclickAgent.onEvent(mContext, "Find_everyDayViewPoint");
                Intent intent= new Intent(mContext,PerViewPoint.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        mText = new TextSwitcher[6];
        dot_anim = AnimationUtils.loadAnimation(mContext, R.anim.dot);
    }

    // Posts to find/findAction_getFindFirst with no parameters. The callbacks write to scrollView,
    // the TextViews and listAdvert, so initView must have bound them first.
    public void getHttpData(){
        String interfaceName = "find/findAction_getFindFirst";
        UtilsHttpRequest.post(interfaceName, null,mContext, new UtilsHttpRequest.CallBack() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh indicator once the request finishes.
                scrollView.onRefreshComplete();
            }
            @Override
            public void onUpdateViewNetWorkFailure(String data,String msg, Integer code, Integer dataType) {
                super.onUpdateViewNetWorkFailure(data,msg, code, dataType);
                log.i("data="+data);
                // Only code 0 is parsed, with data read as a SharesBean. listAdvert is cleared
                // before refilling so it holds five entries after every refresh. mTextsPosition is
                // not reset, but it always stays within 0 to 3.
                if(code==0){
                    bean=new Gson().fromJson(data,new TypeToken<SharesBean>(){}.getType());
                    tv_totle.setText("共找到暴涨牛股"+bean.getFindCount()+"次");
                    tv_shou_yi_lv.setText("本周最佳收益率"+bean.getMaxSavg()+"%");
                    listAdvert.clear();
                    listAdvert.add(bean.getTwentyCount());
                    listAdvert.add(bean.getZtCount());
                    listAdvert.add(bean.getShareCount());
                    listAdvert.add(bean.getFiftyCount());
                    listAdvert.add(bean.getFindCount());
                    log.i("listAdvert="+ UtilsStr.formatJson(listAdvert));
                }
            }
        });
    }

    // Hides the root view when the menu is not visible. Once initView has bound tv_shou_yi_lv,
    // becoming visible refetches the data.
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if(visible &&tv_shou_yi_lv!=null){
            //同步服务器数据
            getHttpData();
            isRequest = true;
        }else{
            isRequest = false;
        }
    }
}
