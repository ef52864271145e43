/*
 * Draws a vertical progress gauge from two bitmap resources: an empty background, and a green
 * overlay placed 4 pixels from the left and 5 pixels above the background's bottom. Bitmaps and
 * paints are built once in init. On each draw, the bar and its cap are rebuilt from getStep. The
 * bar rises step pixels from the line where the background height minus the overlay height falls,
 * and a deep-green filled oval sits on its top edge.
 */
package com.pelrevia.yeniu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelrevia.yeniu.R;

@SuppressLint("DrawAllocation")
public class StockForecastProgress extends View{
	private final int num=115;
	
	private Bitmap bmp_background;
	private RectF bmp_background_dst;
	
	private Bitmap bmp_green;
	private RectF dst_green;
	
	private Paint p_step;
	
	private Paint p_oval;
	
	private RectF oval;
	
	private Rect rec;
	
	private int step=0;

	

	public StockForecastProgress(Context context) {
		super(context);
		init();
	}

	public StockForecastProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StockForecastProgress(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		bmp_background=BitmapFactory.decodeResource(getResources(), R.drawable.progress_null);
		bmp_background_dst=new RectF(0, 0, bmp_background.getWidth(), bmp_background.getHeight());
		
		bmp_green=BitmapFactory.decodeResource(getResources(), R.drawable.progress_green);
		// Keeps the overlay at its natural size: the right edge is its width + 4, and the bottom
		// reduces to the background height - 5.
		dst_green=new RectF(4, bmp_background.getHeight()-bmp_green.getHeight()-5, (bmp_green.getWidth()+4), (bmp_green.getHeight()+bmp_background.getHeight()-bmp_green.getHeight()-5));
		
		p_step=new Paint();
		p_step.setColor(getResources().getColor(R.color.progress_green));

		p_oval=new Paint();
		p_oval.setColor(getResources().getColor(R.color.progress_green_deep));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
	}

	protected synchronized void onDraw(Canvas canvas) {
		
		
		
		canvas.drawBitmap(bmp_background, null, bmp_background_dst, null);
		canvas.drawBitmap(bmp_green, null, dst_green, null);
		
		// With a background 200 high, an overlay 150 high and step 20, the bar spans y=30 to 50,
		// inset 32 from the left and 26 from the overlay's right edge.
		rec=new Rect(32, bmp_background.getHeight()-bmp_green.getHeight()-getStep(), bmp_green.getWidth()-26,bmp_background.getHeight()-bmp_green.getHeight());
		canvas.drawRect(rec, p_step);
		
		// The cap is 10 pixels tall, centred on the bar's top edge, and 4 pixels wider than the
		// bar on each side. With step 0 the bar has no height and only the cap shows.
		oval=new RectF(28, bmp_background.getHeight()-bmp_green.getHeight()-getStep()-5, bmp_green.getWidth()-22,bmp_background.getHeight()-bmp_green.getHeight()-getStep()+5);
		canvas.drawArc(oval, 0, 360, true, p_oval);
		super.onDraw(canvas);
	}
	/**
	 * 设置数据
	 */
	public void setData(){
		
	}
	
	public int getStep(){
		return step;
	}
}
