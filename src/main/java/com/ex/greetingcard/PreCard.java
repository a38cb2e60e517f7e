/*
 * Renders a full preview of the card in this order: a background color, then either a stretched
 * user photo or a texture-tiled canvas color cut to a mask SVG, then a frame outline tinted with
 * the frame color, then a rotated two-line title and two text lines chosen by device language.
 * Colors are copied from GlobalVar once when the view is built. Sizes, the frame file and fonts
 * are read again on every draw. Frame holds both the mask and the outline, so it is cleared before
 * each render.
 */
package com.ex.greetingcard;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class PreCard extends View {// Класс для отображения полной открытки

	 public int ColorFond;
	 public int ColorCanvas;
	 public int ColorFrame;
	 public int ColorText;
	 public int ColorHeader;
	 public int pTextureCN;

	SVG svgFr;
	Context context;
	GlobalVar settings;
	AssetManager assets;
	Paint paint;
	Paint paintDst;
	LightingColorFilter filterWHITE;

	public Bitmap Frame;
	public Bitmap fFrame;
	Canvas cDST;
	private Bitmap ColorFr;
	public Canvas cf;


	public PreCard(Context context) {
		super(context);
		this.context = context;
		settings = GlobalVar.getInstance();
		assets = this.context.getAssets();

		// These colors are a snapshot; later changes in GlobalVar reach this view only if these
		// public fields are set again.
		ColorFond = settings.ColorFond;
		ColorCanvas = settings.ColorCanvas;
		ColorFrame = settings.ColorFrame;
		ColorText = settings.ColorText;
		ColorHeader = settings.ColorHeader;
		pTextureCN = settings.pTextureCN;
		settings.PrCardPhotoFond = settings.PhotoFond;
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paintDst = new Paint();
		paintDst.setAntiAlias(true);
		paintDst.setSubpixelText(true);

		filterWHITE = new LightingColorFilter(0x00000000, 0xFFFFFFFF);

		// Both work bitmaps are 95% of the preview size, so Wpr 300 and Hpr 480 give 285 by 456.
		Frame = Bitmap.createBitmap((int) (settings.Wpr * 0.95),
				(int) (settings.Hpr * 0.95), Bitmap.Config.ARGB_8888);
		fFrame = Bitmap.createBitmap(
				(int) (settings.Wpr * 0.95),
				(int) (settings.Hpr * 0.95), Bitmap.Config.ARGB_8888);
		cDST = new Canvas(fFrame);

		ColorFr = Bitmap.createBitmap(Frame, 0, 0, Frame.getWidth(), Frame.getHeight());
		cf = new Canvas(ColorFr);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawColor(ColorFond);

		// Заливаем фон фотографией
		if (settings.PrCardPhotoFond) {

			// A photo is drawn only if FotoFon.png exists in pDir. It is stretched to exactly Wpr
			// by Hpr, ignoring its aspect ratio.
			if (new File(settings.pDir, "FotoFon.png").exists()) {
				Bitmap bmp1 = BitmapFactory.decodeFile(settings.pDir
						.getAbsolutePath() + "/FotoFon.png");// Выбраное пользователем
				bmp1 = Bitmap.createScaledBitmap(bmp1, settings.Wpr,
						settings.Hpr, false);
				canvas.drawBitmap(bmp1, 0, 0, paint);

			}

		} else {// А то заливаем фон текстурой с альфа-каналом

			fFrame.eraseColor(ColorCanvas);
			if (pTextureCN != -1) {
				// Загружаем картинку-фон
				Bitmap tBitmap = null;
				try {
					InputStream texture = assets.open("textures/t"
							+ pTextureCN + ".png");
					tBitmap = BitmapFactory.decodeStream(texture);
					texture.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				int w, h;

				// Tiles start at multiples of the texture size, and the <= test allows one tile at
				// or past the edge. A 100 pixel tile on a 456 high bitmap is drawn at 0 to 400,
				// and the last tile is clipped.
				for (h = 0; (tBitmap.getHeight() * h) <= fFrame.getHeight(); h++) {

					for (w = 0; tBitmap.getWidth() * w <= fFrame.getWidth(); w++) {

						cDST.drawBitmap(tBitmap, tBitmap.getWidth() * w,
								tBitmap.getHeight() * h, paint);
					}
				}
			}
		}

				try {
					svgFr = SVG.getFromAsset(context.getAssets(),
							"frame/f" + settings.fileFrame);
					svgFr.setDocumentPreserveAspectRatio(PreserveAspectRatio.STRETCH);
					svgFr.setDocumentWidth("100%");
					svgFr.setDocumentHeight("100%");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SVGParseException e) {
					e.printStackTrace();
				}
				Frame.eraseColor(Color.TRANSPARENT);
				svgFr.renderToCanvas(new Canvas(Frame));
				// Обрезаем фон по маске рамки
				paintDst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				cDST.drawBitmap(Frame, 0.0f, 0.0f, paintDst);		
		try {
			svgFr = SVG.getFromAsset(context.getAssets(), "frame/"
					+ settings.fileFrame);
			svgFr.setDocumentPreserveAspectRatio(PreserveAspectRatio.STRETCH);
			svgFr.setDocumentWidth("100%");
			svgFr.setDocumentHeight("100%");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SVGParseException e) {
			e.printStackTrace();
		}
		// fFrame is drawn before the outline so the outline lies on top of it. The offset centers
		// the 95% bitmap, for example (300-285)/2 = 7.
		canvas.drawBitmap(fFrame, (settings.Wpr-Frame.getWidth())/2, (settings.Hpr-Frame.getHeight())/2, paint);
		
		// Frame still holds the mask at this point, so it is cleared before the outline SVG is
		// rendered into it.
		Frame.eraseColor(Color.TRANSPARENT);
		svgFr.renderToCanvas(new Canvas(Frame));

		// A multiply of 0 drops the outline's own RGB and adds ColorFrame. Every pixel therefore
		// takes the frame color while keeping its own alpha.
		paint.setColorFilter((new LightingColorFilter(0x00000000,
				ColorFrame)));
		canvas.drawBitmap(Frame, (settings.Wpr-Frame.getWidth())/2, (settings.Hpr-Frame.getHeight())/2, paint);// Расставляем изображение рамки
		paint.setColorFilter(null);

		// Заголовки
		paint.setTypeface(settings.tf[settings.HeaderTf]);
		paint.setColor(ColorHeader);
		 int xH =(int)(0.1f*settings.Wpr);
		 int yH =(int)(2.7f*settings.Wpr/6);
		
		paint.setTextSize(settings.Wpr / 6);
		canvas.save();
		// The rotation turns around the title's starting point, and restore undoes it so the card
		// text below is drawn level.
		canvas.rotate(-26, xH, yH);
		String secondLine;
		if (Locale.getDefault().getLanguage().equals("es")) {
			canvas.drawText("Feliz", xH, yH, paint);// Отображаем текст
			// For Wpr 300 the first line is at x 30, y 135 with size 50. The second line moves
			// right by half of xH and down by 1.2 text sizes, to x 45 and y 195.
			canvas.drawText("Cumple!", 1.5f*xH, (int)(1.2f*paint.getTextSize()) + yH, paint);
		} else {
			canvas.drawText("Happy", xH, yH, paint);// Отображаем текст
			canvas.drawText("Birthday!", 1.5f*xH, (int)(1.2f*paint.getTextSize()) + yH, paint);
		}
		canvas.restore();

	
		
		
		// Теккст открытки
				paint.setTypeface(settings.tf[settings.TextTf]);
				paint.setColor(ColorText);
		
				// For Hpr 480 the size is 40. The first line sits at y 320 - 40 = 280, three grid
				// spacings from the left edge.
				paint.setTextSize(settings.Hpr / 12);
				if (Locale.getDefault().getLanguage().equals("es")) {
					canvas.drawText("Con todo mi", settings.spacingGrid*3, (settings.Hpr * 2 / 3)
					- settings.Hpr / 12, paint);// Отображаем текст
			secondLine = "coraz\u00f3n...";
		} else {
			canvas.drawText("All my", settings.spacingGrid*3, (settings.Hpr * 2 / 3)
					- settings.Hpr / 12, paint);// Отображаем текст
			secondLine = "heart...";
		

		}
		// The second line is right-aligned: its measured width and the same three-spacing margin
		// are subtracted from Wpr, and it sits at y 320 + 20 = 340.
		int lText = (int) paint.measureText(secondLine);
		canvas.drawText(secondLine, (settings.Wpr-lText)-(settings.spacingGrid*3), (settings.Hpr * 2 / 3)
				+ settings.Hpr / 24, paint);
	}
	
	
}
