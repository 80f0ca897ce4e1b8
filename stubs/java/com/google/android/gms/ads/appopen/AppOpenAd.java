// Stand-in for the Google Mobile Ads app open ad: loads fail ("No fill.") unless a test sets fill.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    /** Only tests set it: while true, loads succeed. */
    public static boolean fill;
    /** The ad last shown and not yet dismissed. */
    private static AppOpenAd shown;
    private FullScreenContentCallback callback;

    /** Reports the result on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loadCallback.onAdLoaded(new AppOpenAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError("No fill."));
            }
        });
    }

    /** Only tests call it: dismisses the shown ad through its callback. */
    public static void dismissShown() {
        AppOpenAd ad = shown;
        shown = null;
        ad.callback.onAdDismissedFullScreenContent();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        shown = this;
        callback.onAdShowedFullScreenContent();
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
