/*
 * Draws a one-day price chart over the JdyGridChartTime grid: the current price as a line with a
 * shaded area below it, an optional average price line, and volume bars underneath. setTimesList
 * stores up to 240 points, the previous close zuoshou and seed bounds, then posts a redraw. onDraw
 * either draws a flat line for a halted stock, or widens the bounds from the data, centres the
 * price range on zuoshou, turns the range into pixel rates and calls drawLines, drawTitles and
 * drawDetails in that order. Touches move a crosshair.
 */
package com.pelrevia.yeniu.view.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.utils.CommonUtil;

import java.text.DecimalFormat;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class LxTimesView_v extends JdyGridChartTime {

	/**
	 * Number of point slots across the width. setTimesList cuts longer lists to this many points.
	 */
	private final float DATA_MAX_COUNT = 240;//数据显示个数
	public int marginLeft1 = 0;//左边距
	public boolean drawAv = false;//画平均线
	private float dataSpacing;//每条数据间距
	private List<LxTimesEntity> timesList;

	private float uperBottom;
	private float uperHeight;
	private float lowerBottom;
	private float lowerHeight;

	/**
	 * Pixels per price unit. It is 0 when the price range is flat, which puts every point on one
	 * y.
	 */
	private float uperRate;
	private float lowerRate;

	/**
	 * Previous close, used as the centre of the price range and as a divisor for the percent
	 * labels, so 0 gives infinite or NaN percentages.
	 */
	private float zuoshou;
	private boolean tingpai = false;
	private boolean showDetails;
	private float touchX;
	
	/**
	 * Divisor for the low label of a flat chart: a minimum of 10 with 4 shows 7.5.
	 */
	int BEISHU = 4;
	/**
	 * These keep their values across draws. Only setTimesList reseeds the prices and volume1.
	 */
	float max_price=0,min_price=0;
	/**
	 * Largest distance of the price from zuoshou as a fraction, shown as both the upper and the
	 * lower percent label.
	 */
	float max_percent;
	float min_percent;
	float max_cprice=0;
	float min_cprice=0;
	boolean hasVolume = true;
	float volume1 = 0;
	float Max_tChange = 0;
	float Min_tChange = 0;
	float DEFAULT_TING=15;
	Path path = new Path();
	Paint paintPath = new Paint();
	public LxTimesView_v(Context context) {
		super(context);
		init();
	}

	public LxTimesView_v(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LxTimesView_v(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	/**
	 * Hides the base chart's lower tabs and top titles, and sets no left margin, text size 20 and
	 * three upper rows. showDetails starts true, yet drawDetails draws nothing while touchX is 0.
	 */
	private void init() {
		super.setShowLowerChartTabs(false);
		super.setShowTopTitles(false);
		setMarginLeft(0);// 网格左距离
		setTextSize(20);
		setUper_latitude_num(3);//上部分横线数
		timesList = null;
		uperBottom = 0;
		uperHeight = 0;
		lowerBottom = 0;
		lowerHeight = 0;
		dataSpacing = 0;
		uperRate = 0;
		lowerRate = 0;
		showDetails = true;
		touchX = 0;
	}

	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 初始化各种变量
		uperBottom = UPER_CHART_BOTTOM-2;
		uperHeight = getUperChartHeight()-4;
		lowerBottom = getHeight()-1;
		lowerHeight = getLowerChartHeight()-2;
		// Width per point: a width of 488 gives (488 - 8) / 240 = 2 px before
		// CommonUtil.fourFiveData.
		dataSpacing = CommonUtil.fourFiveData((getWidth() - 8) / DATA_MAX_COUNT);
		// A halted stock gets only a line across the middle of the upper chart with the zuoshou
		// value above it, and the list is not read.
		if (tingpai) {
			Paint p = new Paint();
			p.setColor(getResources().getColor(R.color.candler_gray_text));
			p.setAntiAlias(true);// 设置画笔的锯齿效果。
			p.setStyle(Paint.Style.FILL);
			p.setStrokeWidth(2);
			canvas.drawLine(0, uperBottom / 2 + 2, getWidth(), uperBottom / 2 + 2, p);
			p.setColor(getResources().getColor(R.color.candler_gray_text));
			p.setTextSize(textSize);
			canvas.drawText("" + zuoshou, 1, uperBottom / 2 , p);
		} else {
			// At least two points are needed, because index 0 only gives the starting y and both
			// the scan and the drawing begin at index 1.
			if (timesList == null || timesList.size() <= 1) //没有数据的时候取消绘图
				return;
			
			// Index 0 and null entries are left out of the bounds. drawAv follows the last
			// non-null point that has a code, and the three listed codes leave it unchanged.
			for (int i = 1; i < timesList.size(); i++) {
				LxTimesEntity vo = timesList.get(i);
				if(vo != null) {
					if (vo.getComcode() != null) {
						if (vo.getComcode().equals("sh000001") || vo.getComcode().equals("sz399001") || vo.getComcode().equals("sz399006")) {
							// 指数不改变均线设置
						} else {
							if (vo.getComcode().length() < 2) {
								drawAv = false;
							} else {
								drawAv = true;
							}
						}
					} 
					float price = vo.getCurrent_price();
					float avg = vo.getAvg_price();
					float volume = vo.getVolume();
					if (price > max_price)
						max_price = price;
					if (price < min_price)
						min_price = price;
					
					// These track the price only, not the average, so equal values mean the price
					// never moved.
					if (price > max_cprice)
						max_cprice = price;
					if (price < min_cprice)
						min_cprice = price;
					if (drawAv) {
						if (avg > max_price)
							max_price = avg;
						if (avg < min_price)
							min_price = avg;
					}
					// volume1 is reset only in setTimesList, so it holds the largest volume since
					// then.
					volume1 = Math.max(volume1, volume);
				}
			}
			if (max_price == min_price)
				uperRate = 0;
			else {
				// Example: zuoshou 10, max 10.5 and min 9.8 give 0.05 and 0.02. The larger value
				// sets the range to 9.5 to 10.5. Because these bounds persist, later draws start
				// from them and the range never narrows until setTimesList.
				max_percent = Math.abs((max_price - zuoshou) / zuoshou);
				min_percent = Math.abs((min_price - zuoshou) / zuoshou);
				max_percent = Math.max(max_percent, min_percent);
				
				max_price = zuoshou * (1 + max_percent);
				min_price = zuoshou * (1 - max_percent);
				// The lowest price sits 20 px above uperBottom, and the highest sits at uperBottom
				// - uperHeight.
				uperRate = (uperHeight-20) / (max_price - min_price);
			}
			
			// With no volume the bars are skipped and lowerRate keeps its previous value.
			if (volume1 == 0) {
				hasVolume = false;
			} else {
				hasVolume = true;
				lowerRate = lowerHeight / volume1;
			}
			
			drawLines(canvas);
			drawTitles(canvas);
			drawDetails(canvas);
			
		}
	}

	/**
	 * Draws the crosshair and the detail frame only while a touch is held right of marginLeft1.
	 */
	private void drawDetails(Canvas canvas) {
		if (!showDetails)
			return;

		float width = getWidth()-10;
		float top = 4;
		float left = 5;
		float right = 3 + 6.5f * textSize;
		float bottom = 7 + textSize * 4;

		// The box goes to the side away from the finger. With textSize 20 it is 130 by 83 px at
		// the left, and it moves to end 4 px before the right edge when touchX is in the left
		// half.
		if (touchX < width * 0.5f) {
			right = width - 4;
			left = right - 6.5f * textSize;
		}
		Paint paint = new Paint();
		paint.setColor(Color.LTGRAY);// 设置边颜色
		paint.setAlpha(150);// 设置透明度

		if(touchX > marginLeft1){
			
			canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, paint);
			canvas.drawLine(touchX, lowerBottom-lowerHeight, touchX, lowerBottom, paint);
			canvas.drawRect(left, top, right, bottom, paint);
			Paint borderPaint = new Paint();
			borderPaint.setColor(Color.WHITE);
			borderPaint.setStrokeWidth(1);
			canvas.drawLine(left, top, left, bottom, borderPaint);
			canvas.drawLine(left, top, right, top, borderPaint);
			canvas.drawLine(right, bottom, right, top, borderPaint);
			canvas.drawLine(right, bottom, left, bottom, borderPaint);
			Paint textPaint = new Paint();
			textPaint.setTextSize(textSize);
			textPaint.setColor(Color.WHITE);
			textPaint.setFakeBoldText(true);
		
		}
	}

	/**
	 * Draws the low and high price on the left, volume1 below them, the percent range on the
	 * right, and fixed time ticks along the bottom.
	 */
	private void drawTitles(Canvas canvas) {
		float width = getWidth()-10;
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(getResources().getColor(R.color.candler_gray_text));
		
		if (max_cprice == min_cprice) {
			canvas.drawText(new DecimalFormat("#.##").format(min_price - min_price / BEISHU), 2, uperBottom, paint);
		} else {
			canvas.drawText(new DecimalFormat("#.##").format(min_price), 2, uperBottom, paint);
		}
		canvas.drawText(new DecimalFormat("#.##").format(volume1), 2, uperBottom + 50, paint);

		String text;
		
		// A % pattern multiplies by 100, so 0.05 prints as -5% with a literal leading minus, and 0
		// prints as -0%.
		if (max_percent != 0) {
			text = new DecimalFormat("-#.##%").format(max_percent);
		} else {
			text = new DecimalFormat("-#.##%").format(0d);
		}
		// Right-aligns roughly by counting each character as half the text size: at 20 px, -5%
		// starts 35 px left of width.
		canvas.drawText(text, width - 5 - text.length() * textSize / 2f, uperBottom, paint);
		
		if(max_percent !=0){
			text = new DecimalFormat("#.##%").format(Math.abs(max_percent));
		}else{
			text = new DecimalFormat("#.##%").format(Math.abs(0d));
		}
		canvas.drawText(text,width - 6 - text.length() * textSize / 2f, textSize + 13, paint);

		// 绘制最高价
		paint.setColor(getResources().getColor(R.color.candler_gray_text));
		canvas.drawText(new DecimalFormat("#.##").format(max_price), 2, textSize + 13, paint);

		// 绘制时间刻度

		text = "09:30";
		canvas.drawText(text, 2, uperBottom + textSize, paint);

		text = "11:30/13:00";
		canvas.drawText(text, width / 2 - textSize * 2.5f, uperBottom + textSize, paint);

		text = "15:00";
		canvas.drawText(text, width - 2 - textSize * 2.5f, uperBottom + textSize, paint);
	}

	/**
	 * Point i draws a segment from x = 3 + dataSpacing * (i - 1) to 3 + dataSpacing * i, plus
	 * marginLeft1, running from the previous y to its own. Here y = uperBottom - 20 - (price -
	 * min_price) * uperRate. Any exception is caught and printed, which ends this pass without the
	 * shaded area.
	 */
	private void drawLines(Canvas canvas) {
		try {
			paintPath.setColor(getResources().getColor(R.color.candler_blue));// 设置画笔颜色
			paintPath.setAntiAlias(true);// 设置画笔的锯齿效果。
			paintPath.setStyle(Paint.Style.FILL);// 内芯填充
			paintPath.setStrokeWidth(1.0f);        // 设置画笔宽度
			 paintPath.setAlpha(40);//设置透明度
			 
			 float startX1 = 0.0f;
			 float stopX1 =0.0f;
			Paint paint = new Paint();
			path.reset();
			// The shaded area starts on the baseline, rises to the first point, follows each
			// segment end and closes back down at the last x.
			path.moveTo(marginLeft1+ startX1, uperBottom);
			// 画上半部分
			// uperWhiteY最新价y坐标　uperYellowY平均价y坐标
			float uperWhiteY = CommonUtil.fourFiveData(uperBottom-20- (timesList.get(0).getCurrent_price() - min_price) * uperRate);
			float uperYellowY = CommonUtil.fourFiveData(uperBottom-20- (timesList.get(0).getAvg_price() - min_price) * uperRate);
			for (int i = 1; i < timesList.size(); i++) {
				LxTimesEntity timesEntity = new LxTimesEntity();
				LxTimesEntity fenshiData = timesList.get(i);
				float stopX = CommonUtil.fourFiveData(3 + dataSpacing * (i - 1));
				stopX1 = CommonUtil.fourFiveData(3 + dataSpacing * i);
				
				// A flat series draws a horizontal line at DEFAULT_TING instead of the price and
				// average lines.
				if (max_cprice == min_cprice) {
					paint.setColor(getResources().getColor(R.color.candler_ehuang));// 设置画笔颜色
					canvas.drawLine(stopX + marginLeft1, DEFAULT_TING, stopX1 + marginLeft1, DEFAULT_TING, paint);
					
				} else {
					if (fenshiData != null) {
						// uperWhiteY
						float c_uperWhiteY = CommonUtil.fourFiveData(uperBottom-20- (fenshiData.getCurrent_price() - min_price) * uperRate);

						// uperYellowY
						float c_uperYellowY = CommonUtil.fourFiveData(uperBottom-20- (fenshiData.getAvg_price() - min_price) * uperRate);
						paint.setColor(getResources().getColor(R.color.candler_blue_fenshi));// 设置画笔颜色
						canvas.drawLine(stopX + marginLeft1, uperWhiteY, stopX1 + marginLeft1, c_uperWhiteY, paint);
						//绘制画线后的图标
						if(i == timesList.size()-2){
							Paint p = new Paint();
							if (i < timesList.size() - 2) {
								Bitmap bmp=BitmapFactory.decodeResource(getResources(), R.drawable.change_avatar_bg);
								canvas.drawBitmap(bmp, stopX + marginLeft1 - bmp.getHeight() / 2, uperWhiteY - bmp.getWidth() / 2, p);
							}
						}
						//画阴影path
						if (i == 1) {
							path.lineTo(marginLeft1 + stopX, c_uperWhiteY);//起始点
						}
						path.lineTo(marginLeft1 + stopX1, c_uperWhiteY);//结束点
						if (drawAv) {
							paint.setColor(getResources().getColor(R.color.candler_ehuang));// 设置画笔颜色
							// The average line skips the first segment, but uperYellowY still
							// advances, so the next segment starts in the right place.
							if (i > 1) {
								canvas.drawLine(stopX + marginLeft1, uperYellowY, stopX1 + marginLeft1, c_uperYellowY, paint);
							}
						}
						// Carried forward, so a null entry is bridged by the next non-null one.
						uperWhiteY = c_uperWhiteY;
						uperYellowY = c_uperYellowY;

					}
				}   
				// 画下半部分
				if (hasVolume && timesList != null && fenshiData != null) {
					float tmpVolume = 0;
					if (i == 0) {
						float fYestodayClose = fenshiData.getYesClose();
						float fMinuteClose = fenshiData.getCurrent_price();
						if (fMinuteClose >= fYestodayClose) {
							paint.setColor(getResources().getColor(R.color.candler_red));// 设置画笔颜色
						} else {
							paint.setColor(getResources().getColor(R.color.candler_green));
						}
					} else {
						// A bar is red when the price did not fall from the previous point and
						// green otherwise. Its height is volume * lowerRate above lowerBottom.
						if (fenshiData.getCurrent_price() >= timesList.get(i - 1).getCurrent_price()) {
							paint.setColor(getResources().getColor(R.color.candler_red));// 设置画笔颜色
						} else {
							paint.setColor(getResources().getColor(R.color.candler_green));
						}
					}

					float botomData = CommonUtil.fourFiveData(lowerBottom- Float.parseFloat(String.valueOf((fenshiData.getVolume() - tmpVolume) * lowerRate)));
					canvas.drawLine(stopX1 + marginLeft1, lowerBottom, stopX1 + marginLeft1, botomData, paint);
					float sumVolume = fenshiData.getVolume();
				}

			}
			//阴影path闭合曲线 
			path.lineTo(marginLeft1+ stopX1, uperBottom);
			path.close();   //使这些点构成封闭的多边形
			canvas.drawPath(path, paintPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 生成最新价格曲线的path
	 */
	private Path generateLinePath() {
		// Builds only the current price line. It starts at x 3 for index 0, places point x at 3 +
		// dataSpacing * (x - 1), and adds no marginLeft1.
		Path line = new Path();
		float startX = 3;
		float startY = CommonUtil.fourFiveData(uperBottom-20 - (timesList.get(0).getCurrent_price() - min_price) * uperRate);
		line.moveTo(startX, startY);
		for (int x = 1; x < timesList.size(); x++) {
			LxTimesEntity timesEntity = timesList.get(x);
			float stopX = CommonUtil.fourFiveData(3 + dataSpacing * (x - 1));
			float stopY = CommonUtil.fourFiveData(uperBottom-20- (timesList.get(x).getCurrent_price() - min_price) * uperRate);
			
			line.lineTo(stopX, stopY);
		}
		return line;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed. A touch shows the details at its x, and ending it hides them.
		int action = event.getAction();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			showDetails = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
			showDetails = false;
			break;
				
	}
		postInvalidate();
		return true;
	}

	
	/**
	 * A null or empty list is ignored and the old data stays. Float.parseFloat throws on text that
	 * is not a number. A longer list is cut with subList, which stays backed by the caller's list.
	 */
	public void setTimesList(List<LxTimesEntity> timesList, String zuoshou, String hight_price, String low_price, boolean tingpai) {
		if (timesList != null && timesList.size() > 0) {
			max_price = Float.parseFloat(hight_price);
			min_price = Float.parseFloat(low_price);
			max_cprice = max_price;
			min_cprice = min_price;
			if (timesList.size() > 240) {
				this.timesList = timesList.subList(0, 240);
			} else {
				this.timesList = timesList;
			}
			volume1 = 0;
			this.zuoshou = Float.parseFloat(zuoshou);
			this.tingpai = tingpai;
			postInvalidate();//通过此方法在调用onDraw
		}
	}
	
	
}
