package com.ex.greetingcard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches MainActivity from the launcher intent, gives it window
 * focus as a device does, draws until both images have loaded and writes the screen to
 * target/screen.png. It is kept out of the plain test run.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends CardTestCase {

	@Test
	public void screen() throws Exception {
		start();
		View screen = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File out = new File("target/screen.png");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("Screen written to " + out.getAbsolutePath());
	}
}
