/*
 * Template base for every screen. onCreate asks the subclass hooks in a fixed order:
 * isDetailActivity before the theme is used, then setContentView, then isParentReachable and
 * isToolbarEnabled for the support action bar. onStart reports a page view with the subclass's
 * type and onStop flushes analytics. Up is resolved by class name from getParentClassNamesArray.
 */
package com.mivorio.dev685316.app784924;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail overrides to a detail screen's theme, sets the
 * content view, shows Up when the parent is reachable and counts each shown screen as a page view.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Tells whether the activity's theme is one the word names, as the app's material theme
	 * is named.
	 */
	public static final class ThemeHelper {
		public boolean hasTheme(Activity activity, String word) {
			int themeResId = ThemeResolver.resolve(activity);
			// A theme id of 0 counts as no match. Both names are lower-cased, so an entry named
			// Theme_App_Material matches the word "material".
			return themeResId != 0 && activity.getResources().getResourceEntryName(themeResId).toLowerCase().contains(word.toLowerCase());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The style must be applied before super.onCreate. The window and views are built from the
		// theme during that call and would otherwise miss the overrides.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			if (!isToolbarEnabled()) {
				actionBar.hide();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reported in onStart rather than onCreate, so returning to a screen counts another page
		// view.
		Analytics.trackPageView(getActivityTypeForAnalytics());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// AnalyticsTest looks for a flush record after stopping the home screen.
		Analytics.flush();
	}

	/**
	 * Up starts the first parent class that can be found, above the screens already started.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// A name that does not load is skipped. If the array is empty or no name loads, the
			// item falls through to the default handler, which also receives every item other than
			// Up.
			for (String className : getParentClassNamesArray()) {
				try {
					Intent intent = new Intent(this, Class.forName(className));
					// CLEAR_TOP reuses a running parent and finishes the screens above it.
					// GalleryTest checks this flag on the Up intent.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					return true;
				} catch (ClassNotFoundException e) {
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleResId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleResId);
		}
	}

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected abstract void setContentView();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();
}
