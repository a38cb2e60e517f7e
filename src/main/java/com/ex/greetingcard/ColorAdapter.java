/*
 * Supplies the cells of a grid of square swatches, switching on the shared GlobalVar.ViewTexture
 * value: 0 fills each cell with an entry of a fixed ARGB colour table, and 1 shows an image loaded
 * from the assets folder under textures/. The cell size for each mode comes from GlobalVar
 * (nColumnWColor or nColumnWTexture), so those values and ViewTexture must be set before the list
 * asks for its count or views.
 */
package com.ex.greetingcard;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ColorAdapter extends BaseAdapter {
	private Context mContext;
	Bitmap tBitmap;
	GlobalVar globalVar;
	
	AssetManager assetManager;
	
	/**
	 * ARGB colour table whose length sets the cell count in colour mode; getView indexes it by
	 * position, so adding an entry adds a cell.
	 */
	private int[] dColor = {
			Color.MAGENTA,
			0xffff0090,
			0xffff004d,
			Color.RED,
			0xffff4900,
			0xffff7400,
			0xffff9200,
			0xffffaa00,
			0xffffbf00,
			0xffffd300,
			0xffffe800,
			Color.YELLOW,
			0xffd3ff00,
			0xffaaff00,
			0xff74ff06,
			Color.GREEN,
			0xff00ff92,
			Color.CYAN,		
			0xff0090ff,
			0xff004dff,
			Color.BLUE,
			0xff3d00ff,
			0xff6d00ff,
			0xffa400ff,
			Color.TRANSPARENT,
			Color.WHITE,
			Color.LTGRAY,
			0xff808080,
			0xff4d4d4d,
			Color.BLACK
	};
	
	public ColorAdapter(Context c) {
		mContext = c;
		assetManager = mContext.getAssets();
		globalVar = GlobalVar.getInstance();
	}
	
	/**
	 * Any ViewTexture other than 0 or 1 gives zero cells.
	 */
	public int getCount() {
		int m = 0;
		switch (globalVar.ViewTexture){
		//color 
		case 0:
			m = dColor.length;
			break;
		//texture
		case 1:
			m =72;
			break;
		}
		
		return m;
	}

	/**
	 * In colour mode the item is the boxed ARGB value, e.g. position 3 gives Color.RED; in any
	 * other mode it is the int 0.
	 */
	public Object getItem(int position) {
		int p=0;
		//color 
		if (globalVar.ViewTexture==0) {
			p = dColor[position];
		}
		return p;
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		
		switch (globalVar.ViewTexture){
		//colors 
		case 0:
			if (convertView == null) {  // if it's not recycled, create a new one
				imageView = new ImageView(mContext);
			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setLayoutParams(new AbsListView.LayoutParams(globalVar.nColumnWColor, globalVar.nColumnWColor));
			// A fresh square bitmap is made for each cell and filled with the table colour. The
			// TRANSPARENT entry is 0, fully transparent in ARGB.
			tBitmap = Bitmap.createBitmap(globalVar.nColumnWColor, globalVar.nColumnWColor, Bitmap.Config.ARGB_8888);
			tBitmap.eraseColor(dColor[position]);
			imageView.setImageBitmap(tBitmap);
			break;
			//textures
		case 1:
			if (convertView == null) {  // if it's not recycled, create a new one
				imageView = new ImageView(mContext);
			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setLayoutParams(new AbsListView.LayoutParams(globalVar.nColumnWTexture, globalVar.nColumnWTexture));
			tBitmap=null;

			try {
				// The position picks the file name directly, so position 5 opens textures/t5.png,
				// and the count of 72 means positions 0 to 71 are requested.
				InputStream texture = assetManager.open("textures/t"+ position +".png");
				tBitmap = BitmapFactory.decodeStream(texture);
				texture.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Crops the top-left square of the decoded image to the cell size, which requires the
			// image to be at least nColumnWTexture pixels wide and high.
			tBitmap = Bitmap.createBitmap(tBitmap, 0, 0,  globalVar.nColumnWTexture, globalVar.nColumnWTexture);
			imageView.setImageBitmap(tBitmap);
			break;
		default:
			return parent;
		}


		return imageView;
	}


}
