/*
 * An activity for editing the colors of five card elements on a PreCard preview, with the element
 * chosen by globalVar.CurrentObject (1 ColorFond, 2 ColorCanvas or a texture or photo, 3
 * ColorFrame, 4 ColorHeader, 5 ColorText). Tapping a grid swatch sets the base color. The two
 * vertical bars then replace that color's HSV saturation and value. setBarSVPosition moves the
 * bars to the current element's color and sets the shared halftone flag, which turns the bars off
 * for gray colors and lifts the bars' minimum clamps. OK copies the preview's fields into the
 * GlobalVar singleton and finishes. Picking a JPEG photo for the canvas hands control to
 * EditPhotoFrame instead.
 */
package com.ex.greetingcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.util.Locale;

public class EditColor extends Activity {
	GridView GrColor;
	ColorAdapter CAdapter;

	RelativeLayout Mainlayout;
	/**
	 * Square labels drawn above the two bars; they are added to the layout only in
	 * onWindowFocusChanged, once the bar width is known.
	 */
	TextView tS, tB;
	Context context;
	/**
	 * BarS edits the HSV saturation and BarV the HSV value of the selected element, both on a
	 * 0–255 scale where progress p maps to p/255.
	 */
	VerticalSeekBar BarS, BarV;
	PreCard PrCard;
	/**
	 * Pop-up for the canvas fill mode; a new one is built on each press of butCanvas and cancelled
	 * by its own buttons.
	 */
	AlertDialog dialog;
	Button butFond, butCanvas, butFrame, butHeader, butText, butOK;
	GlobalVar globalVar;
	/**
	 * Set on the first window focus change so that the size-dependent layout in
	 * onWindowFocusChanged runs only once.
	 */
	private Boolean onWFC;
	/**
	 * True when the edited color is gray (R == G == B), or while the canvas shows a texture or
	 * photo; it disables both bars and turns off the minimums in their listeners.
	 */
	private boolean halftone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalVar = GlobalVar.getInstance();

		onWFC = false;
		halftone = false;
		context = getApplicationContext();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Mainlayout = new RelativeLayout(EditColor.this);
		Mainlayout.setId(101010);
		Mainlayout.setBackgroundColor(0xFF552200);

		// screen metrics have not been initialized
		if (globalVar.Wpr == 0 || globalVar.spacingGrid == 0 || globalVar.Hpr == 0)
			System.exit(0);

		GrColor = new GridView(EditColor.this);
		GrColor.setVerticalSpacing(globalVar.spacingGrid);
		GrColor.setHorizontalSpacing(0);
		GrColor.setId(23456);
		GrColor.setScrollbarFadingEnabled(false);
		GrColor.setScrollBarStyle(GridView.SCROLLBARS_INSIDE_OVERLAY);
		GrColor.setNumColumns(GridView.AUTO_FIT);
		GrColor.setStretchMode(GridView.STRETCH_SPACING);
		// The grid height leaves room for the preview and three spacings; e.g. Hscr 1920,
		// spacingGrid 10 and Hpr 600 give 1920 - 30 - 600 = 1290 pixels.
		RelativeLayout.LayoutParams GrColorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				globalVar.Hscr - globalVar.spacingGrid * 3 - globalVar.Hpr);
		GrColorParams.setMargins(0, globalVar.spacingGrid, 0, 0);
		GrColorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		GrColorParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// The adapter's getItem is cast to Integer in the item click handler, so each cell's item
		// is read as an ARGB color.
		CAdapter = new ColorAdapter(this);
		GrColor.setAdapter(CAdapter);
		Mainlayout.addView(GrColor, GrColorParams);
		PrCard = new PreCard(context);
		PrCard.setId(111);
		// The preview has the fixed size Wpr by Hpr and sits below the grid; the bars and buttons
		// are placed to its right.
		RelativeLayout.LayoutParams ParamsPrCard = new RelativeLayout.LayoutParams(globalVar.Wpr, globalVar.Hpr);
		ParamsPrCard.setMargins(0, globalVar.spacingGrid, 0, 0);
		ParamsPrCard.addRule(RelativeLayout.BELOW, GrColor.getId());
		Mainlayout.addView(PrCard, ParamsPrCard);

		tS = new TextView(EditColor.this);
		tS.setId(1);
		tS.setBackgroundColor(Color.GRAY);
		tS.setText("S");
		tS.setTextColor(0xFFFFFF00);
		tS.setGravity(Gravity.CENTER);

		tB = new TextView(EditColor.this);
		tB.setId(1);
		tB.setBackgroundColor(Color.GRAY);
		tB.setText("B");
		tB.setTextColor(0xFFFFFF00);
		tB.setGravity(Gravity.CENTER);

		BarS = new VerticalSeekBar(context);
		RelativeLayout.LayoutParams BarSParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		BarSParams.addRule(RelativeLayout.BELOW, tS.getId());
		BarSParams.addRule(RelativeLayout.RIGHT_OF, PrCard.getId());
		BarSParams.setMargins(globalVar.spacingGrid, 0, 0, 0);
		BarS.setBackgroundColor(Color.DKGRAY);
		BarS.setEnabled(true);
		// A maximum of 255 matches the scale used when dividing progress by 255f and multiplying
		// HSV components by 255.
		BarS.setMax(255);
		BarS.setProgress(BarS.getMax());
		BarS.setId(998);

		BarV = new VerticalSeekBar(context);
		RelativeLayout.LayoutParams BarVParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		BarVParams.addRule(RelativeLayout.BELOW, tB.getId());
		BarVParams.addRule(RelativeLayout.RIGHT_OF, BarS.getId());
		BarVParams.setMargins(globalVar.spacingGrid, 0, 0, 0);
		BarV.setBackgroundColor(Color.DKGRAY);
		BarV.setEnabled(true);
		BarV.setMax(255);
		BarV.setProgress(BarV.getMax());
		BarV.setId(999);

		// The grid opens in texture mode only when element 2 is selected and the preview already
		// has a texture index, and setSelection then scrolls to that texture; in every other case
		// it shows color swatches.
		if (PrCard.pTextureCN == -1 || globalVar.CurrentObject != 2) {
			globalVar.ViewTexture = 0;
			GrColor.setColumnWidth(globalVar.nColumnWColor);
		} else {
			globalVar.ViewTexture = 1;
			GrColor.setColumnWidth(globalVar.nColumnWTexture);
			GrColor.setSelection(PrCard.pTextureCN);
		}
		// The bar listeners are attached only after this call, so this first sync moves the bars
		// without writing anything back to the preview colors.
		setBarSVPosition();

		BarS.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (progress > 255)
					progress = 255;
				// colored items keep a minimum saturation
				if ((progress < 50) && (!halftone)) {
					progress = 50;
					seekBar.setProgress(progress);
				}
				// Each case reads the element's color, replaces only the saturation and writes it
				// back, so hue and value are kept; e.g. progress 128 gives S = 128/255 ≈ 0.502.
				float[] HSV = new float[] { 0, 0, 0 };
				switch (globalVar.CurrentObject) {
				case 1:
					Color.colorToHSV(PrCard.ColorFond, HSV);
					HSV[1] = progress / 255f;
					PrCard.ColorFond = Color.HSVToColor(HSV);
					break;
				case 2:
					// While a texture or a photo is shown the canvas has no color to edit, so the
					// bar has no effect.
					if (PrCard.pTextureCN == -1 && !globalVar.PrCardPhotoFond) {
						Color.colorToHSV(PrCard.ColorCanvas, HSV);
						HSV[1] = progress / 255f;
						// Color.HSVToColor always returns an opaque color, so a fully transparent
						// canvas would turn opaque black; the saved alpha restores it to 0.
						int A = Color.alpha(PrCard.ColorCanvas);
						PrCard.ColorCanvas = Color.HSVToColor(HSV);
						if (A == 0)
							PrCard.ColorCanvas = 0;
					}
					break;
				case 3:
					Color.colorToHSV(PrCard.ColorFrame, HSV);
					HSV[1] = progress / 255f;
					PrCard.ColorFrame = Color.HSVToColor(HSV);
					break;
				case 4:
					Color.colorToHSV(PrCard.ColorHeader, HSV);
					HSV[1] = progress / 255f;
					PrCard.ColorHeader = Color.HSVToColor(HSV);
					break;
				case 5:
					Color.colorToHSV(PrCard.ColorText, HSV);
					HSV[1] = progress / 255f;
					PrCard.ColorText = Color.HSVToColor(HSV);
					break;
				}
				// The preview draws from its own color fields, so it must be redrawn after every
				// change.
				PrCard.invalidate();
			}
		});

		BarV.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (progress > 255)
					progress = 255;
				// colored items keep a minimum brightness
				if ((progress < 100) && (!halftone)) {
					progress = 100;
					seekBar.setProgress(progress);
				}
				float[] HSV = new float[] { 0, 0, 0 };

				switch (globalVar.CurrentObject) {
				case 1:
					Color.colorToHSV(PrCard.ColorFond, HSV);
					HSV[2] = progress / 255f;
					PrCard.ColorFond = Color.HSVToColor(HSV);
					break;
				case 2:
					if (PrCard.pTextureCN == -1 && !globalVar.PrCardPhotoFond) {
						Color.colorToHSV(PrCard.ColorCanvas, HSV);
						HSV[2] = progress / 255f;
						int A = Color.alpha(PrCard.ColorCanvas);
						PrCard.ColorCanvas = Color.HSVToColor(HSV);
						if (A == 0)
							PrCard.ColorCanvas = 0;
					}
					break;
				case 3:
					Color.colorToHSV(PrCard.ColorFrame, HSV);
					HSV[2] = progress / 255f;
					PrCard.ColorFrame = Color.HSVToColor(HSV);
					break;
				case 4:
					Color.colorToHSV(PrCard.ColorHeader, HSV);
					HSV[2] = progress / 255f;
					PrCard.ColorHeader = Color.HSVToColor(HSV);
					break;
				case 5:
					Color.colorToHSV(PrCard.ColorText, HSV);
					HSV[2] = progress / 255f;
					PrCard.ColorText = Color.HSVToColor(HSV);
					break;
				}
				PrCard.invalidate();
			}
		});

		Mainlayout.addView(BarS, BarSParams);
		Mainlayout.addView(BarV, BarVParams);
		setContentView(Mainlayout);

		// The buttons are created here but added to the layout only in onWindowFocusChanged, where
		// their size is worked out from measured widths.
		butFond = new Button(context);
		butCanvas = new Button(context);
		butFrame = new Button(context);
		butText = new Button(context);
		butHeader = new Button(context);
		butOK = new Button(context);
		if (Locale.getDefault().getLanguage().equals("es")) {
			butFond.setText("LIENZO");
			butCanvas.setText("MARCO");
			butFrame.setText("RIBETE");
			butHeader.setText("TITULO");
			butText.setText("TEXTO");
		} else {
			butFond.setText("CANVAS");
			butCanvas.setText("FRAME");
			butFrame.setText("BORDER");
			butHeader.setText("HEADER");
			butText.setText("TEXT");
		}
		butOK.setText("OK");
		butFond.setId(345);
		butCanvas.setId(456);
		butFrame.setId(567);
		butHeader.setId(678);
		butText.setId(789);
		butOK.setId(890);
		butFond.setTextColor(0xFFFFFFFF);
		butCanvas.setTextColor(0xFFFFFFFF);
		butFrame.setTextColor(0xFFFFFFFF);
		butHeader.setTextColor(0xFFFFFFFF);
		butText.setTextColor(0xFFFFFFFF);
		butOK.setTextColor(0xFFFFFFFF);
		// Yellow marks the button of the element being edited: 1 butFond, 2 butCanvas, 3 butFrame,
		// 4 butHeader, 5 butText; the click handlers below keep the same mapping.
		switch (globalVar.CurrentObject) {
		case 1:
			butFond.setTextColor(0xFFFFFF00);
			break;
		case 5:
			butText.setTextColor(0xFFFFFF00);
			break;
		case 2:
			butCanvas.setTextColor(0xFFFFFF00);
			break;
		case 3:
			butFrame.setTextColor(0xFFFFFF00);
			break;
		case 4:
			butHeader.setTextColor(0xFFFFFF00);
			break;
		}
		// Selecting element 2 does not resync the bars right away; that happens after one of the
		// three dialog choices.
		butCanvas.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				globalVar.CurrentObject = 2;
				butFond.setTextColor(0xFFFFFFFF);
				butCanvas.setTextColor(0xFFFFFF00);
				butHeader.setTextColor(0xFFFFFFFF);
				butText.setTextColor(0xFFFFFFFF);
				butFrame.setTextColor(0xFFFFFFFF);

				dialog = new AlertDialog.Builder(EditColor.this).create();
				// The transparent window background and the cleared dim flag leave only the
				// semi-transparent black button column visible over the editor.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialog.show();

				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setBackground(new ColorDrawable(0xAF000000));
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(params);
				View.OnClickListener cButton = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Ids 1–3 match the three buttons built below. Solid fill drops the
						// texture index so ColorCanvas is used, texture only switches the grid to
						// texture columns until a cell is tapped, and photo starts the image
						// picker with request code 1.
						switch (v.getId()) {
						case 1:
							PrCard.pTextureCN = -1;
							globalVar.ViewTexture = 0;
							GrColor.setColumnWidth(globalVar.nColumnWColor);
							break;
						case 2:
							globalVar.ViewTexture = 1;
							GrColor.setColumnWidth(globalVar.nColumnWTexture);
							break;
						case 3:
							dialog.cancel();
							Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
							photoPickerIntent.setType("image/*");
							startActivityForResult(photoPickerIntent, 1);
							break;

						}
						// Resyncs the bars for the new fill mode and rebuilds the grid cells for
						// the new column width.
						setBarSVPosition();
						GrColor.invalidateViews();
						PrCard.invalidate();
						dialog.cancel();

					}
				};
				Button butSolidFill = new Button(context);
				Button butTexture = new Button(context);
				Button butFoto = new Button(context);
				butSolidFill.setId(1);
				butTexture.setId(2);
				butFoto.setId(3);
				butSolidFill.setOnClickListener(cButton);
				butTexture.setOnClickListener(cButton);
				butFoto.setOnClickListener(cButton);
				if (Locale.getDefault().getLanguage().equals("es")) {
					butSolidFill.setText("COLOR SOLIDO");
					butTexture.setText("TEXTURA");
					butFoto.setText("FOTO");
				} else {
					butSolidFill.setText("SOLID FILL");
					butTexture.setText("TEXTURE");
					butFoto.setText("PHOTO");
				}
				layout.addView(butSolidFill);
				layout.addView(butTexture);
				layout.addView(butFoto);
				dialog.setContentView(layout);
			}
		});
		// Each element button selects its element, resyncs the bars and puts the grid back into
		// color mode, since only element 2 uses textures.
		butFond.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				butFond.setTextColor(0xFFFFFF00);
				butCanvas.setTextColor(0xFFFFFFFF);
				butHeader.setTextColor(0xFFFFFFFF);
				butText.setTextColor(0xFFFFFFFF);
				butFrame.setTextColor(0xFFFFFFFF);
				globalVar.CurrentObject = 1;
				setBarSVPosition();
				globalVar.ViewTexture = 0;
				GrColor.setColumnWidth(globalVar.nColumnWColor);
				GrColor.invalidateViews();
			}
		});
		butFrame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				butFond.setTextColor(0xFFFFFFFF);
				butCanvas.setTextColor(0xFFFFFFFF);
				butHeader.setTextColor(0xFFFFFFFF);
				butText.setTextColor(0xFFFFFFFF);
				butFrame.setTextColor(0xFFFFFF00);
				globalVar.CurrentObject = 3;
				setBarSVPosition();
				globalVar.ViewTexture = 0;
				GrColor.setColumnWidth(globalVar.nColumnWColor);
				GrColor.invalidateViews();
			}
		});
		butHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				butFond.setTextColor(0xFFFFFFFF);
				butCanvas.setTextColor(0xFFFFFFFF);
				butHeader.setTextColor(0xFFFFFF00);
				butText.setTextColor(0xFFFFFFFF);
				butFrame.setTextColor(0xFFFFFFFF);
				globalVar.CurrentObject = 4;
				setBarSVPosition();
				globalVar.ViewTexture = 0;
				GrColor.setColumnWidth(globalVar.nColumnWColor);
				GrColor.invalidateViews();
			}
		});
		butText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				butFond.setTextColor(0xFFFFFFFF);
				butCanvas.setTextColor(0xFFFFFFFF);
				butHeader.setTextColor(0xFFFFFFFF);
				butText.setTextColor(0xFFFFFF00);
				butFrame.setTextColor(0xFFFFFFFF);
				globalVar.CurrentObject = 5;
				setBarSVPosition();
				globalVar.ViewTexture = 0;
				GrColor.setColumnWidth(globalVar.nColumnWColor);
				GrColor.invalidateViews();
			}
		});
		butOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Commits every preview field to the shared GlobalVar at once, along with the
				// photo background flag, and raises loadFrame before closing.
				globalVar.ColorFond = PrCard.ColorFond;
				globalVar.ColorCanvas = PrCard.ColorCanvas;
				globalVar.pTextureCN = PrCard.pTextureCN;
				globalVar.ColorFrame = PrCard.ColorFrame;
				globalVar.ColorHeader = PrCard.ColorHeader;
				globalVar.ColorText = PrCard.ColorText;
				globalVar.PhotoFond = globalVar.PrCardPhotoFond;
				globalVar.loadFrame = true;

				EditColor.this.finish();
				overridePendingTransition(R.anim.right_in_b, R.anim.left_out_b);
			}
		});
		GrColor.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Swatches with R == G == B count as halftone, so the bars are turned off for
				// them.
				int Item = (Integer) CAdapter.getItem(position);
				halftone = (Color.red(Item) == Color.green(Item)) && (Color.green(Item) == Color.blue(Item));
				int A = Color.alpha(Item);
				// Fully transparent swatches are ignored for every element except 2, where in
				// color mode they clear the canvas to 0.
				if (A != 0 || globalVar.CurrentObject == 2) {
					float[] HSV = new float[] { 0, 0, 0 };
					switch (globalVar.CurrentObject) {
					case 1:
						// Colored swatches for elements 1 and 2 get their saturation forced to 0.5
						// with hue and value kept; e.g. pure red (H 0, S 1, V 1) becomes a pink
						// with full red and green and blue near half.
						if (!halftone) {
							Color.colorToHSV(Item, HSV);
							HSV[1] = 0.5f;
							PrCard.ColorFond = Color.HSVToColor(HSV);
						} else
							PrCard.ColorFond = Item;
						break;
					case 2:
						// In texture mode the tapped position itself becomes the preview's texture
						// index, and no color is changed.
						switch (globalVar.ViewTexture) {
						case 0:
							if (A == 0)
								PrCard.ColorCanvas = 0;
							else if (!halftone) {
								Color.colorToHSV(Item, HSV);
								HSV[1] = 0.5f;
								PrCard.ColorCanvas = Color.HSVToColor(HSV);
							} else
								PrCard.ColorCanvas = Item;
							break;
						case 1:
							PrCard.pTextureCN = position;
							break;
						}
						// Any tap while editing element 2 switches the canvas away from a photo
						// background.
						globalVar.PrCardPhotoFond = false;
						break;
					case 3:
						// Elements 3–5 take the swatch color unchanged, without the 0.5 saturation
						// rule.
						PrCard.ColorFrame = Item;
						break;
					case 5:
						PrCard.ColorText = Item;
						break;
					case 4:
						PrCard.ColorHeader = Item;
						break;
					}
					// Moves the bars to the new color and recomputes halftone from the stored
					// color.
					setBarSVPosition();
					PrCard.invalidate();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// requestCode is not checked. Only a picked image whose type maps to the extension "jpeg"
		// or "jpg" (the name newer Android gives image/jpeg) moves on to EditPhotoFrame, and this
		// activity then finishes. Any other type, or a null type, leaves the editor open.
		if (resultCode == RESULT_OK) {
			// getData is the content URI of the picked image; its MIME type from the
			// ContentResolver is mapped to a file extension below.
			Uri selectedImage = imageReturnedIntent.getData();
			ContentResolver cR = context.getContentResolver();
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			String type = mime.getExtensionFromMimeType(cR.getType(selectedImage));
			if (type != null && (type.equals("jpeg") || type.equals("jpg"))) {
				Intent ep = new Intent(context, EditPhotoFrame.class);
				ep.setData(selectedImage);
				startActivity(ep);
				EditColor.this.finish();
			}
		}
	}

	/**
	 * Sets halftone from the selected element's stored color. For a gray color it only disables
	 * both bars. Otherwise it moves them to the color's saturation and value scaled to 0–255, e.g.
	 * S 0.5 gives round(127.5) = 128.
	 */
	private void setBarSVPosition() {
		float[] HSV = new float[] { 0, 0, 0 };
		BarS.setEnabled(true);
		BarV.setEnabled(true);
		// Reset first, since a textured canvas skips the check below.
		halftone = false;
		switch (globalVar.CurrentObject) {
		case 1:
			halftone = (Color.red(PrCard.ColorFond) == Color.green(PrCard.ColorFond))
					&& (Color.green(PrCard.ColorFond) == Color.blue(PrCard.ColorFond));
			break;
		case 2:
			if (PrCard.pTextureCN == -1) {
				halftone = (Color.red(PrCard.ColorCanvas) == Color.green(PrCard.ColorCanvas))
						&& (Color.green(PrCard.ColorCanvas) == Color.blue(PrCard.ColorCanvas));
			}
			break;
		case 3:
			halftone = (Color.red(PrCard.ColorFrame) == Color.green(PrCard.ColorFrame))
					&& (Color.green(PrCard.ColorFrame) == Color.blue(PrCard.ColorFrame));
			break;
		case 4:
			halftone = (Color.red(PrCard.ColorHeader) == Color.green(PrCard.ColorHeader))
					&& (Color.green(PrCard.ColorHeader) == Color.blue(PrCard.ColorHeader));
			break;
		case 5:
			halftone = (Color.red(PrCard.ColorText) == Color.green(PrCard.ColorText))
					&& (Color.green(PrCard.ColorText) == Color.blue(PrCard.ColorText));
			break;
		}
		if (halftone) {
			BarS.setEnabled(false);
			BarV.setEnabled(false);
		} else {
			switch (globalVar.CurrentObject) {
			case 1:
				Color.colorToHSV(PrCard.ColorFond, HSV);
				BarS.setProgress(Math.round(HSV[1] * 255));
				BarV.setProgress(Math.round(HSV[2] * 255));
				break;
			case 2:
				// A textured or photo canvas has no editable color, so both bars are parked at S 0
				// and V 255 and disabled.
				if (PrCard.pTextureCN == -1 && !globalVar.PrCardPhotoFond) {
					Color.colorToHSV(PrCard.ColorCanvas, HSV);
					BarS.setProgress(Math.round(HSV[1] * 255));
					BarV.setProgress(Math.round(HSV[2] * 255));
				} else {
					// Lifts the listeners' minimum clamps, which would move BarS from 0 to 50.
					halftone = true;
					BarS.setProgress(0);
					BarS.setEnabled(false);
					BarV.setProgress(255);
					BarV.setEnabled(false);
				}
				break;
			case 3:
				Color.colorToHSV(PrCard.ColorFrame, HSV);
				BarS.setProgress(Math.round(HSV[1] * 255));
				BarV.setProgress(Math.round(HSV[2] * 255));
				break;
			case 4:
				Color.colorToHSV(PrCard.ColorHeader, HSV);
				BarS.setProgress(Math.round(HSV[1] * 255));
				BarV.setProgress(Math.round(HSV[2] * 255));
				break;
			case 5:
				Color.colorToHSV(PrCard.ColorText, HSV);
				BarS.setProgress(Math.round(HSV[1] * 255));
				BarV.setProgress(Math.round(HSV[2] * 255));
				break;
			}
			BarS.onSizeChanged(BarS.getWidth(), BarS.getHeight(), 0, 0);
			BarV.onSizeChanged(BarV.getWidth(), BarV.getHeight(), 0, 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the preview when the activity returns to the foreground, for example after the
		// image picker closes without a JPEG.
		PrCard.invalidate();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// size-dependent views are placed once, after the first layout pass
		if (!onWFC) {
			onWFC = true;
			{
				// Shifts the preview right by the grid's vertical scrollbar width, which can only
				// be read after the first layout.
				RelativeLayout.LayoutParams tmpParams = (RelativeLayout.LayoutParams) PrCard.getLayoutParams();
				tmpParams.setMargins(GrColor.getVerticalScrollbarWidth(), globalVar.spacingGrid, 0, 0);
				PrCard.setLayoutParams(tmpParams);
			}

			// The button column gets the width left after the preview, both bars, the scrollbar
			// and three spacings; e.g. Wscr 1080, Wpr 600, spacing 10, bars 60 each and scrollbar
			// 10 give 1080 - 760 = 320.
			int Lbut = globalVar.Wscr - (globalVar.Wpr + globalVar.spacingGrid * 3 + BarS.getWidth() + BarV.getWidth()
					+ GrColor.getVerticalScrollbarWidth());
			// Six buttons are stacked down the side of the preview, so each gets one sixth of its
			// height.
			int Hbut = PrCard.getHeight() / 6;

			int wBar = BarS.getWidth();
			RelativeLayout.LayoutParams tSParams = new RelativeLayout.LayoutParams(wBar, wBar);
			tSParams.addRule(RelativeLayout.BELOW, GrColor.getId());
			tSParams.addRule(RelativeLayout.RIGHT_OF, PrCard.getId());
			tSParams.addRule(RelativeLayout.ALIGN_TOP, PrCard.getId());
			tSParams.setMargins(globalVar.spacingGrid, 0, 0, 0);
			Mainlayout.addView(tS, tSParams);
			RelativeLayout.LayoutParams tBParams = new RelativeLayout.LayoutParams(wBar, wBar);
			tBParams.addRule(RelativeLayout.BELOW, GrColor.getId());
			tBParams.addRule(RelativeLayout.RIGHT_OF, PrCard.getId());
			tBParams.addRule(RelativeLayout.ALIGN_TOP, PrCard.getId());
			// BarV sits one spacing to the right of BarS, which is itself one spacing from the
			// preview, so tB's left margin of 2 × spacing + wBar puts it directly above BarV.
			tBParams.setMargins(globalVar.spacingGrid * 2 + wBar, 0, 0, 0);
			Mainlayout.addView(tB, tBParams);
			{
				RelativeLayout.LayoutParams tmpBarSParams = (RelativeLayout.LayoutParams) BarS.getLayoutParams();
				// Each bar loses the height of its square label, so label plus bar together span
				// the preview height Hpr.
				tmpBarSParams.height = globalVar.Hpr - wBar;
				BarS.setLayoutParams(tmpBarSParams);
				RelativeLayout.LayoutParams tmpBarVParams = (RelativeLayout.LayoutParams) BarV.getLayoutParams();
				tmpBarVParams.height = globalVar.Hpr - wBar;
				BarV.setLayoutParams(tmpBarVParams);
			}
			// The text is one third of the button height in raw pixels, so it scales with the
			// preview and not with the device font setting.
			butFond.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Hbut / 3);
			butCanvas.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Hbut / 3);
			butFrame.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Hbut / 3);
			butHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Hbut / 3);
			butText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Hbut / 3);
			butOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, Hbut / 3);
			// Five element buttons form a chain, each placed below the one before it, to the right
			// of BarV; OK is pinned to the bottom of the screen instead.
			RelativeLayout.LayoutParams ParamsBut1 = new RelativeLayout.LayoutParams(Lbut, Hbut);
			ParamsBut1.addRule(RelativeLayout.BELOW, GrColor.getId());
			ParamsBut1.addRule(RelativeLayout.RIGHT_OF, BarV.getId());
			Mainlayout.addView(butFond, ParamsBut1);
			RelativeLayout.LayoutParams ParamsBut2 = new RelativeLayout.LayoutParams(Lbut, Hbut);
			ParamsBut2.addRule(RelativeLayout.BELOW, butFond.getId());
			ParamsBut2.addRule(RelativeLayout.RIGHT_OF, BarV.getId());
			Mainlayout.addView(butCanvas, ParamsBut2);
			RelativeLayout.LayoutParams ParamsBut3 = new RelativeLayout.LayoutParams(Lbut, Hbut);
			ParamsBut3.addRule(RelativeLayout.BELOW, butCanvas.getId());
			ParamsBut3.addRule(RelativeLayout.RIGHT_OF, BarV.getId());
			Mainlayout.addView(butFrame, ParamsBut3);
			RelativeLayout.LayoutParams ParamsBut4 = new RelativeLayout.LayoutParams(Lbut, Hbut);
			ParamsBut4.addRule(RelativeLayout.BELOW, butFrame.getId());
			ParamsBut4.addRule(RelativeLayout.RIGHT_OF, BarV.getId());
			Mainlayout.addView(butHeader, ParamsBut4);
			RelativeLayout.LayoutParams ParamsBut5 = new RelativeLayout.LayoutParams(Lbut, Hbut);
			ParamsBut5.addRule(RelativeLayout.BELOW, butHeader.getId());
			ParamsBut5.addRule(RelativeLayout.RIGHT_OF, BarV.getId());
			Mainlayout.addView(butText, ParamsBut5);
			RelativeLayout.LayoutParams ParamsBut6 = new RelativeLayout.LayoutParams(Lbut, Hbut);
			ParamsBut6.addRule(RelativeLayout.RIGHT_OF, BarV.getId());
			ParamsBut6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			Mainlayout.addView(butOK, ParamsBut6);
		}
	}

}
