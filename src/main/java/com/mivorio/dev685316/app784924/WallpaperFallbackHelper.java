/*
 * Static helpers around ACTION_SET_WALLPAPER. hasFallback asks the package manager through the
 * application singleton, so MivorioApplication.onCreate must have run first. launchFallback does
 * not check for a handler itself, so it throws when hasFallback would be false.
 */
package com.mivorio.dev685316.app784924;

import android.app.Activity;
import android.content.Intent;

/**
 * The fallback when no app takes ACTION_ATTACH_DATA: the system's wallpaper picker.
 */
public final class WallpaperFallbackHelper {
	private WallpaperFallbackHelper() {
	}

	/** Whether the chooser is wanted even below API 9; this build doesn't. */
	public static boolean isChooserPreferred() {
		return false;
	}

	/** Whether something takes the wallpaper picker's intent. */
	public static boolean hasFallback() {
		return MivorioApplication.getInstance().getPackageManager().resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), 0) != null;
	}

	public static void launchFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
