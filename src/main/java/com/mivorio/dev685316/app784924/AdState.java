/*
 * Plain int codes grouped in a class that cannot be instantiated. PartsTest shows how they differ,
 * for example ON_FINISH ignores a failed ad and runs the action once.
 */
package com.mivorio.dev685316.app784924;

/**
 * When InterstitialHelperBase.showAd runs its action: before the ad, after it is shown, when it
 * finishes, or when it finishes or fails.
 */
public final class AdState {
	public static final int BEFORE_SHOW = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_FINISH = 2;
	public static final int ON_FINISH_OR_FAIL = 3;

	private AdState() {
	}
}
