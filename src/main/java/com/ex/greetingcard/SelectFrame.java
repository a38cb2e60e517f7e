/*
 * Lets the user pick a card frame from a grid of icons and writes the chosen file name into
 * GlobalVar. Column width comes from nColumnWFrame and row gaps from spacingGrid, both of which
 * must be nonzero. A tap stores the adapter's item for that position as fileFrame, raises
 * loadFrame and closes with a slide animation.
 */
package com.ex.greetingcard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

public class SelectFrame extends Activity {

	GlobalVar settings;
    FrameAdapter FAdapter;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        settings=GlobalVar.getInstance();
        
        //Предотвратить выключение экрана
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		//Главный Layout
		LinearLayout Mainlayout = new LinearLayout(this);
		Mainlayout.setOrientation(LinearLayout.VERTICAL);
		Mainlayout.setBackgroundColor(0xff552200);
		
		//Размер Layout
		LayoutParams adParamsMain = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		Mainlayout.setLayoutParams (adParamsMain);
		
		//Проверка на ошибку
		if(settings.spacingGrid == 0 || settings.nColumnWFrame == 0) {
			// A zero in either value ends the process, so both must be set before this screen
			// starts.
			System.exit(0);
		}
		
		//GridView для иконок рамок
		GridView GrFrame = new GridView(this);
		GrFrame.setColumnWidth(settings.nColumnWFrame);
		GrFrame.setVerticalSpacing(settings.spacingGrid);
		GrFrame.setHorizontalSpacing(0);
		GrFrame.setId(23456);
		GrFrame.setScrollbarFadingEnabled(false);
		// AUTO_FIT fits as many nColumnWFrame-wide columns as the screen width allows.
		GrFrame.setNumColumns(GridView.AUTO_FIT);
		// Columns keep their width and spare width goes to the gaps.
		GrFrame.setStretchMode(GridView.STRETCH_SPACING);
		LayoutParams GrFrameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		FAdapter = new FrameAdapter(this,settings.nColumnWFrame);
		
		GrFrame.setAdapter(FAdapter);
		
		//Добавляю View
		Mainlayout.addView(GrFrame,GrFrameParams);
		
		setContentView(Mainlayout);

		GrFrame.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				// The adapter's items must be Strings or this cast throws. loadFrame is raised
				// together with the new name; nothing in this screen clears it.
				settings.fileFrame = (String)FAdapter.getItem(position);
				settings.loadFrame = true;
				finish();
				overridePendingTransition(R.anim.right_in_b, R.anim.left_out_b);
			}
		});
		
    }
}
