/*
 * Persists the greeting card's design in a private SharedPreferences file named "RScard" and moves
 * it in and out of the GlobalVar singleton, which the selection screens also edit. loadCard fills
 * each card field from its stored value, falling back to defaults scaled from the canvas size, and
 * decodes the saved text bitmap. saveCard writes the same keys back and stores that bitmap as
 * TextF.png in pDir. Key names and value types must match across both methods.
 */
package com.ex.greetingcard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Holds no card state itself, only the context and the preferences handle; every value it reads or
 * writes lives on the shared GlobalVar instance.
 */
public class RScard {

	Context context;
	SharedPreferences mPref;
	GlobalVar settings;

	RScard(Context context) {
		this.context = context;
		settings = GlobalVar.getInstance();
		// Load and save both go through this one handle, so they always address the same file.
		mPref = context.getSharedPreferences("RScard" , Context.MODE_PRIVATE);
	}

	/**
	 * Must run after GlobalVar's Wcan, Hcan and pDir are set, because the position and size
	 * defaults are fractions of the canvas and the bitmap is read from pDir. Stored values win
	 * over defaults, so a later canvas size only affects keys that were never saved.
	 */
	public void loadCard() {
		for(int n=0 ; n < settings.tf.length ; n++) {
			// Slot n gets the asset file numbered n+1, so fonts/1.ttf up to fonts/N.ttf must
			// exist, where N is tf.length.
			settings.tf[n] = Typeface.createFromAsset(context.getAssets(),"fonts"+"/"+(n+1)+".ttf");
		}
		settings.N_opening = mPref.getInt("N_opening", 0);
		settings.ColorFond = mPref.getInt("ColorFond", 0xffffaa30);
		settings.ColorCanvas = mPref.getInt("ColorCanvas", Color.YELLOW);
		settings.ColorFrame = mPref.getInt("ColorFrame", 0xff3f00ff);
		settings.ColorHeader = mPref.getInt("ColorHeader", Color.RED);
		settings.ColorText = mPref.getInt("ColorText", 0xff42009e);
		settings.pTextureCN = mPref.getInt("pTextureCN", 12);
		settings.fileFrame = mPref.getString("fileFrame", "b4.svg");
		settings.HeaderTf = mPref.getInt("HeaderTf", 0);
		settings.TextTf = mPref.getInt("TextTf", 0);
		settings.angleH = mPref.getInt("angleH", -20);
		settings.Shadow = mPref.getBoolean("Shadow", true);
		// Defaults are truncating casts of canvas fractions; with Wcan 1000, Hsize defaults to
		// (int)(1000 / 5.763158) = 173.
		settings.Hsize = mPref.getInt("Hsize", (int)(settings.Wcan / 5.763158f));
		settings.xH1 = mPref.getInt("xH1", (int)(settings.Wcan * 0.06392694f));
		settings.yH1 = mPref.getInt("yH1", (int)(settings.Hcan * 0.20704225f));
		settings.xH2 = mPref.getInt("xH2", (int)(settings.Wcan * 0.29908675f));
		settings.yH2 = mPref.getInt("yH2", (int)(settings.Hcan * 0.28309858f));
		settings.TextSize = mPref.getInt("TextSize", (int)(settings.Hcan / 24.48276f));
		settings.multLSP = mPref.getFloat("multLSP", 1.05f);
		settings.WTextF = mPref.getInt("WTextF", (int)(settings.Wcan * 0.67808217));
		settings.fileImage1 = mPref.getString("fileImage1", "Image1/11.svg");
		settings.fileImage2 = mPref.getString("fileImage2", "Image3/9.svg");
		settings.UseImage1 = mPref.getBoolean("UseImage1", true);
		settings.UseImage2 = mPref.getBoolean("UseImage2", true);
		settings.MirrorImage1 = mPref.getBoolean("MirrorImage1", true);
		settings.MirrorImage2 = mPref.getBoolean("MirrorImage2", false);
		settings.ShadowIm1 = mPref.getBoolean("ShadowIm1", true);
		settings.ShadowIm2 = mPref.getBoolean("ShadowIm2", true);
		// The cast truncates toward zero, so with Wcan 1000 this gives a negative default of -139
		// rather than -140.
		settings.xIm1 = mPref.getInt("xIm1", (int)(-0.13926941f * settings.Wcan));
		settings.yIm1 = mPref.getInt("yIm1", (int)(0.35492957f * settings.Hcan));
		settings.wIm1 = mPref.getInt("wIm1", (int)(0.4520548f * settings.Wcan));
		settings.xIm2 = mPref.getInt("xIm2", (int)(0.5251142f * settings.Wcan));
		settings.yIm2 = mPref.getInt("yIm2", (int)(0.26760563f * settings.Hcan));
		settings.wIm2 = mPref.getInt("wIm2", (int)(0.44292238f * settings.Wcan));
		settings.angleIm1 = mPref.getInt("angleIm1", 0);
		settings.angleIm2 = mPref.getInt("angleIm2", 36);
		settings.SaturationIm1 = mPref.getFloat("SaturationIm1", 1.0f);
		settings.SaturationIm2 = mPref.getFloat("SaturationIm2", 1.0f);
		settings.PhotoFond = mPref.getBoolean("PhotoFond", false);
		// The language only picks the fallback strings; once saveCard has stored Header1, Header2
		// and TextFelicitation, those stored strings load in any locale.
		if(Locale.getDefault().getLanguage().equals("es")) {
			settings.Header1 = mPref.getString("Header1", context.getResources().getString(R.string.Header1s));
			settings.Header2 = mPref.getString("Header2", context.getResources().getString(R.string.Header2s));
			settings.TextFelicitation = mPref.getString("TextFelicitation",
					"Por tener la\ncapacidad\nde sorprenderme,\nde alegrarme,\nde hacerme reír,\nde sacarme una\nsonrisa cuando\nestoy triste y\nde muchas otras\ncosas más,\nte quiero.\n¡Feliz Cumple!");
		} else {
			settings.Header1 = mPref.getString("Header1", context.getResources().getString(R.string.Header1e));
			settings.Header2 = mPref.getString("Header2", context.getResources().getString(R.string.Header2e));
			settings.TextFelicitation = mPref.getString("TextFelicitation",
					"Birthdays are a\nnew start and a\ntime to pursue new\nendeavors with\nnew goals.\nMove forward with\nconfidence.\nYou’re a very\nspecial person.\nMay today and all\nof your days be\namazing!");
		}
		settings.xFelicitation = mPref.getInt("xFelicitation", (int)(0.29223743f * settings.Wcan));
		settings.yFelicitation = mPref.getInt("yFelicitation", (int)(0.4394366f * settings.Hcan));
		// The rendered text bitmap exists only as a file; when TextF.png is absent the field is
		// reset to null so a bitmap from an earlier load does not stay in the singleton.
		// decodeFile returns null if the file cannot be decoded.
		if(new File(settings.pDir,"TextF.png").exists()) {
			settings.bmpFelicitation = BitmapFactory.decodeFile(settings.pDir.getAbsolutePath() + File.separator + "TextF.png");
		} else settings.bmpFelicitation = null;
	}
	
	/**
	 * Writes every key loadCard reads, under the same names and types; changing a type on one side
	 * only would make the matching getter throw ClassCastException for data already stored.
	 */
	public void saveCard() {
		SharedPreferences.Editor ed = mPref.edit();
		ed.putInt("N_opening", settings.N_opening);
		ed.putInt("ColorFond", settings.ColorFond);
		ed.putInt("ColorCanvas", settings.ColorCanvas);
		ed.putInt("ColorFrame", settings.ColorFrame);
		ed.putInt("ColorHeader", settings.ColorHeader);
		ed.putInt("ColorText", settings.ColorText);
		ed.putInt("pTextureCN", settings.pTextureCN);
		ed.putString("fileFrame", settings.fileFrame);
		ed.putString("Header1",  settings.Header1);
		ed.putString("Header2",  settings.Header2);
		ed.putInt("Hsize", settings.Hsize);
		ed.putInt("xH1",  settings.xH1);
		ed.putInt("yH1",  settings.yH1);
		ed.putInt("xH2",  settings.xH2);
		ed.putInt("yH2",  settings.yH2);
		ed.putInt("HeaderTf",  settings.HeaderTf);
		ed.putInt("angleH",  settings.angleH);
		ed.putBoolean("Shadow", settings.Shadow);
		ed.putString("fileImage1", settings.fileImage1);
		ed.putString("fileImage2", settings.fileImage2);
		ed.putBoolean("UseImage1", settings.UseImage1);
		ed.putBoolean("UseImage2", settings.UseImage2);
		ed.putBoolean("MirrorImage1", settings.MirrorImage1);
		ed.putBoolean("MirrorImage2", settings.MirrorImage2);
		ed.putBoolean("ShadowIm1", settings.ShadowIm1);
		ed.putBoolean("ShadowIm2", settings.ShadowIm2);
		ed.putInt("xIm1", settings.xIm1);
		ed.putInt("xIm2", settings.xIm2);
		ed.putInt("yIm1", settings.yIm1);
		ed.putInt("yIm2", settings.yIm2);
		ed.putInt("wIm1", settings.wIm1);
		ed.putInt("wIm2", settings.wIm2);
		ed.putInt("angleIm1", settings.angleIm1);
		ed.putInt("angleIm2", settings.angleIm2);
		ed.putFloat("SaturationIm1", settings.SaturationIm1);
		ed.putFloat("SaturationIm2", settings.SaturationIm2);
		ed.putBoolean("PhotoFond", settings.PhotoFond);
		ed.putInt("TextTf",  settings.TextTf);
		ed.putInt("TextSize",  settings.TextSize);
		ed.putFloat("multLSP",  settings.multLSP);
		ed.putInt("WTextF",  settings.WTextF);
		ed.putString("TextFelicitation",  settings.TextFelicitation);
		ed.putInt("xFelicitation", settings.xFelicitation);
		ed.putInt("yFelicitation", settings.yFelicitation);
		// commit writes synchronously, so the preferences are on disk before the bitmap file is
		// touched.
		ed.commit();
		if(settings.bmpFelicitation != null) {
			try {
				FileOutputStream fos = new FileOutputStream(new File (settings.pDir,"TextF.png"));
				// PNG is lossless, so the quality value 100 has no effect; any existing TextF.png
				// is overwritten.
				settings.bmpFelicitation.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
