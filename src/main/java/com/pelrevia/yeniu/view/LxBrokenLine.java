/*
 * Draws two line series over the grid that LxForecast draws. setData copies the points into the
 * view's own list, stores the type and context, and schedules a redraw. onDraw then copies each
 * point into XLabel, Data1 and Data2, finds one min and max across both series, derives a
 * pixel-per-unit scale, writes the axis labels and calls drawDatas once per series. Because both
 * series share one scale, their lines can be compared directly.
 */
package com.pelrevia.yeniu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.utils.CommonUtil;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.view.stock.LxForecast;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态折线图控件
 */
@SuppressLint("DrawAllocation")
public class LxBrokenLine extends LxForecast {

	/**
	 * Owned by the view: setData clears it and copies the caller's elements in, so later changes
	 * to the caller's list itself are not seen.
	 */
	private List<BrokenData> list = new ArrayList<BrokenData>();
	
	public float Data1[];
	
	public float Data2[];
	
	/** x方向座标 */
	public String XLabel[];

	/** y方向座标 */
	public float YLabel[];

	/** 上拉幅度 */
	private float uperRate;

	/** 标题 */
	public String Title;

	boolean hasMInus1 = false;

	/**
	 * Set only by setData, and onDraw returns before using it while the list is empty, so it is
	 * non-null whenever it is read.
	 */
	private Context context;
	
	/** -1表示负数，0表示有交叉，1表示正数 */
    private int flag = 1;
    
    /** 1表示大盘指数,2表示基金净值 */
    private int types = 1;
    
    private int size = 0;
    
    private float max_min = 0;
	
	float min = Float.MAX_VALUE;

	float max = -min;
	
	public LxBrokenLine(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		 if (list == null || list.size() == 0) { 
			 return; 
		 } 
		 
		 // Reset on every draw so the bounds come only from the current list, not from an earlier
		 // frame.
		 max = -Float.MAX_VALUE;
		 min = Float.MAX_VALUE;
		
		try {
			
			size = list.size();
			
			YLabel = new float[2];
			XLabel = new String[size];
			Data1 = new float[size];
			Data2 = new float[size];
			
			for (int i = 0; i < size; i++) {
				BrokenData data = list.get(i);
				float avalues = data.getAvalues();
				float pvalues = data.getPvalues();
				XLabel[i] = data.getDates();
				Data1[i] = avalues;
				Data2[i] = pvalues;
				
				max = Math.max(avalues, max);
				max = Math.max(pvalues, max);
				
				min = Math.min(min, avalues);
				min = Math.min(min, pvalues);
			}
			
			// Spreads the value range over three latitude spacings. Example: with latitudeSpacing
			// 40, max 11 and min 2, the rate is 120 / 9 ≈ 13.33 px per unit. When every value is
			// equal the rate is 0, which avoids dividing by zero and puts all points on one
			// baseline.
			uperRate = max > min ? latitudeSpacing * 3 / (max - min) : 0;
			float height = getHeight();
			max_min = max - min;
			/** 3个的状态 */
	        if (max < 0 && min < 0)
	        {
	            flag = -1;// 表示负数
	        } else if (max >= 0 && min >= 0)
	        {
	            flag = 1;// 表示正数
	        } else
	        {
	            // Example: max 5 and min -3 straddle zero, so flag becomes 0.
	            flag = 0;// 表示有交叉
	        }
			
			Paint paintLine1 = new Paint();
			// 设置画刷的绘画风格
			paintLine1.setStyle(Paint.Style.FILL);
			// 抗锯齿
			paintLine1.setAntiAlias(true);
			// 设置线宽度
			paintLine1.setStrokeWidth(2);
			// 设置颜色
			paintLine1.setColor(getResources().getColor(R.color.blue));

			Paint paintLine2 = new Paint();
			// 设置画刷的绘画风格
			paintLine2.setStyle(Paint.Style.FILL);
			// 抗锯齿
			paintLine2.setAntiAlias(true);
			// 设置线宽度
			paintLine2.setStrokeWidth(2);
			// 设置颜色
			paintLine2.setColor(getResources().getColor(R.color.red_background));

			Paint paintRoller = new Paint();
			// 设置画刷的绘画风格
			paintRoller.setStyle(Paint.Style.STROKE);
			// 抗锯齿
			paintRoller.setAntiAlias(true);
			// 设置线宽度
			paintRoller.setStrokeWidth(2);
			// 设置颜色
			paintRoller.setColor(Color.GRAY);
			
			String yString = "";

			Paint paintText = new Paint();
			// 设置画刷的绘画风格
			paintText.setStyle(Paint.Style.STROKE);
			// 抗锯齿
			paintText.setAntiAlias(true);
			// 设置颜色
			paintText.setColor(getResources().getColor(R.color.candler_gray_text));
			// 设置文字大小
			paintText.setTextSize(20);

			Resources res = context.getResources();
			
			// Y 轴
			if (types == 1) {
				paintText.setColor(getResources().getColor(R.color.candler_gray_text));
				// 画日期
				yString = res.getString(R.string.date);
				float msg_width = paintText.measureText(yString);
				canvas.drawText(yString, marginLeft - msg_width - 15, latitudeSpacing * uper_latitude_num, paintText);

				// 单位
				yString = getResources().getString(R.string.stock_price);
				msg_width = paintText.measureText(yString);
				canvas.drawText(yString, marginLeft - msg_width - 15, marginTop, paintText);

			}

			/** 图片 */
			Paint pp = new Paint(); 
			pp.setFilterBitmap(true);
			pp.setDither(true);
			
			// X 轴
			for (int i = 1; i < XLabel.length; i++) {
				float msg_width = paintText.measureText(XLabel[i]);
				canvas.drawText(XLabel[i], marginLeft + i * longitudeSpacing - msg_width / 2, latitudeSpacing * logitude_num, paintText);
			}
			
			if (types == 1) {
				float tempArrays[] = new float[4];
				// Example: max 11 and min 2 give avg 3 and labels 11, 8, 5, 2.
				float avg = (max - min) / 3f;
				tempArrays[0] = max;
				tempArrays[1] = max - avg;
				tempArrays[2] = min + avg;
				tempArrays[3] = min;
				for (int i = 0; i < 4; i++) {
					float str_width = paintText.measureText(CommonUtil.fourFiveData(tempArrays[i]) + "");
					canvas.drawText(Utils.round2(tempArrays[i] + ""), marginLeft - str_width - 15, latitudeSpacing * (i + 1) + 10 + marginTop, paintText);
				}
			}
			
			drawDatas(canvas, Data1, paintLine1, height);
			
			drawDatas(canvas, Data2, paintLine2, height);
			
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void drawDatas(Canvas canvas, float[] Data, Paint paintLine, float viewHeight) {
		
		// Each step draws the segment from point i-1 to point i. With fewer than two values,
		// nothing is drawn.
		for (int i = 1; i < Data.length; i++) {

			// A zero current value drops the segment that ends at it. A zero previous value is
			// still scaled and plotted as a line start.
			if (Data[i] == 0) // 不处理0情况
				continue;

			// pre
			float pre_x = longitudeSpacing * (i - 1) + marginLeft;
			float pre_y = (Data[i - 1] - min) * uperRate;

			// current
			float cur_x = longitudeSpacing * (i) + marginLeft;
			// Example: a value of 11 with min 2 and a rate of 13.33 gives 120 px above the
			// baseline.
			float cur_y = (Data[i] - min) * uperRate;

			// Every point, including one equal to min, is lifted by marginTop plus one latitude
			// spacing.
			if (pre_y == 0) {
				// Canvas y grows downward, so the offset is subtracted from the view height.
				// Example: height 400, marginTop 20 and spacing 40 turn 120 into y = 220.
				pre_y = viewHeight - pre_y - marginTop - latitudeSpacing;
			} else
				pre_y = viewHeight - pre_y - marginTop - latitudeSpacing;

			if (cur_y == 0) {
				cur_y = viewHeight - cur_y - marginTop - latitudeSpacing;
			} else
				cur_y = viewHeight - cur_y - marginTop - latitudeSpacing;

			canvas.drawLine(pre_x, pre_y, cur_x, cur_y, paintLine);

		}
	}
	
	/**
	 * The list must not be null, because addAll would throw. postInvalidate lets this be called
	 * from a thread other than the UI thread.
	 */
	public void setData(List<BrokenData> list, int types, String title, Context context) {
		this.list.clear();
		this.list.addAll(list);
		this.types = types;
		this.context = context;
		postInvalidate();
	}
	
}
