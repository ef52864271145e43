/*
 * Draws a plain chart grid: a background fill, evenly spaced horizontal lines and three vertical
 * lines, all sized from the view's current height and width on every draw. init fills the colour
 * fields from resources at construction. onDraw recomputes latitudeSpacing, then draws the
 * horizontals before the verticals, because drawLongitudes reads the spacing that onDraw stored in
 * the field. The margins and the line count are fields, so changing them affects the next draw.
 */
package com.pelrevia.yeniu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.pelrevia.yeniu.R;

public class TrendBaseView extends View {

	public TrendBaseView(Context context) {
		super(context);
		init();
	}

	public TrendBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TrendBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		
		// The background is a literal ARGB value, while the other colours are resource ids
		// resolved through getColor.
		mBackGround = DEFAULT_BACKGROUD;
		mAxisColor = getResources().getColor(DEFAULT_AXIS_COLOR);
		mLongiLatitudeColor = getResources().getColor(DEFAULT_LONGI_LAITUDE_COLOR);
		mDashEffect = DEFAULT_DASH_EFFECT;
		mBorderColor = getResources().getColor(DEFAULT_BORDER_COLOR);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawColor(mBackGround);
		setBackgroundColor(mBackGround);
		
		float height = getHeight();
		float width = getWidth();
		
		// Division happens before the minus 1, so with height 400, the default margins and 6
		// lines: (400 - 40 - 0) / 6 - 1 = 59. This is float division, so a zero line count yields
		// infinity instead of throwing.
		latitudeSpacing = (height - marginTop - marginBottom) / uper_latitude_num - 1;
		
		drawLatitudes(canvas, width, latitudeSpacing);
		drawLongitudes(canvas, height, width);
	}

	/**
	 * 画经线
	 * 
	 * @param canvas
	 * @param height
	 * @param width
	 */
	private void drawLongitudes(Canvas canvas, float height, float width) {
		Paint paint  = new Paint();
		paint.setStrokeWidth(1);
		paint.setColor(mLongiLatitudeColor);
		
		// Each vertical line runs from marginTop down to the last horizontal line, marginTop +
		// spacing × (count - 1); with width 300 the x positions are 30, 30 + 150 = 180 and 300 -
		// 30 = 270.
		canvas.drawLine(marginLeft, marginTop, marginLeft, marginTop + latitudeSpacing * (uper_latitude_num - 1), paint);
		canvas.drawLine(marginLeft + width / 10 * 5, marginTop, marginLeft + width / 10 * 5, marginTop + latitudeSpacing * (uper_latitude_num - 1), paint);
		canvas.drawLine(width - marginRight, marginTop, width - marginRight, marginTop + latitudeSpacing * (uper_latitude_num - 1), paint);
	}

	/**
	 * 画纬线
	 * 
	 * @param canvas
	 * @param width
	 * @param latitudespacing2
	 */
	private void drawLatitudes(Canvas canvas, float width, float latitudespacing2) {
		Paint paint  = new Paint();
		paint.setStrokeWidth(1);
		paint.setColor(mLongiLatitudeColor);
		
		int index = 0;
		// Draws uper_latitude_num lines for index 0 to count - 1; with spacing 59 they sit at y =
		// 40, 99, 158, 217, 276 and 335.
		while(index < uper_latitude_num){
			canvas.drawLine(marginLeft, marginTop + index * latitudespacing2, width - marginRight, marginTop + index * latitudespacing2, paint);
			index++;
		}
	}

	//**************数据区域*****************//
	private static final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
	//默认边框颜色
	public static final int DEFAULT_BORDER_COLOR = R.color.candler_gray;
	//默认坐标系颜色
	private static final int DEFAULT_AXIS_COLOR = R.color.candler_gray;
	//默认经纬线颜色
	private static final int DEFAULT_LONGI_LAITUDE_COLOR = R.color.candler_gray;
	//背景默认透明
	public static final int DEFAULT_BACKGROUD = 0x00000000;
	
	//边框颜色
	protected int mBorderColor;
	//坐标系颜色
	protected int mAxisColor;
	//经纬线颜色
	protected int mLongiLatitudeColor;
	//背景颜色
	protected int mBackGround;
	//虚线效果
	protected PathEffect mDashEffect;
	
	//上部分纬线数量
	public int uper_latitude_num = 5 + 1;
	
	//view的上方margin值
	protected float marginTop = 40;
	//view的下方margin值
	protected float marginBottom = 0;
	//view的右方margin值
	protected float marginRight = 30;
	//view的左方margin值
	protected float marginLeft = 30;
	//纬线间距
	protected float latitudeSpacing;
}
