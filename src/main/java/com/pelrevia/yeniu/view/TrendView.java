/*
 * Draws an actual series and a one-step forecast after TrendBaseView's own drawing. setData stores
 * the two lists and two range strings and schedules a redraw. onDraw parses every value, takes min
 * and max over both series, and turns them into uperRate using spacing fields inherited from
 * TrendBaseView. drawDatas then reads uperRate, min and step_width to place each point. The actual
 * series is drawn as solid blue segments across half the width, then a dashed red segment joins
 * its last value to the first forecast value at the right edge, with date labels below and range
 * text above.
 */
package com.pelrevia.yeniu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.TrendBean;
import com.pelrevia.yeniu.utils.CommonUtil;

import java.util.List;

@SuppressLint("DrawAllocation")
public class TrendView extends TrendBaseView {

	/**
	 * Actual values parsed from old, rebuilt on each draw and handed to drawDatas.
	 */
	private float[] actual_dot;

	/**
	 * Both are reset at the start of each draw, min to Float.MAX_VALUE and max to -Float.MAX_VALUE,
	 * so the first value replaces them and the range covers only the current series.
	 */
	private float min = Float.MAX_VALUE;
	private float max;

	/**
	 * Set in onDraw before drawDatas runs; the solid and dashed lines both use it, so they share
	 * one vertical scale.
	 */
	private float uperRate;

	/**
	 * Horizontal gap between neighbouring actual points. A width of 600 with 6 points gives 600 /
	 * 10 * 5 = 300 spread over 5 gaps, so 60 px.
	 */
	private float step_width;
	/**
	 * Range text shown after the forecast label in the heading; assigned only in setData.
	 */
	private String preRange;
	private String oldRange;
	private List<TrendBean> old;
	private List<TrendBean> pre;

	public TrendView(Context context) {
		super(context);
		init();
	}

	public TrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float viewHeight = getHeight() - marginTop - marginBottom;
		float viewWidth = getWidth();

		// Nothing is drawn while the actual series is null or empty, even if a forecast is set.
		if (old != null && !old.isEmpty()) {
			min = Float.MAX_VALUE;
			max = -Float.MAX_VALUE;
			int len = old.size();
			// The actual series fills half the width, so its last point lands at marginLeft +
			// viewWidth / 2.
			step_width = viewWidth / 10 * 5 / (len - 1);
			actual_dot = new float[len];
			for (int i = 0; i < len; i++) {

				// Each value must parse as a float; otherwise parseFloat throws and the draw
				// stops.
				actual_dot[i] = Float
						.parseFloat(old.get(i).getnValue());
				max = CommonUtil.formatFloatSame(Math
						.max(actual_dot[i], max));
				min = CommonUtil.formatFloatSame(Math
						.min(min, actual_dot[i]));
			}
			// Forecast values widen the same range, so the dashed segment's end stays inside the
			// scale.
			if (pre != null && pre.size() != 0) {
				int lenpre = pre.size();
				for (int i = 0; i < lenpre; i++) {
					max = CommonUtil.formatFloatSame(Math.max(
							Float.parseFloat(pre.get(i).getnValue()), this.max));
					min = CommonUtil.formatFloatSame(Math.min(min,
							Float.parseFloat(pre.get(i).getnValue())));
				}
			}

			// Pixels per unit of value. Spacing 40 with uper_latitude_num 3 spans 80 px; max 12
			// and min 8 then give 20 px per unit. Equal max and min give 0, drawing a flat line.
			uperRate = max > min ? (latitudeSpacing * (uper_latitude_num - 1))
					/ (max - min) : 0;
			Paint paintText = new Paint();
			paintText.setStyle(Paint.Style.STROKE);
			paintText.setAntiAlias(true);
			paintText.setColor(this.getResources().getColor(
					R.color.candler_gray_text));
			paintText.setTextSize(18);

			// Measured so the red range text can start after this label.
			float date_width1 = paintText.measureText(getResources().getString(
					R.string.trend_increase));
			canvas.drawText(getResources().getString(R.string.trend_increase),
					marginLeft, marginTop - 10, paintText);
			paintText.measureText(old.get(0).getnDate());
			// Dates are split on '.' or ',' and the first two parts form the label, so 3.15 gives
			// 3, the month text, 15, the day text. A date with fewer than two parts throws
			// ArrayIndexOutOfBoundsException.
			String[] oldStart = old.get(0).getnDate().replace(".", ",").split(",");
			canvas.drawText(oldStart[0] + getResources().getString(R.string.month)
					+ oldStart[1] + getResources().getString(R.string.day),
					(marginLeft), 20 + viewHeight, paintText);

			// Measures the raw date string so that the end label finishes at marginLeft + half the
			// width, under the last actual point.
			float date_width4 = paintText.measureText(old.get(old.size() - 1)
					.getnDate());
			String[] oldEnd = old.get(old.size() - 1).getnDate().replace(".", ",")
					.split(",");

			canvas.drawText(
					oldEnd[0] + getResources().getString(R.string.month) + oldEnd[1]
							+ getResources().getString(R.string.day),
					(marginLeft + viewWidth / 10 * 5 - date_width4),
					20 + viewHeight, paintText);
			// The forecast start label is right-aligned at viewWidth - marginRight, under the end
			// of the dashed segment.
			if (pre != null && pre.size() != 0) {
				float date_width5 = paintText.measureText(pre.get(0).getnDate());
				String[] preStart = pre.get(0).getnDate().replace(".", ",").split(",");
				canvas.drawText(preStart[0] + getResources().getString(R.string.month)
						+ preStart[1] + getResources().getString(R.string.day),
						viewWidth - marginRight - date_width5, 20 + viewHeight,
						paintText);
			}
			paintText.setColor(this.getResources().getColor(R.color.red));
			float date_width6 = paintText.measureText(getResources().getString(
					R.string.actual_trend_increase));
			// Shares the grey label's baseline and starts at marginLeft + date_width1 + a seventh
			// of this label's width.
			canvas.drawText(
					getResources().getString(R.string.actual_trend_increase)
							+ (oldRange) + ", "
							+ getResources().getString(R.string.forecast_trend_increase)
							+ preRange, marginLeft + (date_width6 / 7)
							+ date_width1, marginTop - 10, paintText);
			// -------------------------------蓝色-----------------------------------------------
			Paint paintLine1 = new Paint();
			paintLine1.setStyle(Paint.Style.FILL);
			paintLine1.setAntiAlias(true);
			paintLine1.setStrokeWidth(2);
			paintLine1.setColor(getResources().getColor(R.color.blue));
			// drawDatas reads the min, uperRate and step_width values set above, so it must run
			// after them.
			drawDatas(canvas, actual_dot, paintLine1, viewHeight, viewWidth);

			paintLine1.setPathEffect(mDashEffect);
			paintLine1.setColor(getResources().getColor(R.color.red));

			if (pre != null && pre.size() != 0) {
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(getResources().getColor(R.color.red));

				Path path = new Path();

				// Same x as the last actual point, since step_width * (len - 1) equals viewWidth /
				// 2.
				float x1 = (marginLeft + viewWidth / 10 * 5);
				float y1 = CommonUtil
						.formatFloatSame((Float.parseFloat(old.get(
								old.size() - 1).getnValue()) - min)
								* uperRate);

				float x2 = viewWidth - marginRight;
				float y2 = CommonUtil
						.formatFloatSame((Float.parseFloat(pre.get(0)
								.getnValue()) - min)
								* uperRate);
				float real_y1 = viewHeight - 7; // 最低点画在底部
				// Both branches give viewHeight - 7 - y1, as for the actual series, so a value equal
				// to min lands at that bottom.
				if (y1 == 0) {
					y1 += real_y1;
				} else {
					y1 = viewHeight - y1 - 7;

				}

				float real_y2 = viewHeight - 7;
				if (y2 == 0) {
					y2 += real_y2;
				} else {
					y2 = viewHeight - y2 - 7;
				}

				path.moveTo(x1, y1);
				path.lineTo(x2, y2);

				// 5 px dash, 5 px gap, starting one pixel into the pattern.
				PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5,
						5 }, 1);
				paint.setPathEffect(effects);
				canvas.drawPath(path, paint);
			}
		}

	}

	/**
	 * Draws one line per neighbouring pair, so fewer than two values draw nothing. Each y is
	 * viewHeight - (value - min) * uperRate, raised 7 px. With viewHeight 200, min 8 and uperRate
	 * 20, a value of 12 maps to 200 - 80 - 7 = 113 and a value of 8 maps to 193.
	 */
	private void drawDatas(Canvas canvas, float[] data, Paint paintLine,
			float viewHeight, float viewWidth) {

		for (int i = 1; i < data.length; i++) {
			float x1 = marginLeft + step_width * (i - 1);

			float y1 = CommonUtil.formatFloatSame((data[i - 1] - this.min) * uperRate);
			float x2 = marginLeft + step_width * i;

			float y2 = CommonUtil.formatFloatSame((data[i] - this.min) * uperRate);

			// 最低点画在底部
			float real_y1 = viewHeight;
			if (y1 == 0) {
				y1 += real_y1;
			} else {
				y1 = viewHeight - y1;

			}

			float real_y2 = viewHeight;
			if (y2 == 0) {
				y2 += real_y2;
			} else {
				y2 = viewHeight - y2;
			}

			canvas.drawLine(x1, y1 - 7, x2, y2 - 7, paintLine);

		}
	}

	/**
	 * Keeps references to the given lists, so later changes to them show at the next draw;
	 * postInvalidate lets this be called off the UI thread.
	 */
	public void setData(List<TrendBean> old, List<TrendBean> pre,
			String oldRange, String preRange) {

		this.old = old;
		this.pre = pre;
		this.oldRange = oldRange;
		this.preRange = preRange;
		this.postInvalidate();

	}

}
