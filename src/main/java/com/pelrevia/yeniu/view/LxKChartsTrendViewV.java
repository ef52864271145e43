/*
 * Draws up to 60 daily candles with volume bars on the grid, plus two trend lines described by a
 * TrendSlopBean. setOHLCData stores the list, fixes the visible count and computes the price
 * range; the range includes the trend-line ends so they stay on screen. onDraw maps prices to y
 * with priceToY and positions to x with indexToX. Position 0 is the newest candle at the right,
 * larger positions move left, and negative ones fall into the FORECAST_NUM empty slots at the far
 * right.
 */
package com.pelrevia.yeniu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.TrendSlopBean;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 走势分析的日K线：蜡烛图、成交量，以及叠加的两条趋势线（蓝色实际走势、红色虚线预测走势）。
 * 数据按最新在前排列，最新的蜡烛在右侧；右侧留出若干空位给预测走势向后延伸。
 */
@SuppressLint("DrawAllocation")
public class LxKChartsTrendViewV extends LxGridDayChart {
	CommonLog log = LogFactory.createLog("LxKChartsTrendViewV");
	/** 显示的蜡烛个数 */
	private static final int DEFAULT_CANDLE_NUM = 60;
	/** 右侧留给预测走势的空位个数 */
	private static final int FORECAST_NUM = 10;
	/** 默认坐标轴Y标题颜色 */
	private static final int DEFAULT_AXIS_Y_TITLE_COLOR = R.color.candler_gray_text;

	private List<LxKlineEntity> mOHLCData;
	private TrendSlopBean mSlop;
	private String lClose;
	private String hprice;

	/** 显示的蜡烛个数 */
	private int mShowDataNum;
	private double mMaxPrice;
	private double mMinPrice;
	private float mCandleWidth;

	public LxKChartsTrendViewV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LxKChartsTrendViewV(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LxKChartsTrendViewV(Context context) {
		super(context);
		init();
	}

	private void init() {
		setMarginLeft(0);
	}

	/**
	 * 设置K线数据（不含趋势线）
	 * 
	 * @param OHLCData
	 *            日K数据，最新在前
	 * @param close
	 *            昨收
	 * @param h_price
	 *            最高价
	 */
	public void setOHLCData(List<LxKlineEntity> OHLCData, String close,
			String h_price) {
		setOHLCData(OHLCData, close, h_price, null);
	}

	/**
	 * 设置K线数据和趋势线
	 * 
	 * @param slop
	 *            两条趋势线的起点和斜率，为null时只画K线
	 */
	public void setOHLCData(List<LxKlineEntity> OHLCData, String close,
			String h_price, TrendSlopBean slop) {
		// A null or empty list returns before any field changes, so the previous data and picture
		// stay.
		if (OHLCData == null || OHLCData.size() == 0) {
			return;
		}
		mOHLCData = OHLCData;
		lClose = close;
		hprice = h_price;
		mSlop = slop;
		mShowDataNum = Math.min(DEFAULT_CANDLE_NUM, mOHLCData.size());
		setCurrentData();
		// postInvalidate lets this setter be called from a non-UI thread.
		postInvalidate();
	}

	/** 计算显示范围内的最高、最低价，趋势线也包含在内 */
	private void setCurrentData() {
		// Index 0 seeds the range, which is why the loop starts at 1; the caller has already
		// rejected empty lists.
		mMinPrice = mOHLCData.get(0).getLow();
		mMaxPrice = mOHLCData.get(0).getHigh();
		for (int i = 1; i < mShowDataNum; i++) {
			LxKlineEntity entity = mOHLCData.get(i);
			mMinPrice = Math.min(mMinPrice, entity.getLow());
			mMaxPrice = Math.max(mMaxPrice, entity.getHigh());
		}
		float[] old = getOldLine();
		float[] pre = getPreLine();
		for (float[] line : new float[][] { old, pre }) {
			if (line != null) {
				mMinPrice = Math.min(mMinPrice, Math.min(line[1], line[3]));
				mMaxPrice = Math.max(mMaxPrice, Math.max(line[1], line[3]));
			}
		}
		// A flat range is widened by 0.01 on each side, so priceToY never divides by zero.
		if (mMaxPrice == mMinPrice) {
			mMaxPrice += 0.01;
			mMinPrice -= 0.01;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mOHLCData != null && mOHLCData.size() > 0) {
			try {
				drawCandles(canvas);
				drawTrendLines(canvas);
				drawTitles(canvas);
			} catch (Exception e) {
				log.e(e);
			}
		}
	}

	/** 价格对应的y坐标 */
	private float priceToY(double price) {
		// top is the first pixel below the max-price text band, and the range is scaled to the
		// price height minus 2. For example, height 140, bottom 190, max 12 and min 10 give top 50
		// and rate 69. A price of 11 then maps to 50 + 69 = 119.
		float top = UPER_CHART_BOTTOM - getUperChartHeight();
		double priceRate = (getUperChartHeight() - 2) / (mMaxPrice - mMinPrice);
		return (float) ((mMaxPrice - price) * priceRate + top);
	}

	/** 第i根蜡烛（0为最新，负数为右侧预测空位）中心的x坐标 */
	private float indexToX(float i) {
		float endx = getWidth() - 2;
		// Counts slot centres leftwards from the right edge, past the reserved forecast slots.
		// mCandleWidth is set in drawCandles, so this is only valid after that method has run. For
		// example, width 704 gives a slot width of 10 and endx 702, so i = 0 centres at 597 and i
		// = -10 at 697.
		return endx - (FORECAST_NUM + i + 0.5f) * mCandleWidth;
	}

	private void drawCandles(Canvas canvas) {
		Paint redPaint = new Paint();
		redPaint.setColor(getResources().getColor(R.color.candler_red));
		Paint greenPaint = new Paint();
		greenPaint.setColor(getResources().getColor(R.color.candler_green));

		float endY = getHeight() - 2;
		// The width is always split into 70 slots, even with fewer candles. Short lists therefore
		// sit at the right, with empty space on the left.
		mCandleWidth = (getWidth() - 4) / (float) (DEFAULT_CANDLE_NUM + FORECAST_NUM);

		double totalVol = 0;
		for (int i = 0; i < mShowDataNum; i++) {
			totalVol = Math.max(totalVol, mOHLCData.get(i).getVolume());
		}
		// Bars scale against the largest volume, so the tallest bar fills the lower area. If every
		// volume is 0, the rate is 0 and the bars are flat.
		double volRate = totalVol > 0 ? (endY - LOWER_CHART_TOP) / totalVol : 0;

		for (int i = 0; i < mShowDataNum; i++) {
			LxKlineEntity entity = mOHLCData.get(i);
			float openY = priceToY(entity.getOpen());
			float closeY = priceToY(entity.getClose());
			float highY = priceToY(entity.getHigh());
			float lowY = priceToY(entity.getLow());
			float volHeight = (float) (entity.getVolume() * volRate);
			float centerX = indexToX(i);
			// A 1px gap on each side separates neighbouring candles.
			float startX = centerX - mCandleWidth / 2 + 1;
			float endX = centerX + mCandleWidth / 2 - 1;

			Paint paint;
			// Up days are red and down days green. A doji is red only when both strings are set
			// and the high beats the previous close; otherwise it is green.
			if (entity.getClose() > entity.getOpen()) {
				paint = redPaint;
			} else if (entity.getClose() < entity.getOpen()) {
				paint = greenPaint;
			} else if (!TextUtils.isEmpty(lClose) && !TextUtils.isEmpty(hprice)
					&& Float.parseFloat(hprice) > Float.parseFloat(lClose)) {
				// 十字星按最高价与昨收比较定颜色，与日K图一致
				paint = redPaint;
			} else {
				paint = greenPaint;
			}
			// 涨为空心，跌为实心
			paint.setStyle(paint == redPaint ? Style.STROKE : Style.FILL);
			float bodyTop = Math.min(openY, closeY);
			float bodyBottom = Math.max(openY, closeY);
			// Bodies thinner than 1px are drawn as a line, so an unchanged day stays visible.
			if (bodyBottom - bodyTop < 1) {
				canvas.drawLine(startX, bodyTop, endX, bodyTop, paint);
			} else {
				canvas.drawRect(startX, bodyTop, endX, bodyBottom, paint);
			}
			canvas.drawLine(centerX, highY, centerX, bodyTop, paint);
			canvas.drawLine(centerX, bodyBottom, centerX, lowY, paint);

			// The shared paint is switched to fill, so volume bars are solid even under hollow
			// candles. The next candle sets its style again before drawing.
			paint.setStyle(Style.FILL);
			canvas.drawRect(startX, endY - volHeight, endX, endY, paint);
		}
	}

	/** 实际走势（蓝色实线）和预测走势（红色虚线） */
	private void drawTrendLines(Canvas canvas) {
		float[] old = getOldLine();
		if (old != null) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			paint.setColor(getResources().getColor(R.color.blue));
			canvas.drawLine(indexToX(old[0]), priceToY(old[1]),
					indexToX(old[2]), priceToY(old[3]), paint);
		}
		float[] pre = getPreLine();
		if (pre != null) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			paint.setStyle(Style.STROKE);
			paint.setPathEffect(new DashPathEffect(new float[] { 8, 4 }, 0));
			paint.setColor(getResources().getColor(R.color.red));
			canvas.drawLine(indexToX(pre[0]), priceToY(pre[1]),
					indexToX(pre[2]), priceToY(pre[3]), paint);
		}
	}

	/** 最高最低价和起止日期 */
	private void drawTitles(Canvas canvas) {
		Paint pTextY = new Paint();
		pTextY.setColor(getResources().getColor(DEFAULT_AXIS_Y_TITLE_COLOR));
		pTextY.setTextSize(22.0f);
		DecimalFormat df = new DecimalFormat("#.##");
		// "#.##" prints at most two decimals. The minimum sits at the bottom-left of the price
		// area; the maximum sits in the text band above it.
		canvas.drawText(df.format(mMinPrice), 1, UPER_CHART_BOTTOM - 1, pTextY);
		canvas.drawText(df.format(mMaxPrice), 1,
				UPER_CHART_BOTTOM - getUperChartHeight() - 4, pTextY);

		String newest = mOHLCData.get(0).getDate();
		if (newest != null) {
			// Only the text before the first space is shown, right-aligned so it ends at the
			// newest candle's centre.
			newest = newest.split(" ")[0];
			canvas.drawText(newest, indexToX(0) - pTextY.measureText(newest),
					UPER_CHART_BOTTOM + 22, pTextY);
		}
		String oldest = mOHLCData.get(mShowDataNum - 1).getDate();
		// The oldest date is printed at the left edge only when more than one candle is shown. A
		// single candle would otherwise print its date twice.
		if (oldest != null && mShowDataNum > 1) {
			canvas.drawText(oldest.split(" ")[0], 2, UPER_CHART_BOTTOM + 22,
					pTextY);
		}
	}

	/**
	 * 实际走势线：从起点画到最新的蜡烛。返回{起点位置, 起点价, 终点位置, 终点价}，无数据时为null
	 */
	private float[] getOldLine() {
		if (mSlop == null) {
			return null;
		}
		// Ends at position 0, the newest candle.
		return getLine(mSlop.getOldDate(), mSlop.getOldPrice(),
				mSlop.getOldSlope(), 0);
	}

	/**
	 * 预测走势线：从起点延伸到右侧预测空位的末端
	 */
	private float[] getPreLine() {
		if (mSlop == null) {
			return null;
		}
		// Ends at -FORECAST_NUM, the rightmost forecast slot.
		return getLine(mSlop.getPreDate(), mSlop.getPrePrice(),
				mSlop.getPreSlope(), -FORECAST_NUM);
	}

	/**
	 * 由起点日期、价格和每个交易日的价格变化算出线段两端。起点早于显示范围时从最左侧开始；
	 * 起点日期晚于最新一根蜡烛时从其后的第一个空位开始。
	 */
	private float[] getLine(String date, String price, String slope, int endIndex) {
		if (TextUtils.isEmpty(date) || TextUtils.isEmpty(price)
				|| TextUtils.isEmpty(slope)) {
			return null;
		}
		try {
			float startPrice = Float.parseFloat(price);
			float k = Float.parseFloat(slope);
			int startIndex = indexOfDate(date);
			// A start older than the visible range is clamped to the leftmost candle. A line that
			// would not run rightwards (from <= endIndex) is dropped; for example, a start newer
			// than all data cannot form the actual-trend line.
			float from = Math.min(startIndex, mShowDataNum - 1);
			if (from <= endIndex) {
				return null;
			}
			// 位置每向右一格（index减1）经过一个交易日
			float fromPrice = startPrice + k * (startIndex - from);
			// For example, a start index of 80 at price 10 with slope 0.1 and 60 candles gives
			// from = 59 and fromPrice = 12.1. With endIndex 0, toPrice = 18.
			float toPrice = startPrice + k * (startIndex - endIndex);
			return new float[] { from, fromPrice, endIndex, toPrice };
		} catch (NumberFormatException e) {
			log.e(e);
			return null;
		}
	}

	/** 日期对应的蜡烛位置；晚于最新蜡烛为-1，早于全部数据为数据个数 */
	private int indexOfDate(String date) {
		// Only the day part is compared. The comparison is lexical, so the date strings must sort
		// in the same order as time.
		String day = date.split(" ")[0];
		for (int i = 0; i < mOHLCData.size(); i++) {
			String d = mOHLCData.get(i).getDate();
			if (d == null) {
				continue;
			}
			d = d.split(" ")[0];
			if (d.equals(day)) {
				return i;
			}
			// 数据按日期从新到旧，遇到更早的日期说明起点落在两根蜡烛之间
			if (d.compareTo(day) < 0) {
				// A start falling between candles i-1 and i maps to the newer neighbour, i-1. A
				// start newer than every candle gives -1, the first forecast slot.
				return i == 0 ? -1 : i - 1;
			}
		}
		// A start older than every candle yields the list size, which getLine clamps to the
		// leftmost visible candle.
		return mOHLCData.size();
	}
}
