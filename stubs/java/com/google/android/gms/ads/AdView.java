// Stand-in for the Google Mobile Ads service's AdView: a plain view usable from XML layouts; it
// loads and shows nothing, so like an AdView with no ad it takes no height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	/**
	 * The real AdView fetches and shows an ad here; this does nothing.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
