/*
 * Robolectric tests that read analytics output back from the log lines under the Analytics tag.
 * They check the launch records, one page view per started screen carrying the package name and
 * the screen type, and a flush on stop. They also check that nothing is recorded once the session
 * flag is off.
 */
package com.mivorio.dev685316.app784924;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	static final String PACKAGE = "package_name=com.mivorio.dev685316.app784924";

	@Test
	public void startRecordsTheLaunchAndEachShownScreenAPageView() throws Exception {
		List<String> recorded = recorded();
		// The launch parameter and the app_launch event are the last two records before any screen
		// starts, so the application's onCreate has already run by this point.
		assertEquals("parameter " + PACKAGE, recorded.get(recorded.size() - 2));
		assertEquals("event app_launch {" + PACKAGE + "}", recorded.get(recorded.size() - 1));

		ActivityController<? extends Activity> home = Screens.launcher();
		assertPageView("Home");
		home.get().findViewById(R.id.gallery).performClick();
		home.pause().stop();
		assertTrue(recorded().contains("flush"));
		Screens.follow(home.get());
		assertPageView("Photo Index");
		Screens.viewer(0);
		assertPageView("Photo");
	}

	@Test
	public void anEmptyTypeIsLeftOutAndNothingIsRecordedBeforeASession() throws Exception {
		// Both an empty type and a null type produce a page_view that carries only the package
		// parameter, with no activity_type.
		Analytics.trackPageView("");
		Analytics.trackPageView(null);
		List<String> recorded = recorded();
		assertEquals("event page_view {" + PACKAGE + "}", recorded.get(recorded.size() - 1));
		assertEquals("event page_view {" + PACKAGE + "}", recorded.get(recorded.size() - 2));

		// The session flag is a private static field switched off by reflection. It is restored in
		// finally so later tests in the same process still record.
		Field session = com.flurry.android.a.class.getDeclaredField("sessionRunning");
		session.setAccessible(true);
		session.set(null, false);
		try {
			ShadowLog.reset();
			Analytics.trackPageView("Photo");
			Analytics.trackBannerImpression();
			Analytics.flush();
			assertTrue(recorded().isEmpty());
			assertFalse(Analytics.isEnabled());
		} finally {
			session.set(null, true);
		}
	}

	private static void assertPageView(String type) {
		String last = null;
		// Keeps only the last page_view line, so each call checks the most recent screen. A run
		// with no page view at all fails on the null.
		for (String entry : recorded()) {
			if (entry.startsWith("event page_view")) {
				last = entry;
			}
		}
		assertTrue(last, last.contains(PACKAGE) && last.contains("activity_type=" + type));
	}

	private static List<String> recorded() {
		List<String> recorded = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			recorded.add(item.msg);
		}
		return recorded;
	}
}
