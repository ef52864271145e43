/*
 * Shows a pull-to-refresh list of history stock rows, loaded from the server a page at a time,
 * with three clickable column headers that sort the rows in memory. initData creates the list, the
 * adapter and the view arrays; initView then binds the views and sends the first request.
 * sendRequest adds cached rows and server rows to datas and passes them to the adapter. A header
 * click in onClick sets the column (current, newPosition). sort() then chooses ascending or
 * descending order from the time counter, redraws the arrow icons through setState, and the
 * adapter is refreshed with the reordered list.
 */
package com.pelrevia.yeniu.my.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.HistoryStockBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.fragment.HttpFragment;
import com.pelrevia.yeniu.my.adapter.HistoryPackageAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * @ClassName: HistoryStockFragment
 * @Description: 历史包裹
 */
@SuppressLint("ResourceAsColor")
public class HistoryStockFragment extends HttpFragment implements View.OnClickListener {

    /**
     * Placeholder image, shown together with tv_content only when a request leaves no rows at all.
     */
    private ImageView iv;

    /**
     * Row list shared with the adapter, which is built on this list in initData. Requests clear
     * it, add to it, or replace it (onSuccess reassigns it), the sort methods reorder it in place,
     * and each change reaches the adapter through againView or updateView.
     */
    private List<HistoryStockBean> datas;
    private HistoryPackageAdapter adapter;
    /**
     * Arrow buttons for the three sortable columns (ib_add_increase, ib_buy_time,
     * ib_history_stock), indexed 0 to 2 as newPosition is.
     */
    private ImageButton[] ib;
    /**
     * Header texts: index 0 is the stock name and indexes 1 to 3 are the clickable headers, so
     * tv[current] is the header of the current column.
     */
    private TextView[] tv;
    private TextView tv_content;
    private LinearLayout l_layout;
    private PullToRefreshListView mList;
    private final int tv_sum = 4;
    private final int iv_sum = 4;
    /**
     * Sort column from 1 to 3, used both to pick a comparator and as the tv index; old holds the
     * column whose header is still marked selected.
     */
    private int current = 1;
    private int old = current;
    private final int ib_num = 3;
    /**
     * Indexes into ib of the column just clicked and of the one clicked before it; when they
     * differ, sort() restarts the cycle.
     */
    private int newPosition = 0;
    private int oldPosition = newPosition;

    /**
     * Sort-state counter read by sort() and setState(): 1 means ascending with the up arrow, 2
     * means descending with the down arrow, and 0 means ascending with plain arrows.
     */
    private int time = 1;

    /**
     * Page size, sent as count with every request.
     */
    private int count = 20;

    /**
     * Set by the pull direction before each sendRequest: true keeps the rows and asks for the next
     * page, false clears the rows first.
     */
    private boolean isLoadMore = false;

    /**
     * Stores position in the arguments Bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static HistoryStockFragment instantiation(int position) {
        HistoryStockFragment fm = new HistoryStockFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        fm.setArguments(b);
        return fm;
    }

    /**
     * Binds the headers, the arrow buttons and the list, then starts the first load. It writes
     * into ib and tv and attaches adapter, so initData must run first, or the array stores throw
     * NullPointerException.
     */
    @Override
    public void initView() {
        iv = (ImageView) mView.findViewById(R.id.iv);
        tv_content = (TextView) mView.findViewById(R.id.tv_content);
        UtilsDrawableColor.setTextColor(tv_content, R.color.black, mContext);
        ib[0] = (ImageButton) mView.findViewById(R.id.ib_add_increase);
        UtilsDrawableColor.setImageDrawable(ib[0], R.drawable.triangle_black, mContext);
        ib[1] = (ImageButton) mView.findViewById(R.id.ib_buy_time);
        UtilsDrawableColor.setImageDrawable(ib[1], R.drawable.triangle_black, mContext);
        ib[2] = (ImageButton) mView.findViewById(R.id.ib_history_stock);
        UtilsDrawableColor.setImageDrawable(ib[2], R.drawable.triangle_black, mContext);
        l_layout = (LinearLayout) mView.findViewById(R.id.l_layout);
        UtilsDrawableColor.setBackgroundColor(l_layout, R.color.gray_select, mContext);
        tv[0] = (TextView) mView.findViewById(R.id.tv_stock_name);
        tv[1] = (TextView) mView.findViewById(R.id.tv_add_increase);
        tv[1].setOnClickListener(this);
        tv[2] = (TextView) mView.findViewById(R.id.tv_buy_time);
        tv[2].setOnClickListener(this);
        tv[3] = (TextView) mView.findViewById(R.id.tv_history_stock);
        tv[3].setOnClickListener(this);
        mList = (PullToRefreshListView) mView.findViewById(R.id.list);
        mList.setAdapter(adapter);
        // With Mode BOTH, pulling down reloads from the start and pulling up fetches the page
        // after the rows already held.
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = false;
                sendRequest(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = true;
                sendRequest(true);
            }
        });
        // The first load passes false, so onFinish does not call onRefreshComplete while no pull
        // gesture is in progress.
        sendRequest(false);
    }

    /**
     * Builds the paging parameters and posts the request; isRefresh only decides whether onFinish
     * ends the pull animation. For example, with 20 rows held and isLoadMore true the request
     * sends start "20" and count "20"; with isLoadMore false the rows are cleared and start is
     * "0".
     */
    private void sendRequest(final boolean isRefresh) {
        Map<String, Object> map = new HashMap<String, Object>();
        int start = 0;
        if (isLoadMore) {
            start = datas.size();
        } else {
            datas.clear();
        }
        map.put("start", start + "");
        map.put("count", count + "");
        UtilsHttpRequest.post(Constants.InterfaceName.KITACTION_GETSELFKITSTOCKOLD.getMethod(), map, mContext, new UtilsHttpRequest.CallBack() {
            @Override
            public void onCache(String arg0, String arg1, Integer arg2) {
                // Cached JSON for this request is parsed as a list and added to datas before the
                // server reply arrives, and endIndex takes the number of cached rows.
                super.onCache(arg0, arg1, arg2);
                if (!TextUtils.isEmpty(arg0)) {
                    List<HistoryStockBean> caheList = JSON.parseObject(arg0, new TypeReference<List<HistoryStockBean>>() {
                    }.getType());
                    endIndex = caheList.size();
                    datas.addAll(caheList);
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2, String arg3, Integer arg4) {
                super.onSuccess(arg0, arg1, arg2, arg3, arg4);
                // The list returned by subList, given the rows held so far (including any added in
                // onCache), becomes datas before the server rows are added.
                datas = subList(datas);
                // Three outcomes: a non-empty reply is added and the list is shown; an empty reply
                // with rows already held only redraws them; with no rows at all the list is hidden
                // and the image and text are shown.
                if (!TextUtils.isEmpty(arg2)) {
                    List<HistoryStockBean> list = JSON.parseObject(arg2, new TypeReference<List<HistoryStockBean>>() {
                    }.getType());
                    datas.addAll(list);
                    adapter.againView(datas);
                    iv.setVisibility(View.GONE);
                    mList.setVisibility(View.VISIBLE);
                    tv_content.setVisibility(View.GONE);
                } else if (datas.size() != 0) {
                    adapter.againView(datas);
                } else {// 没有数据
                    iv.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                    mList.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only pull gestures start a refresh animation, so only those calls end it here.
                if (isRefresh) {
                    mList.onRefreshComplete();
                }

            }
        });
    }

    /**
     * Reorders datas for the column in current, then advances time. Repeated clicks on one column
     * cycle through up (ascending), down (descending) and plain (ascending). For example, from a
     * fresh start (both positions 0, time 1), three clicks on the first header give up, down, then
     * plain.
     */
    private void sort() {
        if (oldPosition != newPosition) {
            // A newly chosen column always starts at 1, so this branch sorts ascending and leaves
            // time at 2 for the next click.
            time = 1;
            setState(newPosition, oldPosition, time);
            oldPosition = newPosition;
            if (current == 1) {
                if (time == 0 || time == 1) {
                    comparator_add_increase(datas);
                } else {
                    comparator_add_increase_reverse(datas);
                }
            } else if (current == 2) {
                if (time == 0 || time == 1) {
                    comparator_buy_time(datas);
                } else {
                    comparator_buy_time_reverse(datas);
                }
            } else if (current == 3) {
                if (time == 0 || time == 1) {
                    comparator_new_price(datas);
                } else {
                    comparator_new_price_reverse(datas);
                }
            }
            time++;
        } else {
            // After the descending step time is 3; it wraps to 0 here, so the third click shows
            // plain arrows and clears the header selection while still sorting ascending.
            if (time > 2) {
                time = 0;
            }
            setState(newPosition, oldPosition, time);
            if (current == 1) {// 浮动加减仓
                if (time == 0 || time == 1) {
                    comparator_add_increase(datas);
                } else {
                    comparator_add_increase_reverse(datas);
                }
            } else if (current == 2) {// 购买时间
                if (time == 0 || time == 1) {
                    comparator_buy_time(datas);
                } else {
                    comparator_buy_time_reverse(datas);
                }
            } else if (current == 3) {// 历史净值
                if (time == 0 || time == 1) {
                    comparator_new_price(datas);
                } else {
                    comparator_new_price_reverse(datas);
                }
            }
            time++;
        }
    }

    /**
     * Sets the previous column's button to the plain triangle and draws the state arrow on the new
     * one. The old button is written first, so when both indexes are equal the new drawable wins.
     * Time 1 or 2 marks the current header selected; 0 or 3 unmarks it.
     */
    private void setState(int newPosition, int oldPosition, int time) {
        int newDra = R.drawable.triangle_black;
        int oldDra = R.drawable.triangle_black;
        if (time == 0 || time == 3) {
            oldDra = R.drawable.triangle_black;
            newDra = R.drawable.triangle_black;
            setVisible(current, false, View.VISIBLE);
        } else if (time == 1) {
            oldDra = R.drawable.triangle_black;
            newDra = R.drawable.red_add_up;
            setVisible(current, true, View.VISIBLE);
        } else if (time == 2) {
            oldDra = R.drawable.triangle_black;
            newDra = R.drawable.red_add_down;
            setVisible(current, true, View.VISIBLE);
        }
        UtilsDrawableColor.setImageDrawable(ib[oldPosition], oldDra, mContext);
        UtilsDrawableColor.setImageDrawable(ib[newPosition], newDra, mContext);
    }

    /**
     * Must run before initView: creates the shared list, the adapter over it, and the arrays sized
     * by tv_sum and ib_num that initView fills.
     */
    @Override
    public void initData() {
        datas = new ArrayList<>();
        adapter = new HistoryPackageAdapter(mContext, datas);
        tv = new TextView[tv_sum];
        ib = new ImageButton[ib_num];
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_history_stock;
    }

    /**
     * Shows or hides the root view to match menu visibility; before the view exists getView() is
     * null and only the superclass call runs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (null == getView())
            return;
        if (menuVisible) {
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    /**
     * Maps the clicked header to current (1 to 3) and newPosition (0 to 2), and clears the visible
     * flag on the row at the adapter's old position, an index taken before sorting. It then sorts
     * and refreshes the adapter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_increase:
                current = 1;
                if (adapter.getOldPosition() != -1) {
                    datas.get(adapter.getOldPosition()).setVisible(false);
                }
                newPosition = 0;
                break;
            case R.id.tv_buy_time:
                current = 2;
                if (adapter.getOldPosition() != -1) {
                    datas.get(adapter.getOldPosition()).setVisible(false);
                }
                newPosition = 1;
                break;
            case R.id.tv_history_stock:
                current = 3;
                if (adapter.getOldPosition() != -1) {
                    datas.get(adapter.getOldPosition()).setVisible(false);
                }
                newPosition = 2;
                break;
            default:
                break;
        }
        sort();
        adapter.updateView(datas);
        // When the column changes, the new header is selected and the old one deselected, and old
        // follows current so the next change deselects the right header.
        if (current != old) {
            setVisible(current, true, View.VISIBLE);
            adapter.againView(datas);
            setVisible(old, false, View.GONE);
            old = current;
        }
    }

    /**
     * Sorts ascending by tchange, then by date, then by saleDate; both date tie-breaks compare
     * whole seconds.
     */
    private void comparator_add_increase(List<HistoryStockBean> data) {

        Collections.sort(data, new Comparator<HistoryStockBean>() {

            @Override
            public int compare(HistoryStockBean lhs, HistoryStockBean rhs) {
                // Each tchange is scaled by 100 and rounded to a whole number, so values that round
                // to the same hundredth count as equal and fall through to the tie-breaks. For
                // example, 1.234 and 1.23 both give 123. A null or non-numeric tchange throws out of
                // the sort.
                int v = (int) (Math.round(Double.valueOf(lhs.getTchange()) * 100) - Math.round(Double.valueOf(rhs.getTchange()) * 100));
                if (v == 0) {
                    // Date differences are taken in seconds before the int cast; for example,
                    // 12:00:05 against 12:00:03 on the same day gives 2.
                    v = (int) (getTime(lhs.getDate()) / 1000 - getTime(rhs.getDate()) / 1000);
                    if (v == 0)
                        v = (int) (getTime(lhs.getSaleDate()) / 1000 - getTime(rhs.getSaleDate()) / 1000);
                }
                return v;
            }

        });
    }

    /**
     * Uses the same keys as comparator_add_increase, inverted by Collections.reverseOrder, so the
     * tie-breaks flip as well: when tchange is equal, the later date comes first.
     */
    private void comparator_add_increase_reverse(List<HistoryStockBean> data) {
        Comparator<HistoryStockBean> cmp = Collections.reverseOrder(new Comparator<HistoryStockBean>() {

            @Override
            public int compare(HistoryStockBean lhs, HistoryStockBean rhs) {
                int v = (int) (Math.round(Double.valueOf(lhs.getTchange()) * 100) - Math.round(Double.valueOf(rhs.getTchange()) * 100));
                if (v == 0) {
                    v = (int) (getTime(lhs.getDate()) / 1000 - getTime(rhs.getDate()) / 1000);
                    if (v == 0)
                        v = (int) (getTime(lhs.getSaleDate()) / 1000 - getTime(rhs.getSaleDate()) / 1000);
                }
                return v;
            }
        });
        Collections.sort(data, cmp);
    }

    /**
     * Sorts ascending by date, then by saleDate, then by tchange rounded to hundredths. A date
     * that fails to parse counts as 0, so that row sorts before any date after the epoch.
     */
    private void comparator_buy_time(List<HistoryStockBean> data) {
        Collections.sort(data, new Comparator<HistoryStockBean>() {

            @Override
            public int compare(HistoryStockBean lhs, HistoryStockBean rhs) {
                int v = (int) (getTime(lhs.getDate()) / 1000 - getTime(rhs.getDate()) / 1000);
                if (v == 0) {
                    v = (int) (getTime(lhs.getSaleDate()) / 1000 - getTime(rhs.getSaleDate()) / 1000);
                    if (v == 0)
                        v = (int) (Math.round(Double.valueOf(lhs.getTchange()) * 100) - Math.round(Double.valueOf(rhs.getTchange()) * 100));
                }
                return v;
            }

        });
    }

    /**
     * Descending mirror of comparator_buy_time: the newest date comes first, and the saleDate and
     * tchange tie-breaks are reversed too.
     */
    private void comparator_buy_time_reverse(List<HistoryStockBean> data) {
        Comparator<HistoryStockBean> cmp = Collections.reverseOrder(new Comparator<HistoryStockBean>() {

            @Override
            public int compare(HistoryStockBean lhs, HistoryStockBean rhs) {
                int v = (int) (getTime(lhs.getDate()) / 1000 - getTime(rhs.getDate()) / 1000);
                if (v == 0) {
                    v = (int) (getTime(lhs.getSaleDate()) / 1000 - getTime(rhs.getSaleDate()) / 1000);
                    if (v == 0)
                        v = (int) (Math.round(Double.valueOf(lhs.getTchange()) * 100) - Math.round(Double.valueOf(rhs.getTchange()) * 100));
                }
                return v;
            }
        });
        Collections.sort(data, cmp);
    }

    /**
     * Sorts ascending by tnow rounded to hundredths, so 10.004 and 10.00 both give 1000 and tie;
     * ties fall to date, then to tchange.
     */
    private void comparator_new_price(List<HistoryStockBean> data) {
        Collections.sort(data, new Comparator<HistoryStockBean>() {

            @Override
            public int compare(HistoryStockBean lhs, HistoryStockBean rhs) {
                int v = (int) (Math.round(Double.valueOf(lhs.getTnow()) * 100) - Math.round(Double.valueOf(rhs.getTnow()) * 100));
                if (v == 0) {
                    v = (int) (getTime(lhs.getDate()) / 1000 - getTime(rhs.getDate()) / 1000);
                    if (v == 0)
                        v = (int) (Math.round(Double.valueOf(lhs.getTchange()) * 100) - Math.round(Double.valueOf(rhs.getTchange()) * 100));
                }
                return v;
            }

        });
    }

    /**
     * Descending mirror of comparator_new_price, with its tie-breaks reversed as well.
     */
    private void comparator_new_price_reverse(List<HistoryStockBean> data) {
        Comparator<HistoryStockBean> cmp = Collections.reverseOrder(new Comparator<HistoryStockBean>() {

            @Override
            public int compare(HistoryStockBean lhs, HistoryStockBean rhs) {
                int v = (int) (Math.round(Double.valueOf(lhs.getTnow()) * 100) - Math.round(Double.valueOf(rhs.getTnow()) * 100));
                if (v == 0) {
                    v = (int) (getTime(lhs.getDate()) / 1000 - getTime(rhs.getDate()) / 1000);
                    if (v == 0)
                        v = (int) (Math.round(Double.valueOf(lhs.getTchange()) * 100) - Math.round(Double.valueOf(rhs.getTchange()) * 100));
                }
                return v;
            }
        });
        Collections.sort(data, cmp);
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string to epoch milliseconds in the default time zone; a string
     * that cannot be parsed prints the stack trace and gives 0.
     */
    private long getTime(String str) {
        SimpleDateFormat si = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = si.parse(str);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Marks or unmarks header tv[current] as selected; callers pass current from 1 to 3, so tv[0],
     * the name column, is never touched.
     */
    private void setVisible(int current, boolean t, int visible) {
        tv[current].setSelected(t);
    }

}
