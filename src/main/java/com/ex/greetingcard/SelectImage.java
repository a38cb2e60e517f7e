/*
 * Shows one category of clip-art images in a grid under an ad banner and assigns the tapped image
 * to card image 1 or 2 in GlobalVar. The "Category" extra picks the asset folder and which
 * remembered grid position to restore and update. The "Object" extra picks the slot: 3 for image
 * 1, 4 for image 2, or 0 to choose by which slot is disabled. startSelIm is raised on entry and
 * cleared only when an image is assigned.
 */
package com.ex.greetingcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SelectImage extends Activity {

	Context context;
	GlobalVar settings;
    private AdView mBannerAd;
    private AdRequest adRequestBn;
    GridView GrImage;
    ImageAdapter ImAdapter;
    private int Category;
    private int object;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        settings=GlobalVar.getInstance();
        context = getApplicationContext();
        
        Category = getIntent().getIntExtra("Category",0);
        object = getIntent().getIntExtra("Object",0);
        // Cleared only in the click handler when an image is assigned, so it stays true if the
        // user backs out.
        settings.startSelIm = true;
        
        //Предотвратить выключение экрана
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//Главный Layout
		LinearLayout Mainlayout = new LinearLayout(this);
		Mainlayout.setBackgroundColor(0xff552200);
		Mainlayout.setOrientation(LinearLayout.VERTICAL);
		
		//Размер Layout
		LayoutParams adParamsMain = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		//Проверка на ошибку
		if(settings.spacingGrid == 0 || settings.nColumnWImage == 0) {
			// Zero spacing or column width ends the process; both must be set before this screen
			// starts.
			System.exit(0);
		}
		
		//Баннер
		mBannerAd = new AdView(this);
	    mBannerAd.setAdSize(AdSize.LARGE_BANNER);
	    mBannerAd.setId(12345);
	    mBannerAd.setBackgroundColor(0xff888888);

	    RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	    adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	    adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    Mainlayout.addView(mBannerAd, adViewParams);
	    
	    mBannerAd.setAdUnitId(getString(R.string.banner2_Im));
	    adRequestBn = new AdRequest.Builder()
	    .addTestDevice("D31C8389F33BD2BDA9C777C766590F87")
	    .build();
	    mBannerAd.loadAd(adRequestBn);
	    
		//GridView для иконок
		GrImage = new GridView(this);
		GrImage.setColumnWidth(settings.nColumnWImage);
		// Rows are twice as far apart as in the frame grid: with spacingGrid 10, rows are 20
		// pixels apart.
		GrImage.setVerticalSpacing(settings.spacingGrid * 2);
		GrImage.setHorizontalSpacing(0);
		GrImage.setId(23456);
		GrImage.setScrollbarFadingEnabled(false);
		GrImage.setNumColumns(GridView.AUTO_FIT);
		ImAdapter = new ImageAdapter(this,settings.nColumnWImage,Category);
		
		GrImage.setAdapter(ImAdapter);
		
		// Reopens the grid at the position last tapped in this category. This follows
		// setAdapter, which would reset the selection.
		switch(Category) {
		case 1:
			GrImage.setSelection(settings.CurPositionCat1);
			break;
		case 2:
			GrImage.setSelection(settings.CurPositionCat2);
			break;
		case 3:
			GrImage.setSelection(settings.CurPositionCat3);
			break;
		case 4:
			GrImage.setSelection(settings.CurPositionCat4);
			break;
		case 5:
			GrImage.setSelection(settings.CurPositionCat5);
			break;
		case 6:
			GrImage.setSelection(settings.CurPositionCat6);
			break;
		}
		GrImage.setStretchMode(GridView.STRETCH_SPACING);
		LayoutParams GrImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The top margin keeps the grid clear of the banner above it.
		GrImageParams.setMargins(0, settings.spacingGrid, 0, 0);
		
		//Добавляю View
		Mainlayout.addView(GrImage,GrImageParams);
		
		setContentView(Mainlayout, adParamsMain);
		
		GrImage.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				
				// Remembers the tapped position per category so the next visit reopens there; a
				// Category outside 1 to 6 saves no position.
				switch(Category) {
				case 1:
					settings.CurPositionCat1 = position;
					break;
				case 2:
					settings.CurPositionCat2 = position;
					break;
				case 3:
					settings.CurPositionCat3 = position;
					break;
				case 4:
					settings.CurPositionCat4 = position;
					break;
				case 5:
					settings.CurPositionCat5 = position;
					break;
				case 6:
					settings.CurPositionCat6 = position;
					break;
				}

				// If both slots are disabled the second check wins and image 1 is chosen. If both
				// are enabled, object stays 0, the switch below matches nothing and only the
				// position is saved.
				if(object == 0) { //Была вызвана функция автовыбора
					if(!settings.UseImage2) object = 4; //Если картинка 2 отключена
					if(!settings.UseImage1) object = 3; //Если картинка 1 отключена
				}
				
				switch(object) {
				case 3: //Картинка 1
					// Positions are 0-based and file names 1-based: Category 3 with position 8
					// gives Image3/9.svg. The slot is also switched on and its Upload and
					// NewDownloads flags are raised with the new name.
					settings.fileImage1 = "Image"+Category+"/"+(position+1)+".svg";
					settings.UseImage1 = true;
					settings.UploadImage1 = true;
					settings.NewDownloadsIm1 = true;
					settings.startSelIm = false;
					break;
				case 4: //Картинка 2
					settings.fileImage2 = "Image"+Category+"/"+(position+1)+".svg";
					settings.UseImage2 = true;
					settings.UploadImage2 = true;
					settings.NewDownloadsIm2 = true;
					settings.startSelIm = false;
					break;
				}
				
				finish();
			}
		});
    }
    
    /**
     * Banner resume follows super.onResume, while pause and destroy run before the matching super
     * call.
     */
    @Override
    public void onResume() {
       super.onResume();
        if(mBannerAd != null) {
        	mBannerAd.resume();
        }
    }

    @Override
    public void onPause() {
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
