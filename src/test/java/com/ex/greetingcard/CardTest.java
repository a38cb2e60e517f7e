/*
 * Robolectric tests that start the card screen, reach the other screens through taps, menu labels
 * and button clicks, and then check the shared GlobalVar state s and the pixels drawn. The menus
 * are walked by their labels, so renaming an item breaks the test that chooses it. The last two
 * tests check FastBlur and VerticalSeekBar alone, on small inputs whose results are worked out by
 * hand.
 */
package com.ex.greetingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The card's start, keeping it, colours, canvas fill, photo, fonts. */
public class CardTest extends CardTestCase {

	/** EditColor opened from the main menu on the part with this label. */
	private EditColor editColor(String part) {
		// A tap near the bottom left corner, where the test expects no object, opens the main
		// menu.
		tap(3, s.Hcan - 3);
		choose("Change Color");
		choose(part);
		return screen(EditColor.class);
	}

	/** The pixel of texture n under point (x, y) of the frame bitmap, where tiles start at 0, 0. */
	private int texture(int n, int x, int y) throws Exception {
		Bitmap t = BitmapFactory.decodeStream(main.getAssets().open("textures/t" + n + ".png"));
		// Textures tile, so the point wraps by the tile size.
		return t.getPixel(x % t.getWidth(), y % t.getHeight());
	}

	@Test
	public void startDrawsTheDefaultCard() throws Exception {
		start();
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Both images are loaded, so the progress indicator is hidden again.
		assertEquals(View.GONE, main.progress.getVisibility());
		assertEquals(s.wIm1, main.topCanvas.Image1.getWidth());
		// Expects the height to keep a 300 by 400 shape: a width of 150 gives 200.
		assertEquals(s.wIm1 * 400 / 300, main.topCanvas.Image1.getHeight());
		assertEquals(s.wIm2 * 400 / 300, main.topCanvas.Image2.getHeight());
		Bitmap card = drawCard();
		assertEquals(s.ColorFond, card.getPixel(1, 1));
		Bitmap frame = main.topCanvas.fFrame;
		int x = frame.getWidth() / 2, y = frame.getHeight() / 2;
		// The default card's canvas is texture 12.
		assertEquals(texture(12, x, y), frame.getPixel(x, y));
		assertTrue(s.bmpFelicitation.getHeight() > 0);
	}

	@Test
	public void leavingTheCardKeepsItForTheNextStart() throws Exception {
		start();
		s.ColorFond = 0xff102030;
		s.Header1 = "Hi";
		s.xIm2 = 40;
		Bitmap text = s.bmpFelicitation;
		// Pausing saves the card through MainActivity.onPause, and the new process must then load
		// it back.
		controller.pause().stop().destroy();
		newProcess();
		start();
		assertEquals(0xff102030, s.ColorFond);
		assertEquals("Hi", s.Header1);
		assertEquals(40, s.xIm2);
		assertEquals(text.getWidth(), s.bmpFelicitation.getWidth());
		assertEquals(0xff102030, drawCard().getPixel(1, 1));
	}

	@Test
	public void changeColorAppliesOnOkAndBackDropsIt() throws Exception {
		start();
		int fond = s.ColorFond;
		EditColor edit = editColor("CANVAS");
		edit.GrColor.performItemClick(null, 20, 0);
		// A coloured pick starts at saturation 0.5; B dragged to the bottom stops at 100.
		float[] hsv = new float[3];
		Color.colorToHSV(edit.PrCard.ColorFond, hsv);
		assertEquals(0.5f, hsv[1], 0.01f);
		VerticalSeekBar bar = edit.BarV;
		assertTrue(bar.getHeight() > 0);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, bar.getHeight(), 0));
		assertEquals(100, bar.getProgress());
		Color.colorToHSV(edit.PrCard.ColorFond, hsv);
		// Brightness follows the bar as progress over 255, so 100 gives about 0.39.
		assertEquals(100 / 255f, hsv[2], 0.01f);
		// Back must leave ColorFond as it was; only OK copies the preview colour.
		edit.onBackPressed();
		backToCard(edit);
		assertEquals(fond, s.ColorFond);
		edit = editColor("CANVAS");
		edit.GrColor.performItemClick(null, 20, 0);
		click(edit.Mainlayout, "OK");
		assertEquals(edit.PrCard.ColorFond, s.ColorFond);
		assertEquals(s.ColorFond, backToCard(edit).getPixel(1, 1));
	}

	@Test
	public void canvasTakesATextureOrASolidFill() throws Exception {
		start();
		EditColor edit = editColor("FRAME");
		click(edit.Mainlayout, "FRAME");
		click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "TEXTURE");
		// The texture grid holds 72 tiles.
		assertEquals(72, edit.GrColor.getCount());
		edit.GrColor.performItemClick(null, 5, 0);
		click(edit.Mainlayout, "OK");
		backToCard(edit);
		Bitmap frame = main.topCanvas.fFrame;
		int x = frame.getWidth() / 2, y = frame.getHeight() / 2;
		assertEquals(texture(5, x, y), frame.getPixel(x, y));
		edit = editColor("FRAME");
		click(edit.Mainlayout, "FRAME");
		click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "SOLID FILL");
		edit.GrColor.performItemClick(null, 15, 0);
		click(edit.Mainlayout, "OK");
		backToCard(edit);
		// -1 marks that no texture is in use.
		assertEquals(-1, s.pTextureCN);
		assertEquals(s.ColorCanvas, frame.getPixel(x, y));
	}

	/** A picked photo of this type, as the system picker hands it back to EditColor. */
	private EditColor pick(String name) throws Exception {
		// A 40 by 20 red image, which EditPhotoFrame scales to the card's height and so to twice
		// that width.
		Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), name))) {
			photo.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
		}
		// Registers the provider under the authority the picked URI below uses.
		Robolectric.setupContentProvider(PhotoProvider.class, "photos");
		EditColor edit = editColor("FRAME");
		click(edit.Mainlayout, "FRAME");
		click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "PHOTO");
		ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		shadowOf(edit).getNextStartedActivity();
		shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://photos/" + name)));
		return edit;
	}

	@Test
	public void aPickedJpegBecomesTheCardsBackground() throws Exception {
		start();
		EditColor edit = pick("photo.jpg");
		assertTrue(edit.isFinishing());
		Intent next = shadowOf(edit).getNextStartedActivity();
		EditPhotoFrame photo = Robolectric.buildActivity(EditPhotoFrame.class, next).setup().get();
		assertEquals(s.Hcan, photo.photoCanvas.bitmapPh.getHeight());
		// Saturation starts at 1 and falls by 0.1 a click; ten clicks reach about 0, and the extra
		// clicks make sure the floor of 0 is reached despite float rounding.
		for (int n = 0; n < 12; n++)
			click(photo.getWindow().getDecorView(), "Sat-");
		// Blur radius goes from 1 to 3.
		click(photo.getWindow().getDecorView(), "Blur+");
		click(photo.getWindow().getDecorView(), "OK");
		assertTrue(new File(s.pDir, "FotoFon.png").exists());
		int corner = backToCard(photo).getPixel(1, 1);
		assertTrue(s.PhotoFond);
		// Red without saturation is grey.
		assertEquals(Color.red(corner), Color.green(corner), 2);
		// A tolerance of 2 absorbs rounding in the grey channels.
		assertEquals(Color.red(corner), Color.blue(corner), 2);
	}

	@Test
	public void aPickedPngIsNotTakenAsPhoto() throws Exception {
		start();
		EditColor edit = pick("photo.png");
		// A PNG leaves EditColor open and starts no photo screen.
		assertFalse(edit.isFinishing());
		assertNull(shadowOf(edit).getNextStartedActivity());
	}

	@Test
	public void selectFontListsTheFontsEachInItsFace() throws Exception {
		start();
		// A point inside the greeting text box, object 5, opens EditFelicitation.
		tap(s.xFelicitation + 5, s.yFelicitation + 5);
		EditFelicitation edit = screen(EditFelicitation.class);
		click(edit.Mainlayout, "Font");
		Intent next = shadowOf(edit).getNextStartedActivity();
		// 5 is the greeting text's object code.
		assertEquals(5, next.getIntExtra("Object", 0));
		SelectFont fonts = Robolectric.buildActivity(SelectFont.class, next).setup().get();
		ListView list = fonts.findViewById(23456);
		assertEquals(40, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(9, null, list);
		// Row 9 is drawn in tf[9], as FontAdapter sets it.
		assertSame(s.tf[9], row.getTypeface());
		list.performItemClick(null, 9, 9);
		assertTrue(fonts.isFinishing());
		// With Object 5, the chosen row becomes the text font.
		assertEquals(9, s.TextTf);
	}

	@Test
	public void fastBlurSpreadsEachPixelOverItsRadius() {
		// An 11 by 11 black square with one white pixel at its centre.
		Bitmap dot = Bitmap.createBitmap(11, 11, Bitmap.Config.ARGB_8888);
		dot.eraseColor(Color.BLACK);
		dot.setPixel(5, 5, Color.WHITE);
		Bitmap blurred = FastBlur.doBlur(dot, 2, false);
		assertNotSame(dot, blurred);
		assertEquals(Color.WHITE, dot.getPixel(5, 5));
		// With radius 2 each pass divides by 5: the row pass gives 255 / 5 = 51 across columns 3
		// to 7 of row 5, and the column pass at (3, 7) gives 51 / 5 = 10, which is 255 / 25 in
		// integers.
		assertEquals(255 / 25, Color.red(blurred.getPixel(3, 7)));
		// Column 2 lies three pixels from the centre, beyond the radius.
		assertEquals(0, Color.red(blurred.getPixel(2, 5)));
		// Alpha averages to 255 everywhere, so an untouched corner stays opaque black.
		assertEquals(Color.BLACK, blurred.getPixel(0, 0));
		// With reuse the input bitmap itself comes back.
		assertSame(dot, FastBlur.doBlur(dot, 2, true));
	}

	@Test
	public void verticalSeekBarHasItsMaximumAtTheTop() {
		VerticalSeekBar bar = new VerticalSeekBar(Robolectric.buildActivity(Activity.class).get());
		bar.setMax(255);
		// Lays the bar out 40 wide and 300 high.
		bar.layout(0, 0, 40, 300);
		// y = 0 is the top, so 255 - 0 = 255.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 0, 0));
		assertEquals(255, bar.getProgress());
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 225, 0));
		// 255 * 225 / 300 is 191 in integers, which gives 64.
		assertEquals(255 - 255 * 225 / 300, bar.getProgress());
		bar.setEnabled(false);
		// A disabled bar refuses the event and keeps its progress.
		assertFalse(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 0, 0)));
	}
}
