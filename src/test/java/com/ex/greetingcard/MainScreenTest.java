/*
 * Drives the card as a user does through the helpers of CardTestCase: each test calls start(),
 * finds a point on an object with on(), taps or drags there, picks menu items with choose() and,
 * where an item opens another screen, takes it with screen() and returns with backToCard(). The
 * checks read the shared GlobalVar state, the corner arrays and the drawn bitmaps. Object numbers
 * as the hit test returns them here: 2 header 2, 3 image 1, 4 image 2, 5 greeting text.
 */
package com.ex.greetingcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The card's touch, drag, menus and the screens they open. */
public class MainScreenTest extends CardTestCase {

	/**
	 * Taps 3 pixels in from the card's left and bottom edges, a point that the main-menu checks
	 * rely on being outside every object.
	 */
	private void free() {
		tap(3, s.Hcan - 3);
	}

	private void imageMenu(float[][] corners, String item) {
		// Image 1 is hit-tested as object 3 and any other corner array as image 2, object 4.
		float[] c = on(corners, corners == main.Im1Corner ? 3 : 4);
		tap(c[0], c[1]);
		choose(item);
	}

	@Test
	public void mainMenuOpensOnAFreeAreaAndWithTheMenuKey() throws Exception {
		start();
		String[] main = { "Change Color", "Add Picture", "Change Border", "Send Card", "HELP" };
		free();
		assertArrayEquals(main, items());
		// Clears the tapped menu so that the next items() reads the one opened by the menu key.
		ShadowAlertDialog.reset();
		// The field is written as this.main because the local array above hides it.
		this.main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertArrayEquals(main, items());
		choose("Change Color");
		// Per the check below, the colour submenu's HEADER item sets object 4 as the one being
		// edited.
		choose("HEADER");
		screen(EditColor.class);
		assertEquals(4, s.CurrentObject);
	}

	@Test
	public void addPictureFillsTheSlotThatIsOff() throws Exception {
		start();
		// Turns slot 2 off first, so Add Picture has that slot to fill; the picker then gets
		// Object 0.
		imageMenu(main.Im2Corner, "Remove Picture");
		assertFalse(s.UseImage2);
		free();
		choose("Add Picture");
		choose("Category 2");
		SelectImage select = screen(SelectImage.class);
		assertEquals(0, select.getIntent().getIntExtra("Object", -1));
		GridView grid = select.findViewById(23456);
		assertEquals(36, grid.getCount());
		// Position 35 is the 36th and last picture, so the file becomes Image2/36.svg.
		grid.performItemClick(null, 35, 0);
		backToCard(select);
		assertEquals("Image2/36.svg", s.fileImage2);
		assertTrue(s.UseImage2);
		// A new picture's longer side is two thirds of the card's width.
		assertEquals(s.Wcan * 2 / 3, main.topCanvas.Image2.getHeight());
		// The category's grid opens again at the picture last tapped, below the first screen.
		imageMenu(main.Im2Corner, "Change picture");
		choose("Category 2");
		grid = screen(SelectImage.class).findViewById(23456);
		// Lets the grid apply its scroll before its visible range is read.
		ShadowLooper.idleMainLooper();
		assertTrue(grid.getFirstVisiblePosition() > 0 && grid.getLastVisiblePosition() == 35);
	}

	@Test
	public void changeBorderRedrawsTheFrame() throws Exception {
		start();
		// The same bitmap is read again after the change, so the new border must be drawn into
		// this object.
		Bitmap frame = main.topCanvas.fFrame;
		// Left edge of b1's rectangle, outside the default oval frame.
		int x = 15 * frame.getWidth() / 300, y = 100 * frame.getHeight() / 450;
		// 0 is a fully transparent pixel.
		assertEquals(0, frame.getPixel(x, y));
		free();
		choose("Change Border");
		SelectFrame select = screen(SelectFrame.class);
		((GridView) select.findViewById(23456)).performItemClick(null, 0, 0);
		backToCard(select);
		assertEquals("b1.svg", s.fileFrame);
		assertEquals(s.ColorFrame, frame.getPixel(x, y));
	}

	@Test
	public void sendCardOffersThePngToOtherApps() throws Exception {
		start();
		free();
		choose("Send Card");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent as its extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri card = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI points to a file path, decoded directly to compare size and background.
		Bitmap sent = BitmapFactory.decodeFile(card.getPath());
		assertEquals(s.Wcan, sent.getWidth());
		assertEquals(s.ColorFond, sent.getPixel(1, 1));
	}

	@Test
	public void helpClosesOnATap() throws Exception {
		start();
		free();
		choose("HELP");
		Help help = screen(Help.class);
		// A tap on the manual closes Help; backToCard checks that it is finishing.
		help.manualView.performClick();
		backToCard(help);
	}

	@Test
	public void titleMenuChangesTheTappedHeader() throws Exception {
		start();
		float[] h2 = on(main.H2Corner, 2);
		int size = s.Hsize, angle = s.angleH;
		tap(h2[0], h2[1]);
		assertArrayEquals(new String[] { "Edit Text", "Size+", "Size-", "/+", "/-", "Del shadows", "Change Font" }, items());
		choose("Size+");
		// Size+ adds a tenth by integer division: 50 becomes 55, but 9 stays 9.
		assertEquals(size + size / 10, s.Hsize);
		tap(h2[0], h2[1]);
		choose("/-");
		assertEquals(angle - 5, s.angleH);
		tap(h2[0], h2[1]);
		choose("Del shadows");
		assertFalse(s.Shadow);
		tap(h2[0], h2[1]);
		// Item 5 flips to Add shadows once shadows are off.
		assertEquals("Add shadows", items()[5]);
		choose("Edit Text");
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(edit).getView()).setText("Hola");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dialog's pending work so the new text reaches Header2.
		ShadowLooper.idleMainLooper();
		assertEquals("Hola", s.Header2);
		// The new text changes the header's box, so the point is looked up again.
		h2 = on(main.H2Corner, 2);
		tap(h2[0], h2[1]);
		choose("Change Font");
		SelectFont font = screen(SelectFont.class);
		assertEquals(2, font.getIntent().getIntExtra("Object", 0));
		((ListView) font.findViewById(23456)).performItemClick(null, 6, 6);
		backToCard(font);
		assertEquals(6, s.HeaderTf);
	}

	@Test
	public void imageMenuChangesTheTappedImage() throws Exception {
		start();
		int w = s.wIm1, angle = s.angleIm1;
		boolean mirror = s.MirrorImage1;
		imageMenu(main.Im1Corner, "Size-");
		// Draws again so Image1 is rebuilt at the new size.
		drawCard();
		assertEquals(w - w / 10, main.topCanvas.Image1.getWidth());
		// Height stays 4/3 of width: a width of 300 becomes 270 and a height of 360.
		assertEquals(s.wIm1 * 400 / 300, main.topCanvas.Image1.getHeight());
		imageMenu(main.Im1Corner, "RotR");
		assertEquals(angle + 5, s.angleIm1);
		imageMenu(main.Im1Corner, "Sat-");
		assertEquals(0.9f, s.SaturationIm1, 1e-6);
		imageMenu(main.Im1Corner, "Sat+");
		imageMenu(main.Im1Corner, "Sat+");
		// 0.9 plus one step reaches 1, and the second Sat+ keeps it at 1.
		assertEquals(1f, s.SaturationIm1, 1e-6);
		imageMenu(main.Im1Corner, "Mirror");
		assertEquals(!mirror, s.MirrorImage1);
		imageMenu(main.Im1Corner, "Change picture");
		choose("Category 6");
		SelectImage select = screen(SelectImage.class);
		// Image 1's picker gets Object 3; image 2 above got 0 when added.
		assertEquals(3, select.getIntent().getIntExtra("Object", 0));
		((GridView) select.findViewById(23456)).performItemClick(null, 0, 0);
		backToCard(select);
		assertEquals("Image6/1.svg", s.fileImage1);
		imageMenu(main.Im1Corner, "Remove Picture");
		assertFalse(s.UseImage1);
	}

	@Test
	public void greetingTextEditorPutsTheNewTextOnTheCard() throws Exception {
		start();
		// A tap just inside the text's top-left opens its editor directly, with no menu.
		tap(s.xFelicitation + 5, s.yFelicitation + 5);
		EditFelicitation edit = screen(EditFelicitation.class);
		edit.textFelicitation.setText("Many happy\nreturns");
		int size = s.TextSize;
		click(edit.Mainlayout, "Size+");
		click(edit.Mainlayout, "OK");
		backToCard(edit);
		assertEquals("Many happy\nreturns", s.TextFelicitation);
		assertEquals(size + 1, s.TextSize);
		// The card's text bitmap takes the editor view's width.
		assertEquals(edit.textFelicitation.getWidth(), s.bmpFelicitation.getWidth());
	}

	@Test
	public void dragMovesTheObjectWithItsOutline() throws Exception {
		start();
		float[] c = on(main.Im2Corner, 4);
		int x = s.xIm2, y = s.yIm2;
		float corner = main.Im2Corner[0][0];
		touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
		// The position and the outline move by the same deltas at once, before any redraw.
		touch(MotionEvent.ACTION_MOVE, c[0] - 30, c[1] + 20);
		assertTrue(main.topCanvas.Action_moveI2);
		assertEquals(x - 30, s.xIm2);
		assertEquals(y + 20, s.yIm2);
		assertEquals(corner - 30, main.Im2Corner[0][0], 0.01);
		// Dragged past the card's right edge, the card keeps the image's centre on it.
		touch(MotionEvent.ACTION_MOVE, c[0] + s.Wcan, c[1]);
		touch(MotionEvent.ACTION_UP, c[0] + s.Wcan, c[1]);
		assertFalse(main.topCanvas.Action_moveI2);
		drawCard();
		// Clamped so the centre is on the right edge: with Wcan 600 and wIm2 200, xIm2 ends at
		// 500.
		assertEquals(s.Wcan, s.xIm2 + s.wIm2 / 2);
		// A drag opens no image menu.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
	}

	@Test
	public void hitTestTakesTheTopmostObjectInItsTurnedBox() throws Exception {
		start();
		// Header 2 is drawn over header 1, header 1 over the text, the text over the images.
		s.xH1 = s.xH2;
		s.yH1 = s.yH2;
		s.Header1 = s.Header2;
		float[] h = middle(main.H2Corner);
		assertEquals(2, main.objectAt(h[0], h[1]));
		// Puts the text over image 2, where the text must win.
		s.xFelicitation = s.xIm2;
		s.yFelicitation = s.yIm2;
		assertEquals(5, main.objectAt(s.xIm2 + 2, s.yIm2 + 2));
		// A turned image is hit inside its turned box, not inside the box it would have upright.
		s.xFelicitation = s.Wcan;
		s.angleIm2 = 45;
		float[] c = middle(main.Im2Corner);
		assertEquals(4, main.objectAt(c[0], c[1]));
		// Inside the upright box's corner but outside the turned one, nothing is hit.
		assertEquals(0, main.objectAt(s.xIm2 + 1, s.yIm2 + 1));
		s.UseImage2 = false;
		// A picture that is off is never hit.
		assertNotEquals(4, main.objectAt(c[0], c[1]));
	}

	private float[] middle(float[][] c) {
		// Refreshes corners from the current state; corners 0 and 2 are opposite, so their mean is
		// the centre, unchanged by turning.
		main.setCorners();
		return new float[] { (c[0][0] + c[2][0]) / 2, (c[0][1] + c[2][1]) / 2 };
	}

	@Test
	public void aMoveWithinTheSlopIsATapAndADragOpensNoMenu() throws Exception {
		start();
		float[] c = on(main.Im2Corner, 4);
		int x = s.xIm2;
		touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
		// A 2-pixel move stays a tap: nothing moves and the image menu opens.
		touch(MotionEvent.ACTION_MOVE, c[0] + 2, c[1]);
		touch(MotionEvent.ACTION_UP, c[0] + 2, c[1]);
		assertEquals(x, s.xIm2);
		assertEquals("Change picture", items()[0]);
		// Clears the menu so the null check below covers only the next gesture.
		ShadowAlertDialog.reset();
		touch(MotionEvent.ACTION_DOWN, 3, s.Hcan - 3);
		// A 57-pixel move from the free area is a drag and opens no main menu.
		touch(MotionEvent.ACTION_MOVE, 60, s.Hcan - 60);
		touch(MotionEvent.ACTION_UP, 60, s.Hcan - 60);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
	}
}
