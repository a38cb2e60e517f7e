/*
 * Feeds a list one TextView per typeface in GlobalVar.tf, each row showing the two header lines in
 * that face, so a row's position is also its font index.
 */
package com.ex.greetingcard;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row for each font of GlobalVar.tf, row n written in tf[n], so SelectFont can store the row
 * position as the font index.
 */
public class FontAdapter extends BaseAdapter {
	private Context mContext;
	GlobalVar settings;

	public FontAdapter(Context c) {
		mContext = c;
		settings = GlobalVar.getInstance();
	}

	public int getCount() {
		return settings.tf.length;
	}

	public Object getItem(int position) {
		return settings.tf[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// A recycled row still holds the last row's face and text, so every property below is set
		// again on both paths.
		if (convertView == null) {
			textView = new TextView(mContext);
		} else {
			textView = (TextView) convertView;
		}
		textView.setTextColor(0xFFFFFF00);
		// Pixel size is a twelfth of the screen width, in integer division: a 720 px screen gives
		// 60 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.Wscr / 12);
		textView.setPadding(settings.spacingGrid * 2, settings.spacingGrid, 0, settings.spacingGrid);
		textView.setTypeface(settings.tf[position]);
		// Numbered from 1 while positions start at 0.
		textView.setText((position + 1) + ". " + settings.Header1 + " " + settings.Header2);
		return textView;
	}
}
