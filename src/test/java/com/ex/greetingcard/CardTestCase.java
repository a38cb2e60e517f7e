package com.ex.greetingcard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Starts the app as its users do and drives its screens: taps, menus, the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class CardTestCase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity main;
	protected GlobalVar s;

	/** The card state lives in a process-wide singleton: each test starts a new process's. */
	@Before
	public void newProcess() throws Exception {
		java.lang.reflect.Field instance = GlobalVar.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Launches MainActivity from the launcher intent, gives it window focus and draws the card. */
	protected void start() throws InterruptedException {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ex.greetingcard");
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		controller.windowFocusChanged(true);
		main = controller.get();
		s = GlobalVar.getInstance();
		drawCard();
	}

	/** Draws frames as a device does until no image is loading, and returns the last one. */
	protected Bitmap drawCard() throws InterruptedException {
		Bitmap frame = Bitmap.createBitmap(s.Wcan, s.Hcan, Bitmap.Config.ARGB_8888);
		for (int n = 0; n < 400; n++) {
			main.topCanvas.draw(new Canvas(frame));
			if (!main.topCanvas.startAsync && !(s.UseImage1 && (s.UploadImage1 || s.changSizeImage1))
					&& !(s.UseImage2 && (s.UploadImage2 || s.changSizeImage2)))
				break;
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return frame;
	}

	protected void touch(int action, float x, float y) {
		main.topCanvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A point of the box with these corners where the card finds this object on top. */
	protected float[] on(float[][] c, int object) {
		main.setCorners();
		for (float v = 0.05f; v < 1; v += 0.05f)
			for (float u = 0.05f; u < 1; u += 0.05f) {
				float x = c[0][0] + u * (c[1][0] - c[0][0]) + v * (c[3][0] - c[0][0]);
				float y = c[0][1] + u * (c[1][1] - c[0][1]) + v * (c[3][1] - c[0][1]);
				if (main.objectAt(x, y) == object)
					return new float[] { x, y };
			}
		throw new AssertionError("object " + object + " is covered");
	}

	protected static CharSequence[] items() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
	}

	/** Chooses the item with this label in the menu on top. */
	protected static void choose(String label) {
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		int item = Arrays.asList(shadowOf(menu).getItems()).indexOf(label);
		assertTrue(label + " in " + Arrays.toString(shadowOf(menu).getItems()), item >= 0);
		shadowOf(menu).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	/** The screen that the card started, shown with focus, while the card is paused. */
	protected <T extends Activity> T screen(Class<T> type) {
		Intent next = shadowOf(main).getNextStartedActivity();
		assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(type.getName()));
		controller.pause();
		return Robolectric.buildActivity(type, next).setup().windowFocusChanged(true).get();
	}

	/** Back on the card once the other screen has closed: the card resumes and is drawn. */
	protected Bitmap backToCard(Activity screen) throws InterruptedException {
		assertTrue(screen.isFinishing());
		controller.resume();
		return drawCard();
	}

	/** Clicks the view with this text under root. */
	protected static void click(View root, String text) {
		View view = find(root, text);
		assertTrue(text, view != null);
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return view;
		if (view instanceof ViewGroup)
			for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
				View found = find(((ViewGroup) view).getChildAt(n), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
