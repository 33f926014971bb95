/*
 * Exercises the photo viewer Gallery146518_Content. Its pager must open at the thumbnail tapped in
 * the gallery, or at 0 when the intent carries no index. Each page must show a title, a caption
 * and the decoded photo. The options menu must hold the captions, wallpaper and share items, and
 * Up must start Activity000. The captions item must hide the caption panel on every page, keep
 * that choice through recreation, and when the panels are shown again only the current page fades
 * in. Pages are reached through the adapter's instantiateItem and the views of their fragments.
 */
package com.mivorio.dev685316.app784924;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	@Test
	public void viewerOpensAtTheTappedPhotoAndPagesOn() throws Exception {
		Gallery146518_Content viewer = (Gallery146518_Content) Screens.viewer(1).get();
		// viewer(1) tapped grid child 1, so the pager must start at position 1.
		assertEquals(1, viewer.pager.getCurrentItem());
		assertPage(viewer, 1, "green.jpg", "Green", "A green placeholder photo");

		viewer.pager.setCurrentItem(2);
		// Idles after the page change so that Glide can deliver the new page's bitmap.
		Screens.idle();
		assertPage(viewer, 2, "blue.jpg", "Blue", "A blue placeholder photo");

		// Calling onCreateOptionsMenu on a RoboMenu checks the inflated items without showing an
		// action bar.
		RoboMenu menu = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.captions));
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.share));

		shadowOf(viewer).clickMenuItem(android.R.id.home);
		assertEquals(Activity000.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withNoIndexTheViewerShowsTheFirstPhoto() throws Exception {
		// An explicit intent with no extras, which is the case of a missing index.
		Gallery146518_Content viewer = (Gallery146518_Content) Screens.start(
				new Intent(RuntimeEnvironment.getApplication(), Gallery146518_Content.class)).get();
		assertEquals(0, viewer.pager.getCurrentItem());
		assertPage(viewer, 0, "red.jpg", "Red", "A red placeholder photo");
	}

	@Test
	public void captionsItemHidesAndShowsCaptionsAndTheChoiceOutlivesRecreation() throws Exception {
		ActivityController<?> controller = Screens.viewer(1);
		Gallery146518_Content viewer = (Gallery146518_Content) controller.get();
		shadowOf(viewer).clickMenuItem(R.id.captions);
		Screens.idle();
		// All three pages are checked, not just the current one: hiding captions must reach every
		// page.
		for (int position = 0; position < 3; position++) {
			assertEquals(View.INVISIBLE, captionPanel(viewer, position).getVisibility());
		}

		controller.recreate();
		Screens.idle();
		// After recreate the controller holds a new activity, so the old reference would show
		// stale views.
		viewer = (Gallery146518_Content) controller.get();
		assertEquals(View.INVISIBLE, captionPanel(viewer, 1).getVisibility());

		// Frames held back, so the fade is seen before it ends.
		ShadowChoreographer.setPaused(true);
		shadowOf(viewer).clickMenuItem(R.id.captions);
		// Advancing 20 ms runs the click's main-thread work while frames stay paused, so the fade
		// animation is still attached.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		View current = captionPanel(viewer, 1);
		assertEquals(View.VISIBLE, current.getVisibility());
		assertNotNull("the current page fades in", current.getAnimation());
		// The neighbouring page becomes visible at once with no animation; only the current page
		// fades.
		assertEquals(View.VISIBLE, captionPanel(viewer, 0).getVisibility());
		assertNull(captionPanel(viewer, 0).getAnimation());
	}

	private static View page(Gallery146518_Content viewer, int position) {
		// getView is null if the fragment's view was never created, so position must be one the
		// pager has built.
		return ((PhotoViewerFragment) viewer.adapter.instantiateItem(viewer.pager, position)).getView();
	}

	private static View captionPanel(Gallery146518_Content viewer, int position) {
		return page(viewer, position).findViewById(R.id.caption_panel);
	}

	private static void assertPage(Gallery146518_Content viewer, int position, String file, String title, String caption) throws Exception {
		View page = page(viewer, position);
		assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(caption, ((TextView) page.findViewById(R.id.caption)).getText().toString());
		Bitmap shown = Screens.shown((ImageView) page.findViewById(R.id.photo));
		// Compares only the top-left pixel with the same pixel taken from the asset by
		// GalleryTest.assetPixel.
		assertEquals(GalleryTest.assetPixel(viewer, file), shown.getPixel(0, 0));
		// Caption panels start visible when the captions item has not been used.
		assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
	}
}
