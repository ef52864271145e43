/*
 * Renders the strategy summary dialog: each entry is a titled card whose sub-conditions are laid
 * out two per row in a grid of LinearLayouts sized from screenWide. titileType picks the label: 0
 * is a single-condition buy, 1 a multi-condition buy, 2 a single-condition sell, and any other
 * value a multi-condition sell. Multi-condition cards show one delete button that removes the
 * whole entry from the activity's listDuoBuy or listDuoSell. Single-condition cards instead show a
 * delete control on each item, which removes the matching item from entityDanBuy or entityDanSell,
 * found by id or by name depending on activity.type. Either delete then calls
 * activity.updateDialogUI().
 */
package com.pelrevia.yeniu.my.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.adapter.ParentAdapter;
import com.pelrevia.yeniu.bean.StrategyEntity;
import com.pelrevia.yeniu.my.activity.StrategyActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class StrategyDailogAdapter extends ParentAdapter {
    /**
     * Width supplied by the caller; setColumn and setMargin derive the column widths from half of
     * it.
     */
    int screenWide = 0;
    /**
     * Row height passed straight to LayoutParams, which takes pixels.
     */
    int h = 80;
    StrategyActivity activity;
    public List<StrategyEntity> list;

    public StrategyDailogAdapter(StrategyActivity activity, int screenWide) {
        super(activity);
        this.screenWide = screenWide;
        this.activity = activity;
        list = new ArrayList<StrategyEntity>();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHoder hoder;
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = View.inflate(context, R.layout.adapter_dialog_strategy, null);
            convertView.setTag(hoder);
            hoder.table_layout = (LinearLayout) convertView.findViewById(R.id.table_layout);
            hoder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            hoder.tv_title = (TextView) convertView.findViewById(R.id.tv_titile);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        final StrategyEntity entity = list.get(position);
        // Types 0 and 2 hide the card-level delete; their items get their own delete controls in
        // addRow.
        if (entity.getTitileType() == 0 || 2 == entity.getTitileType()) {
            hoder.tv_delete.setVisibility(View.GONE);
        } else {
            hoder.tv_delete.setVisibility(View.VISIBLE);
            hoder.tv_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type 1 removes from listDuoBuy; every other type that reaches here, meaning
                    // 3 or above or a negative value, removes from listDuoSell.
                    if (1 == entity.getTitileType()) {
                        activity.listDuoBuy.remove(entity);
                    } else {
                        activity.listDuoSell.remove(entity);
                    }
                    activity.updateDialogUI();
                }
            });
        }
        // Titles are 1-based: position 0 shows "1:".
        int i = position + 1;
        if (entity.getTitileType() == 0) {
            hoder.tv_title.setText(i + ":单条件买点");
        } else if (1 == entity.getTitileType()) {
            hoder.tv_title.setText(i + ":多条件买点");
        } else if (2 == entity.getTitileType()) {
            hoder.tv_title.setText(i + ":单条件卖点");
        } else {
            hoder.tv_title.setText(i + ":多条件卖点");
        }

        // A recycled card still holds the previous entry's rows, so they are cleared before
        // rebuilding, or items would pile up.
        hoder.table_layout.removeAllViews();
        addRow(hoder.table_layout, entity);
        return convertView;
    }

    public class ViewHoder {
        TextView tv_title;
        TextView tv_delete;
        LinearLayout ll_layout;
        LinearLayout table_layout;
    }

    /**
     * Starts with one empty row and appends a column per sub-condition; when a row reaches two
     * children it narrows the second and opens a new row. Example: three conditions give rows [a,
     * b] and [c]; two give [a, b] plus an empty trailing row; none gives one empty row.
     */
    public void addRow(LinearLayout tableLayout, final StrategyEntity entity) {
        LinearLayout row = new LinearLayout(context);
        // 水平排列
        setRow(row);
        tableLayout.addView(row);
        for (final StrategyEntity i : entity.getList()) {
            // The inflated layout is expected to hold the text at child 0 and the delete control
            // at child 1.
            final LinearLayout colum = (LinearLayout) View.inflate(context, R.layout.adapter_dialog_strategy_text, null);
            setColumn(colum);
            TextView txt = (TextView) colum.getChildAt(0);
            txt.setText(i.getName());
            if (entity.getTitileType() != 0 && 2 != entity.getTitileType()) {
                colum.getChildAt(1).setVisibility(View.GONE);
            } else {
                final StrategyEntity I = i;
                colum.getChildAt(1).setVisibility(View.VISIBLE);
                colum.getChildAt(1).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // With activity.type 0 the item is matched by id, otherwise by name;
                            // the second argument 0 or 2 selects the buy or sell list, matching
                            // titileType.
                            if (activity.type == 0) {
                                if (entity.getTitileType() == 0) {// 单买
                                    log.i("adapter id=" + entity.getId());
                                    activity.entityDanBuy.getList().remove(activity.findDanById(I.getId(), 0));
                                } else {
                                    activity.entityDanSell.getList().remove(activity.findDanById(I.getId(), 2));
                                }
                            } else {
                                if (entity.getTitileType() == 0) {// 单买
                                    log.i("adapter name=" + entity.getName());
                                    activity.entityDanBuy.getList().remove(activity.findDanByStr(I.getName(), 0));
                                } else {
                                    activity.entityDanSell.getList().remove(activity.findDanByStr(I.getName(), 2));
                                }
                            }
                            activity.updateDialogUI();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            setTextView(((TextView) colum.getChildAt(0)));
            row.addView(colum);
            // 换行操作
            if (2 == row.getChildCount()) {
                // Only the second column of a row gets the narrower width plus a left margin.
                setMargin((LinearLayout) row.getChildAt(1));
                row = new LinearLayout(context);
                setRow(row);
                tableLayout.addView(row);
            }
        }
    }

    private void setRow(LinearLayout linearLayout) {
        // 定义布局参数，设置宽高为自适应等
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置组件之间的间隔
        params.bottomMargin = 3;
        // A left and right margin of 13 each inset every row from the card edges.
        params.leftMargin = 13;
        params.rightMargin = 13;
        linearLayout.setLayoutParams(params);
    }

    private void setColumn(LinearLayout linearLayout) {
        // Example with screenWide 1080: 540 - 20 - 5 = 515 per column.
        int columnWide = (screenWide / 2) - 20 - 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWide, h);
        linearLayout.setLayoutParams(params);
    }

    private void setMargin(LinearLayout colum) {
        // With screenWide 1080: 540 - 30 - 5 = 505, plus the 5 left margin set below, so 510 of
        // space taken beside the first column's 515.
        int columnWide = (screenWide / 2) - 30 - 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWide, h);
        params.leftMargin = 5;
        colum.setLayoutParams(params);
    }

    private void setTextView(TextView txt) {
        UtilsDrawableColor.setTextColor(txt, R.color.black, context);
    }
}
