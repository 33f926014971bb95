/*
 * Places a banner into a screen's ad row through the AdapterBase contract and reports impressions.
 * The checks short-circuit in order: layout, then isEnabled, then canShow, then showAd. An
 * impression is counted only when showAd itself returns true. A fresh adapter is made on each
 * call, so no state carries from one banner to the next.
 */
package com.mivorio.dev685316.app784924;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBannerLoader {
	private AdBannerLoader() {
	}

	/**
	 * Shows the build's banner in the layout when it is enabled and can show there, and counts a
	 * shown banner.
	 */
	public static void loadBanner(Activity activity, LinearLayout layout, AdTypes.Position position) {
		AdapterBase banner = new NullBannerAdapter();
		if (layout != null && banner.isEnabled() && banner.canShow(activity, layout)
				&& banner.showAd(activity, layout, layout.getId())) {
			Analytics.trackBannerImpression();
		}
	}

	/**
	 * Called once an interstitial is done. No banner of this build waits on one, so nothing
	 * resumes.
	 */
	public static void onInterstitialDone() {
	}
}
