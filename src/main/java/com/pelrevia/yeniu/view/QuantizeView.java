/*
 * Draws one blue line chart from a comma-separated string of numbers passed to setData, or clears
 * the view to white when the string is null or empty. onDraw strips spaces and braces and splits
 * on commas. It then finds the range of the pieces that parse as floats and scales the points to
 * fill the full width and the height minus 2. A piece that does not parse is left out of the range
 * and breaks the line: no segment is drawn to or from it, but it still takes an x slot.
 */
package com.pelrevia.yeniu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.utils.CommonUtil;

@SuppressLint("DrawAllocation")
public class QuantizeView extends View {
	  // 数据的步长
    private float step_width;
    // 每单位Y轴的实际数值
    private float uperRate;
    // 数据中的最小值
    float min = Float.MAX_VALUE;
    /**
     * min and max are reset before each draw, so the range covers only the current data.
     */
    float max = -min;
    //数据bean
    private String values;
	public QuantizeView(Context context) {
		super(context);
		init();
	}

	public QuantizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QuantizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
       if(TextUtils.isEmpty(values)){
    	   clear(canvas);
       }else{
		// With a height of 102 the span is 100. A point at max is drawn at y=2 and a point at min
		// at y=102.
		float viewHeight = getHeight() - 2;
		float viewWidth = getWidth();
		//去空格，替换左右大括号，并且根据逗号做线型数据分割
		String[] beanStr = values.replaceAll(" ", "").replace("{", "")  
                .replace("}", "").split(",");
		min = Float.MAX_VALUE;
		max = -min;
	    int len=beanStr.length;
	  // Needs at least two pieces, since a segment joins two points and step_width divides by len
	  // - 1.
	  if (len>1){
	    	 for (int i = 0; i < len; i++) {
					if (!isNumber(beanStr[i])) continue;
					// 找出数据中的最大值和最小值
					max = CommonUtil.formatFloatSame(Math.max(Float.parseFloat(beanStr[i]), max));
					min = CommonUtil.formatFloatSame(Math.min(min, Float.parseFloat(beanStr[i])));

				}

				// X轴
				step_width = viewWidth / (len - 1);
				// Y轴
				uperRate = max == min ? 0 : CommonUtil.formatFloatSame(viewHeight / (max - min));
				

				// Y轴线条
				Paint paintLine1 = new Paint();
				paintLine1.setStyle(Paint.Style.FILL);
				paintLine1.setAntiAlias(true);
				paintLine1.setStrokeWidth(2f);
				paintLine1.setColor(getResources().getColor(R.color.blue));
				drawDatas(canvas, beanStr, paintLine1, viewHeight, viewWidth);

			}
	  }
	}
	
	/**
	 * Erases the canvas with PorterDuff CLEAR, then fills it with opaque white.
	 */
	public void clear(Canvas canvas) {
		// 清空画布
		canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
		canvas.drawColor(Color.WHITE);
	}

	/**
	 * 绘制
	 * 
	 * @param canvas
	 * @param beanStr
	 * @param paintLine
	 * @param viewHeight
	 * @param viewWidth
	 */
	private void drawDatas(Canvas canvas, String[] beanStr, Paint paintLine,
			float viewHeight, float viewWidth) {
		for (int i = 1; i < beanStr.length; i++) {
			if (isNumber(beanStr[i - 1]) && isNumber(beanStr[i])) {
				// x starts at 0 with no margin. With a width of 300 and four pieces, step_width is
				// 100, so the points sit at 0, 100, 200 and 300.
				float x1 = step_width * (i - 1);
				float y1 = CommonUtil.formatFloatSame((Float.parseFloat(beanStr[i - 1])-min) * uperRate);
				float x2 = step_width * i;
				float y2 = CommonUtil.formatFloatSame((Float.parseFloat(beanStr[i])-min) * uperRate);
				
				// When all values are equal, uperRate is 0, so every y is 0. Both branches then
				// give viewHeight + 2, the full view height, and the line lies along the bottom
				// edge.
				if (y1 ==0) {
					y1+=viewHeight + 2;
				} else {
					y1 = viewHeight - y1 + 2;
				}
				if (y2 ==0) {
					y2+=viewHeight + 2;
				} else {
					y2 = viewHeight - y2 + 2;
				}

				canvas.drawLine(x1, y1, x2, y2, paintLine);
			}

		}

	}
	/**
	 * Relies on Float.parseFloat throwing NumberFormatException. An empty piece, as from two
	 * adjacent commas, fails here and is skipped.
	 */
	private static boolean isNumber(String s) {
		try {
			Float.parseFloat(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

    /**
     * 设置所有数据
     * @param values
     */
    public void setData(String values){
            this.values = values;
            postInvalidate();
    }
}
