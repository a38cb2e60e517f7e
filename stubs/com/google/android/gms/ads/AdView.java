// Stand-in for the ad service's banner view. The ad service is not rebuilt here: this view
// loads and shows no ad, it only keeps the banner's place so the screens that hold one run.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/** The stand-in serves no ads, so the unit id is not used. */
	public void setAdUnitId(String adUnitId) {
	}

	/** No ad is requested: the banner stays an empty area. */
	public void loadAd(AdRequest request) {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
	}
}
