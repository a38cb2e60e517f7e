/*
 * Draws one photo bitmap centered across the card width Wcan and aligned to the top. It can also
 * desaturate the photo and blur it.
 */
package com.ex.greetingcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public class PhotoCanvas extends View {// Класс для отображения фотографии 
	public Bitmap bitmapPh = null;
	public float SaturationIm = 1;// Установка коэфф. насыщенности изображения
	public int RadiusBlur = 1;
	private GlobalVar settings = GlobalVar.getInstance();
	public Paint paint = new Paint();// Объект рисования на канве

	public PhotoCanvas(Context context) {
		super(context);

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmapPh != null) {
			// Only values below 1 add a saturation filter; at 1 or above the original colors are
			// drawn.
			if (SaturationIm < 1) {
				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(SaturationIm);
				ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
				paint.setColorFilter(f);
			}
			// A radius of 1 or less skips blurring. Larger radii draw the bitmap returned by
			// FastBlur.doBlur instead. For Wcan 400 and a 300 wide bitmap, x is (400-300)/2 = 50.
			if (RadiusBlur > 1) {
				canvas.drawBitmap(FastBlur.doBlur(bitmapPh, RadiusBlur, false),
						((settings.Wcan - bitmapPh.getWidth()) / 2), 0, paint);
			} else {
				canvas.drawBitmap(bitmapPh,
						((settings.Wcan - bitmapPh.getWidth()) / 2), 0, paint);
			}
			// The filter is cleared after each draw, so a later draw with saturation 1 is not
			// still tinted.
			paint.setColorFilter(null);
		} 
		}
	}
