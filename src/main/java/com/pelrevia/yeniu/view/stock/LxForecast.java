/*
 * Draws a plain grid as an Android View. onDraw fills the background, works out the gap between
 * lines from the current width, height and the four margins, then draws logitude_num vertical and
 * uper_latitude_num horizontal solid lines inside those margins. init loads the line, axis and
 * border colors from the candler_gray resource once per constructor. The setters only store
 * values, so a change shows at the next draw.
 */
package com.pelrevia.yeniu.view.stock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.pelrevia.yeniu.R;

/***************************************************************************
 * 自定义网格图
 */
public class LxForecast extends View {

    public int textSize = 28;
    public final static int DEFAULT_BACKGROUD = Color.TRANSPARENT;
    private static final int DEFAULT_AXIS_COLOR = R.color.candler_gray;
    private static final int DEFAULT_LONGI_LAITUDE_COLOR = R.color.candler_gray;
    /**
     * Dash pattern of 3 px on and 3 px off, repeated, starting 1 px into the pattern.
     */
    private static final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
    public final static int DEFAULT_BORDER_COLOR = R.color.candler_gray;
    /**
     * 背景颜色
     */
    protected int mBackGround;
    /**
     * 坐标轴颜色
     */
    protected int mAxisColor;
    /**
     * 网格线颜色
     */
    protected int mLongiLatitudeColor;
    /**
     * 边框颜色
     */
    protected int mBorderColor;
    /**
     * 虚线效果
     */
    protected PathEffect mDashEffect;
    /**
     * 界面左距离
     */
    protected float marginLeft = 70;
    protected float marginTop = 30;
    protected float marginBottom = 40;
    protected float marginRight = 30;
    public int uper_latitude_num = 6;//图上部分横线数
    public int logitude_num = 6;//竖线数
    /**
     * Static, so one value is shared by every instance of this class and its subclasses.
     */
    public static float UPER_CHART_BOTTOM;

    /******************************************定义值********************************************/
    /**
     * 每条纵线间隔
     */
    protected float longitudeSpacing;
    /**
     * 每条横线间隔
     */
    protected float latitudeSpacing;

    /**
     * Each constructor runs init, so the colors are set however the view is created.
     */
    public LxForecast(Context context) {
        super(context);
        init();
    }

    public LxForecast(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LxForecast(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mBackGround = DEFAULT_BACKGROUD;
        mAxisColor = getResources().getColor(DEFAULT_AXIS_COLOR);
        mLongiLatitudeColor = getResources().getColor(DEFAULT_LONGI_LAITUDE_COLOR);
        mDashEffect = DEFAULT_DASH_EFFECT;
        mBorderColor = getResources().getColor(DEFAULT_BORDER_COLOR);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画布颜色
        canvas.drawColor(mBackGround);
        setBackgroundColor(mBackGround);

        float height = getHeight();
        float width = getWidth();
        // Splits the inner width into logitude_num - 1 gaps. For example, width 400 with margins
        // 70 and 30 and 6 lines gives 300 / 5 = 60 px. A count of 1 divides by zero, so both
        // counts need to be at least 2.
        longitudeSpacing = (width - marginLeft - marginRight) / (logitude_num - 1);
        // Rows are split the same way: height 300 with margins 30 and 40 and 6 lines gives 230 / 5
        // = 46 px.
        latitudeSpacing = (height - marginTop - marginBottom) / (uper_latitude_num - 1);
        drawLongitudes(canvas, height, latitudeSpacing, longitudeSpacing);
        drawLatitudes(canvas, width, longitudeSpacing, latitudeSpacing);
    }

    /**
     * 画竖线
     */
    private void drawLongitudes(Canvas canvas, float height, float latitudeSpacing, float longitudeSpacing) {
        // A new 1 px Paint in the grid color is made on each call, with no path effect set.
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(mLongiLatitudeColor);
        for (int i = 0; i < logitude_num; i++) {
            // Each vertical line runs from marginTop down to marginTop + (rows - 1) *
            // latitudeSpacing, which is height - marginBottom, so it stops at the last horizontal
            // line.
            canvas.drawLine(i * longitudeSpacing + marginLeft, marginTop, i * longitudeSpacing + marginLeft, marginTop + (uper_latitude_num - 1) * latitudeSpacing, paint);
        }
    }
    /**
     * 画横线
     */
    private void drawLatitudes(Canvas canvas, float width, float longitudeSpacing, float latitudeSpacing) {
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(mLongiLatitudeColor);
        for (int i = 0; i < uper_latitude_num; i++) {
            // Each horizontal line spans marginLeft to marginLeft + (columns - 1) *
            // longitudeSpacing, which is width - marginRight, so it meets the outer vertical
            // lines.
            canvas.drawLine(marginLeft, i * latitudeSpacing + marginTop, marginLeft + (logitude_num - 1) * longitudeSpacing, i * latitudeSpacing + marginTop, paint);
        }
    }

    public int getBackGround() {
        return mBackGround;
    }

    public void setBackGround(int BackGround) {
        this.mBackGround = BackGround;
    }

    public int getAxisColor() {
        return mAxisColor;
    }

    public void setAxisColor(int AxisColor) {
        this.mAxisColor = AxisColor;
    }

    public int getLongiLatitudeColor() {
        return mLongiLatitudeColor;
    }

    public void setLongiLatitudeColor(int LongiLatitudeColor) {
        this.mLongiLatitudeColor = LongiLatitudeColor;
    }

    public PathEffect getDashEffect() {
        return mDashEffect;
    }

    public void setDashEffect(PathEffect DashEffect) {
        this.mDashEffect = DashEffect;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int BorderColor) {
        this.mBorderColor = BorderColor;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getLogitude_num() {
        return logitude_num;
    }

    /**
     * Only stores the count; the spacing is recomputed from it on the next onDraw.
     */
    public void setLogitude_num(int logitude_num) {
        this.logitude_num = logitude_num;
    }

    public int getUper_latitude_num() {
        return uper_latitude_num;
    }

    public void setUper_latitude_num(int uper_latitude_num) {
        this.uper_latitude_num = uper_latitude_num;
    }

    /**
     * Callback type with one method that takes a tab index.
     */
    public interface OnTabClickListener {
        void onTabClick(int index);
    }

}
