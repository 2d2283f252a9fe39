// Stand-in for the legacy AdMob AdView (not served in this form by any registry): an empty view of no size that requests and shows no ads.
package com.admob.android.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private int requestInterval;

	public AdView(Context context) {
		super(context);
	}

	public void setRequestInterval(int seconds) {
		requestInterval = seconds;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
