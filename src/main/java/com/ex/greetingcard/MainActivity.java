package com.ex.greetingcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The launcher: sets the sizes in GlobalVar from the display, loads the card and shows it in a
 * TopCanvas over the whole screen. A press finds the object under the finger (object codes 1
 * header 1, 2 header 2, 3 image 1, 4 image 2, 5 greeting text, 0 none); moving past the touch
 * slop drags it, a release without a drag opens that object's menu or the main menu.
 */
public class MainActivity extends Activity {

	GlobalVar settings;
	RScard rScard;
	TopCanvas topCanvas;
	ProgressBar progress;
	/** Set on the first window focus, once TopCanvas has its frame bitmaps. */
	public boolean onWFC = false;
	/** The four corners (x, y) of each object's box, as TopCanvas draws it. */
	public float[][] Im1Corner = new float[4][2], Im2Corner = new float[4][2],
			H1Corner = new float[4][2], H2Corner = new float[4][2];
	private int touchObject;
	private boolean drag;
	private float downX, downY;
	private int startX, startY;
	private final Paint headerPaint = new Paint();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = GlobalVar.getInstance();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The card takes the whole screen; the EditColor preview keeps its shape at 45% of the
		// screen height, which leaves the colour grid above it the rest.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		settings.Wscr = dm.widthPixels;
		settings.Hscr = dm.heightPixels;
		settings.Wcan = settings.Wscr;
		settings.Hcan = settings.Hscr;
		settings.Hpr = (int) (settings.Hscr * 0.45f);
		settings.Wpr = settings.Hpr * settings.Wcan / settings.Hcan;
		settings.spacingGrid = settings.Wscr / 100;
		settings.nColumnWColor = settings.Wscr / 8;
		// ColorAdapter crops this square from the texture assets, which are 400 px square.
		settings.nColumnWTexture = Math.min(settings.Wscr / 6, 400);
		settings.nColumnWFrame = settings.Wscr / 4;
		settings.nColumnWImage = settings.Wscr / 4;
		settings.pDir = getFilesDir();

		rScard = new RScard(this);
		rScard.loadCard();

		RelativeLayout Mainlayout = new RelativeLayout(this);
		topCanvas = new TopCanvas(this, this);
		Mainlayout.addView(topCanvas, new RelativeLayout.LayoutParams(settings.Wcan, settings.Hcan));
		progress = new ProgressBar(this);
		progress.setVisibility(View.GONE);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		Mainlayout.addView(progress, progressParams);
		setContentView(Mainlayout);

		final int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		topCanvas.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchObject = objectAt(event.getX(), event.getY());
					drag = false;
					downX = event.getX();
					downY = event.getY();
					int[] start = position(touchObject);
					startX = start[0];
					startY = start[1];
					break;
				case MotionEvent.ACTION_MOVE:
					if (!drag && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
						drag = true;
						setMoveFlag(touchObject, true);
					}
					if (drag) {
						moveTo(touchObject, startX + Math.round(event.getX() - downX), startY + Math.round(event.getY() - downY));
						setCorners();
						topCanvas.invalidate();
					}
					break;
				case MotionEvent.ACTION_UP:
					if (drag) {
						setMoveFlag(touchObject, false);
						topCanvas.invalidate();
					} else
						tap(touchObject);
					break;
				}
				return true;
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!onWFC) {
			// The frame bitmap has the size of TopCanvas's mask, centred on the card.
			topCanvas.fFrame = Bitmap.createBitmap((int) (settings.Wcan * 0.95f),
					(int) (settings.Hcan - settings.Wcan * 0.05f), Bitmap.Config.ARGB_8888);
			topCanvas.canvas_fFrame = new Canvas(topCanvas.fFrame);
			topCanvas.lSh = settings.Wcan / 60f;
			topCanvas.mDashPathEffect = new DashPathEffect(new float[] { settings.Wscr / 40f, settings.Wscr / 80f }, 0);
			// RScard keeps no image height: both images load again and LoadIm derives it.
			settings.loadFrame = true;
			settings.UploadImage1 = true;
			settings.UploadImage2 = true;
			settings.changSizeImage1 = true;
			settings.changSizeImage2 = true;
			onWFC = true;
			topCanvas.invalidate();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Whatever another screen set (colours, frame, pictures, fonts, text) shows now.
		topCanvas.invalidate();
	}

	@Override
	public void onPause() {
		rScard.saveCard();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			mainMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Shows or hides the progress indicator while an image loads. */
	public void viewProgress(boolean view) {
		progress.setVisibility(view ? View.VISIBLE : View.GONE);
	}

	/**
	 * The object under (x, y), topmost first in TopCanvas's drawing order: header 2, header 1,
	 * the greeting text, image 2, image 1; 0 for a free area. Fills the corner arrays on the way.
	 */
	int objectAt(float x, float y) {
		setCorners();
		if (inside(H2Corner, x, y))
			return 2;
		if (inside(H1Corner, x, y))
			return 1;
		if (settings.bmpFelicitation != null && x >= settings.xFelicitation && y >= settings.yFelicitation
				&& x <= settings.xFelicitation + settings.bmpFelicitation.getWidth()
				&& y <= settings.yFelicitation + settings.bmpFelicitation.getHeight())
			return 5;
		if (settings.UseImage2 && inside(Im2Corner, x, y))
			return 4;
		if (settings.UseImage1 && inside(Im1Corner, x, y))
			return 3;
		return 0;
	}

	/**
	 * Headers: the box of the text, baseline at yH and Hsize high, turned by angleH about
	 * (xH, yH). Images: wIm x hIm at (xIm, yIm), turned by angleIm about its centre.
	 */
	void setCorners() {
		headerPaint.setTextSize(settings.Hsize);
		headerPaint.setTypeface(settings.tf[settings.HeaderTf]);
		corners(H1Corner, settings.xH1, settings.yH1 - settings.Hsize, headerPaint.measureText(settings.Header1),
				settings.Hsize, settings.angleH, settings.xH1, settings.yH1);
		corners(H2Corner, settings.xH2, settings.yH2 - settings.Hsize, headerPaint.measureText(settings.Header2),
				settings.Hsize, settings.angleH, settings.xH2, settings.yH2);
		corners(Im1Corner, settings.xIm1, settings.yIm1, settings.wIm1, settings.hIm1, settings.angleIm1,
				settings.xIm1 + settings.wIm1 / 2, settings.yIm1 + settings.hIm1 / 2);
		corners(Im2Corner, settings.xIm2, settings.yIm2, settings.wIm2, settings.hIm2, settings.angleIm2,
				settings.xIm2 + settings.wIm2 / 2, settings.yIm2 + settings.hIm2 / 2);
	}

	/** The corners of the w x h box at (x, y), clockwise from the top left, turned about (px, py). */
	private static void corners(float[][] c, float x, float y, float w, float h, float angle, float px, float py) {
		double a = Math.toRadians(angle);
		float[][] box = { { x, y }, { x + w, y }, { x + w, y + h }, { x, y + h } };
		for (int n = 0; n < 4; n++) {
			float dx = box[n][0] - px, dy = box[n][1] - py;
			c[n][0] = px + (float) (dx * Math.cos(a) - dy * Math.sin(a));
			c[n][1] = py + (float) (dx * Math.sin(a) + dy * Math.cos(a));
		}
	}

	/** True when (x, y) lies on the inner side of every edge of the four corners. */
	private static boolean inside(float[][] c, float x, float y) {
		for (int n = 0; n < 4; n++) {
			float[] p = c[n], q = c[(n + 1) % 4];
			if ((q[0] - p[0]) * (y - p[1]) - (q[1] - p[1]) * (x - p[0]) < 0)
				return false;
		}
		return true;
	}

	private int[] position(int object) {
		switch (object) {
		case 1:
			return new int[] { settings.xH1, settings.yH1 };
		case 2:
			return new int[] { settings.xH2, settings.yH2 };
		case 3:
			return new int[] { settings.xIm1, settings.yIm1 };
		case 4:
			return new int[] { settings.xIm2, settings.yIm2 };
		case 5:
			return new int[] { settings.xFelicitation, settings.yFelicitation };
		}
		return new int[] { 0, 0 };
	}

	private void moveTo(int object, int x, int y) {
		switch (object) {
		case 1:
			settings.xH1 = x;
			settings.yH1 = y;
			break;
		case 2:
			settings.xH2 = x;
			settings.yH2 = y;
			break;
		case 3:
			settings.xIm1 = x;
			settings.yIm1 = y;
			break;
		case 4:
			settings.xIm2 = x;
			settings.yIm2 = y;
			break;
		case 5:
			settings.xFelicitation = x;
			settings.yFelicitation = y;
			break;
		}
	}

	/** Raises or drops the flag with which TopCanvas outlines the object being moved. */
	private void setMoveFlag(int object, boolean move) {
		topCanvas.Action_moveH1 = move && object == 1;
		topCanvas.Action_moveH2 = move && object == 2;
		topCanvas.Action_moveI1 = move && object == 3;
		topCanvas.Action_moveI2 = move && object == 4;
		topCanvas.Action_moveTx = move && object == 5;
	}

	private void tap(int object) {
		switch (object) {
		case 0:
			mainMenu();
			break;
		case 1:
		case 2:
			titleMenu(object);
			break;
		case 3:
		case 4:
			imageMenu(object);
			break;
		case 5:
			open(new Intent(this, EditFelicitation.class));
			break;
		}
	}

	private void open(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.right_in_m, R.anim.left_out_m);
	}

	private void menu(String[] items, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setItems(items, listener).show();
	}

	void mainMenu() {
		menu(new String[] { "Change Color", "Add Picture", "Change Border", "Send Card", "HELP" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// The parts in EditColor's order and with its labels: 1 fond ... 5 text.
							menu(new String[] { "CANVAS", "FRAME", "BORDER", "HEADER", "TEXT" },
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int part) {
											settings.CurrentObject = part + 1;
											open(new Intent(MainActivity.this, EditColor.class));
										}
									});
							break;
						case 1:
							selectImage(0);
							break;
						case 2:
							open(new Intent(MainActivity.this, SelectFrame.class));
							break;
						case 3:
							sendCard();
							break;
						case 4:
							open(new Intent(MainActivity.this, Help.class));
							break;
						}
					}
				});
	}

	/** The six image categories; the one chosen opens SelectImage for the given object. */
	private void selectImage(final int object) {
		menu(new String[] { "Category 1", "Category 2", "Category 3", "Category 4", "Category 5", "Category 6" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent select = new Intent(MainActivity.this, SelectImage.class);
						select.putExtra("Category", which + 1);
						select.putExtra("Object", object);
						open(select);
					}
				});
	}

	private void titleMenu(final int header) {
		menu(new String[] { "Edit Text", "Size+", "Size-", "/+", "/-",
				settings.Shadow ? "Del shadows" : "Add shadows", "Change Font" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							editHeader(header);
							break;
						case 1:
							settings.Hsize += settings.Hsize / 10;
							break;
						case 2:
							settings.Hsize -= settings.Hsize / 10;
							break;
						case 3:
							settings.angleH += 5;
							break;
						case 4:
							settings.angleH -= 5;
							break;
						case 5:
							settings.Shadow = !settings.Shadow;
							break;
						case 6:
							Intent font = new Intent(MainActivity.this, SelectFont.class);
							font.putExtra("Object", header);
							open(font);
							break;
						}
						topCanvas.invalidate();
					}
				});
	}

	private void editHeader(final int header) {
		final EditText text = new EditText(this);
		text.setText(header == 1 ? settings.Header1 : settings.Header2);
		new AlertDialog.Builder(this).setView(text)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (header == 1)
							settings.Header1 = text.getText().toString();
						else
							settings.Header2 = text.getText().toString();
						topCanvas.invalidate();
					}
				}).setNegativeButton("Esc", null).show();
	}

	private void imageMenu(final int image) {
		final boolean first = image == 3;
		menu(new String[] { "Change picture", "Size+", "Size-", "RotL", "RotR", "Sat+", "Sat-", "Mirror", "Remove Picture" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Size steps by a tenth of the width, which keeps it above zero.
						int step = (first ? settings.wIm1 : settings.wIm2) / 10;
						switch (which) {
						case 0:
							selectImage(image);
							break;
						case 1:
						case 2:
							if (which == 2)
								step = -step;
							if (first) {
								settings.wIm1 += step;
								settings.changSizeImage1 = true;
							} else {
								settings.wIm2 += step;
								settings.changSizeImage2 = true;
							}
							break;
						case 3:
						case 4:
							if (first)
								settings.angleIm1 += which == 3 ? -5 : 5;
							else
								settings.angleIm2 += which == 3 ? -5 : 5;
							break;
						case 5:
						case 6:
							float sat = which == 5 ? 0.1f : -0.1f;
							if (first)
								settings.SaturationIm1 = Math.max(0f, Math.min(1f, settings.SaturationIm1 + sat));
							else
								settings.SaturationIm2 = Math.max(0f, Math.min(1f, settings.SaturationIm2 + sat));
							break;
						case 7:
							if (first)
								settings.MirrorImage1 = !settings.MirrorImage1;
							else
								settings.MirrorImage2 = !settings.MirrorImage2;
							break;
						case 8:
							if (first)
								settings.UseImage1 = false;
							else
								settings.UseImage2 = false;
							break;
						}
						topCanvas.invalidate();
					}
				});
	}

	/** Renders the card to card.png in pDir and offers it to other apps. */
	void sendCard() {
		Bitmap card = Bitmap.createBitmap(settings.Wcan, settings.Hcan, Bitmap.Config.ARGB_8888);
		topCanvas.draw(new Canvas(card));
		File file = new File(settings.pDir, "card.png");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			card.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/png");
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(send, "Send Card"));
	}
}
