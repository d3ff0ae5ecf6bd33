// Stand-in for Google Mobile Ads' AdListener: the callback that the app overrides.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the real AdListener has more callbacks, such as onAdFailedToLoad.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
