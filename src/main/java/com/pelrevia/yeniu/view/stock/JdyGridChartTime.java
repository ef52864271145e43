/*
 * Draws an empty grid with an upper chart of uper_latitude_num + 1 rows and a lower chart of two
 * rows, split into logitude_num + 1 columns. A band between them holds lower-chart tabs. onDraw
 * recomputes the spacings and band bounds from the view size and stores the bounds in static
 * fields. It then draws borders, vertical lines, horizontal lines and separators, in that order;
 * the last step also sets the tab width. onTouchEvent maps touches in the band to a tab index
 * using those bounds and that width. The static bounds are shared by all instances and hold the
 * last drawn one's values.
 */
package com.pelrevia.yeniu.view.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelrevia.yeniu.R;

/**
 * 分时图绘制
 */
@SuppressLint("ClickableViewAccessibility")
public class JdyGridChartTime extends View {

	/**
	 * Resource ids, resolved to colours in init.
	 */
	private static final int DEFAULT_AXIS_COLOR = R.color.candler_gray;
	private static final int DEFAULT_LONGI_LAITUDE_COLOR = R.color.candler_gray;
	/**
	 * Default for mDashEffect: 3 px dash, 3 px gap, phase 1.
	 */
	private static final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(
			new float[] { 3, 3, 3, 3 }, 1);
	/**
	 * Colour int 0 is fully transparent, so by default whatever lies behind the view shows
	 * through.
	 */
	public static final int DEFAULT_BACKGROUD = 0;
	public static final int DEFAULT_BORDER_COLOR = R.color.candler_gray;
	private static final int DEFAULT_LOWER_LATITUDE_NUM = 1;

	/**
	 * Text height in px; it sets the title height and how far the tab band's lower line sits below
	 * UPER_CHART_BOTTOM.
	 */
	public int textSize = 28;

	/**
	 * Inner horizontal lines of the upper chart; the upper chart spans this + 1 spacings.
	 */
	public int uper_latitude_num = 2;
	/**
	 * Inner vertical lines; the grid has this + 1 columns.
	 */
	public int logitude_num = 3;
	private float longitudeSpacing;
	private float latitudeSpacing;

	private float mUperChartHeight;
	private float mLowerChartHeight;
	/**
	 * Space left of the grid; every line starts at marginLeft + 1.
	 */
	private float marginLeft = 70;

	/**
	 * Width of one tab, set in drawRegions; while it is 0, touches in the band pick no tab.
	 */
	private float mTabWidth;
	private float mTabHight;
	/**
	 * Selected tab; the listener fires only when a touch picks a different one.
	 */
	private int mTabIndex;
	// 公共参数
	private int mBackGround;
	private int mAxisColor;
	private int mLongiLatitudeColor;
	private PathEffect mDashEffect;
	private int mBorderColor;

	// 下部分tab
	private boolean showLowerChartTabs;

	// 顶部是否显示标题
	private boolean showTopTitles;

	private String[] mLowerChartTabTitles;

	private float topTitleHeight;
	private OnTabClickListener mOnTabClickListener;

	/**
	 * Static, so every instance reads and writes the same pair; set in onDraw and read by the
	 * drawing helpers and onTouchEvent.
	 */
	public static float UPER_CHART_BOTTOM;
	public static float LOWER_CHART_TOP;

	public JdyGridChartTime(Context context) {
		super(context);
		init();
	}

	public JdyGridChartTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public JdyGridChartTime(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mBackGround = DEFAULT_BACKGROUD;
		mAxisColor = getResources().getColor(DEFAULT_AXIS_COLOR);
		mLongiLatitudeColor = getResources().getColor(
				DEFAULT_LONGI_LAITUDE_COLOR);
		mDashEffect = DEFAULT_DASH_EFFECT;

		mBorderColor = getResources().getColor(DEFAULT_BORDER_COLOR);

		showLowerChartTabs = true;
		showTopTitles = false;
		topTitleHeight = 0;
		mTabIndex = 0;
		mOnTabClickListener = null;
		mTabWidth = 0;
		mTabHight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(mBackGround);
		setBackgroundColor(mBackGround);

		// mLowerChartHeight is computed from LOWER_CHART_TOP after the bounds are updated below.
		int requestHeight = getHeight();
		// Lines end at requestWidth - 1, 9 px inside the view's right edge.
		int requestWidth = getWidth() - 8;

		if (showLowerChartTabs) {
			// The tab band takes 1/16 of the height, which is removed from the rows; with tabs
			// hidden it keeps its last value, 0 at first.
			mTabHight = requestHeight / 16f;
		}

		if (showTopTitles) {
			// With titles shown, one text line plus 2 px is reserved; otherwise a fixed 12 px.
			topTitleHeight = textSize + 2;
		} else {
			topTitleHeight = 12;
		}

		// The usable width is shared by logitude_num + 1 columns. With requestWidth 720 and
		// marginLeft 70, (720 - 70 - 2) / 4 = 162.
		longitudeSpacing = (requestWidth - marginLeft - 2) / (logitude_num + 1);

		// The height left after margins, the bottom text line, the title and the tab band is cut
		// into uper_latitude_num + 3 equal rows, two of them for the lower chart. Height 480,
		// textSize 28, no titles and a tab height of 30 give (480 - 4 - 28 - 12 - 30) / 5 = 81.2.
		latitudeSpacing = (requestHeight - 4
				- textSize - topTitleHeight - mTabHight)
				/ ((uper_latitude_num + 1) + 2);

		/** 上部图高度：上下表格的格线间隔必须保持一致 */
		mUperChartHeight = latitudeSpacing * (uper_latitude_num + 1);

		// 更新边界数据
		LOWER_CHART_TOP = requestHeight - 1 - 2 * latitudeSpacing;
		// With those numbers, LOWER_CHART_TOP is 480 - 1 - 162.4 = 316.6 and this is 1 + 12 + 3 *
		// 81.2 = 256.6, leaving a 60 px band.
		UPER_CHART_BOTTOM = 1 + topTitleHeight + (uper_latitude_num + 1)
				* latitudeSpacing;

		// 下部图高度
		mLowerChartHeight = requestHeight - 2 - LOWER_CHART_TOP;

		// drawRegions runs last and sets mTabWidth, which onTouchEvent needs.
		drawBorders(canvas, requestHeight, requestWidth);
		drawLongitudes(canvas, requestHeight, longitudeSpacing);
		drawLatitudes(canvas, requestHeight, requestWidth, latitudeSpacing);
		drawRegions(canvas, requestHeight, requestWidth);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getRawY is a screen coordinate, so the band bounds are shifted by the view's visible top
		// on screen; x stays local.
		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		float x = event.getX();
		float y = event.getRawY();
		boolean handled = false;
		/** 判断触摸点范围 */
		if (y <= LOWER_CHART_TOP + rect.top + 2
				&& y >= UPER_CHART_BOTTOM + textSize + rect.top) {
			// Any touch in the band is consumed, even when it selects no tab.
			handled = true;
			if (mTabWidth <= 0) {
				return handled;
			}
			// Tabs are laid out from x 0, one mTabWidth each: x 250 with a width of 179.5 gives
			// tab 1.
			int indext = (int) (x / mTabWidth);
			if (indext >= mLowerChartTabTitles.length) {
				return handled;
			}
			// The listener is called with no null check, so it must be set before tabs are
			// touched.
			if (mTabIndex != indext) {
				mTabIndex = indext;
				mOnTabClickListener.onTabClick(mTabIndex);
			}
		}

		return handled;
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		mOnTabClickListener = listener;
	}

	public interface OnTabClickListener {
		void onTabClick(int tabIndex);
	}

	/**
	 * Draws the outer frame, with the upper and lower side lines drawn separately so the tab band
	 * has none. The right side sits at marginLeft + 1 + (requestWidth - marginLeft - 2) =
	 * requestWidth - 1, where the horizontals end.
	 */
	private void drawBorders(Canvas canvas, int requestHeight, int requestWidth) {
		Paint paint = new Paint();
		paint.setStrokeWidth(1);
		paint.setColor(mBorderColor);

		/********** 左边框 **********/
		// 上部竖线
		canvas.drawLine(marginLeft + 1, topTitleHeight + 2, marginLeft + 1,
				UPER_CHART_BOTTOM, paint);

		// 下部竖线
		canvas.drawLine(marginLeft + 1, LOWER_CHART_TOP, marginLeft + 1,
				requestHeight - 1, paint);

		/********** 右边框 **********/
		// 上部竖线
		canvas.drawLine(
				marginLeft + 1 + longitudeSpacing * (logitude_num + 1),
				topTitleHeight + 2,
				marginLeft + 1 + longitudeSpacing * (logitude_num + 1),
				UPER_CHART_BOTTOM, paint);

		// 下部竖线
		canvas.drawLine(
				marginLeft + 1 + longitudeSpacing * (logitude_num + 1),
				LOWER_CHART_TOP,
				marginLeft + 1 + longitudeSpacing * (logitude_num + 1),
				requestHeight - 1, paint);

		/** 上边横线 */
		canvas.drawLine(marginLeft + 1, topTitleHeight + 1, requestWidth - 1,
				topTitleHeight + 1, paint);
		/** 底边横线 */
		canvas.drawLine(marginLeft + 1, requestHeight - 1, requestWidth - 1,
				requestHeight - 1, paint);

		/** 表之间横线 */
		canvas.drawLine(marginLeft + 1, topTitleHeight + 1 + latitudeSpacing
				* 3, requestWidth - 1, topTitleHeight + 1 + latitudeSpacing * 3,
				paint);
		// Top edge of the lower chart, two rows above the bottom, at the same y as
		// LOWER_CHART_TOP.
		canvas.drawLine(marginLeft + 1, requestHeight - 1 - latitudeSpacing * 2,
				requestWidth - 1, requestHeight - 1 - latitudeSpacing * 2,
				paint);
	}

	private void drawLongitudes(Canvas canvas, int requestHeight,
			float longitudeSpacing) {
		Paint paint = new Paint();
		paint.setStrokeWidth(1);
		paint.setColor(mLongiLatitudeColor);

		for (int i = 1; i <= logitude_num; i++) {
			// 上部竖线
			canvas.drawLine(marginLeft + 1 + i * longitudeSpacing, 2
					+ topTitleHeight, marginLeft + 1 + i * longitudeSpacing,
					UPER_CHART_BOTTOM, paint);

			// 下部竖线
			canvas.drawLine(marginLeft + 1 + i * longitudeSpacing, LOWER_CHART_TOP,
					marginLeft + 1 + i * longitudeSpacing, requestHeight - 1, paint);
		}
	}

	/**
	 * Draws only the upper chart's inner horizontal lines, one spacing apart below the top line;
	 * the lower chart gets none.
	 */
	private void drawLatitudes(Canvas canvas, int requestHeight,
			int requestWidth, float latitudeSpacing) {
		Paint paint = new Paint();
		paint.setStrokeWidth(1);
		paint.setColor(mLongiLatitudeColor);

		// 上部
		for (int i = 1; i <= uper_latitude_num; i++) {
			// The second inner line is dashed green and runs from x 0 to 10 px short of the view
			// width, past the grid on both sides.
			if (i == 2) {
				Paint paintLine1 = new Paint();
				paintLine1.setStyle(Paint.Style.STROKE);
				paintLine1.setStrokeWidth(1);
				paintLine1.setColor(getResources().getColor(R.color.green));
				Path path_pre = new Path();
				path_pre.moveTo(0, 1 + topTitleHeight + i * latitudeSpacing);
				path_pre.lineTo(this.getWidth() - 10, 1 + topTitleHeight
						+ i * latitudeSpacing);
				PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5,
						5 }, 1);
				paintLine1.setPathEffect(effects);
				canvas.drawPath(path_pre, paintLine1);
			} else {
				canvas.drawLine(marginLeft + 1, 1 + topTitleHeight + i
						* latitudeSpacing, requestWidth - 1, 1
						+ topTitleHeight + i * latitudeSpacing, paint);
			}
		}
	}

	/**
	 * Draws faint separators at both band bounds and, with tabs shown, a line one text height plus
	 * 2 px below UPER_CHART_BOTTOM; it also sets mTabWidth.
	 */
	private void drawRegions(Canvas canvas, int requestHeight, int requestWidth) {
		/** 表之间分割 */
		Paint paint = new Paint();
		paint.setStrokeWidth(1);
		paint.setColor(mAxisColor);
		paint.setAlpha(150); // 分割线弱化

		if (showTopTitles) {
			canvas.drawLine(marginLeft + 1, textSize + 1 + 2, requestWidth - 1,
					textSize + 1 + 2, paint);
		}

		canvas.drawLine(marginLeft + 1, UPER_CHART_BOTTOM, requestWidth - 1,
				UPER_CHART_BOTTOM, paint);
		canvas.drawLine(marginLeft + 1, LOWER_CHART_TOP, requestWidth - 1,
				LOWER_CHART_TOP, paint);

		if (showLowerChartTabs) {
			/** 底部章节栏 */
			canvas.drawLine(marginLeft + 1, UPER_CHART_BOTTOM + textSize + 2,
					requestWidth - 1, UPER_CHART_BOTTOM + textSize + 2, paint);

			// With no titles, mTabWidth keeps its previous value.
			if (mLowerChartTabTitles != null
					&& mLowerChartTabTitles.length > 0) {
				// Dividing by 10 and multiplying by 10 leaves requestWidth - 2, split evenly: 718
				// px for 4 titles gives 179.5, and textSize 28 sets a floor of 72.
				mTabWidth = (requestWidth - 2) / (float) 10 * 10
						/ mLowerChartTabTitles.length;

				// 若每个tab显示文字超过宽度，使其最宽容下所有文字
				float maxTextWidth = textSize * 2.5f + 2;
				if (mTabWidth < maxTextWidth) {
					mTabWidth = maxTextWidth;
				}
			}
		}
	}

	// ************ Getters and Setters ************

	public int getBackGround() {
		return mBackGround;
	}

	/**
	 * The setters here do not redraw; changes show at the next onDraw.
	 */
	public void setBackGround(int BackGround) {
		mBackGround = BackGround;
	}

	public int getAxisColor() {
		return mAxisColor;
	}

	public void setAxisColor(int AxisColor) {
		mAxisColor = AxisColor;
	}

	public int getLongiLatitudeColor() {
		return mLongiLatitudeColor;
	}

	public void setLongiLatitudeColor(int LongiLatitudeColor) {
		mLongiLatitudeColor = LongiLatitudeColor;
	}

	public PathEffect getDashEffect() {
		return mDashEffect;
	}

	public void setDashEffect(PathEffect DashEffect) {
		mDashEffect = DashEffect;
	}

	public int getBorderColor() {
		return mBorderColor;
	}

	public void setBorderColor(int BorderColor) {
		mBorderColor = BorderColor;
	}

	public float getUperChartHeight() {
		return mUperChartHeight;
	}

	/**
	 * onDraw overwrites this on every draw, so a set value lasts only until then.
	 */
	public void setUperChartHeight(float UperChartHeight) {
		mUperChartHeight = UperChartHeight;
	}

	public boolean isShowLowerChartTabs() {
		return showLowerChartTabs;
	}

	public void setShowLowerChartTabs(boolean showLowerChartTabs) {
		this.showLowerChartTabs = showLowerChartTabs;
	}

	public float getLowerChartHeight() {
		return mLowerChartHeight;
	}

	/**
	 * Overwritten by onDraw on every draw.
	 */
	public void setLowerChartHeight(float LowerChartHeight) {
		mLowerChartHeight = LowerChartHeight;
	}

	public String[] getLowerChartTabTitles() {
		return mLowerChartTabTitles;
	}

	/**
	 * mTabWidth follows the new count only at the next draw; until then touches use the old width.
	 */
	public void setLowerChartTabTitles(String[] LowerChartTabTitles) {
		mLowerChartTabTitles = LowerChartTabTitles;
	}

	public float getLongitudeSpacing() {
		return longitudeSpacing;
	}

	/**
	 * Overwritten by onDraw on every draw.
	 */
	public void setLongitudeSpacing(float longitudeSpacing) {
		this.longitudeSpacing = longitudeSpacing;
	}

	public float getLatitudeSpacing() {
		return latitudeSpacing;
	}

	/**
	 * Overwritten by onDraw on every draw.
	 */
	public void setLatitudeSpacing(float latitudeSpacing) {
		this.latitudeSpacing = latitudeSpacing;
	}

	/**
	 * Changes topTitleHeight, and so every row height, at the next draw.
	 */
	public void setShowTopTitles(boolean showTopTitles) {
		this.showTopTitles = showTopTitles;
	}

	public float getTopTitleHeight() {
		return topTitleHeight;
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
	 * Changes the column width at the next draw.
	 */
	public void setLogitude_num(int logitude_num) {
		this.logitude_num = logitude_num;
	}

	public int getUper_latitude_num() {
		return uper_latitude_num;
	}

	/**
	 * Changes both the number of upper rows and every row height at the next draw.
	 */
	public void setUper_latitude_num(int uper_latitude_num) {
		this.uper_latitude_num = uper_latitude_num;
	}
}
