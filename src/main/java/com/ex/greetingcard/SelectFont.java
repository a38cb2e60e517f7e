/*
 * Shows a list of fonts under an ad banner and records the tapped row as the card's text or header
 * typeface in the shared GlobalVar. The caller chooses the target with the "Object" extra: 5 means
 * text, any other value means header. Tapping a row stores its position and closes the screen with
 * a slide animation. The banner follows the activity's resume, pause and destroy callbacks.
 */
package com.ex.greetingcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SelectFont extends Activity {

	Context context;
	GlobalVar settings;
	int object;
	private AdView mBannerAd;
	private AdRequest adRequestBn;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        settings=GlobalVar.getInstance();
        context = getApplicationContext();
        
        //Предотвратить выключение экрана
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Defaults to 0 when the caller passes no extra, which selects the header font in the
		// click handler.
		object = getIntent().getIntExtra("Object",0);
		
		//Главный Layout
		LinearLayout Mainlayout = new LinearLayout(this);
		Mainlayout.setBackgroundColor(0xff552200);
		Mainlayout.setOrientation(LinearLayout.VERTICAL);
		
		//Размер Layout
		LayoutParams adParamsMain = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		// spacingGrid must be set in GlobalVar before this screen opens; a zero value ends the
		// whole process.
		if(settings.spacingGrid == 0) { //Проверка на ошибку
			System.exit(0);
		}
		
		//Баннер
		mBannerAd = new AdView(this);
	    mBannerAd.setAdSize(AdSize.LARGE_BANNER);
	    mBannerAd.setId(12345);
	    mBannerAd.setBackgroundColor(0xff888888);//0xAARRGGBB (Alpha,Red,Green,Blue) в HEX

	    RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	    adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	    adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    Mainlayout.addView(mBannerAd, adViewParams);
	    
	    mBannerAd.setAdUnitId(getString(R.string.banner2_Im));
	    adRequestBn = new AdRequest.Builder()
	    .addTestDevice("D31C8389F33BD2BDA9C777C766590F87")
	    .build();
	    mBannerAd.loadAd(adRequestBn);
		
		//ListView для шрифтов
		ListView ListFont = new ListView(this);
		ListFont.setId(23456);
		ListFont.setScrollbarFadingEnabled(false);
		LayoutParams ListFontParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The top margin separates the list from the banner added above it.
		ListFontParams.setMargins(0, settings.spacingGrid, 0, 0);
		ListFont.setAdapter(new FontAdapter (this));
		
		//Добавляю View
		Mainlayout.addView(ListFont,ListFontParams);
		
		setContentView(Mainlayout, adParamsMain);
		
		ListFont.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				
				// The row position itself becomes the stored index: tapping the third row stores
				// 2.
				if(object == 5) settings.TextTf = position;
				else settings.HeaderTf = position;
				
				finish();
				// Called right after finish so the closing transition uses these animations
				// instead of the default.
				overridePendingTransition(R.anim.right_in_b, R.anim.left_out_b);
			}
		});
    }
    
    @Override
    public void onResume() {
       super.onResume();
        if(mBannerAd != null) {
        	mBannerAd.resume();
        }
    }

    @Override
    public void onPause() {
       // The ad is paused before super.onPause and, below, destroyed before super.onDestroy, while
       // resume runs after super.onResume.
       if(mBannerAd != null) {
    	   mBannerAd.pause();
       }
       super.onPause();
    }

    @Override
    public void onDestroy() {
       if(mBannerAd != null) {
    	   mBannerAd.destroy();
       }

       super.onDestroy();
    }
}
