/*
 * Process-wide memory cache of decoded asset images, shared by the viewer pages and their load
 * tasks. A page calls loadBitmap, a miss starts an ImageLoadTask, and that task later calls put.
 * After that, the next request for the same path hits the cache.
 */
package com.mivorio.dev685316.app784924;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's image cache, one per app: decoded photos by asset path.
 */
public final class AdSettings {
	private static AdSettings instance;

	/**
	 * Capacity and sizeOf are both counted in bytes. The capacity is an eighth of the heap limit,
	 * so a 256 MB limit gives a 32 MB cache. The least recently used entries are evicted once the
	 * total goes past that.
	 */
	private final LruCache<String, BitmapDrawable> bitmaps = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String assetPath, BitmapDrawable drawable) {
			return drawable.getBitmap().getByteCount();
		}
	};

	private AdSettings() {
	}

	public static synchronized AdSettings getInstance(Context context) {
		if (instance == null) {
			instance = new AdSettings();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable, or starts the task, which stores it, and returns null.
	 */
	public BitmapDrawable loadBitmap(String assetPath, ImageLoadTask task) {
		BitmapDrawable drawable = bitmaps.get(assetPath);
		if (drawable == null) {
			task.start();
		}
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable) {
		bitmaps.put(assetPath, drawable);
	}
}
