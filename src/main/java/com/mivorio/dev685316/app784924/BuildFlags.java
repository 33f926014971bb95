/*
 * Static build switches and link helpers for store pages. The three flags return constants.
 * extractPackageName reads the id query parameter, and openLink falls back to a second URI when no
 * app handles the first. resolveStoreUrl passes only http and https links through and returns an
 * empty string for anything else.
 */
package com.mivorio.dev685316.app784924;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

/**
 * This build's switches: a Google Play build, with the wallpaper action on.
 */
public final class BuildFlags {
	private BuildFlags() {
	}

	public static boolean isAmazonBuild() {
		return false;
	}

	public static boolean isAlternateStoreBuild() {
		return false;
	}

	public static boolean isWallpaperRestricted() {
		return false;
	}

	/** The id of a "details?id=..." link, or "" when it has none. */
	public static String extractPackageName(String storeLink) {
		// A relative link still yields its query. For example, "details?id=a.b&hl=en" gives "a.b".
		// When there is no id parameter, getQueryParameter returns null, which is mapped to "".
		String id = Uri.parse(storeLink).getQueryParameter("id");
		return id == null ? "" : id;
	}

	/** Views uri, or fallbackUrl when nothing handles uri. */
	public static void openLink(Context context, String uri, String fallbackUrl) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (ActivityNotFoundException e) {
			// The fallback start has no guard of its own, so it throws when nothing handles
			// fallbackUrl either.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
		}
	}

	/** The web address of a link for an alternate store: the link itself when it is one, else "". */
	public static String resolveStoreUrl(Context context, String storeLink) {
		return URLUtil.isNetworkUrl(storeLink) ? storeLink : "";
	}
}
