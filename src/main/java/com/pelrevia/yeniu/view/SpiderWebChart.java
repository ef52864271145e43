package com.pelrevia.yeniu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pelrevia.yeniu.R;

import java.util.List;

/**
 * 蛛网图（雷达图）：每组数据的点数决定轴数，画几圈正多边形网格、轴线和各轴标题，
 * 每组数据连成一个半透明的多边形。数值按0到MAX_VALUE映射到中心到最外圈，超出的画在最外圈。
 */
@SuppressLint("DrawAllocation")
public class SpiderWebChart extends View {

	/** 最外圈对应的值 */
	private static final float MAX_VALUE = 10;
	/** 网格圈数 */
	private static final int LATITUDE_NUM = 5;
	/** 各组数据的颜色 */
	private static final int[] DATA_COLORS = { R.color.red, R.color.blue };

	private List<List<TitleValueEntity>> data;
	private Context mContext;

	public SpiderWebChart(Context context) {
		super(context);
		mContext = context;
	}

	public SpiderWebChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public SpiderWebChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * 设置数据并重画
	 * 
	 * @param data
	 *            每个元素是一组数据，各组点数相同，第一组的标题作为各轴标题
	 */
	public void setData(List<List<TitleValueEntity>> data, Context context) {
		this.data = data;
		this.mContext = context;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null || data.size() == 0 || data.get(0).size() < 3) {
			return;
		}
		int count = data.get(0).size();

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(mContext.getResources().getColor(R.color.gray_font2));
		textPaint.setTextSize(mContext.getResources().getDimension(
				R.dimen.text_size_dp_12));

		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// 四周留出标题文字的空间
		float textHeight = textPaint.getTextSize();
		float maxTitleWidth = 0;
		for (TitleValueEntity entity : data.get(0)) {
			if (entity.getTitle() != null) {
				maxTitleWidth = Math.max(maxTitleWidth,
						textPaint.measureText(entity.getTitle()));
			}
		}
		float radius = Math.min(centerX - maxTitleWidth - 8, centerY
				- textHeight * 2);
		if (radius <= 0) {
			return;
		}

		drawWeb(canvas, count, centerX, centerY, radius);
		for (int i = 0; i < data.size(); i++) {
			drawData(canvas, data.get(i), count, centerX, centerY, radius,
					mContext.getResources().getColor(
							DATA_COLORS[i % DATA_COLORS.length]));
		}
		drawTitles(canvas, data.get(0), count, centerX, centerY, radius,
				textPaint);
	}

	/** 第i个轴的角度，第一个轴朝正上方，顺时针排列 */
	private double angle(int i, int count) {
		return -Math.PI / 2 + 2 * Math.PI * i / count;
	}

	/** 网格：LATITUDE_NUM圈正多边形和count条轴线 */
	private void drawWeb(Canvas canvas, int count, float centerX,
			float centerY, float radius) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(mContext.getResources().getColor(R.color.candler_gray));

		for (int level = 1; level <= LATITUDE_NUM; level++) {
			float r = radius * level / LATITUDE_NUM;
			Path path = new Path();
			for (int i = 0; i < count; i++) {
				float x = (float) (centerX + r * Math.cos(angle(i, count)));
				float y = (float) (centerY + r * Math.sin(angle(i, count)));
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			path.close();
			canvas.drawPath(path, paint);
		}
		for (int i = 0; i < count; i++) {
			canvas.drawLine(centerX, centerY,
					(float) (centerX + radius * Math.cos(angle(i, count))),
					(float) (centerY + radius * Math.sin(angle(i, count))),
					paint);
		}
	}

	/** 一组数据连成的多边形：半透明填充加描边 */
	private void drawData(Canvas canvas, List<TitleValueEntity> values,
			int count, float centerX, float centerY, float radius, int color) {
		Path path = new Path();
		for (int i = 0; i < count && i < values.size(); i++) {
			float value = Math.max(0,
					Math.min(values.get(i).getValue(), MAX_VALUE));
			float r = radius * value / MAX_VALUE;
			float x = (float) (centerX + r * Math.cos(angle(i, count)));
			float y = (float) (centerY + r * Math.sin(angle(i, count)));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();

		Paint fill = new Paint();
		fill.setAntiAlias(true);
		fill.setStyle(Paint.Style.FILL);
		fill.setColor(color);
		fill.setAlpha(80);
		canvas.drawPath(path, fill);

		Paint stroke = new Paint();
		stroke.setAntiAlias(true);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(2);
		stroke.setColor(color);
		canvas.drawPath(path, stroke);
	}

	/** 各轴标题画在轴端外侧，左半边右对齐、右半边左对齐 */
	private void drawTitles(Canvas canvas, List<TitleValueEntity> titles,
			int count, float centerX, float centerY, float radius,
			Paint textPaint) {
		for (int i = 0; i < count; i++) {
			String title = titles.get(i).getTitle();
			if (title == null || title.trim().length() == 0) {
				continue;
			}
			double a = angle(i, count);
			float x = (float) (centerX + (radius + 6) * Math.cos(a));
			float y = (float) (centerY + (radius + 6) * Math.sin(a));
			float width = textPaint.measureText(title);
			float cos = (float) Math.cos(a);
			float sin = (float) Math.sin(a);
			if (Math.abs(cos) < 0.01f) {
				x -= width / 2;
			} else if (cos < 0) {
				x -= width;
			}
			if (sin > 0.01f) {
				y += textPaint.getTextSize();
			} else if (Math.abs(sin) <= 0.01f) {
				y += textPaint.getTextSize() / 3;
			}
			canvas.drawText(title, x, y, textPaint);
		}
	}
}
