package com.sysalio.trivial.myOffers;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.sysalio.trivial.R;

/**
 * Shows the coin inside html text: replace() turns each "[coin]" into an image tag, and
 * getDrawable gives the coin for it.
 */
public class ImageGetter implements Html.ImageGetter {
	private static final String COIN = "[coin]";
	private static final String COIN_IMG = "<img src=\"coin_small\"/>";
	private Activity activity;

	public ImageGetter(Activity activity) {
		this.activity = activity;
	}

	public static String replace(String txt) {
		return txt.replace(COIN, COIN_IMG);
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = activity.getResources().getDrawable(R.drawable.coin_small);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
