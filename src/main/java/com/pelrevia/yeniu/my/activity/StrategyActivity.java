/*
 * Runs a four-step picker for a trading strategy: single-condition buy, multi-condition buy,
 * single-condition sell and multi-condition sell, with index holding the current step. A flat list
 * of StrategyEntity nodes is read from a cached JSON file and linked by pid, with roots having pid
 * "0"; it feeds a left list of categories and a right list of their children, filtered by
 * findByPidList for the buy or sell side. Picks gather in the grid adapter, and addDuo turns them
 * into groups in listDuoBuy or listDuoSell, while entityDanBuy and entityDanSell hold the
 * single-condition picks. The next button moves index forward and, past step 3, checks isSubmit
 * and hands all four containers to SettingCeLueNameActivity; onClickSetting and updateDialogUI
 * mirror the same containers into StrategyDialog.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.ParentActivity;
import com.pelrevia.yeniu.bean.SacticsBean;
import com.pelrevia.yeniu.bean.StrategyEntity;
import com.pelrevia.yeniu.my.adapter.StrategyLeftAdapter;
import com.pelrevia.yeniu.my.adapter.StrategyRightAdapter;
import com.pelrevia.yeniu.my.adapter.StrategySelectAdapter;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsFile;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.utils.UtilsToast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class StrategyActivity extends ParentActivity {

    /**
     * Cache file name holding the JSON array of all strategy nodes, read in onCreate and again by
     * parseJson while list is still empty.
     */
    public static String data = "StrategyActivityData.txt";
    private TextView tv_back, tv_confirm, tv_next;
    ListView listViewLeft, listViewRight;
    public ImageView iv_img_back;
    public TextView tv_titile;
    GridView gv_gridview;
    /**
     * Steps 1, 2 and 3 follow; tv_next raises it to 4 or more once the last step is passed, which
     * is the submit state.
     */
    public int index;  //0表示买入界面
    /**
     * Flat tree of every strategy node from the cache; findByPidList and findById scan it, and
     * parseJson may replace the reference.
     */
    public List<StrategyEntity> list;
    public StrategyLeftAdapter adapterLeft;
    /**
     * Each group is a StrategyEntity whose own list holds the chosen nodes; groups left empty are
     * pruned when the dialog is built.
     */
    public ArrayList<StrategyEntity> listDuoBuy, listDuoSell; // 买点多条件, 卖点多条件
    public StrategySelectAdapter adapterSelect;
    /**
     * titileType 0 and 2 set these apart from the multi groups, which use 1 and 3.
     */
    public StrategyEntity entityDanBuy, entityDanSell; // 保存买点单条件， 卖点单条件
    StrategyDialog dialog;
    public StrategyRightAdapter adapterRight;
    public boolean isAdd = true;
    private List<StrategyEntity> listTemp;
    SacticsBean bean;
    /**
     * Set to 1 when an existing strategy bean arrives in the intent; only then are type and bean
     * forwarded on submit.
     */
    public int type; // 区分是否为编辑


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView1(R.layout.activity_strategy); // 策略选择
        try {
            // Joins MySacticsActivity.activities; onDestroy removes it again, so the entry lives
            // only while this screen exists.
            MySacticsActivity.activities.add(this);
            log.setTag("StrategyActivity");
            title.setText("单条件买点");
            settingImgHide("已选条件");
            setting.setTextSize(16);
            list = new ArrayList<StrategyEntity>();
            List<StrategyEntity> cached = JSON.parseObject(UtilsFile.readStringCache(data), new TypeReference<List<StrategyEntity>>() {});// 读取本地保存的指标策略
            if (cached != null) list.addAll(cached); // 首次运行还没有缓存时为空
            tv_back = (TextView) findViewById(R.id.tv_back);
            tv_back.setOnClickListener(this);

            tv_next = (TextView) findViewById(R.id.tv_next);
            tv_next.setOnClickListener(this);

            tv_confirm = (TextView) findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(this);

            tv_titile = (TextView) findViewById(R.id.tv_titile);

            iv_img_back = (ImageView) findViewById(R.id.iv_img_back); // 标题返回
            iv_img_back.setOnClickListener(this);
            // Starts hidden; every step change in onClick hides it again.
            iv_img_back.setVisibility(View.GONE);

            gv_gridview = (GridView) findViewById(R.id.gv_gridview); // 选择为条件栏
            adapterSelect = new StrategySelectAdapter(this);
            gv_gridview.setAdapter(adapterSelect);

            listViewLeft = (ListView) findViewById(R.id.lv_lsit1); // 第一个列表
            adapterLeft = new StrategyLeftAdapter(this);
            listViewLeft.setAdapter(adapterLeft);

            listViewRight = (ListView) findViewById(R.id.lv_lsit2); // 第二个列表
            adapterRight = new StrategyRightAdapter(this);
            listViewRight.setAdapter(adapterRight);

            dialog = new StrategyDialog(this);

            listDuoBuy = new ArrayList<StrategyEntity>(); // 多条件买点存储
            listDuoSell = new ArrayList<StrategyEntity>();

            entityDanBuy = new StrategyEntity(); // 单条件买点存储
            entityDanBuy.setTitileType(0);

            entityDanSell = new StrategyEntity();
            entityDanSell.setTitileType(2); // 单条件卖点存储

            // A bean in the intent means editing: its stored conditions, comma-joined names in
            // values1, are unpacked into the same containers a fresh pick fills.
            bean = (SacticsBean) getIntent().getSerializableExtra("bean");
            log.i("bean=" + formatJson(bean));
            if (bean != null) {

                type = 1;
                StrategyEntity enti;
                // The break means only the first buy0 entry is read; each comma-separated name
                // becomes an entity holding only that name, e.g. values1 "A,B" adds two entries
                // named A and B.
                for (SacticsBean bean0 : bean.getBuy0()) {
                    String[] s1 = bean0.getValues1().split(",");
                    for (String s2 : s1) {
                        enti = new StrategyEntity();
                        enti.setName(s2);
                        entityDanBuy.getList().add(enti);
                    }
                    break;
                }

                for (SacticsBean bean0 : bean.getSale0()) {
                    String[] s1 = bean0.getValues1().split(",");
                    for (String s2 : s1) {
                        enti = new StrategyEntity();
                        enti.setName(s2);
                        entityDanSell.getList().add(enti);
                    }
                    break;
                }

                StrategyEntity entityP;
                // Every buy1 entry becomes its own multi-condition buy group with titileType 1,
                // the shape addDuo builds at step 1; the sale1 loop below does the same with
                // titileType 3.
                for (SacticsBean bean1 : bean.getBuy1()) {

                    entityP = new StrategyEntity();
                    entityP.setTitileType(1);

                    String[] str = bean1.getValues1().split(",");
                    for (String string : str) {
                        enti = new StrategyEntity();
                        enti.setName(string);
                        entityP.getList().add(enti);
                    }
                    listDuoBuy.add(entityP);
                }
                for (SacticsBean bean1 : bean.getSale1()) {

                    entityP = new StrategyEntity();
                    entityP.setTitileType(3);

                    String[] str = bean1.getValues1().split(",");
                    for (String string : str) {
                        enti = new StrategyEntity();
                        enti.setName(string);
                        entityP.getList().add(enti);
                    }

                    listDuoSell.add(entityP);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setThemeDrawableColor() {
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        MySacticsActivity.activities.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds both lists on every start, including on return from the name screen, so the
        // left list reopens on its first category.
        parseJson();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back: // 上一步
                iv_img_back.setVisibility(View.GONE);
                // Tag "0" marks the first step, where back does nothing; tv_next sets it to "1".
                if (!("0".equals(tv_back.getTag().toString()))) {
                    // An index past the last step is first clamped to 3, so back from the submit
                    // state lands on step 2, e.g. 4 becomes 3, then 2.
                    if (index > 3) {
                        index = 3;
                    }
                    index--;
                    parseJson();
                    // Reaching step 0 disables back again by tag and grays it out.
                    if (index <= 0) {
                        index = 0;
                        tv_back.setTag("0");
                        UtilsDrawableColor.setTextColor(tv_back, R.color.gray, mContext);
                    } else {
                        UtilsDrawableColor.setTextColor(tv_back, R.color.red, mContext);
                    }

                    title.setText(getResources().getStringArray(R.array.my_strategy_title_arr)[index]);
                    // The pending grid selection is dropped, not saved, when stepping back.
                    adapterSelect.list.clear();
                    adapterSelect.notifyDataSetChanged();
                    tv_next.setText("下一步");

                    // Swaps in fresh left and right adapter lists after the parseJson call above.
                    initAdapterList();
                }
                break;

            // Moves the right list up one level: the first shown item's pid names the node being
            // shown, that node's pid names its parent, and the parent's children replace the list.
            case R.id.iv_img_back:
                //如果只点击了一次左侧 或右侧直接返回，设置为不可见
                StrategyEntity pp = findById(adapterRight.list.get(0).getPid());
                //父布局为0  ，点击后返回顶层，设置为不可见
                pp = findById(pp.getPid());
                if (pp != null) {
                    // Hides the button once the list is back to a root category's direct children,
                    // as there is no higher level to go to.
                    if ("0".equals(pp.getPid())) {
                        iv_img_back.setVisibility(View.GONE);
                    }
                    log.i("pid=" + pp.getId());
                    listTemp = findByPidList(pp.getId());
                    adapterRight.list.clear();
                    adapterRight.list.addAll(listTemp);
                    adapterRight.notifyDataSetChanged();
                    tv_titile.setText(pp.getName());
                }
                break;

            case R.id.tv_next: //下一步
                iv_img_back.setVisibility(View.GONE);
                // Any forward move enables back.
                tv_back.setTag("1");
                // Refreshes the lists for the current index before it changes; the call after
                // index++ below refreshes them again for the new step, which matters because
                // findByPidList filters on index.
                parseJson();
                UtilsDrawableColor.setTextColor(tv_back, R.color.red, mContext);

                // On the last step the label turns into submit, while the same tap still saves
                // this step's group and moves index to 4.
                if (index == 3) {
                    tv_next.setText("提交");
                }
                // At index 4 or more, a failed isSubmit breaks out before index is raised; a
                // passing one opens the name screen and index still advances.
                if (index > 3) { //直接到提交
                    if (!isSubmit()) {
                        UtilsToast.toast("条件不符合", mContext);
                        break;
                    }

                    Intent intent = new Intent(this, SettingCeLueNameActivity.class);
                    intent.putExtra("buy0", entityDanBuy);
                    intent.putExtra("buy1", listDuoBuy);
                    intent.putExtra("sale0", entityDanSell);
                    intent.putExtra("sale1", listDuoSell);
                    // Only in edit mode are type and the original bean sent along.
                    if (1 == type) {
                        intent.putExtra("type", type);
                        intent.putExtra("bean", bean);
                    }
                    startActivity(intent);
                } else {
                    // Stores the current multi selection as a group, or just clears it on single
                    // steps, before the lists are reset.
                    addDuo();
                    initAdapterList();
                }
                index++;
                parseJson();

                // The title array is read only for steps 0 to 3; past that the title keeps the
                // last step's text.
                if (index <= 3) {
                    title.setText(getResources().getStringArray(R.array.my_strategy_title_arr)[index]);
                }
                break;

            case R.id.tv_confirm: //确定
                if (0 == index || 2 == index) { //为单条件确定  直接删除
                    adapterSelect.list.clear();
                    adapterSelect.notifyDataSetChanged();

                }
                // addDuo clears again on single steps, and on multi steps stores the selection as
                // a new group unless an equal one exists.
                addDuo();

                break;
        }
    }

    /**
     * Fills the dialog from the current picks and opens it, or only shows a toast when nothing is
     * picked. pp counts non-empty sections (single buy, multi buy, single sell, multi sell), so it
     * ranges from 0 to 4.
     */
    @Override
    protected void onClickSetting() {
        super.onClickSetting();

        dialog.dialogNotifyDataSetChangedClear();

        List<StrategyEntity> list = new ArrayList<StrategyEntity>();
        int pp = 0;
        if (entityDanBuy.getList().size() > 0) {
            dialog.dialogAdapter1.list.add(entityDanBuy);
            pp++;
        }

        if (listDuoBuy.size() > 0) {
            for (StrategyEntity entityP : listDuoBuy) { // 去掉空的条件
                if (entityP.getList().size() == 0) {
                    list.add(entityP);
                }
            }
            // Removal runs after the scan, since removing inside the for-each over listDuoBuy
            // would throw ConcurrentModificationException; this also changes listDuoBuy itself,
            // not just the dialog.
            for (StrategyEntity entityP : list) {
                listDuoBuy.remove(entityP);
            }

            if (listDuoBuy.size() > 0) {
                dialog.dialogAdapter1.list.addAll(listDuoBuy);
                pp++;
            }
        }

        if (entityDanSell.getList().size() > 0) {
            dialog.dialogAdapter2.list.add(entityDanSell);
            pp++;
        }

        if (listDuoSell.size() > 0) {
            // Reuses the scratch list from the buy side, emptied first.
            list.clear();
            for (StrategyEntity entityP : listDuoSell) {
                if (entityP.getList().size() == 0) {
                    list.add(entityP);
                }
            }
            for (StrategyEntity entityP : list) {
                listDuoSell.remove(entityP);
            }

            if (listDuoSell.size() > 0) {
                dialog.dialogAdapter2.list.addAll(listDuoSell);
                pp++;
            }
        }

        if (pp == 0) {
            UtilsToast.toast("您还没有选择策略因子", this);
        } else {
            // Both sections start hidden and each is shown only when its adapter has rows.
            dialog.dialog_buy_layout.setVisibility(View.GONE);
            dialog.dialog_sell_layout.setVisibility(View.GONE);
            if (dialog.dialogAdapter1.list.size() > 0 && dialog.dialogAdapter2.list.size() > 0) {
                dialog.dialog_buy_layout.setVisibility(View.VISIBLE);
                dialog.dialog_sell_layout.setVisibility(View.VISIBLE);
            }

            if (dialog.dialogAdapter1.list.size() > 0) {
                dialog.dialog_buy_layout.setVisibility(View.VISIBLE); //买入策略显示
            }
            if (dialog.dialogAdapter2.list.size() > 0) {
                dialog.dialog_sell_layout.setVisibility(View.VISIBLE); //卖出策略显示
            }

            dialog.dialogAdapter1.notifyDataSetChanged();
            dialog.dialogAdapter2.notifyDataSetChanged();

            dialog.show();
        }
    }

    /**
     * True when at least one buy condition and one sell condition exist, each either as a
     * non-empty single pick or as a non-empty multi group; the four checks below cover exactly
     * these pairings. E.g. a single buy with only empty sell groups gives false. Exceptions also
     * give false.
     */
    private boolean isSubmit() {
        try {
            log.i("entityDanBuy=" + formatJson(entityDanBuy));
            log.i("listDuoBuy=" + formatJson(listDuoBuy));
            log.i("entityDanSell=" + formatJson(entityDanSell));
            log.i("listDuoSell=" + formatJson(listDuoSell));

            boolean buy1 = false, buy2 = false, sale1 = false, sale2 = false;
            if (entityDanBuy.getList().size() > 0) { //判断买入单条件是否存在
                log.i("submit=1");
                buy1 = true;
            }

            if (entityDanSell.getList().size() > 0) { //判断卖出单条件是否存在
                log.i("submit=2");
                sale1 = true;
            }

            for (StrategyEntity entity : listDuoBuy) { //判断买入多条件是否存在
                if (entity.getList().size() > 0) {
                    log.i("submit=3");
                    buy2 = true;
                    break;
                }
            }

            for (StrategyEntity entity : listDuoSell) { //判断卖出多条件是否存在
                if (entity.getList().size() > 0) {
                    log.i("submit=4");
                    sale2 = true;
                    break;
                }
            }

            if (buy1 && sale1) { //卖出 买入均存在，可提交
                log.i("submit=5");
                return true;
            }
            if (buy1 && sale2) { //买入单条件，卖出多条件， 可以提交
                log.i("submit=6");
                return true;
            }
            if (sale1 && buy2) { //卖出单条件，买入多条件， 可以提交
                log.i("submit=7");
                return true;
            }
            if (sale2 && buy2) { //卖出多条件、买入多条件,可以提交
                log.i("submit=8");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds the dialog's two lists from the picks after they change, pruning empty groups the
     * same way onClickSetting does but without calling show. Sections left without rows are
     * hidden, and when nothing remains both are hidden and a toast is shown.
     */
    public void updateDialogUI() {

        dialog.dialogAdapter1.list.clear();
        dialog.dialogAdapter2.list.clear();

        List<StrategyEntity> list = new ArrayList<StrategyEntity>();
        int pp = 0;
        if (entityDanBuy.getList().size() > 0) {
            dialog.dialogAdapter1.list.add(entityDanBuy);
            pp++;
        }

        if (listDuoBuy.size() > 0) {
            for (StrategyEntity entityP : listDuoBuy) { // 去掉空的条件
                if (entityP.getList().size() == 0) {
                    list.add(entityP);
                }
            }
            for (StrategyEntity entityP : list) {
                listDuoBuy.remove(entityP);
            }

            if (listDuoBuy.size() > 0) {
                dialog.dialogAdapter1.list.addAll(listDuoBuy);
                pp++;
            }

        }
        if (entityDanSell.getList().size() > 0) {
            dialog.dialogAdapter2.list.add(entityDanSell);
            pp++;
        }

        if (listDuoSell.size() > 0) {
            list.clear();
            for (StrategyEntity entityP : listDuoSell) { // 去掉空的条件
                if (entityP.getList().size() == 0) {
                    list.add(entityP);
                }
            }

            for (StrategyEntity entityP : list) {
                listDuoSell.remove(entityP);
            }

            if (listDuoSell.size() > 0) {
                dialog.dialogAdapter2.list.addAll(listDuoSell);
                pp++;
            }
        }

        if (pp == 0) {
            dialog.dialog_buy_layout.setVisibility(View.GONE);
            dialog.dialog_sell_layout.setVisibility(View.GONE);
            UtilsToast.toast("被你删除完了", this);
        } else {

            if (dialog.dialogAdapter2.list.size() == 0) {
                dialog.dialog_sell_layout.setVisibility(View.GONE);
            }

            if (dialog.dialogAdapter1.list.size() == 0) {
                dialog.dialog_buy_layout.setVisibility(View.GONE);
            }
            dialog.dialogAdapter1.notifyDataSetChanged();
            dialog.dialogAdapter2.notifyDataSetChanged();
        }

    }

    /**
     * At a single step (0 or 2) it only drops the grid selection. At a multi step it wraps the
     * grid's items into a new group whose titileType equals index, appended to the buy list at
     * step 1 or to the sell list at step 3 or later. A group that ischongfu reports as a duplicate
     * is skipped and the selection is kept. An empty selection also forms a group, but a second
     * empty one matches the first and is skipped.
     */
    public void addDuo() {
        log.i("addDuo() index=" + index);
        if (index == 0 || 2 == index) {
            adapterSelect.list.clear();
            adapterSelect.notifyDataSetChanged();
        } else {
            log.i("addDuo() 2");
            if (!ischongfu()) { // 验证是否有重复的多条件存储

                log.i("addDuo() 3");
                StrategyEntity entityP = new StrategyEntity();
                entityP.setTitileType(index);

                // Copies the item references into the group's own list, so clearing the grid list
                // below leaves the group intact.
                entityP.getList().addAll(adapterSelect.list);
                if (1 == index) {// 买入多条件添加
                    listDuoBuy.add(entityP);
                } else if (index >= 3) {   // 卖出多条件添加
                    listDuoSell.add(entityP);
                }
                adapterSelect.list.clear();
                adapterSelect.notifyDataSetChanged();


                log.i("addDuo() 4 json=" + UtilsStr.formatJson(adapterSelect.list));
            }

        }
    }

    /**
     * Replaces the adapters' list references with new lists: roots on the left, children of the
     * first root on the right. With an empty node list it only shows the loading toast.
     */
    private void initAdapterList() { // 刷新适配器
        if (list.size() == 0) {
            UtilsToast.toast("数据正在加载中。。。", this);
        } else {
            adapterLeft.list = findByPidList("0");
            adapterRight.list = findByPidList(adapterLeft.list.get(0).getId());
            adapterLeft.notifyDataSetChanged();
            adapterRight.notifyDataSetChanged();
        }
    }

    /**
     * Checks the current side's groups (buy at step 1, sell otherwise) for one of the same size
     * whose names match the selection, counting every matching name pair. E.g. selection [A, B]
     * against group [B, A] gives 2 matches out of 2, so order does not matter.
     */
    private boolean ischongfu() { // 验证是否重复

        List<StrategyEntity> list;
        if (1 == index) {
            list = listDuoBuy;
        } else {
            list = listDuoSell;
        }

        for (StrategyEntity entityP : list) {

            if (entityP.getList().size() == adapterSelect.list.size()) {

                int pp = 0;
                for (StrategyEntity entyty : adapterSelect.list) {

                    for (StrategyEntity enty : entityP.getList()) {

                        if (entyty.getName().equals(enty.getName())) {
                            pp++;
                        }
                    }
                }

                if (pp == adapterSelect.list.size()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reloads the cache only if list is empty, then shows the roots with only the first
     * highlighted (colorType 1), that root's children on the right and its name as the header.
     * With no roots, get(0) throws and the catch leaves the right list as it was.
     */
    private void parseJson() { //解析json 数据
        try {
            if (list.size() == 0 && UtilsFile.readStringCache(data) != null) {
                list = JSON.parseObject(UtilsFile.readStringCache(data), new TypeReference<List<StrategyEntity>>() {});
            }

            adapterLeft.list.clear();
            adapterLeft.list.addAll(findByPidList("0")); //查找父id为0,策略分类
            for (StrategyEntity entity : adapterLeft.list) {
                entity.setColorType(0);
            }
            adapterLeft.list.get(0).setColorType(1); //第一列表选中状态

            adapterRight.list.clear(); //查找父id,策略
            adapterRight.list.addAll(findByPidList(adapterLeft.list.get(0).getId()));
            tv_titile.setText(adapterLeft.list.get(0).getName());

            adapterLeft.notifyDataSetChanged();
            adapterRight.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the direct children of pid that belong to the current side: type "0" and "3" nodes
     * show at every step, type "1" only at steps 0 and 1, type "2" at step 2 and later. Order
     * follows list, and a null pid is caught and yields an empty list.
     */
    public List<StrategyEntity> findByPidList(String pid) {
        List<StrategyEntity> datalist = new ArrayList<StrategyEntity>();
        try {
            if (index == 0 || 1 == index) {
                for (StrategyEntity entity : list) {
                    if (pid.equals(entity.getPid()) && ("0".equals(entity.getType()) || "1".equals(entity.getType()) || "3".equals(entity.getType()))) {
                        datalist.add(entity);
                    }
                }
            } else {
                for (StrategyEntity entity : list) {
                    if (pid.equals(entity.getPid()) && ("0".equals(entity.getType()) || "2".equals(entity.getType()) || "3".equals(entity.getType()))) {
                        datalist.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datalist;
    }

    /**
     * Scans the whole list without stopping, so with repeated ids the last match wins; returns
     * null when none match.
     */
    public StrategyEntity findById(String id) {
        StrategyEntity entity = null;
        try {
            for (StrategyEntity enti : list) {
                if (id.equals(enti.getId())) {
                    entity = enti;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Looks in the single buy picks when type is 0 and in the single sell picks for any other
     * value, returning the first item with that id, or null.
     */
    public StrategyEntity findDanById(String id, int type) {
        log.i("要删除的 id=" + id + "---type=" + type);
        StrategyEntity entity = null;
        List<StrategyEntity> listAdapter;
        if (type == 0) {
            listAdapter = entityDanBuy.getList();
        } else {
            listAdapter = entityDanSell.getList();
        }
        for (StrategyEntity i : listAdapter) {
            log.i("adapter i.getId()=" + i.getId());
            if (id.equals(i.getId())) {
                return i;
            }
        }
        return entity;
    }


    /**
     * Same lookup as findDanById but compares names; the entries built from an edited bean carry
     * only a name, so only this lookup can match them.
     */
    public StrategyEntity findDanByStr(String str, int type) {
        log.i("要删除的 id=" + str + "---type=" + type);
        StrategyEntity entity = null;
        List<StrategyEntity> listAdapter;
        if (type == 0) {
            listAdapter = entityDanBuy.getList();
        } else {
            listAdapter = entityDanSell.getList();
        }
        for (StrategyEntity i : listAdapter) {
            log.i("adapter i.getId()=" + i.getId());
            if (str.equals(i.getName())) {
                return i;
            }
        }
        return entity;
    }
}
