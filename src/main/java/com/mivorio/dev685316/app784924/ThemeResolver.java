/*
 * Reads the theme from the manifest through PackageManager, not from the live theme. Styles
 * applied at runtime, such as the detail overrides, therefore do not change the result. An unknown
 * component yields 0.
 */
package com.mivorio.dev685316.app784924;

import android.app.Activity;
import android.content.pm.PackageManager;

final class ThemeResolver {
	/**
	 * The theme resource the manifest gives the activity, or the application's when the activity
	 * names none; 0 when neither does.
	 */
	static int resolve(Activity activity) {
		try {
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
