/*
 * Draws the shared background grid for the profit chart: five horizontal grey lines spaced one
 * fifth of the view height apart, inset from the left and right by marginLeft and marginRight.
 * onDraw recomputes step and latitudeSpacing from the current height on every draw. The subclass
 * calls super.onDraw first and then reads these protected fields, so its labels and curves land on
 * the same lines.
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

public class QuantizeProfitBaseView extends View{
	// 经纬线颜色
	private int mLongiLatitudeColor;
	
		
	protected int marginLeft=100;
	protected int marginRight=95;
	protected static final int DEFAULT_AXIS_TITLE_SIZE = 22;
	
	protected final int DEFAULT_UPER_LATITUDE_NUM=5;	
	
	protected int step;
	
	private final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(
			new float[] { 3, 3, 3, 3 }, 1);

	private PathEffect mDashEffect;
	
	protected float latitudeSpacing;
	

	public QuantizeProfitBaseView(Context context) {
		super(context);
		init();
	}
	public QuantizeProfitBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public QuantizeProfitBaseView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init(){
		mLongiLatitudeColor = getResources().getColor(R.color.gray);	
		mDashEffect = DEFAULT_DASH_EFFECT;
	}
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewHeight = getHeight();
		step = viewHeight/DEFAULT_UPER_LATITUDE_NUM;

		int viewWidth = getWidth();

		latitudeSpacing=(viewHeight/DEFAULT_UPER_LATITUDE_NUM);

		drawLatitudes(canvas,viewHeight,viewWidth,latitudeSpacing);
	}

	

	/**
	 * 绘制纬线
	 * 
	 * @param canvas
	 */
	private void drawLatitudes(Canvas canvas,int viewHeight, int viewWidth,float latitudeSpacing) {
		//纬线
		Paint paint=new Paint();
		paint.setStrokeWidth(1f);
		paint.setColor(mLongiLatitudeColor);
		for(int i=0;i<DEFAULT_UPER_LATITUDE_NUM;i++){		
			// Each line sits half a step below the top of its slot. With a height of 500, step is
			// 100 and latitudeSpacing is 100, so lines fall at y=50, 150, 250, 350 and 450.
			canvas.drawLine(marginLeft+1, step/2+i*latitudeSpacing, viewWidth-marginRight, step/2+i*latitudeSpacing, paint);	
		}
		
	}

	
	
	
}
