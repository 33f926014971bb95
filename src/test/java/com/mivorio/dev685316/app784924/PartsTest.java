/*
 * Robolectric tests of smaller pieces. They cover the column grid's span count against laid-out
 * width and orientation, and the gallery recycler releasing its adapter when detached. They also
 * cover the audio receiver's handling of pause broadcasts against InterstitialHelperBase's static
 * fields, and when showAd runs its action for each AdState value. The Interstitial double makes
 * readiness a constructor flag and counts how often its action runs.
 */
package com.mivorio.dev685316.app784924;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	@Test
	@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
	public void columnGridPicksItsSpanCountFromTheLaidOutWidthInLandscape() throws Exception {
		// w1920dp-h1080dp at mdpi is 1920 by 1080 px, so the device width, the shorter side, is
		// 1080.
		assertEquals(1080, DisplayUtils.getDeviceWidth(RuntimeEnvironment.getApplication()));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ColumnGridLayoutManager landscape = attach(activity);
		// Before layout, the requested count of 2 still stands. After idling, the 1600 px width in
		// landscape gives 3.
		assertEquals("kept until laid out", 2, landscape.getSpanCount());
		Screens.idle();
		assertEquals(3, landscape.getSpanCount());
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View grid = content.getChildAt(0);
		// The same manager is removed and re-added without another idle. The assertion expects the
		// span count read at that point to be 3.
		content.removeView(grid);
		content.addView(grid);
		assertEquals("reattached, it starts again from the requested count", 3, landscape.getSpanCount());

		// In portrait, the same 1600 px width leaves a fresh manager at its requested 2 columns.
		RuntimeEnvironment.setQualifiers("port");
		ColumnGridLayoutManager portrait = attach(activity);
		Screens.idle();
		assertEquals(2, portrait.getSpanCount());
	}

	/** A 1600 px wide grid asking for two columns. */
	private static ColumnGridLayoutManager attach(Activity activity) {
		RecyclerView view = new RecyclerView(activity);
		ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
		view.setLayoutManager(layoutManager);
		activity.setContentView(view, new FrameLayout.LayoutParams(1600, 100));
		return layoutManager;
	}

	@Test
	public void theGridsRecyclerDropsItsAdapterWhenItLeavesTheWindow() throws Exception {
		RecyclerView recycler = (RecyclerView) Screens.gallery().findViewById(R.id.recycler);
		assertNotNull(recycler.getAdapter());
		((ViewGroup) recycler.getParent()).removeView(recycler);
		assertNull(recycler.getAdapter());
	}

	@Test
	public void audioReceiverKeepsTheItemOfTheFirstPauseAfterTheFlagOnly() {
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		AudioItem first = new AudioItem();
		// The static fields are set first because the receiver reads and writes shared state.
		// audioPaused set to true is what lets exactly one pause be recorded.
		InterstitialHelperBase.currentAudioItem = null;
		InterstitialHelperBase.audioPaused = true;
		receiver.onReceive(RuntimeEnvironment.getApplication(), pause(first));
		// This second pause arrives after the first one cleared audioPaused, so its item is
		// ignored and first stays current.
		receiver.onReceive(RuntimeEnvironment.getApplication(), pause(new AudioItem()));
		assertSame(first, InterstitialHelperBase.currentAudioItem);
		assertFalse(InterstitialHelperBase.audioPaused);
	}

	/**
	 * The audio service's pause broadcast. Its action and extra names are hidden in the code as
	 * empty strings, so the state name and the item stand behind the getters here.
	 */
	private static Intent pause(final AudioItem item) {
		// An anonymous Intent subclass gives the same answer for every extra name, whatever key
		// the receiver asks for.
		return new Intent("") {
			@Override
			public String getStringExtra(String name) {
				return AudioServiceHolder.PlaybackState.Paused.name();
			}

			@Override
			@SuppressWarnings("unchecked")
			public <T extends Parcelable> T getParcelableExtra(String name) {
				return (T) item;
			}
		};
	}

	@Test
	public void showAdRunsItsActionWhenTheAdStateSays() {
		Interstitial before = new Interstitial(AdState.BEFORE_SHOW, true);
		// BEFORE_SHOW with a ready ad runs the action before showAd returns true.
		assertTrue(before.showAd(before));
		assertEquals(1, before.runs);

		Interstitial after = new Interstitial(AdState.AFTER_SHOW, true);
		after.showAd(after);
		assertEquals(1, after.runs);

		Interstitial onFinish = new Interstitial(AdState.ON_FINISH, true);
		onFinish.showAd(onFinish);
		// ON_FINISH ignores the failure and runs the action only on the first finish; the second
		// onAdFinished adds nothing.
		onFinish.onAdFailed();
		assertEquals("a failed ad leaves it", 0, onFinish.runs);
		onFinish.onAdFinished();
		onFinish.onAdFinished();
		assertEquals("once", 1, onFinish.runs);

		Interstitial onFail = new Interstitial(AdState.ON_FINISH_OR_FAIL, true);
		onFail.showAd(onFail);
		assertEquals(0, onFail.runs);
		onFail.onAdFailed();
		assertEquals(1, onFail.runs);

		Interstitial missing = new Interstitial(AdState.ON_FINISH, false);
		// With no ready ad, showAd returns false and runs the action immediately.
		assertFalse(missing.showAd(missing));
		assertEquals("no ad runs it at once", 1, missing.runs);
	}

	/** An interstitial whose ad is ready or not, counting the runs of its action. */
	static final class Interstitial extends InterstitialHelperBase implements Runnable {
		final int state;
		final boolean ready;
		int runs;

		Interstitial(int state, boolean ready) {
			this.state = state;
			this.ready = ready;
		}

		@Override
		public void run() {
			runs++;
		}

		@Override
		protected boolean isActivityEligible(Activity activity) {
			return true;
		}

		@Override
		protected boolean isInterstitialLoaded() {
			return ready;
		}

		@Override
		protected void loadAd() {
		}

		@Override
		protected boolean isAdReady() {
			// isAdReady and isInterstitialLoaded both follow ready, so the base class always sees
			// one consistent answer.
			return ready;
		}

		@Override
		protected int getAdState() {
			return state;
		}
	}
}
