/*
 * Robolectric test of the photo grid, reached from the home button. Every thumbnail must show the
 * top-left pixel of its asset, and no banner may be placed. The toolbar must have the gallery
 * title and Up, and Up must return home with CLEAR_TOP. Tapping an item must start the content
 * screen with that item's index.
 */
package com.mivorio.dev685316.app784924;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	@Test
	public void gridShowsEachThumbnailAndOpensTheTappedPhoto() throws Exception {
		Activity home = Screens.launcher().get();
		home.findViewById(R.id.gallery).performClick();
		Gallery146518 gallery = (Gallery146518) Screens.follow(home).get();

		RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
		String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery146518_photo_index_files);
		// Expects every thumbnail to be laid out as a child. RecyclerView creates views only for
		// items that fit, so this relies on the test screen being large enough.
		assertEquals(thumbnails.length, grid.getChildCount());
		for (int k = 0; k < thumbnails.length; k++) {
			ImageView thumbnail = (ImageView) grid.getChildAt(k).findViewById(R.id.thumbnail);
			Bitmap shown = Screens.shown(thumbnail);
			assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
			// Comparing one corner pixel of the decoded asset with the shown bitmap checks that
			// the right file reached the right cell, without matching whole images.
			assertEquals(assetPixel(gallery, thumbnails[k]), shown.getPixel(0, 0));
		}
		assertEquals(0, ((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildCount());
		assertEquals(gallery.getString(R.string.Gallery146518_activity_title), gallery.getSupportActionBar().getTitle());
		assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(gallery).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Activity000.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		grid.getChildAt(2).performClick();
		Intent opened = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery146518_Content.class.getName(), opened.getComponent().getClassName());
		// The third cell, index 2, travels as the index_position extra. The default of -1 would
		// show the extra was missing.
		assertEquals(2, opened.getIntExtra("index_position", -1));
	}

	static int assetPixel(Activity activity, String file) throws Exception {
		try (InputStream in = activity.getAssets().open(Screens.PHOTOS + file)) {
			return BitmapFactory.decodeStream(in).getPixel(0, 0);
		}
	}
}
