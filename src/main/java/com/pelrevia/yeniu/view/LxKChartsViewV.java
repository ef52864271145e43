/*
 * Draws a scrollable, zoomable candlestick chart with volume bars, MA5/MA10/MA20 lines, buy/sell
 * markers and a tap-to-show detail box for one candle. setOHLCData is the entry point: it stores
 * the list (optionally reversed so index 0 is drawn at the right edge), builds the moving
 * averages, then calls setCurrentData to clamp the visible window and find its price range. onDraw
 * reads that shared window state (mDataStartIndext, mShowDataNum, mMinPrice, mMaxPrice).
 * onTouchEvent changes the same state by panning and pinching, then calls setCurrentData and
 * redraws. Until data is set the list is empty and nothing is drawn.
 */
package com.pelrevia.yeniu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pelrevia.yeniu.MyApplication;
import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.BuySaleAdviceBean;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility")
public class LxKChartsViewV extends LxGridDayChart {
	CommonLog log = LogFactory.createLog("LxKChartsViewV");
	/** 默认k线蜡烛个数 */
	private static int DEFAULT_CANDLE_NUM = 60;
	/** K线最小显示蜡烛个数 */
	private static final int MIN_CANDLE_NUM = 10;
	/** 默认坐标轴Y标题颜色 */
	private static final int DEFAULT_AXIS_Y_TITLE_COLOR = R.color.candler_gray_text;
	/** 图像向左移动的最小距离，低于此值就不动啦 */
	private static final int MIN_MOVE_DISTANCE = 15;

	/**
	 * Touch states: a press sets DOWN, and setTouchMode later turns it into MOVE (horizontal pan)
	 * or ZOOM (vertical drag) once the finger travels past MIN_MOVE_DISTANCE.
	 */
	private static final int NONE = 0;
	private static final int DOWN = 1;
	private static final int MOVE = 2;
	private static final int ZOOM = 3;

	public static final int DEFAULT_MARGIN_LEFT = 0;

	/**
	 * Static, so every instance of this view in the process shares one touch state.
	 */
	private static int TOUCH_MODE = NONE;

	/** 触摸点X坐标 */
	private float mStartX;
	/**
	 * Raw screen Y of the current drag anchor, reset after each accepted move step.
	 */
	private float mStartY;
	/**
	 * Finger distance from the previous two-pointer move event; 0 means no baseline yet, and a new
	 * press resets it.
	 */
	float baseValue;

	/** 需要显示的数据开始位置 */
	private int mDataStartIndext;
	/** 需要显示的蜡烛的个数 */
	private int mShowDataNum;
    /**
     * Resource ids, resolved with getColor each time they are drawn.
     */
    private int color_dialog_text = R.color.candler_dialog_text;
	private int color_dialog_bg = R.color.candler_dialog_bg;
	private int color_dialog_border = R.color.candler_dialog_border;
	/** 要显示的最大最小价格 */
	private double mMaxPrice;
	private double mMinPrice;
	/**
	 * Recomputed on every draw in drawUpperRegion. drawCandleDetails and the MA lines in the same
	 * pass reuse it.
	 */
	private float mCandleWidth;

	/**
	 * After setOHLCData, index 0 is the candle drawn at the right edge, and higher indexes move
	 * left.
	 */
	private List<LxKlineEntity> mOHLCData;
	// 保存买卖点信息文件 的 list
	private List<BuySaleAdviceBean> buySales;
	// 保存买卖点信息文件的map
	private Map<String, BuySaleAdviceBean> buySalesMap = new HashMap<String, BuySaleAdviceBean>();
	/**
	 * Kept as strings and parsed only when drawing a candle whose open equals its close.
	 */
	private String lClose;
	private String hprice;
	private boolean showDetails;
	private boolean island = false;// 是否为横屏，true：横屏，false：竖屏
	// 是否为日K线
	private boolean isDayK = false;
	float mCurrentScale = (float) 1.0;

	float last_x = (float) -1.0;
	float last_y = (float) -1.0;
	/**
	 * Decoded once in init. up is drawn under a candle's low and fail above its high, and both
	 * also appear in the landscape legend.
	 */
	private Bitmap up,fail;

	/**
	 * Null until setOHLCData runs initMALineData, so setCurrentData and drawUpperRegion must not
	 * run before that.
	 */
	private List<MALineEntity> MALineData;

	/**
	 * Only its TextPaint is used, for the 17 px legend text in drawTitles.
	 */
	private TextView tv;


	private Paint pText;
	/**
	 * All three constructors create tv before init, so every instance starts with the same
	 * defaults.
	 */
	public LxKChartsViewV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tv=new TextView(context);
		init();
	}

	public LxKChartsViewV(Context context, AttributeSet attrs) {
		super(context, attrs);
		tv=new TextView(context);
		init();
	}

	public LxKChartsViewV(Context context) {
		super(context);
		tv=new TextView(context);
		init();
	}

	/**
	 * Starts with a 60-candle window at index 0 and prices of -1. The list is empty, so onDraw
	 * draws nothing until data arrives.
	 */
	private void init() {
		setMarginLeft(DEFAULT_MARGIN_LEFT);
		mShowDataNum = DEFAULT_CANDLE_NUM;
		mDataStartIndext = 0;
		showDetails = false;
		mMaxPrice = -1;
		mMinPrice = -1;
		mOHLCData = new ArrayList<LxKlineEntity>();
		up = BitmapFactory.decodeResource(getResources(), R.drawable.red_up);
		fail = BitmapFactory.decodeResource(getResources(), R.drawable.green_fail);
		pText = new Paint();
		pText.setColor(getResources().getColor(R.color.black));
		pText.setTextSize(getResources().getDimension(R.dimen.text_size_annotate_common_14_6));
	}

	public void setContext(Context contex) {
	}


	public void clear(Canvas canvas){
		// CLEAR mode wipes the canvas to transparent whatever the color, then the second call
		// fills it white.
		canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvas.drawColor(Color.WHITE);   
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// drawUpperRegion must run before drawCandleDetails, because it computes the mCandleWidth
		// used to map the touch X to a candle.
		super.onDraw(canvas);
		if (mOHLCData != null) {
			if(mOHLCData.size() > 0){
				drawUpperRegion(canvas);
				drawTitles(canvas);
				drawCandleDetails(canvas);
			}
		}
	}

	/**
	 * 绘制单个蜡烛详细信息
	 */
	@SuppressLint("UseValueOf")
	private void drawCandleDetails(Canvas canvas) {
		if (showDetails) {
			float left = 3;
			float top = 27;
			float right = 157;
			float bottom = 162;
			float width = getWidth();
			// Xpixel为像素数目
			float xpixel = 1;
			// The 154 px wide box sits top-left unless the touch is in the left half. Then it
			// moves to the right edge: with width 720, left = 720-3-1-154 = 562 and right = 716.
			if (mStartX < width / 2) {
				left = width - 3 - xpixel - 154;
				right = width - 3 - xpixel;
			}
			// Candles are counted from the right edge. With width 720, mCandleWidth 11.9 and
			// mStartX 600: (718-600)/11.9 = 9.9, truncated to 9, plus mDataStartIndext.
			int selectIndext = (int) ((width - 2 - mStartX) / mCandleWidth
					+ mDataStartIndext);
			Paint p = new Paint();
			// 添加底线背景
			p.setColor(Color.WHITE);
			if (mStartX > 0) {
				// 把选中的蜡烛数据发给MyApplication的klineHandler
				if (MyApplication.instance.klineHandler != null
						&& selectIndext < mOHLCData.size()) {
					// Sends the selected entity to the application's klineHandler, but only while
					// the index is inside the list.
					Message msg = new Message();
					/* 第几根蜡烛 */
					msg.obj = mOHLCData.get(selectIndext);
					MyApplication.instance.klineHandler.sendMessage(msg);
				}
				// 线的画笔
				Paint pA = new Paint();
				pA.setColor(Color.WHITE);
				pA.setStrokeWidth(1.0f);
				/* ********绘制单根细线及值框********* */
				canvas.drawLine(mStartX, 2, mStartX, getHeight(), pA);
				p.setColor(getResources().getColor(color_dialog_bg));
				canvas.drawRect(left, top, right, bottom, p);
				Paint p1 = new Paint();
				p1.setColor(getResources().getColor(color_dialog_border));
				p1.setStrokeWidth(1.0f);
				/* 外框 */
				canvas.drawLine(left, top, left, bottom, p1);// 左
				canvas.drawLine(left, top, right, top, p1);// 上
				canvas.drawLine(right, bottom, right, top, p1);// 右
				canvas.drawLine(right, bottom, left, bottom, p1);// 下
				if (true) {
					Paint p2 = new Paint();
					p2.setTextSize(22.0f);
					p2.setColor(getResources().getColor(color_dialog_text));
					p2.setFakeBoldText(true);
					if (selectIndext < mOHLCData.size()
							&& selectIndext < mOHLCData.size()) {
						double open = mOHLCData.get(selectIndext).getOpen();
						// For the last index there is no selectIndext + 1 entry, so the lookup
						// throws. The catch redraws the open price in the default dialog text
						// color.
						try {
							canvas.drawText(mOHLCData.get(selectIndext)
									.getDate(), left + 1, top + 22, p2);
							canvas.drawText("开盘:", left + 1, top + 44, p2);
							double ysdclose = mOHLCData
									.get(selectIndext + 1).getClose();
							// Open is red when at or above the close of the next index, else
							// green.
							if (open >= ysdclose) {
								p2.setColor(getResources().getColor(
										R.color.candler_red));
							} else {
								p2.setColor(getResources().getColor(
										R.color.candler_green));
							}
							canvas.drawText(new DecimalFormat("#.##")
									.format(open), left + 1 + 55, top + 44, p2);
						} catch (Exception e) {
							canvas.drawText(new DecimalFormat("#.##")
									.format(open), left + 1 + 55, top + 44, p2);
						}
						p2.setColor(getResources().getColor(color_dialog_text));
						canvas.drawText("最高:", left + 1, top + 66, p2);
						double high = mOHLCData.get(selectIndext).getHigh();

						// High is red when above the open, else green.
						if (open < high) {
							p2.setColor(getResources().getColor(
									R.color.candler_red));
						} else {
							p2.setColor(getResources().getColor(
									R.color.candler_green));
						}
						canvas.drawText(
								new DecimalFormat("#.##").format(high), left + 1
										+ 55, top + 66, p2);

						p2.setColor(getResources().getColor(color_dialog_text));
						canvas.drawText("最低:", left + 1, top + 88, p2);
						double low = mOHLCData.get(selectIndext).getLow();
						// Low and close are colored against the midpoint of the next index's low
						// and high. When that entry is missing, the exception is swallowed and the
						// value keeps the default text color.
						try {
							double r = (mOHLCData.get(selectIndext + 1).getLow() + mOHLCData
									.get(selectIndext + 1).getHigh()) / 2;
							if (r <= low) {
								p2.setColor(getResources().getColor(
										R.color.candler_red));
							} else {
								p2.setColor(getResources().getColor(
										R.color.candler_green));
							}
						} catch (Exception e) {

						}
						canvas.drawText(new DecimalFormat("#.##").format(low),
								left + 1 + 55, top + 88, p2);

						p2.setColor(getResources().getColor(color_dialog_text));
						canvas.drawText("收盘:", left + 1, top + 110, p2);
						double close = mOHLCData.get(selectIndext).getClose();
						try {
							double r = (mOHLCData.get(selectIndext + 1).getLow() + mOHLCData
									.get(selectIndext + 1).getHigh()) / 2;
							if (r <= close) {
								p2.setColor(getResources().getColor(
										R.color.candler_red));
							} else {
								p2.setColor(getResources().getColor(
										R.color.candler_green));
							}
						} catch (Exception e) {

						}
						canvas.drawText(new DecimalFormat("#.##").format(close),
								left + 1 + 55, top + 110, p2);

						p2.setColor(getResources().getColor(color_dialog_text));
						canvas.drawText("涨跌幅:", left + 1, top + 132, p2);
						try {
							double yesdclose = mOHLCData
									.get(selectIndext + 1)
									.getClose();
							// Change ratio against the next index's close. Closes of 10.5 and 10
							// give 0.05, shown as "5%". A missing entry shows "--".
							double result = (close - yesdclose) / yesdclose;
							if (result >= 0) {
								p2.setColor(getResources().getColor(
										R.color.candler_red));
							} else {
								p2.setColor(getResources().getColor(
										R.color.candler_green));
							}
							canvas.drawText(
									new DecimalFormat("#.##%").format(result),
									left + 1 + 77, top + 132, p2);
						} catch (Exception e) {
							canvas.drawText("--", left + 1 + 77, top + 132, p2);
						}
					}
				}

			}
		}
	}

	private void drawTitles(Canvas canvas) {
		Paint pTextY = new Paint();
		pTextY.setColor(getResources().getColor(DEFAULT_AXIS_Y_TITLE_COLOR));
		pTextY.setTextSize(22.0f);
		// The buy/sell legend appears only for day charts in landscape. The price and date labels
		// below are drawn in every case.
		if (isDayK) {
			if (island) {
				// 横屏的时候显示买卖点提示
				String buy_prompt = getResources().getString(
						R.string.buy_prompt);
				String sale_prompt = getResources().getString(
						R.string.sale_bridge);
				tv.setTextColor(getResources().getColor(DEFAULT_AXIS_Y_TITLE_COLOR));
				TextPaint paint = tv.getPaint();
				paint.setColor(getResources().getColor(DEFAULT_AXIS_Y_TITLE_COLOR));
				paint.setTextSize(17f);
				// The legend starts 10 px right of the width of the raw min-price text measured at
				// 17 px.
				float fminp=paint.measureText(mMinPrice + "");
				canvas.drawBitmap(up, fminp+10, UPER_CHART_BOTTOM - 1
						- up.getHeight(), null);
				canvas.drawText(buy_prompt,
						fminp+10+up.getWidth() + 5,
						UPER_CHART_BOTTOM - 4, paint);
				canvas.drawBitmap(fail, fminp+10+up.getWidth()
						+ 5 + pTextY.measureText(buy_prompt),
						UPER_CHART_BOTTOM - 1 - up.getHeight(), null);
				canvas.drawText(sale_prompt, fminp+10+up.getWidth()
						+ 10 + pTextY.measureText(buy_prompt) + fail.getWidth()
						+ 5, UPER_CHART_BOTTOM - 4, paint);
			}
		} 
			// 绘制最大最小值
			canvas.drawText(new DecimalFormat("#.##").format(mMinPrice), 1,
					UPER_CHART_BOTTOM - 1, pTextY);
			canvas.drawText(new DecimalFormat("#.##").format(mMaxPrice), 1, 44,
					pTextY);

			// 分钟线日期不显示时分
			if (mOHLCData.get(mDataStartIndext).getDate()!=null) {
				// Date labels: the candle at mDataStartIndext goes near the right edge, the middle
				// one in the center and the last visible one at x = 2. split(" ")[0] keeps only
				// the part before the first space.
				canvas.drawText(mOHLCData.get(mDataStartIndext).getDate().split(" ")[0],
						getWidth() - 20 - 99.0f,
						UPER_CHART_BOTTOM + 22, pTextY);
			}
			// When the window is wider than the data (for example 10 slots for 6 candles), these
			// indexes fall outside the list and both labels are skipped by the catch.
			try {
				canvas.drawText(String.valueOf(mOHLCData.get(mDataStartIndext + mShowDataNum / 2)
						.getDate().split(" ")[0]), (getWidth() + 0) / 2
						- 49.5f,
						UPER_CHART_BOTTOM + 22, pTextY);
				canvas.drawText(String.valueOf(mOHLCData.get(
						mDataStartIndext + mShowDataNum - 1).getDate().split(" ")[0]), 2,
						UPER_CHART_BOTTOM + 22, pTextY);
			} catch (Exception e) {
			}
	}

	@SuppressLint("ResourceType")
	private void drawUpperRegion(Canvas canvas) {
		try {

			Paint redPaint = new Paint();// 红
			redPaint.setColor(getResources().getColor(R.color.candler_red));
			Paint greenPaint = new Paint();// 绿
			greenPaint.setColor(getResources().getColor(R.color.candler_green));

			int endY;
			int endx;

			endx = getWidth() - 2;
			endY = getHeight() - 2;

			// 计算蜡烛的显示宽度和空隙
			mCandleWidth = (float) ((endx - 4) / 10.0 * 10.0 / mShowDataNum);
			// 计算要显示的价格点的总值
			double totalPrice = mMaxPrice - mMinPrice;
			// 每单位价格对应的像素
			double priceRate = (getUperChartHeight() - 2) / totalPrice;
			// 成交量最大值点
			double totalVol = 0;
			// totalVol ends as the largest volume in the visible window.
			for (int i = 0; i < mShowDataNum
					&& mDataStartIndext + i < mOHLCData.size(); i++) {
				LxKlineEntity entity = mOHLCData.get(mDataStartIndext + i);
				if (totalVol > entity.getVolume()) {

				} else {
					totalVol = entity.getVolume();
				}
			}
			// 每单位成交量对应的像素
			double volRate = (endY - LOWER_CHART_TOP) / totalVol;
			for (int i = 0; i < mShowDataNum
					&& mDataStartIndext + i < mOHLCData.size(); i++) {
				// 显示的蜡烛从右向左排列，故索引有点绕
				LxKlineEntity entity = mOHLCData.get(mDataStartIndext + i);
				// 顶部值计算
				float openHeight = (float) ((mMaxPrice - entity.getOpen()) * priceRate + 22 + 4);
				// 底部值计算
				float closeHeight = (float) ((mMaxPrice - entity.getClose()) * priceRate + 22 + 4);
				float maxHeight = (float) ((mMaxPrice - entity.getHigh()) * priceRate + 22 + 4);
				float minHeight = (float) ((mMaxPrice - entity.getLow()) * priceRate + 22 + 4);
				float volHeight = (float) ((entity.getVolume() * volRate));
				// Candle i spans from endx - w(i+1) to endx - wi, so i = 0 touches the right edge.
				float candleStartX = endx - mCandleWidth * (i + 1);
				float candleEndX = endx - i * mCandleWidth;
				float maxMinX = endx - i * mCandleWidth - (mCandleWidth - 1) / 2;

				// Reset to STROKE each pass, because the previous candle left the paints in FILL
				// for its volume bar.
				greenPaint.setStyle(Style.STROKE);
				redPaint.setStyle(Style.STROKE);
				// A smaller y for the open means the open price is above the close. These falling
				// candles get a green outlined body.
				if (openHeight < closeHeight) {
					// Skips candles whose left edge is at or past the view's left side.
					if (candleStartX > 0) {
						// 买卖点
						if (buySalesMap.containsKey(entity.getDate())) {
							greenPaint.setStyle(Style.FILL);
							if ((buySalesMap.get(entity.getDate())).getType()
									.equals("1")) {
								canvas.drawBitmap(fail,1 + candleStartX
										+ (candleEndX - candleStartX) / 2
										- fail.getWidth() / 2, maxHeight, null);
							} else {
								canvas.drawBitmap(up, 1 + candleStartX
										+ (candleEndX - candleStartX) / 2
										- fail.getWidth() / 2, minHeight + 25,
										null);
							}
						}
						// A second advice for the same date is stored under date + "tag" by
						// setCurrentData and drawn the same way.
						if (buySalesMap.containsKey(entity.getDate() + "tag")) {
							greenPaint.setStyle(Style.FILL);
							if ((buySalesMap
									.get(entity.getDate() + "tag").getType())
									.equals("1")) {
								canvas.drawBitmap(fail,1 + candleStartX
										+ (candleEndX - candleStartX) / 2
										- fail.getWidth() / 2, maxHeight, null);
							} else {
								canvas.drawBitmap(up, 1 + candleStartX
										+ (candleEndX - candleStartX) / 2
										- fail.getWidth() / 2, minHeight + 25,
										null);
							}
						}
						// 跌
						canvas.drawRect(candleStartX + 1, openHeight
								+ 22, candleEndX, closeHeight
								+ 22, greenPaint);
						canvas.drawLine(maxMinX, maxHeight + 22,
								maxMinX, openHeight + 22,
								greenPaint);
						canvas.drawLine(maxMinX, closeHeight + 22,
								maxMinX, minHeight + 22, greenPaint);
						greenPaint.setStyle(Style.FILL);
						canvas.drawRect(candleStartX + 1, endY - volHeight,
								candleEndX, endY, greenPaint);
					}
				} else if (openHeight == closeHeight) {
					if (candleStartX > 0) {
						redPaint.setStyle(Style.FILL);

						if (!TextUtils.isEmpty(lClose)
								&& !TextUtils.isEmpty(hprice)) {
							if (Float.parseFloat(hprice) > Float
									.parseFloat(lClose)) {
								canvas.drawLine(candleStartX, openHeight
										+ 22, candleEndX,
										openHeight + 22, redPaint);
								canvas.drawLine(maxMinX, maxHeight
										+ 22, maxMinX, minHeight
										+ 22, redPaint);
								canvas.drawRect(candleStartX + 1, endY - volHeight,
										candleEndX, endY, redPaint);
							} else {
								canvas.drawLine(candleStartX, openHeight
										+ 22, candleEndX,
										openHeight + 22, greenPaint);
								canvas.drawLine(maxMinX, maxHeight
										+ 22, maxMinX, minHeight
										+ 22, greenPaint);
								greenPaint.setStyle(Style.FILL);
								canvas.drawRect(candleStartX + 1, endY - volHeight,
										candleEndX, endY, greenPaint);
							}
						}
					}
				} else {
					// 涨
					if (candleStartX > 0) {
						// Rising candles are red and outlined. Only a marker under the plain date
						// key makes the body filled.
						if (buySalesMap.containsKey(entity.getDate())) {
							redPaint.setStyle(Style.FILL);
							if ((buySalesMap.get(entity.getDate())).getType()
									.equals("1")) {
								canvas.drawBitmap(fail, (candleEndX
										- candleStartX + 1)
										/ 2f
										+ candleStartX - up.getWidth() / 2,
										maxHeight, null);
							} else {

								canvas.drawBitmap(
										up,
										(candleEndX - candleStartX + 1) / 2f
												+ candleStartX - up.getWidth()
												/ 2, minHeight + 25, null);

							}
						}
						if (buySalesMap.containsKey(entity.getDate() + "tag")) {
							if ((buySalesMap
									.get(entity.getDate() + "tag").getType())
									.equals("1")) {
								canvas.drawBitmap(fail, (candleEndX
										- candleStartX + 1)
										/ 2f
										+ candleStartX - up.getWidth() / 2,
										maxHeight, null);
							} else {
								canvas.drawBitmap(
										up,
										(candleEndX - candleStartX + 1) / 2f
												+ candleStartX - up.getWidth()
												/ 2, minHeight + 25, null);
							}
						}
						// The body runs from the close (upper y) down to the open. The wicks run
						// from the high to the close and from the open to the low.
						canvas.drawRect(candleStartX + 1, closeHeight
								+ 22, candleEndX, openHeight
								+ 22, redPaint);
						canvas.drawLine(maxMinX, maxHeight + 22,
								maxMinX, closeHeight + 22, redPaint);
						canvas.drawLine(maxMinX, openHeight + 22,
								maxMinX, minHeight + 22, redPaint);
						redPaint.setStyle(Style.FILL);
						canvas.drawRect(candleStartX + 1, endY - volHeight,
								candleEndX, endY, redPaint);
					}
				}

			}
			// For each MA line, draws a legend dot and text along the top, spaced longitudeSpacing
			// + 28 px apart. The text shows the value at mDataStartIndext.
			for (int i = 0; i < MALineData.size(); i++) {
				MALineEntity me = MALineData.get(i);
				float startLineX = 0;
				float startLineY = 0;
				Paint pt = new Paint();
				pt.setColor(me.getLineColor());
				pt.setTextSize(22.0f);
				Paint pText = new Paint();
				pText.setTextSize(getResources().getDimension(R.dimen.text_size_dp_12));
				pText.setColor(getResources().getColor(color_dialog_text));
				// 均线图例圆点
				canvas.drawCircle(8 + (longitudeSpacing + 28) * i, 13, 5, pt);
				//均线文字
				canvas.drawText(me.getTitle() + "="
						+ new DecimalFormat("#.##").format(me
								.getLineData().get(mDataStartIndext)),
								1 + (28 + longitudeSpacing) * i + 15,
								getResources().getDimension(R.dimen.text_size_dp_12), pText);
				// The continue at j = 0 means the first stored point is j = 1, so segments start
				// between j = 1 and j = 2.
				for (int j = 0; j < mShowDataNum
						&& mDataStartIndext + j < me.getLineData()
								.size(); j++) {
					if (j == 0) {
						continue;
					}
					// startLineX stays 0 until a previous point has been stored.
					if (startLineX > 0) {
						float startLineDrawX = startLineX + mCandleWidth / 2
								+ 1;
						float startLineDrawY = startLineY + 22 + 4 + 22;
						// The two half-width terms cancel, so the point sits at endx - j*w + 1.
						// With w = 12 and endx = 720, segment j = 2 runs from x = 709 to x = 697.
						float endLineDrawX = endx - (j * mCandleWidth)  - mCandleWidth / 2
								+ mCandleWidth / 2 + 1;
						float endLineDrawY = (float) ((mMaxPrice - me
								.getLineData().get(mDataStartIndext + j))
								* priceRate + 22 + 4 + 22);

						canvas.drawLine(startLineDrawX, startLineDrawY,
								endLineDrawX, endLineDrawY, pt);
					}

					startLineX = endx - j * mCandleWidth - mCandleWidth / 2;
					// Stored without the 48 px offset of the candles, which is added when this point
					// becomes the start of the next segment.
					startLineY = (float) ((mMaxPrice - me.getLineData().get(
							mDataStartIndext + j)) * priceRate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking with ACTION_MASK makes ACTION_POINTER_DOWN and ACTION_POINTER_UP match, whatever
		// the pointer index.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			baseValue = 0;
			TOUCH_MODE = DOWN;
			mStartX = event.getRawX();
			mStartY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// A press that never became MOVE or ZOOM counts as a tap. If super does not consume it
			// and it lands more than 2 px inside either edge, the detail box is shown.
			if (TOUCH_MODE == DOWN) {
				TOUCH_MODE = NONE;
				if (!super.onTouchEvent(event)) {
					if (mStartX > 2 && mStartX < getWidth() - 2)
						showDetails = true;
				}
				postInvalidate();
			} else {
				TOUCH_MODE = NONE;
			}
			break;
		// A second finger or a cancel drops the mode. Pinching is detected in ACTION_MOVE by
		// pointer count, whatever the mode.
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_CANCEL:
			TOUCH_MODE = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			try {
				if (mOHLCData != null) {
					if(mOHLCData.size() > 0){
						// Any move hides the detail box.
						showDetails = false;
						if (event.getPointerCount() == 2) { // 双点触摸 
							float x = event.getX(0) - event.getX(1);
							float y = event.getY(0) - event.getY(1);
							float value = (float) Math.sqrt(x * x + y * y);//计算两点距离
							// The first two-finger move only sets the baseline. After that, a
							// change of 10 px or more zooms. A baseline of 200 and a distance of
							// 215 give a scale of 1.075, so zoomOut runs and 60 candles become 56.
							if(baseValue == 0){ 
								baseValue = value; 
							}else{ 
								if(value - baseValue >= 10 || value - baseValue <= -10){
									float scale = value / baseValue;   // 当前两点间的距离除以上次两点间的距离就是需要缩放的比例｡
									if(scale > 1){
										zoomOut();
									}else if(scale < 1){
										zoomIn();
									}
								}
							}
							setCurrentData();
							postInvalidate();
							// The baseline follows every event, so each step compares with the
							// previous event, not with the start of the gesture.
							baseValue = value;
						}else{ 		
							// Each pan step of at least 15 px moves the window by one candle and
							// re-anchors. Dragging left moves toward index 0, floored at 0.
							// Dragging right moves away, and setCurrentData clamps the upper end.
							if (TOUCH_MODE == MOVE) { // 单点触摸 
								float xDistance = event.getRawX() - mStartX;
								if (Math.abs(xDistance) < MIN_MOVE_DISTANCE)
									return true;
								mStartX = event.getRawX();
								mStartY = event.getRawY();
								if (xDistance < 0) {
									mDataStartIndext--;
									if (mDataStartIndext < 0)
										mDataStartIndext = 0;
								} else if (xDistance > 0) {
									mDataStartIndext++;
								}
								setCurrentData();
								postInvalidate();
							} else if (TOUCH_MODE == ZOOM) {
								float yDistance = event.getRawY() - mStartY;
								if (Math.abs(yDistance) < MIN_MOVE_DISTANCE)
									return true;
								mStartX = event.getRawX();
								mStartY = event.getRawY();
								setCurrentData();
								postInvalidate();
							} else if (TOUCH_MODE == DOWN) {
								// Still undecided, so check whether the finger has moved far
								// enough to pick a mode.
								setTouchMode(event);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		return true;
	}

	/**
	 * 根据开始位置和要显示的蜡烛数目确定显示的最大最小值
	 */
	private void setCurrentData() {
		try {
			if (mShowDataNum == 0) {
				mShowDataNum = DEFAULT_CANDLE_NUM;
			}
			// With 6 candles: 60 is cut to 6, then raised to MIN_CANDLE_NUM = 10. Since 10 > 6,
			// the start resets to 0, and the loops stop at the list size.
			if (mShowDataNum > mOHLCData.size()) {
				mShowDataNum = mOHLCData.size();
			}
			if (MIN_CANDLE_NUM > mOHLCData.size()) {
				mShowDataNum = MIN_CANDLE_NUM;
			}
			if (mShowDataNum > mOHLCData.size()) {
				mDataStartIndext = 0;
			} else if (mShowDataNum + mDataStartIndext > mOHLCData.size()) {
				mDataStartIndext = mOHLCData.size() - mShowDataNum;
			}
			// The range starts from the first visible candle and widens over the rest of the
			// window.
			mMinPrice = mOHLCData.get(mDataStartIndext).getLow();
			mMaxPrice = mOHLCData.get(mDataStartIndext).getHigh();
			for (int i = mDataStartIndext + 1; i < mOHLCData.size()
					&& i < (mShowDataNum + mDataStartIndext); i++) {
				LxKlineEntity entity = mOHLCData.get(i);
				mMinPrice = mMinPrice < entity.getLow() ? mMinPrice : entity
						.getLow();
				mMaxPrice = mMaxPrice > entity.getHigh() ? mMaxPrice : entity
						.getHigh();
			}
			// 均线数据
			for (MALineEntity me : MALineData) {
				for (int i = mDataStartIndext; i < me.getLineData().size()
						&& i < (mShowDataNum + mDataStartIndext); i++) {
					mMinPrice = mMinPrice < me.getLineData().get(i) ? mMinPrice
							: me.getLineData().get(i);
					mMaxPrice = mMaxPrice > me.getLineData().get(i) ? mMaxPrice
							: me.getLineData().get(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rebuilt on every call. A null or empty advice list leaves the map empty.
		buySalesMap.clear();
		if (buySales != null) {
			if (buySales.size() == 0) {
				return;
			}
			int len = buySales.size();
			buySalesMap.clear();
			for (int i = 0; i < len; i++) {
				// A second advice with the same date goes under date + "tag". A third overwrites
				// that tag entry.
				if (buySalesMap.containsKey(buySales.get(i).getDate())) {
					buySalesMap.put(buySales.get(i).getDate() + "tag", buySales
							.get(i));
				} else {
					buySalesMap.put(buySales.get(i).getDate(), buySales.get(i));
				}
			}
		}

	}

	/**
	 * 增加显示的蜡烛个数
	 */
	private void zoomIn() {

		// 重新计算mShowDataNum
		if (mShowDataNum > mOHLCData.size() - 3) {
			// Within 3 of the full count, add one candle at a time; otherwise add four. With 100
			// candles, 60 becomes 64 and 98 becomes 99.
			mShowDataNum++;
		} else {
			mShowDataNum += 4;
		}
		if (mShowDataNum > mOHLCData.size()) {
			// Clamps to the list size, or to MIN_CANDLE_NUM when the list is shorter than that.
			// 101 for a list of 100 becomes 100.
			mShowDataNum = MIN_CANDLE_NUM <= mOHLCData.size() ? mOHLCData.size() : MIN_CANDLE_NUM;
		}
	}

	/**
	 * 减少显示的蜡烛个数
	 */
	private void zoomOut() {

		// 重新计算mShowDataNum
		if (mShowDataNum < 4) {
			// The floor below makes any result under 10 become 10. 60 becomes 56, and 12 becomes
			// 8, then 10.
			mShowDataNum--;
		} else {
			mShowDataNum -= 4;
		}

		if (mShowDataNum < MIN_CANDLE_NUM) {
			mShowDataNum = MIN_CANDLE_NUM;
		}
	}

	private void setTouchMode(MotionEvent event) {
		// Once the finger is more than 15 px from the anchor, a mostly vertical move selects ZOOM
		// and anything else, ties included, selects MOVE. dx = 20 and dy = 5 give about 20.6 px,
		// so MOVE is chosen.
		float daltX = Math.abs(event.getRawX() - mStartX);
		float daltY = Math.abs(event.getRawY() - mStartY);
		if (Math.sqrt(daltX * daltX + daltY * daltY) > MIN_MOVE_DISTANCE) {
			if (daltX < daltY) {
				TOUCH_MODE = ZOOM;
			} else {
				TOUCH_MODE = MOVE;
			}
			mStartX = event.getRawX();
			mStartY = event.getRawY();
		}
	}

	private List<Float> initMA(List<LxKlineEntity> list, int MAType) {
		// Returns null for periods under 2 or an empty list. Otherwise there is one value per
		// candle, partial averages included.
		if (MAType < 2 || list == null || list.size() < 1)
			return null;
		List<Float> retList = new ArrayList<Float>();
		// 计算MA
		float totalClose = 0, totalRet = 0;
		for (int i = list.size() - 1; i >= 0; i--) {
			float tClose = (float) list.get(i).getClose();
			// Runs from the oldest candle forward. Until MAType closes have been seen, the value
			// is the plain average of those so far. After that, the oldest close leaves the
			// running sum as each new one enters, a sliding sum over MAType closes. With MAType 5,
			// the first four values average 1 to 4 closes, and the
			// fifth is the true 5-close mean.
			if (i >= list.size() - MAType) {
				totalClose += tClose;
				totalRet = totalClose / (list.size() - i);
			} else {
				totalClose += tClose - (float) list.get(i + MAType).getClose();
				totalRet = totalClose / MAType;
			}
			retList.add(totalRet);
		}

		// 这个是反序，将MA数据正序
		List<Float> orderRetList = new ArrayList<Float>();
		// Reversed back so that value i belongs to mOHLCData index i.
		for (int i = retList.size() - 1; i >= 0; i--) {
			orderRetList.add(retList.get(i));
		}

		return orderRetList;
	}

	/**
	 * Returns the stored list itself, in its stored order.
	 */
	public List<LxKlineEntity> getOHLCData() {
		return mOHLCData;
	}

	/**
	 * 设置K线数据
	 * 
	 * @param OHLCData
	 * @param upDnInfo
	 * @param close
	 * @param h_price
	 * @param flag
	 * @param isDayk
	 */
	public void setOHLCData(List<LxKlineEntity> OHLCData,
			List<BuySaleAdviceBean> upDnInfo, String close, String h_price,
			int flag, boolean isDayk) {
		// Null or empty input is ignored and the old data stays. Otherwise the caller's list is
		// reversed in place and kept as the data. initMALineData must run before setCurrentData,
		// which reads MALineData.
		if (OHLCData != null && OHLCData.size() > 0) {
			Collections.reverse(OHLCData);
			mOHLCData = OHLCData;
			buySales = upDnInfo;
			lClose = close; 
			hprice = h_price;
			// Orientation is read only here, so the legend choice updates only when data is set
			// again.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				island = false; // 竖屏
			} else {
				island = true;
			}
			isDayK = isDayk;
			// 添加均线数据
			initMALineData();
			setCurrentData();
			postInvalidate();

		}
	}

	public void setOHLCData(List<LxKlineEntity> OHLCData,
			List<BuySaleAdviceBean> upDnInfo, String close, String h_price,
			boolean isReverse, boolean isDayk) {
		if (OHLCData != null && OHLCData.size() > 0) {
			// Same as the other overload, except the list is reversed only when isReverse is true.
			if (isReverse) {
				Collections.reverse(OHLCData);
			}
			mOHLCData = OHLCData;
			buySales = upDnInfo;
			lClose = close;
			hprice = h_price;
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				island = false; // 竖屏
			} else {
				island = true;
			}
			isDayK = isDayk;
			// 添加均线数据
			initMALineData();
			setCurrentData();
			postInvalidate();

		}
	}

	private void initMALineData() {
		// Replaces MALineData with MA5, MA10 and MA20 over the current mOHLCData, each tied to a
		// color resource.
		MALineEntity MA5 = new MALineEntity();
		MA5.setTitle("MA5");
		MA5.setDay(5);
		MA5.setLineColor(getResources().getColor(R.color.candler_meihong));
		MA5.setLineData(initMA(mOHLCData, 5));

		MALineEntity MA10 = new MALineEntity();
		MA10.setTitle("MA10");
		MA10.setDay(10);
		MA10.setLineColor(getResources().getColor(R.color.candler_ehuang));
		MA10.setLineData(initMA(mOHLCData, 10));

		MALineEntity MA20 = new MALineEntity();
		MA20.setTitle("MA20");
		MA20.setDay(20);
		MA20.setLineColor(getResources().getColor(R.color.candler_blue));
		MA20.setLineData(initMA(mOHLCData, 20));

		MALineData = new ArrayList<MALineEntity>();
		MALineData.add(MA5);
		MALineData.add(MA10);
		MALineData.add(MA20);
	}
}
