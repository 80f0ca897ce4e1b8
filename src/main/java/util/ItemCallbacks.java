package util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import helpers.ItemActions.ItemActionListener;

/**
 * The app's Google rewarded and interstitial ads. A rewarded ad hands the item on to the listener
 * once the reward is earned.
 */
public class ItemCallbacks {
    private final Context context;
    private ItemActionListener listener;
    private RewardedAd rewardedAd;
    private InterstitialAd interstitialAd;

    public ItemCallbacks(Context context) {
        this.context = context;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /** Loads whichever of the rewarded and interstitial ads isn't loaded yet. */
    public void preload(Context ctx) {
        if (rewardedAd == null) {
            RewardedAd.load(ctx, PreferenceStore.getString("FAB_WEB_ADX_REWARDED", "", ctx), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                }
            });
        }
        if (interstitialAd == null) {
            InterstitialAd.load(ctx, PreferenceStore.getString("FAB_WEB_ADX_INTERSTITIAL", "", ctx), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                }
            });
        }
    }

    /** Shows the rewarded ad, or hands the item on at once when none is loaded. */
    public void showRewarded(Activity activity, int position) {
        if (rewardedAd == null) {
            listener.onItemDownloadRequested(position);
            return;
        }
        RewardedAd ad = rewardedAd;
        rewardedAd = null;
        ad.show(activity, rewardItem -> listener.onItemDownloadRequested(position));
        preload(context);
    }

    /** Shows the interstitial if one is loaded, then loads the next. */
    public void showInterstitial(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            interstitialAd = null;
            preload(context);
        }
    }
}
