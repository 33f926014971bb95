/*
 * Wraps every detail-screen start in an interstitial. navigate builds a new DetailInterstitial on
 * each call and passes showAd a Runnable that starts the intent. The base class then decides when
 * to run it, using getAdState. Readiness needs both the adapter's isEnabled and its canShow for
 * the activity the interstitial was built with.
 */
package com.mivorio.dev685316.app784924;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a detail screen behind the build's interstitial.
 */
public final class DetailNavigator {
	private DetailNavigator() {
	}

	public static void navigate(final Activity activity, final Intent intent) {
		new DetailInterstitial(activity).showAd(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * The interstitial over the build's adapter, the null one: no ad is ever ready, so the
	 * action runs at once.
	 */
	static final class DetailInterstitial extends InterstitialHelperBase {
		private final AdapterBase adapter = new NullInterstitialAdapter();
		private final Activity activity;

		DetailInterstitial(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected boolean isActivityEligible(Activity activity) {
			return adapter.canShow(activity, null);
		}

		@Override
		protected boolean isInterstitialLoaded() {
			return adapter.isEnabled();
		}

		@Override
		protected void loadAd() {
		}

		@Override
		protected boolean isAdReady() {
			return isInterstitialLoaded() && isActivityEligible(activity);
		}

		@Override
		protected int getAdState() {
			// With ON_FINISH_OR_FAIL, a failed ad still lets the navigation go ahead. PartsTest
			// shows that showAd runs the action immediately when no ad is ready.
			return AdState.ON_FINISH_OR_FAIL;
		}
	}
}
