package com.ex.greetingcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the photo picked in EditColor (the intent's data) on a PhotoCanvas of the card's size,
 * with saturation and blur. OK writes what the canvas shows to FotoFon.png in pDir and makes it
 * the card's background; Esc leaves the card as it was.
 */
public class EditPhotoFrame extends Activity {
	GlobalVar settings;
	PhotoCanvas photoCanvas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = GlobalVar.getInstance();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		settings.LastselectedImage = getIntent().getData();
		// Full colour and no blur to start with.
		settings.SaturationIm = 1;
		settings.RadiusBlur = 1;

		RelativeLayout Mainlayout = new RelativeLayout(this);
		Mainlayout.setBackgroundColor(0xff340000);
		photoCanvas = new PhotoCanvas(this);
		try {
			InputStream in = getContentResolver().openInputStream(settings.LastselectedImage);
			Bitmap photo = BitmapFactory.decodeStream(in);
			in.close();
			// Scaled to the card's height; PhotoCanvas centres it across the width.
			photoCanvas.bitmapPh = Bitmap.createScaledBitmap(photo,
					photo.getWidth() * settings.Hcan / photo.getHeight(), settings.Hcan, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Mainlayout.addView(photoCanvas, new RelativeLayout.LayoutParams(settings.Wcan, settings.Hcan));

		LinearLayout butLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams butParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		butParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		Mainlayout.addView(butLayout, butParams);

		View.OnClickListener butLy = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				//Esc
				case 1:
					finish();
					overridePendingTransition(R.anim.right_in_b, R.anim.left_out_b);
					return;
				//OK
				case 2:
					Bitmap fon = Bitmap.createBitmap(settings.Wcan, settings.Hcan, Bitmap.Config.ARGB_8888);
					photoCanvas.draw(new Canvas(fon));
					try {
						FileOutputStream fos = new FileOutputStream(new File(settings.pDir, "FotoFon.png"));
						fon.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					settings.PhotoFond = true;
					settings.loadFrame = true;
					finish();
					overridePendingTransition(R.anim.right_in_b, R.anim.left_out_b);
					return;
				//saturation + and -, kept from 0 to 1
				case 3:
					settings.SaturationIm = Math.min(1f, settings.SaturationIm + 0.1f);
					break;
				case 4:
					settings.SaturationIm = Math.max(0f, settings.SaturationIm - 0.1f);
					break;
				//blur + and -; radius 1 draws no blur
				case 5:
					settings.RadiusBlur += 2;
					break;
				case 6:
					settings.RadiusBlur = Math.max(1, settings.RadiusBlur - 2);
					break;
				}
				photoCanvas.SaturationIm = settings.SaturationIm;
				photoCanvas.RadiusBlur = settings.RadiusBlur;
				photoCanvas.invalidate();
			}
		};
		String[] labels = { "Esc", "OK", "Sat+", "Sat-", "Blur+", "Blur-" };
		for (int n = 0; n < labels.length; n++) {
			Button but = new Button(this);
			but.setId(n + 1);
			but.setText(labels[n]);
			but.setOnClickListener(butLy);
			butLayout.addView(but, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		setContentView(Mainlayout);
	}
}
