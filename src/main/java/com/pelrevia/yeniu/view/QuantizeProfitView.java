package com.pelrevia.yeniu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.bean.QuantizeProfitBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws the obtain series in red and the tPercent series in blue over the base grid. Both use one
 * shared vertical scale.
 */
@SuppressLint("DrawAllocation")
public class QuantizeProfitView extends QuantizeProfitBaseView {
	    // 是否为负数
	private boolean isMinus = false;
	    // 数据中的最小值
	private float min_obtain = Float.MAX_VALUE;
	/**
	 * Each extreme starts at the opposite limit, so the first parsed value replaces it. These
	 * fields are reset before each pass over the data, so each draw reflects only the current data.
	 */
	private float max_obtain = -min_obtain;
	private float min_tPercent = Float.MAX_VALUE;
	private float max_tPercent = -min_obtain;
	
	//原始盈利数据
  private float[] obtain;
  //原始盈利额百分比数据
  private float[] tPercent;
  // 数据的步长
  private float step_width;
  // 每单位Y轴的实际数值
  private float uperRate_obtain;
  private float max;
  private float min;
  private String[] toLeft_text;
  private String[] toRight_text;
  // 数据bean
  private List<QuantizeProfitBean> beans;
  private float basePrice=0;
	public QuantizeProfitView(Context context) {
		super(context);
		init();
	}
	public QuantizeProfitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public QuantizeProfitView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init(){ 
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// This call must come first because it computes step and latitudeSpacing, which are used
		// below.
		super.onDraw(canvas);
		// One step is removed from the plot height: half a step at the top and half at the bottom.
		// A height of 500 with a step of 100 gives a 400 px span, starting at y=50.
		float viewHeight = getHeight()-step;
		float viewWidth = getWidth();
		
		if(beans !=null)
		{
			int len = beans.size();
			if(len !=	0){
				obtain=new float[len];
				tPercent=new float[len];
				toLeft_text=new String[DEFAULT_UPER_LATITUDE_NUM];
				toRight_text=new String[DEFAULT_UPER_LATITUDE_NUM];

				//获取所有盈利数据的最大最小值
				min_obtain=Float.MAX_VALUE;
				max_obtain=-Float.MAX_VALUE;
				min_tPercent=Float.MAX_VALUE;
				max_tPercent=-Float.MAX_VALUE;
				for(int i=0;i<len;i++){
					// Each bean value must parse as a float, or parseFloat throws
					// NumberFormatException.
					obtain[i]=Float.parseFloat(beans.get(i).getObtain());
					max_obtain=Math.max(obtain[i], max_obtain);
					min_obtain=Math.min(min_obtain, obtain[i]);
					
					tPercent[i]=Float.parseFloat(beans.get(i).gettPercent());
					max_tPercent=Math.max(tPercent[i], max_tPercent);
					min_tPercent=Math.min(min_tPercent, tPercent[i]);

				}

				max=Math.max(max_obtain, max_tPercent);
				min=Math.min(min_tPercent, min_obtain);
				
				//计算X轴
				step_width=((viewWidth-marginLeft-marginRight)/(len-1));
				

				//计算Y轴
				uperRate_obtain=viewHeight/(max-min);

				//设置Y轴左边坐标数值，实际为原始数据集最大值和最小值之间的等分数值
				toLeft_text[0]=new DecimalFormat("#.##").format(max*100);
				// The five labels match the five grid lines in quarter steps of the combined range
				// of both series that the curves are scaled to, times 100. With max 0.2 and min
				// -0.2 they read 20, 10, 0, -10 and -20.
				toLeft_text[1]=new DecimalFormat("#.##").format((max-(max-min)/4)*100);
				toLeft_text[2]=new DecimalFormat("#.##").format((max-(max-min)/4*2)*100);
				toLeft_text[3]=new DecimalFormat("#.##").format((max-(max-min)/4*3)*100);
				toLeft_text[4]=new DecimalFormat("#.##").format(min * 100);
				for (int i = 0; i < toLeft_text.length; i++) {
					Paint paintText = new Paint();
					paintText.setStyle(Paint.Style.STROKE);
					paintText.setAntiAlias(true);
					paintText.setColor(getResources().getColor(
							R.color.candler_gray_text));// 灰色
					paintText.setTextSize(20);// 设置文字

					float date_width = paintText.measureText(toLeft_text[i]);
					// Text is right-aligned 3 px left of the plot. The +10 lowers the size-20 text
					// toward its grid line.
					canvas.drawText(toLeft_text[i], marginLeft - date_width- 3,  step/2+10+i*latitudeSpacing  , paintText);
				}

				//设置Y轴右边坐标数值，实际为原始数据集最大值和最小值之间的等分数值
				String percent=getResources().getString(R.string.percent);
				// Right labels divide by basePrice. A max of 0.2 with basePrice 10 gives
				// 0.2/10*100 = 2, shown as "2" plus the percent string.
				toRight_text[0]=new DecimalFormat("#.##").format(max/basePrice*100)+percent;
				toRight_text[1]=new DecimalFormat("#.##").format((max-(max-min)/4)/basePrice*100)+percent;
				toRight_text[2]=new DecimalFormat("#.##").format((max-(max-min)/4*2)/basePrice*100)+percent;
				toRight_text[3]=new DecimalFormat("#.##").format((max-(max-min)/4*3)/basePrice*100)+percent;
				toRight_text[4]=new DecimalFormat("#.##").format(min/basePrice*100)+percent;

				for (int i = 0; i < toRight_text.length; i++) {
					Paint paintText = new Paint();
					paintText.setStyle(Paint.Style.STROKE);
					paintText.setAntiAlias(true);
					paintText.setColor(getResources().getColor(
							R.color.candler_gray_text));// 灰色
					paintText.setTextSize(20);// 设置文字
					canvas.drawText(toRight_text[i], viewWidth - marginRight+3,  step/2+10+i*latitudeSpacing  , paintText);

				}

				//Y轴线条
				Paint paintLine1=new Paint();
				paintLine1.setStyle(Paint.Style.FILL);
				paintLine1.setAntiAlias(true);
				paintLine1.setStrokeWidth(2f);
				paintLine1.setColor(getResources().getColor(R.color.red));
				// Both curves receive the same min and scale, so their heights can be compared
				// directly.
				drawDatas(canvas, obtain, paintLine1, viewHeight, viewWidth,min,uperRate_obtain);

				//tPercent====Y轴线条
				paintLine1.setColor(getResources().getColor(R.color.blue));
				drawDatas1(canvas, tPercent, paintLine1, viewHeight, viewWidth,min,uperRate_obtain);

			}
		}
	}

	/**
	 * 绘制原始盈利数据曲线
	 * @param canvas
	 * @param Data
	 * @param paintLine
	 * @param viewHeight
	 * @param viewWidth
	 * @param min
	 * @param uperRate 
	 */
	private void drawDatas(Canvas canvas, float[] Data, Paint paintLine,
			float viewHeight, float viewWidth,float  min, float  uperRate) {
		for (int i = 1; i < Data.length; i++) {

			float x1 = marginLeft +step_width * (i - 1);
			// y is measured upward from min and then flipped to screen space. A point at min lands
			// at viewHeight through either branch below.
			float y1 = (Data[i - 1]-min) * uperRate;
			
			float x2 =marginLeft + step_width * i;
			float y2 =(Data[i]-min) * uperRate;

			if (y1 ==0) {
				y1+=viewHeight;
			} else {
				y1=viewHeight-y1;
			}
			if (y2 ==0) {
				y2+=viewHeight;
			} else {
				y2= viewHeight-y2;
			}
			// The step/2 offset lines the curve up with the top grid line.
			canvas.drawLine(x1, step/2+y1, x2, step/2+y2, paintLine);

		}

	}

	/**
	 * 绘制盈利百分比数据曲线
	 * @param canvas
	 * @param Data
	 * @param paintLine
	 * @param viewHeight
	 * @param viewWidth
	 * @param min
	 * @param uperRate
	 */
	private void drawDatas1(Canvas canvas, float[] Data,
			Paint paintLine, float viewHeight, float viewWidth, float min,
			float uperRate) {
		for (int i = 1; i < Data.length; i++) {
			float x1 = marginLeft +step_width * (i - 1);
			float y1 = (Data[i - 1]-min) * uperRate;
			float x2 = marginLeft +step_width * i;
			float y2 =(Data[i]-min) * uperRate;

			if (y1 ==0) {
				y1+=viewHeight;
			} else {
				y1= viewHeight-y1;
			}
			if (y2 ==0) {
				y2+=viewHeight;
			} else {
				y2= viewHeight-y2;
			}
			canvas.drawLine(x1, step/2+y1, x2, step/2+y2, paintLine);

		}

	}

	

	/**
	 * 设置所有数据
	 * @param list
	 * @param price
	 */
	public void setData(List<QuantizeProfitBean> list,String price){
		beans = list;
		// price must parse as a float. postInvalidate allows this method to be called from a
		// non-UI thread.
		basePrice=Float.parseFloat(price);
		postInvalidate();
	}	
	
	
	
	
	
	

}
