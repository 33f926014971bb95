/*
 * Entry point run as a JUnit test. It takes the launcher activity from the package manager's
 * launch intent rather than a fixed class and builds it through the full lifecycle. It drains the
 * main looper so posted work is done, then prints the title and the visible texts and renders the
 * decor view to a PNG.
 */
package com.mivorio.dev685316.app784924;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start, not a test: runs the app under Robolectric, its host here, from the launcher that
 * the manifest names. It prints the screen's title and texts and writes target/screen.png.
 * README: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		// Idling the main looper runs posted callbacks, such as view posts, before the screen is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Title: " + activity.getTitle());
		printTexts(activity.findViewById(android.R.id.content));
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. The target directory must already exist
		// for the output stream to open.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/screen.png");
	}

	private static void printTexts(View view) {
		// Walks the view tree depth-first and prints only TextViews that are shown. Buttons are
		// TextViews, so their labels print as well.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
