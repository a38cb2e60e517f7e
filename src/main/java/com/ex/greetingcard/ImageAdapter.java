/*
 * Supplies grid cells of picture thumbnails for one category. Each time a cell is requested, it
 * decodes a PNG asset named after the cell position from that category's folder.
 */
package com.ex.greetingcard;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	GlobalVar settings;
	private int Wim;//width image
	private int Him;//height image
	private String pathIm;
	private int Category;
	
	AssetManager assets;
	
	// Constructor
	public ImageAdapter(Context c,int NcolW,int category) {
		mContext = c;
		Category=category;
		settings=GlobalVar.getInstance();
		Wim=NcolW;
		// Cells are 4:3 tall, and the product is truncated. For Wim 90 it is 119.99997, which
		// becomes 119.
		Him=(int)(Wim*(1.333333));
		assets = mContext.getAssets();	
		// The folder name comes from the category, so category 2 reads from Image2/.
		pathIm="Image"+Category+"/";
	}
	public int getCount() {
		int l = 0;
		// The counts are fixed per category. Any category outside 1 to 6 gives 0, and the grid
		// then shows no cells.
		switch (Category) {
		case 1:
			l = 33;
			break;
		case 2:
			l = 36;
			break;
		case 3:
			l = 25;
			break;
		case 4:
			l = 26;
			break;
		case 5:
			l = 32;
			break;
		case 6:
			l = 28;
			break;
		}
		return l;
	}
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
	@Override
	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new AbsListView.LayoutParams(Wim, Him));
		imageView.setBackgroundColor(0xFF000000);
		
		Bitmap bmp = null;
		try {
			// Positions start at 0 but file names start at 1, so position 0 opens 1.png.
			InputStream icon = assets.open(pathIm + (position + 1)
					+ ".png");
			bmp = BitmapFactory.decodeStream(icon);
			icon.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// If opening or decoding fails, bmp stays null and the cell shows only its black
		// background.
		imageView.setImageBitmap(bmp);
		return imageView;
	}
}
