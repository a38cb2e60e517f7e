/*
 * Builds one grid cell for each SVG frame asset listed in dFrame. Each getView call creates a new
 * ImageView. It then has loadFramePr draw the chosen asset into the shared Frame field and shows
 * that bitmap, so the two calls must stay in this order.
 */
package com.ex.greetingcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;

public class FrameAdapter extends BaseAdapter {
	
	private Context mContext;
	GlobalVar settings;
	private int Wim;//width image
	private int Him;//height image
	private int Wbmp;//width bitmap
	private int Hbmp;//height bitmap
	/**
	 * These names are read from the frame asset folder. The array length is the item count, and
	 * the grid position is the index into it.
	 */
	String[] dFrame = { "b1.svg", "b2.svg", "b3.svg", "b4.svg",
			"b5.svg", "b6.svg", "b7.svg", "b8.svg", "b9.svg"};
	Bitmap Frame;
	// Constructor
	public FrameAdapter(Context c,int NcolW) {
		mContext = c;
		settings=GlobalVar.getInstance();
		Wim=NcolW;
		// Cells keep a fixed ratio. For NcolW 100, Him is (int)161.8 = 161, Wbmp is 95 and Hbmp is
		// (int)153.71 = 153.
		Him=(int)(NcolW*(1.618f));
		
		Wbmp=(int)(NcolW*0.95f);
		Hbmp=(int)(NcolW*(1.618f)*0.95f);
	}


	public int getCount() {
		return dFrame.length;
	}

	public Object getItem(int position) {
		return dFrame[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(mContext);
		
		// CENTER does not scale the bitmap, so the smaller 95% frame leaves a strip of the
		// background color around it.
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setLayoutParams(new AbsListView.LayoutParams(Wim, Him));
		imageView.setBackgroundColor(0xFFF8F074);
		loadFramePr(position);
		
		imageView.setImageBitmap(Frame);
		return imageView;
	}
	
	public void loadFramePr(int position) {//Загружаем рисунки рамки SVG
		SVG svgFr=null;
		
			try {
				svgFr = SVG.getFromAsset(mContext.getAssets(), "frame/" + dFrame[position]);
				// Percent sizes make the SVG fill whatever canvas it is rendered on, here the new
				// Wbmp by Hbmp bitmap.
				svgFr.setDocumentWidth("100%");
				svgFr.setDocumentHeight("100%");
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SVGParseException e) {
				e.printStackTrace();
			}
		Frame=Bitmap.createBitmap(Wbmp,
				Hbmp , Bitmap.Config.ARGB_8888);
		svgFr.renderToCanvas(new Canvas(Frame));// Рисуем SVG в растровое изображение
	}

}
