/*
 * Contract that AdBannerLoader and DetailNavigator call in a fixed order: isEnabled, then canShow,
 * then showAd. For a banner, a true result from showAd means an ad was placed, and that is what
 * gets counted.
 */
package com.mivorio.dev685316.app784924;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An ad network's adapter, as the build's Null adapters implement it.
 */
public abstract class AdapterBase {
	protected abstract boolean isEnabled();

	protected abstract boolean canShow(Activity activity, View parent);

	public abstract boolean showAd(Activity activity, ViewGroup parent, int containerId);

	protected abstract int getAdType();
}
