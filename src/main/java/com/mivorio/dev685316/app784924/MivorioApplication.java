/*
 * Keeps the running Application in a static field from onCreate, so code without a context, such
 * as WallpaperFallbackHelper, can reach it. getInstance returns null until onCreate has run.
 */
package com.mivorio.dev685316.app784924;

import android.app.Application;

import com.flurry.android.a;

public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The analytics session; the listener records the launch once it starts.
		a.a(new LaunchListener());
	}
}
