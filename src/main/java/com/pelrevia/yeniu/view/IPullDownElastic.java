package com.pelrevia.yeniu.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Header or footer view driven by a pull-to-refresh container: it takes state changes and shows
 * arrow, progress, tips and last-update text.
 */
public interface IPullDownElastic {
    /**
     * Refresh states passed to changeElasticState; the four values must stay distinct.
     */
    public static final int RELEASE_To_REFRESH = 0;
    public static final int PULL_To_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;
    
    /**
     * 改变弹性状态
     * @param state
     * @param isHeader 是否是头指针
     */
    public void changeElasticState(int state, boolean isHeader);
    
    /** 清除动画 */
    public void clearAnimation();
    
    /**
     * 设置文字
     * @param tips
     */
    public void setTips(String tips);
    
    /** 获取弹性布局 */
    public View getElasticLayout();
    
    /**
     * 显示加载效果（旋转）
     * @param visibility
     */
    public void showProgressBar(int visibility);
    
    /**
     * 显示箭头方向
     * @param visibility
     */
    public void showArrow(int visibility);
    
    /**
     * 开启动画
     * @param animation
     */
    public void startAnimation(Animation animation);
    
    /**
     * 显示最后的更新时间
     * @param visibility
     */
    public void showLastUpdate(int visibility);
    
    /**
     * 设置刷新时间内容
     * @param text
     */
    public void setLastUpdateText(String text);
    
    /** 获取刷新控件的高度 */
    public int getElasticHeight();
}
