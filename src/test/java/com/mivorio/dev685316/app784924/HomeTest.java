/*
 * Tests the launcher screen. Its title must be the app name, and the gallery button must start
 * Gallery146518. The store button must send ACTION_VIEW to a market URI built from the details
 * link, or to the Play web page when the market URI cannot be opened. It also tests
 * extractPackageName's parsing.
 */
package com.mivorio.dev685316.app784924;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	static final String STORE_LINK = "details?id=com.mivorio.dev685316.app784924";

	@Test
	public void launcherOpensTheGalleryAndTheStorePage() throws Exception {
		Activity home = Screens.launcher().get();
		assertEquals(home.getString(R.string.app_name), home.getTitle());

		home.findViewById(R.id.gallery).performClick();
		assertEquals(Gallery146518.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.store).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://" + STORE_LINK), store.getData());
	}

	@Test
	public void withNoStoreAppTheStoreEntryOpensTheWebPage() throws Exception {
		Activity home = Screens.launcher().get();
		Uri web = Uri.parse("http://play.google.com/store/apps/" + STORE_LINK);
		Screens.handled(new Intent(Intent.ACTION_VIEW, web));
		// With checkActivities on, a start that no activity resolves throws
		// ActivityNotFoundException. The market intent therefore fails, and the web fallback URI
		// is the one recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		home.findViewById(R.id.store).performClick();
		assertEquals(web, shadowOf(home).getNextStartedActivity().getData());
	}

	@Test
	public void extractPackageNameFindsTheIdOrNothing() {
		assertEquals("com.example.app", BuildFlags.extractPackageName("details?id=com.example.app"));
		assertEquals("com.example.app", BuildFlags.extractPackageName("details?id=com.example.app&hl=en"));
		// A link without an id parameter yields an empty string, not null.
		assertEquals("", BuildFlags.extractPackageName("developer?name=Example"));
	}
}
