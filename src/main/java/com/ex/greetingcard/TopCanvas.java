/*
 * Composes a greeting card on screen from settings held in the shared GlobalVar instance `s`.
 * onDraw paints layers in order: background colour, then a photo with a tinted frame or a textured
 * or plain frame bitmap, then two SVG images, a multi-line text bitmap, two rotated headers,
 * dashed move outlines and a loading overlay. Settings code sets request flags such as loadFrame,
 * UploadImage1 and changSizeImage1; onDraw consumes them, clearing each one as it handles it.
 * Image rendering runs in LoadIm1 or LoadIm2, which fill Image1 or Image2 and call invalidate when
 * done. The public fields fFrame and canvas_fFrame are never assigned here, so they must be set
 * before a draw reaches the frame step.
 */
package com.ex.greetingcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.view.View;

import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class TopCanvas extends View {
	
	/**
	 * Activity whose onWFC flag decides whether anything beyond the background is drawn; it also
	 * supplies the corner arrays for outlines and the progress toggle.
	 */
	private MainActivity mA;
	private Context context;
	/**
	 * Shared settings object that onDraw both reads and writes: it clears request flags and clamps
	 * stored positions.
	 */
	private GlobalVar s;
	public Paint paint;
	private Paint paintDst;
	public Bitmap Image1, Image2, fFrame;
	/**
	 * Set only when a task starts for a fresh upload, not a resize, so the loading overlay appears
	 * only then; onPostExecute clears it.
	 */
	private boolean loadingIm1=false, loadingIm2=false;
	/**
	 * True from task launch until onPostExecute. Both image blocks check it, so at most one load
	 * task runs at a time, and image clamping is skipped while it is true.
	 */
	public boolean startAsync=false;
	public Canvas canvas_fFrame;
	/**
	 * Reused for every outline and reset after each one, so earlier outlines never accumulate into
	 * later ones.
	 */
	private Path mPath;
	public DashPathEffect mDashPathEffect;
	public float lSh;
	public boolean Action_moveH1, Action_moveH2, 
		Action_moveI1, Action_moveI2,
		Action_moveTx;
	/**
	 * Kept between tasks so a resize can re-render the already loaded SVG without reading the
	 * asset again.
	 */
	private SVG svg1;
	private SVG svg2;
	
	public TopCanvas(Context context, MainActivity activity) {
		super(context);
		this.context = context;
		
		s = GlobalVar.getInstance();
        
        paint = new Paint();
        paintDst = new Paint();
        // This paint is shared by all layers; each step that changes its style, filter or path
        // effect sets them back to FILL and null, and later steps rely on that.
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Paint.Style.FILL);
        paintDst.setAntiAlias(true);
        paintDst.setSubpixelText(true);
        
        Action_moveH1 = false;
        Action_moveH2 = false;
        Action_moveI1 = false;
        Action_moveI2 = false;
        Action_moveTx = false;
        
        mPath = new Path();
        mA = activity;
	}

	/**
	 * Layers are painted in this order and each one covers the ones before it, so moving a block
	 * changes what overlaps what.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		canvas.drawColor(s.ColorFond);
		
		// While onWFC is false, only the background colour is drawn.
		if(mA.onWFC) {

			// The photo is decoded from pDir on every draw and drawn unscaled at the origin.
			if (s.PhotoFond) {
				if(new File(s.pDir, "FotoFon.png").exists()) {
					Bitmap bmpFoto = BitmapFactory.decodeFile(s.pDir.getAbsolutePath() + "/FotoFon.png");
					canvas.drawBitmap(bmpFoto, 0, 0, paint);
				}

				// loadFrame is a one-shot request; it is cleared first, so the SVG is rendered
				// into fFrame once and later draws reuse that bitmap.
				if(s.loadFrame) {
					s.loadFrame = false;
					SVG sf = null;
					try {
						sf = SVG.getFromAsset(context.getAssets(), "frame/" + s.fileFrame);
						// STRETCH with 100% width and height makes the SVG fill the whole target
						// bitmap whatever its own aspect ratio.
						sf.setDocumentPreserveAspectRatio(PreserveAspectRatio.STRETCH);
						sf.setDocumentWidth("100%");
						sf.setDocumentHeight("100%");
					} catch (IOException e) {
						e.printStackTrace();
					} catch (SVGParseException e) {
						e.printStackTrace();
					}
					fFrame.eraseColor(Color.TRANSPARENT);
					sf.renderToCanvas(new Canvas(fFrame));
				}

				// LightingColorFilter(0, c) multiplies every channel by zero and adds c, so each
				// pixel takes ColorFrame's RGB and keeps its own alpha: the frame's shape in one
				// colour.
				paint.setColorFilter(new LightingColorFilter(0, s.ColorFrame));
				// Integer centring: for Wcan 1080 and a bitmap 1026 wide, x is (1080 - 1026) / 2 =
				// 27.
				canvas.drawBitmap(fFrame, (s.Wcan - fFrame.getWidth()) / 2, (s.Hcan - fFrame.getHeight()) / 2, paint);
				paint.setColorFilter(null);
			}

			else {
				
				//drawing a texture
				if(s.pTextureCN != -1 && s.loadFrame) {
					Bitmap tBitmap = null;
					try {
						InputStream texture = context.getAssets().open("textures/t"+s.pTextureCN+".png");
						tBitmap = BitmapFactory.decodeStream(texture);
						texture.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					int h = 0;
					while(tBitmap.getHeight()*h<=fFrame.getHeight()) {
						int w = 0;
						while(tBitmap.getWidth()*w<=fFrame.getWidth()) {
							canvas_fFrame.drawBitmap(tBitmap, tBitmap.getWidth()*w, tBitmap.getHeight()*h, paint);
							w++;
						}
						h++;
					}
				}
				
				if(s.loadFrame) {
					s.loadFrame = false;
					SVG sf = null;
					// With no texture, a plain fill replaces the fFrame contents; with a texture,
					// the tiles drawn just above stay.
					if(s.pTextureCN == -1)
						fFrame.eraseColor(s.ColorCanvas);
					
					try {
						// The asset with the extra "f" prefix serves as a mask: only its alpha
						// matters, through the DST_IN pass below.
						sf = SVG.getFromAsset(context.getAssets(), "frame/f" + s.fileFrame);
						sf.setDocumentPreserveAspectRatio(PreserveAspectRatio.STRETCH);
						sf.setDocumentWidth("100%");
						sf.setDocumentHeight("100%");
					} catch (IOException e) {
						e.printStackTrace();
					} catch (SVGParseException e) {
						e.printStackTrace();
					}
					
					// The size is 95% of the canvas width by Hcan minus 5% of the width; for Wcan
					// 1000 and Hcan 1400 that is 950 by 1350. Both SVG passes render into this one
					// bitmap.
					Bitmap Frame = Bitmap.createBitmap((int) (s.Wcan * 0.95f), (int) (s.Hcan - s.Wcan * 0.05f), Bitmap.Config.ARGB_8888);
					Frame.eraseColor(Color.TRANSPARENT);
					sf.renderToCanvas(new Canvas(Frame));
					
					// DST_IN keeps the fill in fFrame only where the mask is opaque, scaling its
					// alpha by the mask's alpha, and makes everything outside the shape
					// transparent. The mask must come after the fill and before the outline, or
					// the outline would be cut as well.
					paintDst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN) );
					canvas_fFrame.drawBitmap(Frame, 0, 0, paintDst);
					
					try {
						sf = SVG.getFromAsset(context.getAssets(), "frame/" + s.fileFrame);
						sf.setDocumentPreserveAspectRatio(PreserveAspectRatio.STRETCH);
						sf.setDocumentWidth("100%");
						sf.setDocumentHeight("100%");
					} catch (IOException e) {
						e.printStackTrace();
					} catch (SVGParseException e) {
						e.printStackTrace();
					}
					// The bitmap is cleared first so the mask drawing does not stay under the
					// second SVG.
					Frame.eraseColor(Color.TRANSPARENT);
					sf.renderToCanvas(new Canvas(Frame));
					
					// The second SVG is drawn over the masked fill in the single ColorFrame
					// colour.
					paint.setColorFilter(new LightingColorFilter(0, s.ColorFrame));
					canvas_fFrame.drawBitmap(Frame, 0, 0, paint);
					paint.setColorFilter(null);

					if(Frame!=null) Frame.recycle();
				}

				// This draw runs on every frame; only the rebuild above depends on loadFrame.
				canvas.drawBitmap(fFrame, (s.Wcan - fFrame.getWidth()) / 2, (s.Hcan - fFrame.getHeight()) / 2, paint);
			}
			
			// A task starts for a new upload or a resize request, but loadingIm1 is set only for
			// an upload, so a resize shows no overlay.
			if((s.UploadImage1 || s.changSizeImage1) && s.UseImage1 && !startAsync) {
				startAsync = true;
				if(s.UploadImage1)
					loadingIm1 = true;
				new LoadIm1().execute();
			}
			if(s.UseImage1 && !startAsync) {
				// Only the image's centre is kept on the canvas, so up to half of it may hang off
				// an edge. A centre at y = Hcan + 30 moves yIm1 so the centre sits exactly at
				// Hcan. This waits while a load task may be setting the size and position.
				int xCenterImage1 = s.xIm1 + s.wIm1 / 2;
				int yCenterImage1 = s.yIm1 + s.hIm1 / 2;
				if (xCenterImage1 < 0)
					s.xIm1 += -xCenterImage1;
				if (xCenterImage1 > s.Wcan)
					s.xIm1 -= xCenterImage1 - s.Wcan;
				if (yCenterImage1 > s.Hcan)
					s.yIm1 = s.Hcan - s.hIm1 / 2;
				if (yCenterImage1 < 0)
					s.yIm1 += -yCenterImage1;
			}
			
			// Image1 stays null until the first task finishes; after that each task replaces it
			// with a new bitmap.
			if(s.UseImage1 && Image1!=null) {
				
				// The offset points 45 - angle degrees from the x axis, and the canvas is then
				// rotated by +angle, so on screen the shadow always falls down-right. For lSh 10
				// and angle 0: x = -10 * sin(-45°) ≈ 7.07 and y = 10 * cos(-45°) ≈ 7.07.
				float ImShX1 = (float) (-lSh * Math.sin(Math.toRadians(-45-s.angleIm1)));
				float ImShY1 = (float) ( lSh * Math.cos(Math.toRadians(-45-s.angleIm1)));
				Paint sP = null;
				
				// Saturation 0 turns the shadow grey, and the paint's alpha 0x3F (63 of 255) draws
				// the bitmap at about a quarter opacity.
				if(s.ShadowIm1) {
					ColorMatrix cmsh = new ColorMatrix();
					cmsh.setSaturation(0);
					ColorMatrixColorFilter fsh = new ColorMatrixColorFilter(cmsh);
					sP = new Paint();
					sP.setColorFilter(fsh);
					sP.setColor(0x3F000000);
				}
				
				// The filter goes on the shared paint and is removed after both draws.
				if(s.SaturationIm1<1) {
					ColorMatrix cm = new ColorMatrix();
					cm.setSaturation(s.SaturationIm1);
					ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
					paint.setColorFilter(f);
				}
				
				// The rotation pivots on the bitmap's centre, and save and restore keep it from
				// affecting later layers. The shadow is drawn first so the image covers it.
				if(s.angleIm1!=0) {
					canvas.save();
					canvas.rotate(s.angleIm1, s.xIm1 + Image1.getWidth() / 2, s.yIm1 + Image1.getHeight() / 2);
					if(s.ShadowIm1)
						if(s.MirrorImage1) {
							Matrix matrix = new Matrix();
							matrix.setScale(-1, 1);
							matrix.postTranslate(s.xIm1 + ImShX1 + Image1.getWidth(), s.yIm1 + ImShY1);
							canvas.drawBitmap(Image1, matrix, sP);
						}
						else
							canvas.drawBitmap(Image1, s.xIm1 + ImShX1, s.yIm1 + ImShY1, sP);
					if(s.MirrorImage1) {
						Matrix matrix = new Matrix();
						matrix.setScale(-1, 1);
						matrix.postTranslate(s.xIm1 + Image1.getWidth(), s.yIm1);
						canvas.drawBitmap(Image1, matrix, paint);
					}
					else
						canvas.drawBitmap(Image1, s.xIm1, s.yIm1, paint);
					canvas.restore();
				}
				else {
					if(s.ShadowIm1)
						if(s.MirrorImage1) {
							Matrix matrix = new Matrix();
							matrix.setScale(-1, 1);
							matrix.postTranslate(s.xIm1 + ImShX1 + Image1.getWidth(), s.yIm1 + ImShY1);
							canvas.drawBitmap(Image1, matrix, sP);
						}
						else
							canvas.drawBitmap(Image1, s.xIm1 + ImShX1, s.yIm1 + ImShY1, sP);
					if(s.MirrorImage1) {
						Matrix matrix = new Matrix();
						matrix.setScale(-1, 1);
						matrix.postTranslate(s.xIm1 + Image1.getWidth(), s.yIm1);
						canvas.drawBitmap(Image1, matrix, paint);
					}
					else
						canvas.drawBitmap(Image1, s.xIm1, s.yIm1, paint);
				}
				paint.setColorFilter(null);
			}
			
			// The outline joins the activity's four corners in order and returns to corner 0 to
			// close the shape.
			if(Action_moveI1) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setPathEffect(mDashPathEffect);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeWidth(s.Wscr/200);
				mPath.moveTo(mA.Im1Corner[0][0], mA.Im1Corner[0][1]);
				mPath.lineTo(mA.Im1Corner[1][0], mA.Im1Corner[1][1]);
				mPath.lineTo(mA.Im1Corner[2][0], mA.Im1Corner[2][1]);
				mPath.lineTo(mA.Im1Corner[3][0], mA.Im1Corner[3][1]);
				mPath.lineTo(mA.Im1Corner[0][0], mA.Im1Corner[0][1]);
				canvas.drawPath(mPath, paint);
				paint.setStyle(Paint.Style.FILL);
				paint.setPathEffect(null);
				mPath.reset();
			}
			
			// If image 1's task started in this same draw, startAsync blocks this launch; the
			// redraw from that task's onPostExecute starts it later.
			if((s.UploadImage2 || s.changSizeImage2) && s.UseImage2 && !startAsync) {
				startAsync = true;
				if (s.UploadImage2)
					loadingIm2 = true;
				new LoadIm2().execute();
			}
			// The same centre clamp as image 1: the centre stays inside the canvas, so up to half
			// the image may hang off an edge.
			if(s.UseImage2 && !startAsync) {
				int xCenterImage2 = s.xIm2 + s.wIm2 / 2;
				int yCenterImage2 = s.yIm2 + s.hIm2 / 2;
				if (xCenterImage2 < 0)
					s.xIm2 += -xCenterImage2;
				if (xCenterImage2 > s.Wcan)
					s.xIm2 -= xCenterImage2 - s.Wcan;
				if (yCenterImage2 > s.Hcan)
					s.yIm2 = s.Hcan - s.hIm2 / 2;
				if (yCenterImage2 < 0)
					s.yIm2 += -yCenterImage2;
			}
			
			// Same shadow, saturation, rotation and mirror steps as image 1, using the second
			// slot's settings.
			if(s.UseImage2 && Image2!=null) {
				
				float ImShX2 = (float) (-lSh * Math.sin(Math.toRadians(-45-s.angleIm2)));
				float ImShY2 = (float) ( lSh * Math.cos(Math.toRadians(-45-s.angleIm2)));
				Paint sP = null;
				
				if(s.ShadowIm2) {
					ColorMatrix cmsh = new ColorMatrix();
					cmsh.setSaturation(0);
					ColorMatrixColorFilter fsh = new ColorMatrixColorFilter(cmsh);
					sP = new Paint();
					sP.setColorFilter(fsh);
					sP.setColor(0x3F000000);
				}
				
				if(s.SaturationIm2<1) {
					ColorMatrix cm = new ColorMatrix();
					cm.setSaturation(s.SaturationIm2);
					ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
					paint.setColorFilter(f);
				}
				
				if(s.angleIm2!=0) {
					canvas.save();
					canvas.rotate(s.angleIm2, s.xIm2 + Image2.getWidth() / 2, s.yIm2 + Image2.getHeight() / 2);
					if(s.ShadowIm2)
						if(s.MirrorImage2) {
							Matrix matrix = new Matrix();
							matrix.setScale(-1, 1);
							matrix.postTranslate(s.xIm2 + ImShX2 + Image2.getWidth(), s.yIm2 + ImShY2);
							canvas.drawBitmap(Image2, matrix, sP);
						}
						else
							canvas.drawBitmap(Image2, s.xIm2 + ImShX2, s.yIm2 + ImShY2, sP);
					if(s.MirrorImage2) {
						Matrix matrix = new Matrix();
						matrix.setScale(-1, 1);
						matrix.postTranslate(s.xIm2 + Image2.getWidth(), s.yIm2);
						canvas.drawBitmap(Image2, matrix, paint);
					}
					else
					  canvas.drawBitmap(Image2, s.xIm2, s.yIm2, paint);
					canvas.restore();
				}
				else {
					if(s.ShadowIm2)
						if(s.MirrorImage2) {
							Matrix matrix = new Matrix();
							matrix.setScale(-1, 1);
							matrix.postTranslate(s.xIm2 + ImShX2 + Image2.getWidth(), s.yIm2 + ImShY2);
							canvas.drawBitmap(Image2, matrix, sP);
						}
						else
							canvas.drawBitmap(Image2, s.xIm2 + ImShX2, s.yIm2 + ImShY2, sP);
					if(s.MirrorImage2) {
						Matrix matrix = new Matrix();
						matrix.setScale(-1, 1);
						matrix.postTranslate(s.xIm2 + Image2.getWidth(), s.yIm2);
						canvas.drawBitmap(Image2, matrix, paint);
					}
					else
					  canvas.drawBitmap(Image2, s.xIm2, s.yIm2, paint);
				}
				paint.setColorFilter(null);
			}
			
			if(Action_moveI2) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setPathEffect(mDashPathEffect);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeWidth(s.Wscr/200);
				mPath.moveTo(mA.Im2Corner[0][0], mA.Im2Corner[0][1]);
				mPath.lineTo(mA.Im2Corner[1][0], mA.Im2Corner[1][1]);
				mPath.lineTo(mA.Im2Corner[2][0], mA.Im2Corner[2][1]);
				mPath.lineTo(mA.Im2Corner[3][0], mA.Im2Corner[3][1]);
				mPath.lineTo(mA.Im2Corner[0][0], mA.Im2Corner[0][1]);
				canvas.drawPath(mPath, paint);
				paint.setStyle(Paint.Style.FILL);
				paint.setPathEffect(null);
				mPath.reset();
			}

			// The text bitmap is built only while bmpFelicitation is null, then reused on every
			// draw until it is set back to null.
			if (s.bmpFelicitation==null && s.TextFelicitation!=null) {
				paint.setColor(s.ColorText);
				paint.setTextSize(s.TextSize);
				paint.setTypeface(s.tf[s.TextTf]);

				// Minus the top metric is the distance from baseline to font top, so placing the
				// first baseline there puts the tallest glyph at y 0.
				float orgLinepos = -paint.getFontMetrics().top;

				int nLine=0;
				String line = "";
				float lPos=0;
				int d=0;

				// The height fits 13 lines: the first plus 12 more, each orgLinepos * multLSP
				// apart. For orgLinepos 40 and multLSP 1.2, that is 40 + 576 = 616 pixels.
				// Baselines beyond that fall outside the bitmap.
				s.bmpFelicitation = Bitmap.createBitmap(s.WTextF, (int) (orgLinepos+orgLinepos*s.multLSP*12), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(s.bmpFelicitation);

				// The added newline makes every line, the last one included, end in '\n', so
				// counting newlines gives the line count. "A\nB" becomes "A\nB\n", which is two
				// lines; empty text gives one empty line.
				String text = s.TextFelicitation + "\n";

				for (int n = 0; n < text.length(); n++)
					if (text.charAt(n) == '\n') nLine++;

				for (int n = 0; n < nLine; n++) {
					// Characters are copied up to the next newline, with d tracking the position;
					// the d++ after the loop skips that newline.
					for (int p = d; text.charAt(p) != '\n';) {
						line += text.charAt(p);
						d++;
						p = d;
					}
					d++;
					lPos = (s.WTextF - paint.measureText(line)) / 2;
					c.drawText(line, lPos, orgLinepos+orgLinepos*s.multLSP*n, paint);
					line = "";
				}

			}

			// Keeps the whole text bitmap on the canvas; if it is wider or taller than the canvas,
			// the later clamp wins and the position goes negative.
			if(s.bmpFelicitation!=null) {
				if (s.xFelicitation < 0)
					s.xFelicitation = 0;
				if (s.xFelicitation > s.Wcan - s.bmpFelicitation.getWidth())
					s.xFelicitation = s.Wcan - s.bmpFelicitation.getWidth();
				if (s.yFelicitation < 0)
					s.yFelicitation = 0;
				if (s.yFelicitation > s.Hcan - s.bmpFelicitation.getHeight())
					s.yFelicitation = s.Hcan - s.bmpFelicitation.getHeight();

				// The lighting filter redraws the glyphs in the current ColorText, so a colour
				// change shows without rebuilding the bitmap.
				paint.setColorFilter(new LightingColorFilter(0, s.ColorText));
				canvas.drawBitmap(s.bmpFelicitation, s.xFelicitation, s.yFelicitation, paint);

				paint.setColorFilter(null);

				if (Action_moveTx) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setPathEffect(mDashPathEffect);
					paint.setStrokeJoin(Paint.Join.ROUND);
					paint.setStrokeWidth(s.Wscr / 200);
					mPath.moveTo(s.xFelicitation, s.yFelicitation);
					mPath.lineTo(s.xFelicitation + s.bmpFelicitation.getWidth(), s.yFelicitation);
					mPath.lineTo(s.xFelicitation + s.bmpFelicitation.getWidth(), s.yFelicitation + s.bmpFelicitation.getHeight());
					mPath.lineTo(s.xFelicitation, s.yFelicitation + s.bmpFelicitation.getHeight());
					mPath.lineTo(s.xFelicitation, s.yFelicitation);
					canvas.drawPath(mPath, paint);
					paint.setStyle(Paint.Style.FILL);
					paint.setPathEffect(null);
					mPath.reset();
				}
			}

			// The size, typeface and colour set here are not reset, so the paint keeps them after
			// onDraw.
			paint.setTextSize(s.Hsize);
			paint.setTypeface(s.tf[s.HeaderTf]);
			paint.setColor(s.ColorHeader);
			
			// x is kept between 0 and Wcan minus half the text width, so up to half a header may
			// extend past the right edge. The baseline stays between Hsize and Hcan.
			if (s.xH1 < 0)
				s.xH1 = 0;
			if (s.xH1 > s.Wcan - paint.measureText(s.Header1) / 2)
				s.xH1 = (int) (s.Wcan - paint.measureText(s.Header1) / 2);
			if (s.yH1 > s.Hcan) s.yH1 = s.Hcan;
			if (s.yH1 < s.Hsize) s.yH1 = s.Hsize;
			
			if (s.xH2 < 0)
				s.xH2 = 0;
			if (s.xH2 > s.Wcan - paint.measureText(s.Header2) / 2)
				s.xH2 = (int) (s.Wcan - paint.measureText(s.Header2) / 2);
			if (s.yH2 > s.Hcan) s.yH2 = s.Hcan;
			if (s.yH2 < s.Hsize) s.yH2 = s.Hsize;

			// Each header rotates by angleH about its own baseline start. The shadow is offset 1.5
			// grid spacings on both axes within that rotated frame.
			canvas.save();
			canvas.rotate(s.angleH, s.xH1, s.yH1);
			if(s.Shadow) {
				// Black at alpha 0x3F for the shadow; ColorHeader is set back before the main text
				// is drawn.
				paint.setColor(0x3F000000);
				canvas.drawText(s.Header1, s.xH1 + s.spacingGrid * 1.5f, s.yH1 + s.spacingGrid * 1.5f, paint);
				paint.setColor(s.ColorHeader);
			}
			canvas.drawText(s.Header1, s.xH1, s.yH1, paint);
			canvas.restore();
			
			canvas.save();
			canvas.rotate(s.angleH, s.xH2, s.yH2);
			if(s.Shadow) {
				paint.setColor(0x3F000000);
				canvas.drawText(s.Header2, s.xH2 + s.spacingGrid * 1.5f, s.yH2 + s.spacingGrid * 1.5f, paint);
				paint.setColor(s.ColorHeader);
			}
			canvas.drawText(s.Header2, s.xH2, s.yH2, paint);
			canvas.restore();
			
			// Outline from the activity's four corners for the first header, closed back at corner
			// 0.
			if (Action_moveH1) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setPathEffect(mDashPathEffect);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeWidth(s.Wscr/200);
				mPath.moveTo(mA.H1Corner[0][0], mA.H1Corner[0][1]);
				mPath.lineTo(mA.H1Corner[1][0], mA.H1Corner[1][1]);
				mPath.lineTo(mA.H1Corner[2][0], mA.H1Corner[2][1]);
				mPath.lineTo(mA.H1Corner[3][0], mA.H1Corner[3][1]);
				mPath.lineTo(mA.H1Corner[0][0], mA.H1Corner[0][1]);
				canvas.drawPath(mPath, paint);
				paint.setStyle(Paint.Style.FILL);
				paint.setPathEffect(null);
				mPath.reset();
			}
			
			if (Action_moveH2) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setPathEffect(mDashPathEffect);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeWidth(s.Wscr/200);
				mPath.moveTo(mA.H2Corner[0][0], mA.H2Corner[0][1]);
				mPath.lineTo(mA.H2Corner[1][0], mA.H2Corner[1][1]);
				mPath.lineTo(mA.H2Corner[2][0], mA.H2Corner[2][1]);
				mPath.lineTo(mA.H2Corner[3][0], mA.H2Corner[3][1]);
				mPath.lineTo(mA.H2Corner[0][0], mA.H2Corner[0][1]);
				canvas.drawPath(mPath, paint);
				paint.setStyle(Paint.Style.FILL);
				paint.setPathEffect(null);
				mPath.reset();
			}
			
			// If both loading flags are set, the second asset replaces the first and only it is
			// shown.
			if(loadingIm1 || loadingIm2) {
				
				// This is called on every draw while loading; the task's onPostExecute calls
				// viewProgress(false).
				mA.viewProgress(true);
				
				SVG loadingSvg = null;
				try {
					if(loadingIm1)
						loadingSvg = SVG.getFromAsset(context.getAssets(), "loadingIm1.svg");
					if(loadingIm2)
						loadingSvg = SVG.getFromAsset(context.getAssets(), "loadingIm2.svg");
					loadingSvg.setDocumentPreserveAspectRatio(PreserveAspectRatio.STRETCH);
					loadingSvg.setDocumentWidth("100%");
					loadingSvg.setDocumentHeight("100%");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SVGParseException e) {
					e.printStackTrace();
				}
				
				int ws = (int) loadingSvg.getDocumentViewBox().width();
				int hs = (int) loadingSvg.getDocumentViewBox().height();

				// The overlay is 70% of the screen width, with height following the SVG viewbox
				// ratio. For Wscr 1080, wR is 756; a 400 by 100 viewbox gives hR = 756 * 100 / 400
				// = 189.
				int wR = (int)(0.7*s.Wscr);
				int hR = wR * hs / ws;
				
				Bitmap loading = Bitmap.createBitmap(wR, hR, Bitmap.Config.ARGB_8888);
	        	loading.eraseColor(Color.TRANSPARENT);
	        	
	        	loadingSvg.renderToCanvas(new Canvas(loading));
	        	
	        	// A null paint keeps the shared paint's settings off the overlay; it is centred on
	        	// the canvas.
	        	canvas.drawBitmap(loading, (s.Wcan-loading.getWidth())/2, (s.Hcan-loading.getHeight())/2, null);
			}
		}
	}

	/**
	 * Runs off the UI thread: loads or re-sizes image 1, renders it into a new bitmap, then
	 * signals onDraw.
	 */
	class LoadIm1 extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... args) {
			if(s.UploadImage1) {
				s.UploadImage1 = false;
				try {
					svg1 = SVG.getFromAsset(context.getAssets(), s.fileImage1);
					svg1.setDocumentPreserveAspectRatio(PreserveAspectRatio.STRETCH);
					svg1.setDocumentWidth("100%");
					svg1.setDocumentHeight("100%");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SVGParseException e) {
					e.printStackTrace();
				}
				int ws = (int) svg1.getDocumentViewBox().width();
				int hs = (int) svg1.getDocumentViewBox().height();
				
				// For a new image, the longer side becomes two thirds of the canvas width. For
				// Wcan 900 and a 300 by 600 viewbox, hIm1 is 600 and wIm1 is 600 * 300 / 600 =
				// 300. Then x = (900 - 300) / 2 = 300, and for Hcan 1200, y = (1200 - 600) / 3 * 2
				// = 400. Angle, saturation and mirroring are reset.
				if(s.NewDownloadsIm1) {
					s.NewDownloadsIm1 = false;
					if (hs >= ws) {
						s.hIm1 = s.Wcan * 2 / 3;
						s.wIm1 = s.hIm1 * ws / hs;
					} else {
						s.wIm1 = s.Wcan * 2 / 3;
						s.hIm1 = s.wIm1 * hs / ws;
					}
					s.xIm1 = (s.Wcan - s.wIm1) / 2;
					s.yIm1 = (s.Hcan - s.hIm1) / 3 * 2;
					s.angleIm1 = 0;
					s.SaturationIm1 = 1.0f;
					s.MirrorImage1 = false;
				}
			}
			// A resize keeps wIm1 as stored and recomputes the height from the viewbox: wIm1 450
			// with a 300 by 600 viewbox gives hIm1 900. It uses the svg1 kept from an earlier
			// upload.
			if(s.changSizeImage1) {
				s.changSizeImage1 = false;
				int ws = (int) svg1.getDocumentViewBox().width();
				int hs = (int) svg1.getDocumentViewBox().height();
				s.hIm1 = s.wIm1 * hs / ws;
			}
			// The bitmap is created at the stored size each run and replaces the previous Image1.
			Image1 = Bitmap.createBitmap(s.wIm1, s.hIm1, Bitmap.Config.ARGB_8888);
			Image1.eraseColor(Color.TRANSPARENT);
			svg1.renderToCanvas(new Canvas(Image1));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread and clears the flags so the next draw can clamp images and
			// launch another task; invalidate schedules that draw.
			super.onPostExecute(result);
			loadingIm1 = false;
			startAsync = false;
			mA.viewProgress(false);
			invalidate();
		}

	}

	/**
	 * Same steps as LoadIm1 for the second image slot, writing svg2, Image2 and the Im2 settings.
	 */
	class LoadIm2 extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... args) {
			if(s.UploadImage2) {
				s.UploadImage2 = false;
				try {
					svg2 = SVG.getFromAsset(context.getAssets(), s.fileImage2);
					svg2.setDocumentPreserveAspectRatio(PreserveAspectRatio.STRETCH);
					svg2.setDocumentWidth("100%");
					svg2.setDocumentHeight("100%");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SVGParseException e) {
					e.printStackTrace();
				}
				int ws = (int) svg2.getDocumentViewBox().width();
				int hs = (int) svg2.getDocumentViewBox().height();
				
				// Same initial fit as image 1: the longer side is two thirds of the canvas width,
				// centred horizontally and placed two thirds down the spare height.
				if(s.NewDownloadsIm2) {
					s.NewDownloadsIm2 = false;
					if (hs >= ws) {
						s.hIm2 = s.Wcan * 2 / 3;
						s.wIm2 = s.hIm2 * ws / hs;
					} else {
						s.wIm2 = s.Wcan * 2 / 3;
						s.hIm2 = s.wIm2 * hs / ws;
					}
					s.xIm2 = (s.Wcan - s.wIm2) / 2;
					s.yIm2 = (s.Hcan - s.hIm2) / 3 * 2;
					s.angleIm2 = 0;
					s.SaturationIm2 = 1.0f;
					s.MirrorImage2 = false;
				}
			}
			// Keeps wIm2 and recomputes hIm2 from the kept svg2's viewbox ratio.
			if(s.changSizeImage2) {
				s.changSizeImage2 = false;
				int ws = (int) svg2.getDocumentViewBox().width();
				int hs = (int) svg2.getDocumentViewBox().height();
				s.hIm2 = s.wIm2 * hs / ws;
			}
			Image2 = Bitmap.createBitmap(s.wIm2, s.hIm2, Bitmap.Config.ARGB_8888);
			Image2.eraseColor(Color.TRANSPARENT);
			svg2.renderToCanvas(new Canvas(Image2));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Clears the image 2 flags on the UI thread and redraws so the new bitmap appears.
			super.onPostExecute(result);
			loadingIm2 = false;
			startAsync = false;
			mA.viewProgress(false);
			invalidate();
		}

	}

}
