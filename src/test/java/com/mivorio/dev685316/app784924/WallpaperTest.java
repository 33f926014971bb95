/*
 * Tests setting a photo as wallpaper from the gallery's context menu and from the viewer. Without
 * storage permission the app asks for it, first through a rationale dialog when the system says
 * one should be shown. With permission it copies the photo into the Pictures folder and offers its
 * MediaStore row through a chooser of ACTION_ATTACH_DATA. If no app can take that, it starts
 * ACTION_SET_WALLPAPER when something handles it, and otherwise it hands the photo to
 * WallpaperManager and shows a success or failure toast. The static fields of SystemWallpaper
 * carry the result and the failure mode between the shadow and the tests.
 */
package com.mivorio.dev685316.app784924;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The shadow replaces WallpaperManager's for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.SystemWallpaper.class)
public class WallpaperTest {
	static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	@Test
	public void gridAsksForStorageThenCopiesThePhotoAndOffersIt() throws Exception {
		Gallery146518 gallery = Screens.gallery();
		View blue = ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2);
		// With a rationale requested, the first wallpaper request shows a dialog before asking for
		// permission.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);

		Screens.contextMenu(blue, R.string.photo_context_menu_wallpaper);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		Screens.contextMenu(blue, R.string.photo_context_menu_wallpaper);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// Accepting must request WRITE as the first permission.
		assertEquals(WRITE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);

		// grant replays the answer with request code 2, so the test depends on the app asking with
		// that code.
		grant(gallery);
		// A null row means no MediaStore row exists, so one must be inserted. The second copy is
		// named wallpaper1.jpg, so an existing copy is never overwritten.
		assertOffered(gallery, "blue.jpg", "wallpaper.jpg", null);
		Screens.contextMenu(blue, R.string.photo_context_menu_wallpaper);
		assertOffered(gallery, "blue.jpg", "wallpaper1.jpg", null);
	}

	@Test
	public void viewerAsksForStorageThenCopiesThePhotoAndOffersIt() throws Exception {
		Activity viewer = Screens.viewer(1).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(WRITE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);

		grant(viewer);
		assertOffered(viewer, "green.jpg", "wallpaper.jpg", null);
		// A cursor with _ID 7 on the external images URI stands for a row that already exists for
		// the copy; the offered URI must then be built from that id, giving .../7.
		RoboCursor known = new RoboCursor();
		known.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
		known.setResults(new Object[][] {{7}});
		shadowOf(viewer.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, known);
		Screens.contextMenu(viewer.findViewById(R.id.pager).findViewWithTag(Screens.PHOTOS + "green.jpg"), R.string.photo_context_menu_wallpaper);
		assertOffered(viewer, "green.jpg", "wallpaper1.jpg", Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7"));
	}

	@Test
	public void withNothingToOfferItToTheSystemPickerOpens() throws Exception {
		// Each screen is built fresh, but application-level state such as granted permissions and
		// activity checking carries over from one loop pass to the next.
		for (Activity screen : new Activity[] {Screens.gallery(), Screens.viewer(0).get()}) {
			noAppTakesThePhoto();
			// Only the system picker resolves, so the attach-data chooser fails and the picker is
			// started instead.
			Screens.handled(new Intent(Intent.ACTION_SET_WALLPAPER));
			setWallpaper(screen);
			assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void withNoPickerEitherThePhotoGoesToWallpaperManagerAndOneToastFollows() throws Exception {
		for (Activity screen : new Activity[] {Screens.gallery(), Screens.viewer(0).get()}) {
			// Toasts are reset for each screen so that the count covers only that screen's toast.
			ShadowToast.reset();
			noAppTakesThePhoto();
			// The flag is static and another test may leave it true, so it is set for every pass.
			SystemWallpaper.unreadable = false;
			setWallpaper(screen);
			// Child 0 and viewer page 0 are red.jpg, so the decoded wallpaper's top-left pixel
			// must match that asset.
			assertEquals(GalleryTest.assetPixel(screen, "red.jpg"), SystemWallpaper.wallpaper.getPixel(0, 0));
			screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			Screens.idle();
			// Two change broadcasts must still produce exactly one success toast.
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aPhotoThatCannotBeReadBringsTheFailureToast() throws Exception {
		for (Activity screen : new Activity[] {Screens.gallery(), Screens.viewer(0).get()}) {
			noAppTakesThePhoto();
			SystemWallpaper.unreadable = true;
			setWallpaper(screen);
			// The failure toast appears as soon as setStream throws, and the later broadcast must
			// not replace it with a success toast.
			assertEquals(screen.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
			screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			Screens.idle();
			assertEquals(screen.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * The system's wallpaper, in place of Robolectric's own shadow, which fails to load at SDK 35:
	 * it keeps the bitmap it reads from the stream, or fails as one that can't be read.
	 */
	@Implements(WallpaperManager.class)
	public static class SystemWallpaper {
		/**
		 * Static, shared by all tests in the class and never reset.
		 */
		static Bitmap wallpaper;
		static boolean unreadable;

		@Implementation
		protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
			if (unreadable) {
				throw new IOException("unreadable");
			}
			// decodeStream gives null for data it cannot decode, and the pixel check would then
			// throw.
			wallpaper = BitmapFactory.decodeStream(stream);
			return 1;
		}
	}

	private static void grant(Activity screen) {
		// Intents recorded earlier are cleared so that the next started intent is the chooser
		// produced by the grant.
		shadowOf(screen).clearNextStartedActivities();
		// Granting at the application level makes later permission checks pass as well.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		screen.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
	}

	private static void noAppTakesThePhoto() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		// With activity checking on, starting an intent that no registered activity resolves
		// throws ActivityNotFoundException, as on a device with no app for it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	/** Sets the first photo as wallpaper from the screen's own entry for it. */
	private static void setWallpaper(Activity screen) {
		if (screen instanceof Gallery146518) {
			// The grid is reached through its context menu and the viewer through its menu item;
			// both use the first photo.
			Screens.contextMenu(((RecyclerView) screen.findViewById(R.id.recycler)).getChildAt(0), R.string.photo_context_menu_wallpaper);
		} else {
			shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
		}
	}

	/**
	 * The photo was copied under that name into the Pictures folder, and the chooser offers the
	 * copy's MediaStore row: the one found for it, or else the one inserted for it.
	 */
	private static void assertOffered(Activity screen, String photo, String copyName, Uri foundRow) throws Exception {
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		// Both the read and write grant flags must be set; any other flags are allowed.
		assertEquals(grants, attach.getFlags() & grants);

		// The copy sits inside a subfolder of Pictures, and the first listed entry is taken, so a
		// second subfolder would make the result depend on listing order.
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()[0], copyName);
		try (InputStream asset = screen.getAssets().open(Screens.PHOTOS + photo)) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
		}
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
		if (foundRow != null) {
			assertEquals(foundRow, attach.getData());
		} else {
			// The last insert must record the copy's path. The expected id equals the number of
			// inserts, which relies on the shadow resolver numbering inserts from 1, so after two
			// inserts the URI ends in /2.
			assertEquals(copy.getPath(), inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
			assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + inserts.size()), attach.getData());
		}
	}
}
