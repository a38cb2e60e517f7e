package com.ex.greetingcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches MainActivity from the launcher intent, gives it window
 * focus as a device does, waits until both images have loaded and writes the screen to
 * target/screen.png. It is kept out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ex.greetingcard");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		controller.windowFocusChanged(true);
		MainActivity main = controller.get();
		View screen = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Frames are drawn as on a device: each draw starts the next image load, whose end is
		// posted to the main looper.
		for (int n = 0; n < 200 && (main.topCanvas.Image1 == null || main.topCanvas.Image2 == null
				|| main.progress.getVisibility() == View.VISIBLE); n++) {
			screen.draw(new Canvas(shot));
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		screen.draw(new Canvas(shot));
		File out = new File("target/screen.png");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("Screen written to " + out.getAbsolutePath());
	}
}
