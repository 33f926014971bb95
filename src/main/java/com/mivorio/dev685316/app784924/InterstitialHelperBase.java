/*
 * Base for interstitial ad helpers. showAd stores a Runnable, and the subclass's getAdState and
 * isAdReady decide whether it runs before the ad, right away because no ad is ready, or later from
 * onAdFinished or onAdFailed. Each of these paths also calls AdBannerLoader.onInterstitialDone.
 * The static fields hold audio state shared by every instance and the application, and
 * AudioServiceReceiver updates them.
 */
package com.mivorio.dev685316.app784924;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static boolean audioPaused;

    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    static AudioItem currentAudioItem;
    boolean adsEnabled = true;

    private Runnable pendingAction;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        /**
         * Enum.valueOf throws on a null extra or a name that matches no PlaybackState. Only Paused
         * matters, and only while audioPaused is true: it records the broadcast's item and clears
         * the flag, so just the first such broadcast is kept.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {

                    String playstateName = intent.getStringExtra("");
                    AudioServiceHolder.PlaybackState state = AudioServiceHolder.PlaybackState.valueOf(playstateName);

                    switch (state) {
                        case Paused:
                            if (audioPaused) {
                                currentAudioItem = intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Clears the action after running it, so however many paths call this, a stored action runs at
     * most once.
     */
    private void runPendingAction() {

        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean isActivityEligible(Activity activity);

    protected abstract boolean isInterstitialLoaded();

    protected abstract void loadAd();

    /**
     * Does not display anything itself; it returns isAdReady. For example, with state BEFORE_SHOW
     * the action runs at the first check, and the second call finds nothing left to run.
     */
    public final boolean showAd(Runnable r) {

        this.pendingAction = r;

        int state = getAdState();
        if (state == AdState.BEFORE_SHOW) {
            runPendingAction();
            AdBannerLoader.onInterstitialDone();
        }

        boolean success = isAdReady();

        if (!success || getAdState() == AdState.AFTER_SHOW) {
            runPendingAction();
            AdBannerLoader.onInterstitialDone();
        }

        return success;
    }

    /**
     * The action runs only when the state is ON_FINISH or ON_FINISH_OR_FAIL; the banner loader is
     * told the interstitial is done in every case.
     */
    protected final void onAdFinished() {

        if (getAdState() == AdState.ON_FINISH || getAdState() == AdState.ON_FINISH_OR_FAIL) {
            runPendingAction();
        }

        AdBannerLoader.onInterstitialDone();
    }

    /**
     * With state ON_FINISH a failure does not run the action; it stays stored until the next
     * showAd replaces it.
     */
    protected final void onAdFailed() {

        if (getAdState() == AdState.ON_FINISH_OR_FAIL) {
            runPendingAction();
        }

        AdBannerLoader.onInterstitialDone();
    }

    protected void onAdDismissed() {

    }

    protected abstract boolean isAdReady();

    protected abstract int getAdState();

}
