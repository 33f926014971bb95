/*
 * Drives Robolectric through the app's screens the way taps would: a helper clicks an entry, reads
 * from the activity's shadow the intent that click started, and builds that activity with the same
 * intent. Every build goes through start, which runs the full lifecycle and then idles the main
 * looper so images loaded in the background are shown before a test looks at views. The remaining
 * helpers register a matching activity for an intent, pick a context-menu item by its title, and
 * wait for an ImageView to get its bitmap. The application's package manager and the main looper
 * are global, so what one helper sets up stays for the rest of the test.
 */
package com.mivorio.dev685316.app784924;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as a user does: from the launcher, on to the screens that each tap starts.
 */
final class Screens {
	/**
	 * Asset path prefix ending in a slash, so callers append a bare file name; ShareTest also
	 * appends it to the provider's content URI.
	 */
	static final String PHOTOS = "Gallery146518/gallery_784924_685316_146518/";

	private Screens() {
	}

	static ActivityController<? extends Activity> launcher() throws Exception {
		// The package manager resolves the activity that the manifest marks as the launcher; if
		// there were none, the intent would be null and start would fail on getComponent.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	/** The launcher, then the gallery through its entry. */
	static Gallery146518 gallery() throws Exception {
		Activity home = launcher().get();
		// Under Robolectric the click only records the intent in the home activity's shadow;
		// follow then builds that activity.
		home.findViewById(R.id.gallery).performClick();
		// The cast throws ClassCastException if the entry started some other screen.
		return (Gallery146518) follow(home).get();
	}

	/** The gallery, then the viewer through the k-th thumbnail. */
	static ActivityController<? extends Activity> viewer(int k) throws Exception {
		Gallery146518 gallery = gallery();
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(k).performClick();
		return follow(gallery);
	}

	/** The screen that the last tap on from started. */
	static ActivityController<? extends Activity> follow(Activity from) throws Exception {
		// Each call consumes the oldest recorded intent, so two taps need two follow calls.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		return start(intent);
	}

	static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		// The target class is loaded by name from the intent's explicit component, so an intent
		// without one throws here; setup takes the activity through create, start, resume and
		// visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		// Idling after setup delivers bitmaps that were queued during creation.
		idle();
		return controller;
	}

	/** Another app, as the package manager knows it, takes the intent. */
	static void handled(Intent intent) {
		// Registering this ResolveInfo makes package manager queries for the intent find a match;
		// the package and class names need not exist.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "other.app";
		app.activityInfo.name = "OtherActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
	}

	/** Long-presses the view and picks the item so titled from the context menu it opens. */
	static void contextMenu(View view, int titleResId) {
		view.performLongClick();
		// Robolectric shows the context menu as a dialog, so the most recent dialog is the menu
		// that the long-press opened.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			// Titles are compared with the resource string; the first match is clicked, and if
			// none matches the loop ends in the AssertionError.
			if (((MenuItem) items.getItem(i)).getTitle().equals(view.getContext().getString(titleResId))) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no such context menu item");
	}

	/** The bitmap the view shows, once Glide has decoded it (5 s at most). */
	static Bitmap shown(ImageView view) throws InterruptedException {
		// Up to 200 rounds of 25 ms each, which is 5 s. Each round idles the main looper so a
		// bitmap posted by a decoding thread gets applied; if none arrives, the cast below throws.
		for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Lets Glide's decoding threads finish and hand their bitmaps to the main thread. */
	static void idle() throws InterruptedException {
		// 20 rounds of a 25 ms real sleep let worker threads finish, and SystemClock.sleep
		// advances Robolectric's simulated clock by 1 ms so that delayed main-thread messages come
		// due.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
			SystemClock.sleep(1);
		}
		// One last idle runs whatever was posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
