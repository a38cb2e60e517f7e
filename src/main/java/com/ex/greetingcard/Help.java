/*
 * Shows a quick manual as styled HTML text and closes when the text is tapped. The layout is built
 * in code: a vertical LinearLayout holds a ScrollView, which wraps one TextView. Text size and top
 * margin come from shared GlobalVar values, so if Wcan is still 0 when this activity starts, the
 * text size is 0 too.
 */
package com.ex.greetingcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class Help extends Activity {
	TextView manualView;
	GlobalVar settings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context=getApplicationContext();
		settings=GlobalVar.getInstance();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Не выключать экран
		
		LinearLayout Mainlayout = new LinearLayout(this);
		Mainlayout.setOrientation(LinearLayout.VERTICAL);
		// The TextView below gets the same color, so no seam shows between the layout and the
		// text.
		Mainlayout.setBackgroundColor(0xFF340000);
		LinearLayout.LayoutParams adParamsMain = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Mainlayout.setLayoutParams(adParamsMain);
		
		manualView = new TextView(context);
		manualView.setTextColor(0xFFFFFF00);
		// setTextSize takes scaled pixels. For Wcan 400 the size is 20, and integer division drops
		// the remainder, so Wcan 419 also gives 20.
		manualView.setTextSize(settings.Wcan / 20);
        manualView.setBackgroundColor(0xFF340000);
	// HTML collapses ordinary spaces, so &nbsp; runs are used to indent lines, and <u> underlines
	// the section headings.
	manualView.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;<u>QUICK MANUAL</u><br><br>&nbsp;&nbsp;"+
	"Call the 'Main menu' - click on the free area or press the 'Menu' button on the device<br>&nbsp;&nbsp;"+
	"Call the 'Title menu' - click on the first or second line of the title.<br>&nbsp;&nbsp;"+
	"Call the 'Image menu' - click on the first or second image.<br>&nbsp;&nbsp;"+
	"Moving objects (title or image) - 'Drag-and-drop'.<br>&nbsp;&nbsp;<u>Main menu:</u><br>&nbsp;&nbsp;&nbsp;"+
	"'Change Color' - change the color of the canvas, frame, border, or title;<br>&nbsp;&nbsp;&nbsp;"+
	"'Add Picture' - add first or second image;<br>&nbsp;&nbsp;&nbsp;"+
	"'Change Border' - change the image border;<br>&nbsp;&nbsp;&nbsp;"+
	"'Send Card' - send card;<br>&nbsp;&nbsp;&nbsp;'HELP' - this guide;<br><br>&nbsp;&nbsp;"+
	"<u>Title menu:</u><br>&nbsp;&nbsp;&nbsp;'Edie Text' - edit the title text;<br>&nbsp;&nbsp;&nbsp;"+
	"'Size+/-' - change the header size;<br>&nbsp;&nbsp;&nbsp;"+
	"'/+ /-' - change the title tilt;<br>&nbsp;&nbsp;&nbsp;"+
	"'Del/Add shadows' - Del/Add shadows;<br>&nbsp;&nbsp;&nbsp;"+
	"'Change Font' - change the title font;<br><br>&nbsp;&nbsp;<u>Image menu:</u><br>&nbsp;&nbsp;&nbsp;"+
	"'Change picture' - change the selected image;<br>&nbsp;&nbsp;&nbsp;"+
	"'Size+/-' - resize picture;<br>&nbsp;&nbsp;&nbsp;"+
	"'RotL RotR' - turn figure;<br>&nbsp;&nbsp;&nbsp;"+
	"'Sat+ Sat-' - change the saturation of the picture;<br>&nbsp;&nbsp;&nbsp;"+
	"'Mirror' - display a mirror picture;<br>&nbsp;&nbsp;&nbsp;"+
	"'Remove Picture' - remove the selected image;"		
          ));
		
		
		// Wrapping the TextView in a ScrollView lets text longer than the screen be scrolled
		// vertically.
		ScrollView scroller = new ScrollView(this);
		scroller.addView(manualView);
		// Any tap on the manual text finishes the activity, so the manual has no separate close
		// control.
		manualView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
					Help.this.finish();
			}});
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only a top margin is set, three grid spacings tall. For example, spacingGrid 10 gives
		// 30, which pushes the manual down from the top edge.
		params.setMargins(0, settings.spacingGrid*3, 0, 0);
		Mainlayout.addView(scroller, params);
		setContentView(Mainlayout);
	}

	}
