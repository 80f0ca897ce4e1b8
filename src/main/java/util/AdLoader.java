/*
 * Wraps one interstitial from the ad library, built with the unit id stored under the
 * FAB_WEB_APPLOVIN_INTERSTITIAL preference, and forwards its load, load-failure and close events
 * to an AdLoadListener. Callers load, check isLoaded, then show.
 */
package util;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * AppLovin MAX interstitial with the "FAB_WEB_APPLOVIN_INTERSTITIAL" unit, reporting to an
 * AdLoadListener.
 */
public class AdLoader implements MaxAdListener {
    private final MaxInterstitialAd interstitialAd;
    private final AdLoadListener listener;

    public AdLoader(Context context, Activity activity, AdLoadListener listener) {
        this.listener = listener;
        // The unit id is read once, when the loader is built, so a later change to the preference
        // needs a new AdLoader; a missing key gives an empty id.
        interstitialAd = new MaxInterstitialAd(PreferenceStore.getString("FAB_WEB_APPLOVIN_INTERSTITIAL", "", context), activity);
        // Registering itself routes the library's callbacks to the methods below.
        interstitialAd.setListener(this);
    }

    public void load() {
        interstitialAd.loadAd();
    }

    public boolean isLoaded() {
        return interstitialAd.isReady();
    }

    public void show() {
        interstitialAd.showAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        listener.onAdLoaded();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        listener.onAdFailedToLoad(error.getMessage());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        listener.onAdClosed();
    }

    /**
     * Display, click and display-failure events are ignored; the listener hears only load, load
     * failure and close.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    /** Told about the interstitial's load and close. */
    public interface AdLoadListener {
        void onAdLoaded();

        void onAdFailedToLoad(String error);

        void onAdClosed();
    }
}
