package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad service's banner view (stubs/, not the real SDK): a plain grey box of the
 * banner's size. It loads and shows no ad.
 */
public class AdView extends View {
	private final AdSize size;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * loadAd ignores the request here, while the SDK view fetches and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}

	/**
	 * Releases the banner; the stand-in holds nothing.
	 */
	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}
}
