/*
 * An ImageView that paints a coloured rectangle behind its bitmap, slightly larger than the padded
 * image bounds. The rectangle's colour follows state: selected over pressed over default. The
 * whole view is drawn through a camera matrix pushed 130 units along z around the view centre,
 * which draws it smaller than its layout size. Selection is tracked in mSelected through the
 * setSelected override. mPressed is re-read from isPressed on every draw. The two constructors
 * differ: only the one-argument form sets clickable, focusable and padding, and only the attribute
 * form creates FilePaint and enables smoothing on the paints.
 */
package com.ralsadex.simpletv.mc.homemedia.utils;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 图标旋转View
 */
public class RotateImageViewPic extends ImageView {

	/** 绘制时应用的Matrix */
	Matrix mMatrix;
	/**
	 * A one-pixel margin. The one-argument constructor uses it as padding on every side, and
	 * onDraw adds it again around the background rectangle.
	 */
	private final int alginFrame = 1;
	private boolean mSelected;
	private boolean mPressed;
	// 选择的面板效果
	private int selectPaintIndex = 0;
	// Paint标志
	private final int Pain_Flag = 3;
	// 通用添加图片背景色
	Paint bgPaint;
	// 选择时的背景色
	Paint bgSelectedPaint;
	// 点击后的背景色
	Paint bgPressedPaint;
	// 透明色
	Paint FilePaint;
	// 图标笔刷，用于设置item的填充
	private Paint paint;

	// -------------------------------->应用MODEL
	public RotateImageViewPic(Context context) {
		// This constructor skips setPaint, so its background paints keep only the flags passed to
		// new Paint.
		super(context);
		bgPaint = new Paint(Pain_Flag);
		bgPaint.setColor(Color.WHITE);

		bgSelectedPaint = new Paint(Pain_Flag);
		bgSelectedPaint.setColor(Color.rgb(255, 174, 0));// 橘黄色

		bgPressedPaint = new Paint(Pain_Flag);
		bgPressedPaint.setColor(Color.rgb(255, 240, 171));

		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setBackgroundColor(Color.TRANSPARENT);
		setAdjustViewBounds(true);
		setPadding(alginFrame, alginFrame, alginFrame, alginFrame);
	}

	// <-------------------------------
	// -------------------------------->系统MODEL
	public RotateImageViewPic(Context context, AttributeSet paramAttributeSet) {
		// Clickability, focus and padding are left to the XML attributes here.
		super(context, paramAttributeSet);
		FilePaint = new Paint(Pain_Flag);
		FilePaint.setColor(Color.TRANSPARENT);
		setPaint(FilePaint);
		bgPaint = new Paint(Pain_Flag);
		bgPaint.setColor(Color.WHITE);
		setPaint(bgPaint);
		bgSelectedPaint = new Paint(Pain_Flag);
		bgSelectedPaint.setColor(Color.rgb(255, 174, 0));// 橘黄色
		setPaint(bgSelectedPaint);
		bgPressedPaint = new Paint(Pain_Flag);
		bgPressedPaint.setColor(Color.rgb(255, 240, 171));
		setPaint(bgPressedPaint);
	}

	// <-------------------------------

	/**
	 * 设置ImageView的背景效果
	 * 
	 * @param proparty
	 *            true透明,false白色
	 */
	public void setdefaultpaint(boolean proparty) {
		// Only bgPaint changes, so this affects the default state only. Selected and pressed
		// colours stay the same.
		if (proparty)
			bgPaint.setColor(Color.TRANSPARENT);
		else
			bgPaint.setColor(Color.WHITE);
		invalidate();
	}

	private void setPaint(Paint p) {
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		p.setDither(true);
	}

	protected void onDraw(Canvas canvas) {
		// When the view is not VISIBLE, nothing is drawn, including the bitmap drawn by super.
		if (getVisibility() == View.VISIBLE) {
			int count = canvas.save();
			// The matrix is built once from the width and height at the first draw. Later size
			// changes keep that first matrix.
			getMatrix_2();
			if (mMatrix != null) {
				canvas.concat(mMatrix);
			}

			if (getDrawable() != null) {
				// Requires a BitmapDrawable. Any other drawable type throws ClassCastException
				// here.
				BitmapDrawable bmpDraw = (BitmapDrawable) getDrawable();
				Paint p = bmpDraw.getPaint();
				p.setFlags(Pain_Flag);
				setPaint(p);
				Rect r = getDrawable().getBounds();
				// This inner save scopes the image matrix and the padding translate to the
				// rectangle. super.onDraw applies its own image matrix after the restore.
				int c = canvas.save();
				Matrix m = getImageMatrix();
				canvas.concat(m);
				canvas.translate(getPaddingLeft(), getPaddingTop());
				selectPaintIndex = 0;
				paint = null;
				// mPressed is overwritten from the framework state on every draw, so a value set
				// only through setPress lasts until the next draw.
				this.mPressed = isPressed();
				if (mPressed) {
					selectPaintIndex = 2;
				}
				// Selected is checked last, so it wins. With pressed and selected both true, the
				// index ends at 1 and the rectangle is orange.
				if (mSelected) {
					selectPaintIndex = 1;
				}
				switch (selectPaintIndex) {
				case 0:
					paint = bgPaint;
					break;
				case 1:
					paint = bgSelectedPaint;
					break;
				case 2:
					paint = bgPressedPaint;
					break;
				default:
					paint = bgPaint;
					break;
				}
				// The rectangle extends by the padding plus alginFrame on each side. Bounds 0..100
				// with padding 1 give -2..102 before the padding translate, which is one pixel
				// beyond the padded area.
				canvas.drawRect(r.left - getPaddingLeft() - alginFrame, r.top
						- getPaddingTop() - alginFrame, r.right
						+ getPaddingRight() + alginFrame, r.bottom
						+ getPaddingBottom() + alginFrame, paint);
				canvas.restoreToCount(c);
			}
			// Draws the bitmap under the outer camera matrix only, on top of the rectangle.
			super.onDraw(canvas);
			canvas.restoreToCount(count);
		}
	}

	private void getMatrix_2() {
		if (mMatrix == null) {
			Camera mCamera = new Camera();
			mMatrix = new Matrix();
			mCamera.save();
			mCamera.translate(0.0F, 0.0F, 130.0F);
			mCamera.getMatrix(mMatrix);
			mCamera.restore();
			// The pre- and post-translate move the origin to the view centre and back, so the
			// depth shrink is centred. The halves use integer division.
			mMatrix.preTranslate(-getWidth() / 2, -getHeight() / 2);
			mMatrix.postTranslate(getWidth() / 2, getHeight() / 2);
		}
	}

	public void setSelect(boolean select) {
		this.mSelected = select;
	}

	public boolean getSelect() {
		return this.mSelected;
	}

	public boolean getPress() {
		return this.mPressed;
	}

	/**
	 * Overridden by isPressed at the next onDraw.
	 */
	public void setPress(boolean pressed) {
		this.mPressed = pressed;
	}

	/**
	 * Keeps mSelected in step with the framework's selected state, which onDraw reads for the
	 * colour.
	 */
	@Override
	public void setSelected(boolean selected) {
		setSelect(selected);
		super.setSelected(selected);
	}

	@Override
	public void setPressed(boolean pressed) {
		setPress(pressed);
		super.setPressed(pressed);
	}
}
