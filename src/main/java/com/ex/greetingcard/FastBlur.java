package com.ex.greetingcard;

import android.graphics.Bitmap;

/**
 * Box blur: every pixel becomes the mean of the (2 * radius + 1) pixels around it, first along
 * the rows, then along the columns. Pixels past an edge repeat the edge pixel.
 */
public class FastBlur {

	/**
	 * Blurs sentBitmap itself when canReuseInBitmap is true, otherwise a copy of it, and returns
	 * the blurred bitmap.
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] rows = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		blurLines(pix, rows, w, h, 1, w, radius);
		blurLines(rows, pix, h, w, w, 1, radius);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages src into dst along lines lines of len pixels: pixel i of line l is at
	 * l * lineStep + i * step.
	 */
	private static void blurLines(int[] src, int[] dst, int len, int lines, int step, int lineStep, int radius) {
		int div = 2 * radius + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			int[] sum = new int[4];
			for (int i = -radius; i <= radius; i++)
				add(sum, src[base + Math.min(Math.max(i, 0), len - 1) * step], 1);
			for (int i = 0; i < len; i++) {
				dst[base + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
				add(sum, src[base + Math.max(i - radius, 0) * step], -1);
				add(sum, src[base + Math.min(i + radius + 1, len - 1) * step], 1);
			}
		}
	}

	private static void add(int[] sum, int color, int sign) {
		sum[0] += sign * (color >>> 24);
		sum[1] += sign * ((color >> 16) & 0xff);
		sum[2] += sign * ((color >> 8) & 0xff);
		sum[3] += sign * (color & 0xff);
	}
}
