package norvenor.free.live.wallpapers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import util.ItemCallbacks;
import util.PreferenceStore;

/**
 * Application-wide singleton. It tracks the foreground activity through activity callbacks and
 * shows an app open ad on each process ON_START, but only while the "FAB_GOOGLE_AD" preference is
 * true.
 */
public class MyApplications extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private Activity currentActivity;
    /**
     * Assigned at the start of onCreate, so getInstance() returns null until the Application
     * object has been created.
     */
    public static MyApplications instance = null;
    public ItemCallbacks adManager;
    public String selectedLanguage;
    public String webApplication;

    public static MyApplications getInstance() {
        return instance;
    }
    public String[] languages;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }

    public AppOpenAdManager appOpenAdManager;

    /**
     * Not called from onCreate, so adManager stays null until some caller runs this.
     */
    public void initAdManager() {
        adManager = new ItemCallbacks(this);
    }

    /**
     * Does nothing when the manager isn't built yet or the "FAB_GOOGLE_AD" flag is false. In that
     * case adCallback is never invoked, so callers must not wait on it.
     */
    public void showAdIfAvailable(@NonNull Activity activity, @NonNull AdCallback adCallback) {
        if (appOpenAdManager != null && PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, this)) {
            appOpenAdManager.showAdWithCallback(activity, adCallback);
        }
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lparallax3d/free/live/wallpapers/MyApplications;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        instance = this;

        super.onCreate();
        // Registered before appOpenAdManager is assigned at the end of onCreate. The null checks
        // in the callbacks cover that window.
        registerActivityLifecycleCallbacks(this);

        // Entry 0 is the localized prompt, not a language. Real choices start at index 1 and end
        // with "Other".
        languages = new String[]{
                getResources().getString(R.string.select_a_language),
                "English",
                "हिंदी",
                "বাংলা",
                "Português",
                "Española",
                "русский",
                "日本人",
                "한국어",
                "Türk",
                "français",
                "Deutsche",
                "عربى",
                "Italiana",
                "ไทย",
                "Other",
        };
        MobileAds.initialize(this, new MobileAdsInitListener(this));

        // Create a new RequestConfiguration.Builder instance and set test device Ids.
        List<String> testDeviceIds = Arrays.asList("FB6550EE398D6D7C70A822A9C09825A4","E4D46C16739A83C7755270237098A32E");
        // Devices with these IDs get test ads. The configuration applies to requests made after
        // setRequestConfiguration.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // The mediation provider is set before initializeSdk so it is already in place when
        // initialization starts.
        AppLovinSdk.getInstance( this ).setMediationProvider( AppLovinMediationProvider.MAX );
        AppLovinSdk.initializeSdk( this, new AppLovinInitListener(this) );

        AudienceNetworkAds.initialize(this);
        // track activity events
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        // ON_START of the process lifecycle fires when the app returns to the foreground, and it
        // drives onMoveToForeground.
        lifecycle.addObserver(this);
        // Created last, which is why every earlier path checks appOpenAdManager for null.
        appOpenAdManager = new AppOpenAdManager();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // An ad activity is started when an ad is showing, which could be AdActivity class from Google
        // SDK or another activity class implemented by a third party mediation partner. Updating the
        // currentActivity only when an ad is not showing will ensure it is not an ad activity, but the
        // one that shows the ad.
        if (appOpenAdManager != null && !appOpenAdManager.isShowing && PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, this)) {
            // Only recorded while the flag is true. If the flag was off when activities started,
            // currentActivity keeps its earlier value.
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Do nothing.
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Do nothing.
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Do nothing.
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Do nothing.
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // Do nothing.
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Do nothing.
    }

    /** ON_START lifecycle event. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        if (appOpenAdManager != null && PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, this)) {
            // Uses the last activity recorded by onActivityStarted.
            appOpenAdManager.showAd(currentActivity);
        }
    }


    /** Interface definition for a callback to be invoked when an app open ad is complete. */
    public interface AdCallback {
        /** Called when the app open ad is complete. */
        void onComplete();
    }


    /** Inner class that loads and shows app open ads. */
    private class AppOpenAdManager {

        /**
         * Holds at most one loaded ad. It is cleared after the ad is dismissed or fails to show,
         * so each ad is shown at most once.
         */
        private AppOpenAd appOpenAd = null;
        /**
         * Blocks overlapping loads. It is reset on both load success and load failure.
         */
        private boolean isLoading = false;
        /**
         * True from show() until dismissal or a show failure. onActivityStarted reads it to skip
         * ad activities.
         */
        private boolean isShowing = false;

        /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
        private long loadTimestamp;

        public AppOpenAdManager() {}

        /** Checks whether a loaded ad is available and not expired. */
        private boolean isAdAvailable() {
            // An ad loaded 14,400,000 ms (4 h) ago or more counts as unavailable and will be
            // reloaded.
            return appOpenAd != null && isWithinHours(4);
        }

        /**
         * Returns without loading when the "FAB_WEB_ADX_OPEN" preference is empty. The same string
         * is read again below as the ad unit id.
         */
        private void loadAd(Context ctx) {
            // Do not load ad if there is an unused ad or one is already loading.

            if (isLoading || isAdAvailable() ||  PreferenceStore.getString("FAB_WEB_ADX_OPEN", "", ctx).equals("")) {
                return;
            }

            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    ctx,
                    PreferenceStore.getString("FAB_WEB_ADX_OPEN", "", ctx),
                    request,
                    1,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoading = false;
                            // Set only on success, and this is the value that isWithinHours
                            // measures from.
                            loadTimestamp = new Date().getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // The previous ad state is left unchanged, and the next show attempt
                            // starts another load.
                            isLoading = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        /**
         * Shows the ad if one isn't already showing.
         *
         * @param activity the activity that shows the app open ad
         */
        private void showAd(@NonNull Activity activity) {
            showAdWithCallback(
                    activity,
                    new AdCallback() {
                        @Override
                        public void onComplete() {
                            // Empty because the user will go back to the activity that shows the ad.
                        }
                    });
        }

        /**
         * Shows the ad if one isn't already showing.
         *
         * @param activity the activity that shows the app open ad
         * @param adCallback the listener to be notified when an app open ad is complete
         */
        private void showAdWithCallback(@NonNull Activity activity, @NonNull AdCallback adCallback) {
            // A second call while an ad is up is ignored, and its callback is never invoked.
            if (isShowing) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // The callback runs before the load starts, so the caller goes on at once instead
                // of waiting for an ad.
                adCallback.onComplete();
                if (PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, MyApplications.this)) {
                    loadAd(activity);
                }
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");

            // The callback is attached before show() so that dismiss and failure events reach it.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowing = false;

                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");

                            adCallback.onComplete();
                            // The flag is read again on every dismissal, so turning it off stops
                            // the next preload.
                            if (PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, MyApplications.this)) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowing = false;

                            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                            adCallback.onComplete();
                            if (PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, MyApplications.this)) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show() so that activities started by the ad don't replace
            // currentActivity.
            isShowing = true;
            appOpenAd.show(activity);
        }

        /** Checks whether the ad was loaded less than the given number of hours ago. */
        private boolean isWithinHours(long numHours) {
            // Example: an ad loaded 3,600,000 ms ago gives 3,600,000 < 3,600,000 × 4 = 14,400,000,
            // so the result is true.
            long dateDifference = (new Date()).getTime() - this.loadTimestamp;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }


    }
}
