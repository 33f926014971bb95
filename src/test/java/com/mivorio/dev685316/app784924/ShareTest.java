/*
 * Checks sharing and the content provider behind it. From a grid thumbnail's context menu, the
 * viewer's share item and a viewer page's context menu, the app must start a chooser wrapping
 * ACTION_SEND with a JPEG type and the photo's provider URI. The provider must answer a query,
 * openInputStream and getType for an asset it has, and refuse a missing one with
 * FileNotFoundException and a message built from a string resource.
 */
package com.mivorio.dev685316.app784924;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * The provider authority followed by the asset path prefix; the provider test shows that such
	 * a URI serves exactly the bytes of the asset at that path.
	 */
	static final String PHOTOS = "content://com.mivorio.dev685316.app784924.provider.FileAssetProvider/" + Screens.PHOTOS;

	@Test
	public void eachScreenSharesTheChosenPhotoThroughTheProvider() throws Exception {
		Gallery146518 gallery = Screens.gallery();
		// Grid child 1 is expected to be green.jpg and viewer page 2 blue.jpg, the same order
		// ViewerTest assumes.
		Screens.contextMenu(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1), R.string.photo_context_menu_share);
		assertShared(gallery, "green.jpg");

		Activity viewer = Screens.viewer(2).get();
		shadowOf(viewer).clickMenuItem(R.id.share);
		assertShared(viewer, "blue.jpg");
		// Pager pages are tagged with their asset path, so the tag finds blue's page; its context
		// menu must share the same URI as the menu item.
		Screens.contextMenu(viewer.findViewById(R.id.pager).findViewWithTag(Screens.PHOTOS + "blue.jpg"), R.string.photo_context_menu_share);
		assertShared(viewer, "blue.jpg");
	}

	private static void assertShared(Activity activity, String file) {
		// Each check consumes one started intent, so every share action must start exactly one
		// chooser or the following checks read the wrong intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		assertEquals(Uri.parse(PHOTOS + file), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void providerServesTheAssetAndRefusesOneItLacks() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(Screens.PHOTOS + "red.jpg"));
		Uri uri = Uri.parse(PHOTOS + "red.jpg");

		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			// The reported SIZE must equal the byte count of the asset read directly.
			assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
			// DATA holds only the file name, not a path.
			assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
		}
		assertArrayEquals(asset, read(resolver.openInputStream(uri)));
		assertEquals("image/jpeg", resolver.getType(uri));

		Uri missing = Uri.parse(PHOTOS + "missing.jpg");
		try {
			// Reaching fail() means the missing asset was opened without an exception.
			resolver.openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
	}

	/**
	 * Closes the stream it is given and copies it in 4096-byte chunks until read returns -1.
	 */
	private static byte[] read(InputStream in) throws Exception {
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
