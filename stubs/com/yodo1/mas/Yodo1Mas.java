// Stand-in for the Yodo1 MAS ads SDK (not served here), with no ad network: init succeeds at once,
// a rewarded video then counts as loaded and plays straight through to its reward, and there are
// never interstitial or banner ads to show.
package com.yodo1.mas;

import android.app.Activity;

import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.event.Yodo1MasAdEvent;

public class Yodo1Mas {

    public interface InitListener {
        void onMasInitSuccessful();

        void onMasInitFailed(Yodo1MasError error);
    }

    public interface RewardListener {
        void onAdOpened(Yodo1MasAdEvent event);

        void onAdvertRewardEarned(Yodo1MasAdEvent event);

        void onAdClosed(Yodo1MasAdEvent event);

        void onAdError(Yodo1MasAdEvent event, Yodo1MasError error);
    }

    private static final Yodo1Mas instance = new Yodo1Mas();

    private boolean initialized = false;
    private RewardListener rewardListener;

    private Yodo1Mas() {
    }

    public static Yodo1Mas getInstance() {
        return instance;
    }

    public void init(Activity activity, String appKey, InitListener listener) {
        initialized = true;
        listener.onMasInitSuccessful();
    }

    public void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public boolean isRewardedAdLoaded() {
        return initialized;
    }

    public void showRewardedAd(Activity activity) {
        Yodo1MasAdEvent event = new Yodo1MasAdEvent();
        rewardListener.onAdOpened(event);
        rewardListener.onAdvertRewardEarned(event);
        rewardListener.onAdClosed(event);
    }

    public boolean isInterstitialAdLoaded() {
        return false;
    }

    public void showInterstitialAd(Activity activity) {
    }

    public void showBannerAd(Activity activity, int align) {
    }
}
