/*
 * Full-screen editor for the greeting text that copies the text, size, line spacing and width from
 * the GlobalVar singleton into working values, lets the buttons change them on a single EditText,
 * and writes them back only when OK is pressed. OK also renders the EditText into a bitmap kept in
 * GlobalVar.bmpFelicitation. The font is the exception: the font index lives in GlobalVar.TextTf
 * while editing, so onResume re-applies whatever index GlobalVar holds, such as on return from the
 * SelectFont screen opened by the Font button, and Esc puts back the index copied at start.
 */
package com.ex.greetingcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class EditFelicitation extends Activity {
	Context context;
	GlobalVar globalVar; 
	RelativeLayout Mainlayout;
	Button butEsc;
	Button butOK;
	Button butFont;
	Button butLineSpacingP;
	Button butLineSpacingM;
	Button butLineSpacing1;
	Button butWidthP;
	Button butWidthM;
	Button butWidthNorm;
	Button butSizeP;
	Button butSizeM;
	EditText textFelicitation;
	/**
	 * Working copies changed by the buttons; they reach GlobalVar only on OK, and there the width
	 * is read back from the view instead of from textWidth.
	 */
	int TextSizeTmp;						//TextSize
	/**
	 * Size bounds are derived from the canvas height in onCreate as Hcan/15 and Hcan/30, e.g. Hcan
	 * 900 gives 60 and 30 pixels.
	 */
	int TextSizeMax;						//TextSize max
	int TextSizeMin;						//TextSize min
	int TextTfTmp;						// text font type
	float multLSPtmp;					//Line spacing	
	int textWidth;						//Text width
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        //Global Variable
    	globalVar = GlobalVar.getInstance();
		
    	//context
    	context = getApplicationContext();
    	
    	//No Sleep
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   	
    	
		//Main Layout
		Mainlayout = new RelativeLayout(this);
		Mainlayout.setBackgroundColor(0xff340000);
		RelativeLayout.LayoutParams ParamsMain = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		ParamsMain.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		Mainlayout.setLayoutParams(ParamsMain);
		
		//if there are empty data.
		if(globalVar.spacingGrid==0 || globalVar.Hcan==0) {
			// System.exit ends the whole process, not just this activity; it runs when either
			// value is 0, which would leave the margins, the size bounds and the maximum height at
			// zero.
			System.exit(0);
		}		
		
		//EditText for Felicitation
		LinearLayout Fellayout = new LinearLayout(this);
		// Fixed ids let RelativeLayout rules place the buttons relative to this layout; 90909 and
		// 10101 stay apart from the button ids 1 to 11.
		Fellayout.setId(90909);
		Fellayout.setBackgroundColor(Color.DKGRAY);
		RelativeLayout.LayoutParams ParamsFellayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		ParamsFellayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		ParamsFellayout.setMargins(0, globalVar.spacingGrid*6, 0, 0);
		Fellayout.setLayoutParams(ParamsFellayout);
		
		TextSizeTmp = globalVar.TextSize;			//TextSize
		TextTfTmp = globalVar.TextTf;		// text font type
		multLSPtmp = globalVar.multLSP;								//Line spacing
		textWidth = globalVar.WTextF;		//text width
			
		
		textFelicitation = new EditText(context);
		textFelicitation.setId(10101);
		textFelicitation.setWidth(globalVar.WTextF);
		// The stored text is trimmed before editing, matching the trim done on OK.
		textFelicitation.setText(globalVar.TextFelicitation.trim());
		// tf is indexed by the font number, so TextTf must be a valid index into that array.
		textFelicitation.setTypeface(globalVar.tf[globalVar.TextTf]);
	
		textFelicitation.setSingleLine(false);	  	
		textFelicitation.setGravity(Gravity.CENTER);
		// Size is in raw pixels, the same unit as the Hcan-based bounds.
		textFelicitation.setTextSize(TypedValue.COMPLEX_UNIT_PX,globalVar.TextSize);
		// Spacing is a pure multiplier with no added pixels; 1 is normal spacing.
		textFelicitation.setLineSpacing(0.f, multLSPtmp);
		textFelicitation.setTextColor(Color.YELLOW);
		textFelicitation.setVerticalScrollBarEnabled(false);
		// Caps the field at 70% of the canvas height, e.g. 630 pixels for Hcan 900.
		textFelicitation.setMaxHeight((int)(globalVar.Hcan*0.7));
		textFelicitation.setBackground(new ColorDrawable(Color.TRANSPARENT));		
		
  		textFelicitation.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
               // Runs for each ENTER key event; if the character before the last is a newline, the
               // text is trimmed, one newline appended and the cursor moved to the end, so
               // "abc\n\n" becomes "abc\n".
               if ((event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
            	   int nl = textFelicitation.getText().length();
            	   // At least two characters are needed so that charAt(nl-2) stays in range.
            	   if (nl>1) {
                       if (textFelicitation.getText().toString().charAt(nl-2)=='\n') {
                    	   textFelicitation.setText(textFelicitation.getText().toString().trim()+"\n");
                    	   textFelicitation.setSelection(textFelicitation.getText().length());
                       }
                       
                       // Text starting with a newline is trimmed in the field; OK saves it.
                       if (textFelicitation.getText().toString().charAt(0)=='\n') {
                     	   textFelicitation.setText(textFelicitation.getText().toString().trim());
                       }
            	   }
                }
				// Returning false leaves the key to the EditText's own handling.
				return false;
			}
		});		

  		
		Fellayout.addView(textFelicitation);
		Mainlayout.addView(Fellayout);
		
		
		
		butEsc = new Button(context);		//Esc
		butOK = new Button(context);		//OK
		butFont = new Button(context);		//Select Font
		butSizeP = new Button(context);		//Font size +
		butSizeM = new Button(context);		//Font size -
		butLineSpacingP = new Button(context);		//Line spacing +
		butLineSpacingM = new Button(context);		//Line spacing -
		butLineSpacing1 = new Button(context);		//Line spacing 1
		butWidthP = new Button(context);		//Text width +
		butWidthM = new Button(context);		//Text width -
		butWidthNorm = new Button(context);		//Text width normal
		
		butEsc.setText("Esc");
		butOK.setText("OK");
		butFont.setText("Font");
		butSizeP.setText("Size+");
		butSizeM.setText("Size-");
		butLineSpacingP.setText("LSp+");
		butLineSpacingM.setText("LSp-");
		butLineSpacing1.setText("LSp 1");
		butWidthP.setText("Wight+");
		butWidthM.setText("Wight-");
		butWidthNorm.setText("W Norm");
		
		butEsc.setId(1);
		butOK.setId(2);
		butFont.setId(3);
		butSizeP.setId(4);
		butSizeM.setId(5);
		butLineSpacingP.setId(6);
		butLineSpacingM.setId(7);
		butLineSpacing1.setId(8);
		butWidthP.setId(9);
		butWidthM.setId(10);
		butWidthNorm.setId(11);
		
		
		TextSizeMax = globalVar.Hcan/15;
		TextSizeMin = globalVar.Hcan/30;
		// A button starts disabled only when the stored value sits exactly on a bound; a value
		// outside the range leaves both enabled.
		if (globalVar.TextSize==TextSizeMax) {
			butSizeP.setEnabled(false);
		}
		if (globalVar.TextSize==TextSizeMin) {
			butSizeM.setEnabled(false);
		}
		
		// The float is compared with 1.5 and 0.5, which are exact in binary, so these match the
		// clamped values the click handler stores.
		if (multLSPtmp==1.5) {
			butLineSpacingP.setEnabled(false);
		}
		if (multLSPtmp==0.5) {
			butLineSpacingM.setEnabled(false);
		}
		
		// Width bounds are 85% and 30% of the canvas width, truncated to int, e.g. Wcan 1000 gives
		// 850 and 300.
		if (textWidth==(int)(globalVar.Wcan*0.85)) {
			butWidthP.setEnabled(false);
		}
		if (textWidth==(int)(globalVar.Wcan*0.30)) {
			butWidthM.setEnabled(false);
		}
		
		
		//font size -
		RelativeLayout.LayoutParams butSizeMParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The size row sits six grid spacings below the text box; Font and Size+ each go RIGHT_OF
		// the previous button and Esc is pushed to the right edge.
		butSizeMParams.setMargins(0, globalVar.spacingGrid*6, 0, 0);
		butSizeMParams.addRule(RelativeLayout.BELOW, Fellayout.getId());
		Mainlayout.addView(butSizeM ,butSizeMParams);
		
		//select font
		RelativeLayout.LayoutParams butFontParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		butFontParams.setMargins(0, globalVar.spacingGrid*6, 0, 0);
		butFontParams.addRule(RelativeLayout.BELOW, Fellayout.getId());
		butFontParams.addRule(RelativeLayout.RIGHT_OF, butSizeM.getId());
		Mainlayout.addView(butFont ,butFontParams);
		
		//font size +
		RelativeLayout.LayoutParams butSizePParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		butSizePParams.setMargins(0, globalVar.spacingGrid*6, 0, 0);
		butSizePParams.addRule(RelativeLayout.BELOW, Fellayout.getId());
		butSizePParams.addRule(RelativeLayout.RIGHT_OF, butFont.getId());
		Mainlayout.addView(butSizeP ,butSizePParams);
		
		//Esc
		RelativeLayout.LayoutParams butEscParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		butEscParams.setMargins(0, globalVar.spacingGrid*6, 0, 0);
		butEscParams.addRule(RelativeLayout.BELOW, Fellayout.getId());
		butEscParams.addRule(RelativeLayout.RIGHT_OF, butSizeP.getId());
		butEscParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		Mainlayout.addView(butEsc ,butEscParams);
		
		
		//text width - 
		RelativeLayout.LayoutParams butWidthmParams = new RelativeLayout.LayoutParams(globalVar.Wscr/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
		butWidthmParams.addRule(RelativeLayout.BELOW, butSizeM.getId());
		Mainlayout.addView(butWidthM ,butWidthmParams);
		
		//text width normal
		RelativeLayout.LayoutParams butWidthnParams = new RelativeLayout.LayoutParams(globalVar.Wscr/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
		butWidthnParams.addRule(RelativeLayout.ALIGN_BOTTOM, butWidthM.getId());
		butWidthnParams.addRule(RelativeLayout.RIGHT_OF, butWidthM.getId());
		Mainlayout.addView(butWidthNorm ,butWidthnParams);
		
		//text width + 
		RelativeLayout.LayoutParams butWidthpParams = new RelativeLayout.LayoutParams(globalVar.Wscr/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
		butWidthpParams.addRule(RelativeLayout.ALIGN_BOTTOM, butWidthM.getId());
		butWidthpParams.addRule(RelativeLayout.RIGHT_OF, butWidthNorm.getId());
		Mainlayout.addView(butWidthP ,butWidthpParams);
		
		
		//Line spacing -
		RelativeLayout.LayoutParams butLSmParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The spacing row goes below the width row, with OK pushed to the right edge at its end.
		butLSmParams.addRule(RelativeLayout.BELOW, butWidthM.getId());
		Mainlayout.addView(butLineSpacingM ,butLSmParams);
		
		//Line spacing 1
		RelativeLayout.LayoutParams butLS1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		butLS1Params.addRule(RelativeLayout.ALIGN_BOTTOM, butLineSpacingM.getId());
		butLS1Params.addRule(RelativeLayout.RIGHT_OF, butLineSpacingM.getId());
		Mainlayout.addView(butLineSpacing1 ,butLS1Params);
		
		//Line spacing +
		RelativeLayout.LayoutParams butLSpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		butLSpParams.addRule(RelativeLayout.ALIGN_BOTTOM, butLineSpacingM.getId());
		butLSpParams.addRule(RelativeLayout.RIGHT_OF, butLineSpacing1.getId());
		Mainlayout.addView(butLineSpacingP ,butLSpParams);
		
		//OK
		RelativeLayout.LayoutParams butOKParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		butOKParams.addRule(RelativeLayout.ALIGN_BOTTOM, butLineSpacingM.getId());
		butOKParams.addRule(RelativeLayout.RIGHT_OF, butLineSpacingP.getId());
		butOKParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		Mainlayout.addView(butOK ,butOKParams);
        
		
		

		// Esc,OK,Select font, size, line spacing and width buttons click action
		final View.OnClickListener butLy = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves every button and dispatches on the ids 1 to 11 set above.
				switch (v.getId()) {
				//Esc push
				case 1:
					// restore font type
					globalVar.TextTf = TextTfTmp;
					// The working size, spacing, width and text are dropped; only the font index
					// needs restoring because it is kept in GlobalVar while editing.
					finish();
					// overridePendingTransition must follow finish() or startActivity directly for
					// the animation to apply.
					overridePendingTransition(R.anim.right_in_b, R.anim.left_out_b);
					break;
				//OK push
				case 2:
					globalVar.TextFelicitation = textFelicitation.getText().toString().trim();
					globalVar.TextSize = TextSizeTmp;
					globalVar.multLSP = multLSPtmp;
					// The saved width is the measured width of the view, not the working textWidth
					// value.
					globalVar.WTextF = textFelicitation.getWidth();
 				 
					// The text is written back trimmed so the captured image matches the saved
					// string.
					textFelicitation.setText(globalVar.TextFelicitation);
 					
					// OK push, pixel data --> global variable
					textFelicitation.requestFocus();
					// Hiding the cursor keeps it out of the captured image.
					textFelicitation.setCursorVisible(false);
 					textFelicitation.invalidate();
 					// buildDrawingCache renders the view with its current size, font and spacing
 					// into the cache read on the next line.
 					textFelicitation.buildDrawingCache();
					globalVar.bmpFelicitation=Bitmap.createBitmap(textFelicitation.getDrawingCache());
					textFelicitation.destroyDrawingCache();
					
					finish();
					overridePendingTransition(R.anim.right_in_b, R.anim.left_out_b);
					break;
					
				//select font	
				case 3:			
					Intent SelectF = new Intent(context, SelectFont.class);
					// SelectFont receives the extra "Object" with value 5; the chosen font is
					// applied in onResume when this screen comes back.
					SelectF.putExtra("Object", 5);
					startActivityForResult(SelectF,0);

					overridePendingTransition(R.anim.right_in_m, R.anim.left_out_m);
					break;
					
				//font size up
				case 4:			
		        	// Steps one pixel; going past the maximum clamps the size and disables Size+,
		        	// and any step up re-enables Size-.
		        	TextSizeTmp++;
		        	if (TextSizeTmp>TextSizeMax) {
		        		TextSizeTmp=TextSizeMax;
		        		butSizeP.setEnabled(false);
		        	}
		        	butSizeM.setEnabled(true);
		        	
					
					textFelicitation.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeTmp);

					textFelicitation.requestFocus();
					textFelicitation.invalidate();
					break;

				//font size down
				case 5:			
		        	// Mirror of the step up: going below the minimum clamps and disables Size-,
		        	// and any step down re-enables Size+.
		        	TextSizeTmp--;
		        	if (TextSizeTmp<TextSizeMin) {
		        		TextSizeTmp=TextSizeMin;
		        		butSizeM.setEnabled(false);
		        	}
		        	butSizeP.setEnabled(true);
					textFelicitation.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeTmp);

					textFelicitation.requestFocus();
					textFelicitation.invalidate();
					break;
					
				//Line spacing +
				case 6:	
					// Each spacing button also trims leading and trailing whitespace, including
					// blank lines, from the text.
					textFelicitation.setText(textFelicitation.getText().toString().trim());

		        	// Adding 0.05 repeatedly drifts from exact multiples, so the bound is kept by
		        	// clamping and storing exactly 1.5f, which the equality checks in onCreate
		        	// rely on.
		        	multLSPtmp+=0.05;
		        	if (multLSPtmp>1.5) {
		        		multLSPtmp=1.5f;
		        		butLineSpacingP.setEnabled(false);
		        	}
		        	butLineSpacingM.setEnabled(true);
		        	
					textFelicitation.setLineSpacing(0.f, multLSPtmp);

					textFelicitation.requestFocus();
					textFelicitation.invalidate();
					break;
					
				//Line spacing -
				case 7:	
					textFelicitation.setText(textFelicitation.getText().toString().trim());
					
		        	// Same as the step up: the value is clamped and stored as exactly 0.5f so the
		        	// start check can match it.
		        	multLSPtmp-=0.05;
		        	if (multLSPtmp<0.5) {
		        		multLSPtmp=0.5f;
		        		butLineSpacingM.setEnabled(false);
		        	}
		        	butLineSpacingP.setEnabled(true);

		        	textFelicitation.setLineSpacing(0.f, multLSPtmp);

					textFelicitation.requestFocus();
					textFelicitation.invalidate();
					break;	
	
				//Line spacing Normal	
				case 8:		
					//Text 
					textFelicitation.setText(textFelicitation.getText().toString().trim());
					
		        	// 1 lies strictly inside the 0.5 to 1.5 range, so both spacing buttons are
		        	// enabled again.
		        	multLSPtmp=1.f;
		        	butLineSpacingP.setEnabled(true);
		        	butLineSpacingM.setEnabled(true);

		        	textFelicitation.setLineSpacing(0.f, multLSPtmp);

					textFelicitation.invalidate();
					break;
					
				//text width +
				case 9:			
		        	// The step is 1% of the canvas width by integer division, e.g. Wcan 1000 gives
		        	// 10 pixels; with Wcan under 100 the step is 0 and the width buttons change
		        	// nothing.
		        	textWidth+=globalVar.Wcan/100;
		        	if (textWidth>(int)(globalVar.Wcan*0.85)) {
		        		textWidth=(int)(globalVar.Wcan*0.85);
		        		butWidthP.setEnabled(false);
		        	}
		        	butWidthM.setEnabled(true); 
		        	
					textFelicitation.setWidth(textWidth);
					textFelicitation.invalidate();
					break;

				//text width -	
				case 10:			
		        	textWidth-=globalVar.Wcan/100;
		        	if (textWidth<(int)(globalVar.Wcan*0.3)) {
		        		textWidth=(int)(globalVar.Wcan*0.3);
		        		butWidthM.setEnabled(false);
		        	}
		        	butWidthP.setEnabled(true);
		        	
					textFelicitation.setWidth(textWidth);

					textFelicitation.invalidate();
					break;
					
				//text width Normal
				case 11:			
		        	// Normal width equals the upper bound, so Width+ is disabled and Width-
		        	// enabled.
		        	textWidth=(int)(globalVar.Wcan*0.85);
		        	textFelicitation.setWidth(textWidth);
		        	
		        	butWidthP.setEnabled(false);
		        	butWidthM.setEnabled(true);

		        	textFelicitation.invalidate();
					break;
				
				default:				
				}
			}
		};

        // register click action on all buttons
		butEsc.setOnClickListener(butLy);
		butOK.setOnClickListener(butLy);
		butFont.setOnClickListener(butLy);
		butSizeP.setOnClickListener(butLy);
		butSizeM.setOnClickListener(butLy);
		butLineSpacingP.setOnClickListener(butLy);
		butLineSpacingM.setOnClickListener(butLy);
		butLineSpacing1.setOnClickListener(butLy);
		butWidthP.setOnClickListener(butLy);
		butWidthM.setOnClickListener(butLy);
		butWidthNorm.setOnClickListener(butLy);
		
		// The content view is set only after all views and listeners are in place.
		setContentView(Mainlayout);
 
	}


	//back key disabled
	@Override
	public void onBackPressed() {

	}

	//startActivityForResult-->end
	@Override
	public void onResume() {
		super.onResume();
		
		// Also runs right after onCreate, where it re-applies the same font; after SelectFont
		// returns it applies the index now in GlobalVar.TextTf.
		textFelicitation.setTypeface(globalVar.tf[globalVar.TextTf]);
		textFelicitation.invalidate();
		
	}	


	
}
