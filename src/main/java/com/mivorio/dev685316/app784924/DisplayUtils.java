/*
 * Screen-size helpers for sizing the grid. The device width does not depend on orientation: a 1920
 * by 1080 px display gives 1080 either way. That is why landscape needs its own check.
 */
package com.mivorio.dev685316.app784924;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DisplayUtils {
	private DisplayUtils() {
	}

	/** The display's shorter side in px. */
	public static int getDeviceWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	/** True when a view can be wider than the device width, i.e. in landscape. */
	public static boolean shouldAdjustSpanCount(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
