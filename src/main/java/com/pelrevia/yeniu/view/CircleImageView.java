/*
 * Draws the image as a centre-cropped circle with an optional ring around it. Every way of setting
 * an image, and every size change, refreshes mBitmap and calls setup. setup rebuilds the bitmap
 * shader, the two radii and the shader matrix, so onDraw only paints two circles. Nothing appears
 * until both a bitmap and a non-zero size exist.
 */
package com.pelrevia.yeniu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelrevia.yeniu.R;

/**
 * 圆形头像：图片按中心裁成圆形，外面可画一圈边框（border_width、border_color）。
 */
public class CircleImageView extends ImageView {

	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	private final RectF mDrawableRect = new RectF();
	private final RectF mBorderRect = new RectF();
	private final Matrix mShaderMatrix = new Matrix();
	private final Paint mBitmapPaint = new Paint();
	private final Paint mBorderPaint = new Paint();

	private int mBorderColor = DEFAULT_BORDER_COLOR;
	private int mBorderWidth = DEFAULT_BORDER_WIDTH;

	private Bitmap mBitmap;
	private float mDrawableRadius;
	private float mBorderRadius;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(
				R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color,
				DEFAULT_BORDER_COLOR);
		a.recycle();
		init();
	}

	private void init() {
		// Centre crop is fixed here. The circle's own crop comes from the shader matrix built in
		// updateShaderMatrix.
		super.setScaleType(ScaleType.CENTER_CROP);
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A null mBitmap covers both no image and a failed conversion in getBitmapFromDrawable, so
		// the view stays blank.
		if (mBitmap == null) {
			return;
		}
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mDrawableRadius,
				mBitmapPaint);
		// The default width is 0, so no ring is drawn unless border_width is set.
		if (mBorderWidth > 0) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mBorderRadius,
					mBorderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setup();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mBitmap = bm;
		setup();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		mBitmap = getBitmapFromDrawable(drawable);
		setup();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	/** 把任意Drawable画成Bitmap，BitmapDrawable直接取其位图 */
	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		try {
			Bitmap bitmap;
			// Colour drawables and drawables with no intrinsic size are rendered into a 2x2
			// bitmap, which the shader then stretches over the whole circle.
			if (drawable instanceof ColorDrawable
					|| drawable.getIntrinsicWidth() <= 0
					|| drawable.getIntrinsicHeight() <= 0) {
				bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** 按当前尺寸和位图重算着色器、半径 */
	private void setup() {
		// Constructors and setters call this before layout. In that case it only invalidates, and
		// onSizeChanged runs it again once a size exists.
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			invalidate();
			return;
		}
		BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);

		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setShader(shader);

		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);

		mBorderRect.set(0, 0, getWidth(), getHeight());
		// A stroke is centred on its path, so the full border width is removed before halving to
		// keep the ring inside the view. For example, a 100x80 view with a 4px border gives
		// min(38, 48) = 38, and the ring spans 36 to 40.
		mBorderRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2,
				(mBorderRect.width() - mBorderWidth) / 2);

		// The image area is inset by the border on every side. The same 100x80 view gives a 92x72
		// area and a radius of 36, which meets the ring's inner edge.
		mDrawableRect.set(mBorderWidth, mBorderWidth, mBorderRect.width()
				- mBorderWidth, mBorderRect.height() - mBorderWidth);
		mDrawableRadius = Math.min(mDrawableRect.height() / 2,
				mDrawableRect.width() / 2);

		updateShaderMatrix(shader);
		invalidate();
	}

	/** 居中裁剪：位图按短边缩放铺满圆形区域 */
	private void updateShaderMatrix(BitmapShader shader) {
		float scale;
		float dx = 0;
		float dy = 0;
		int bitmapWidth = mBitmap.getWidth();
		int bitmapHeight = mBitmap.getHeight();

		mShaderMatrix.set(null);
		// This cross-multiplied aspect test checks whether the bitmap is relatively wider than the
		// area. If so, it is scaled to the area's height and shifted left to centre it; otherwise
		// it is scaled to the width and shifted vertically. For example, 200x100 into 92x72:
		// 200*72 > 92*100, so the scale is 0.72, the width becomes 144 and dx = (92-144)/2 = -26.
		if (bitmapWidth * mDrawableRect.height() > mDrawableRect.width()
				* bitmapHeight) {
			scale = mDrawableRect.height() / (float) bitmapHeight;
			dx = (mDrawableRect.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = mDrawableRect.width() / (float) bitmapWidth;
			dy = (mDrawableRect.height() - bitmapHeight * scale) * 0.5f;
		}
		mShaderMatrix.setScale(scale, scale);
		// The offsets are rounded to whole pixels and moved by the inset, so the image starts
		// inside the border.
		mShaderMatrix.postTranslate((int) (dx + 0.5f) + mDrawableRect.left,
				(int) (dy + 0.5f) + mDrawableRect.top);
		shader.setLocalMatrix(mShaderMatrix);
	}
}
