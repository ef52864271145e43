/*
 * Draws the grid for a day chart: a title band, an upper price area, a date band, then a lower
 * volume area. onDraw recomputes every spacing from the current size on each pass. It publishes
 * UPER_CHART_BOTTOM, LOWER_CHART_TOP and the price height, so subclasses may read them only after
 * super.onDraw. Touches are consumed only inside the date band.
 */
package com.pelrevia.yeniu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelrevia.yeniu.R;

/**
 * 日K网格：上部为蜡烛图区域，下部为成交量区域，中间留一条显示日期的文字带。
 * 子类在这些边界内绘制蜡烛、均线和成交量。
 */
@SuppressLint("ClickableViewAccessibility")
public class LxGridDayChart extends View {

	/** 颜色资源id，在init中换成颜色值 */
	private static final int DEFAULT_AXIS_COLOR = R.color.candler_gray;
	private static final int DEFAULT_LONGI_LAITUDE_COLOR = R.color.candler_gray;
	/**
	 * 3px on, 3px off with a phase of 1, shared by every internal grid line.
	 */
	private static final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(
			new float[] { 3, 3, 3, 3 }, 1);
	/** 背景默认透明 */
	public static final int DEFAULT_BACKGROUD = 0;

	/** 顶部标题带高度（均线图例） */
	private static final float TOP_TITLE_HEIGHT = 26;
	/** 上部图内顶端留给最高价文字的高度，子类的蜡烛从此处开始绘制 */
	private static final float UPER_TEXT_HEIGHT = 22;
	/** 上下两图之间日期文字带的高度 */
	private static final float DATE_BAND_HEIGHT = 28;

	/** 上部纬线数量 */
	public int uper_latitude_num = 3;
	/** 下部占用的格子数 */
	public int lower_latitude_num = 2;
	/** 经线数量 */
	public int logitude_num = 3;

	/** 经线间距，子类用它排列均线图例 */
	protected float longitudeSpacing;
	private float latitudeSpacing;

	private float mUperChartHeight;
	/**
	 * Left edge of the grid in pixels. setMarginLeft changes it; the trend chart sets it to 0.
	 */
	private float marginLeft = 70;

	private int mBackGround;
	private int mAxisColor;
	private int mLongiLatitudeColor;
	private PathEffect mDashEffect;

	/** 上部图底边和下部图顶边，每次绘制时更新 */
	public float UPER_CHART_BOTTOM;
	public float LOWER_CHART_TOP;

	public LxGridDayChart(Context context) {
		super(context);
		init();
	}

	public LxGridDayChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LxGridDayChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mBackGround = DEFAULT_BACKGROUD;
		mAxisColor = getResources().getColor(DEFAULT_AXIS_COLOR);
		mLongiLatitudeColor = getResources().getColor(
				DEFAULT_LONGI_LAITUDE_COLOR);
		mDashEffect = DEFAULT_DASH_EFFECT;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(mBackGround);

		int requestHeight = getHeight();
		int requestWidth = getWidth();

		// The width after the margin and a 2px edge is split into logitude_num + 1 columns. For
		// example, width 472, margin 70 and 3 lines give (472-70-2)/4 = 100.
		longitudeSpacing = (requestWidth - marginLeft - 2) / (logitude_num + 1);
		// 上下两部分的格子高度一致
		latitudeSpacing = (requestHeight - 2 - TOP_TITLE_HEIGHT - DATE_BAND_HEIGHT)
				/ (uper_latitude_num + 1 + lower_latitude_num);

		// 更新边界数据
		UPER_CHART_BOTTOM = TOP_TITLE_HEIGHT + (uper_latitude_num + 1)
				* latitudeSpacing;
		// With height 300 and the default counts, the spacing is (300-2-26-28)/6 ≈ 40.67. The
		// upper bottom is then 26 + 4*40.67 ≈ 188.7, the lower top ≈ 216.7, and the price height
		// is ≈ 140.7.
		LOWER_CHART_TOP = UPER_CHART_BOTTOM + DATE_BAND_HEIGHT;
		/** 上部图高度：去掉顶端最高价文字的高度，即价格可用的像素高度 */
		mUperChartHeight = UPER_CHART_BOTTOM - TOP_TITLE_HEIGHT
				- UPER_TEXT_HEIGHT;

		// The bounds above must be set before these calls and before any subclass draws after
		// super.onDraw.
		drawBorders(canvas, requestHeight, requestWidth);
		drawLongitudes(canvas, requestHeight);
		drawLatitudes(canvas, requestHeight, requestWidth);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触摸点落在上下两图之间的日期带内时由网格处理，子类不再显示蜡烛详情
		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		float y = event.getRawY();
		// Returns true only when the touch lies inside the date band. getRawY is in screen
		// coordinates, so the band's view-relative edges are shifted by the top of the global
		// visible rect.
		return y >= UPER_CHART_BOTTOM + rect.top
				&& y <= LOWER_CHART_TOP + rect.top;
	}

	/** 上下两部分的外框 */
	private void drawBorders(Canvas canvas, int requestHeight, int requestWidth) {
		Paint paint = new Paint();
		paint.setStrokeWidth(1);
		paint.setColor(mAxisColor);

		float left = marginLeft + 1;
		float right = requestWidth - 1;
		// 上部
		canvas.drawLine(left, TOP_TITLE_HEIGHT, right, TOP_TITLE_HEIGHT, paint);
		canvas.drawLine(left, UPER_CHART_BOTTOM, right, UPER_CHART_BOTTOM, paint);
		canvas.drawLine(left, TOP_TITLE_HEIGHT, left, UPER_CHART_BOTTOM, paint);
		canvas.drawLine(right, TOP_TITLE_HEIGHT, right, UPER_CHART_BOTTOM, paint);
		// 下部
		canvas.drawLine(left, LOWER_CHART_TOP, right, LOWER_CHART_TOP, paint);
		canvas.drawLine(left, requestHeight - 1, right, requestHeight - 1, paint);
		canvas.drawLine(left, LOWER_CHART_TOP, left, requestHeight - 1, paint);
		canvas.drawLine(right, LOWER_CHART_TOP, right, requestHeight - 1, paint);
	}

	/** 内部经线，上下两部分分开画，日期带内不画 */
	private void drawLongitudes(Canvas canvas, int requestHeight) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(mLongiLatitudeColor);
		paint.setPathEffect(mDashEffect);

		for (int i = 1; i <= logitude_num; i++) {
			float x = marginLeft + 1 + i * longitudeSpacing;
			canvas.drawLine(x, TOP_TITLE_HEIGHT, x, UPER_CHART_BOTTOM, paint);
			canvas.drawLine(x, LOWER_CHART_TOP, x, requestHeight - 1, paint);
		}
	}

	/** 内部纬线 */
	private void drawLatitudes(Canvas canvas, int requestHeight,
			int requestWidth) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(mLongiLatitudeColor);
		paint.setPathEffect(mDashEffect);

		for (int i = 1; i <= uper_latitude_num; i++) {
			float y = TOP_TITLE_HEIGHT + i * latitudeSpacing;
			canvas.drawLine(marginLeft + 1, y, requestWidth - 1, y, paint);
		}
		// The test is < rather than <=, because only the lines between the lower cells are drawn.
		// Two cells give one line.
		for (int i = 1; i < lower_latitude_num; i++) {
			float y = LOWER_CHART_TOP + i * latitudeSpacing;
			canvas.drawLine(marginLeft + 1, y, requestWidth - 1, y, paint);
		}
	}

	/** 价格区域可用的像素高度，onDraw时计算 */
	public float getUperChartHeight() {
		return mUperChartHeight;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}
}
