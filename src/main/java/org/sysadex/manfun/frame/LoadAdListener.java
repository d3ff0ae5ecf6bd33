/*
 * Ad callback that makes the given AdView visible once an ad has loaded; it never hides it.
 */
package org.sysadex.manfun.frame;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * 广告加载成功后显示广告
 */
public class LoadAdListener extends AdListener {
	private final AdView adView;

	public LoadAdListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onAdLoaded() {
		adView.setVisibility(View.VISIBLE);
	}
}
