/*
 * Splash screen that loads remote settings, stores them in preferences, asks for a language when
 * none is saved, and then moves on to the home screen. onResume checks connectivity with
 * isNetworkAvailable. When online it calls fetchRemoteConfig, whose completion runs
 * applyRemoteConfig; when offline it shows the promo dialog built in onCreate. applyRemoteConfig
 * copies the fetched values into PreferenceStore and may start the ad manager, then either shows
 * the language dialog or starts the countdown; an empty fab_web_application value instead resets
 * the config and offers a restart. When the countdown ends it can show an app-open ad, and then
 * openHomeActivity forwards three intent extras and finishes this screen.
 */
package norvenor.free.live.wallpapers;

import promo.DialogCallback;
import promo.PromoDialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.LanguageSpinnerAdapter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Locale;

import utils.LocaleHelper;
import util.PreferenceStore;

public class SplashActivity extends AppCompatActivity {
    /**
     * Promo dialog built once in onCreate, shown from onResume while offline and released in
     * onDestroy.
     */
    PromoDialog dialog;
    PromoDialog.PromoDialogBuilder dialogBuilder;
    private CountDownTimer countdownTimer;
    /**
     * Both dialog fields let the show methods refuse to open a second copy while one is already
     * showing.
     */
    private Dialog languageDialog;
    private Dialog restartDialog;

    /**
     * The timer only fires onFinish. For example, 5 seconds gives 5000 ms with 1000 ms ticks.
     * One countdown runs at a time per screen; a finished one lets the next start, and onDestroy
     * cancels it.
     */
    private void startCountdown(long countdownSeconds) {
        if (countdownTimer != null) return;
        countdownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                countdownTimer = null;
                Application application = getApplication();
                // Without the MyApplications type no ad can be requested, so navigation goes
                // straight to the home screen.
                if (!(application instanceof MyApplications)) {
                    openHomeActivity();
                    return;
                } else {
                    // When Google ads are enabled, show the open ad before going to the home screen.
                    boolean googleAdsEnabled = PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, SplashActivity.this);
                    // The flag is written by applyRemoteConfig; if it was never stored, the
                    // default false skips the ad.
                    if (googleAdsEnabled) {
                        ((MyApplications) application).showAdIfAvailable(SplashActivity.this, new MyApplications.AdCallback() {
                            @Override
                            public void onComplete() {
                                openHomeActivity();
                            }
                        });
                    } else {
                        openHomeActivity();
                    }
                }

            }
        }.start();
    }

    private FirebaseRemoteConfig remoteConfig;

    private void fetchRemoteConfig() {
        // Passing the activity ties the listener to its lifecycle, so the callback is dropped once
        // the activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                boolean updated = false;
                if (task.isSuccessful()) {
                    updated = task.getResult();
                }
                // applyRemoteConfig runs whether the fetch succeeded or failed, so it reads
                // whatever values are currently active: freshly fetched, cached or defaults.
                applyRemoteConfig();
            }
        });
    }

    /**
     * Takes the first entry of the user's locale list on API 24 and later, and the default locale
     * before that; only the language part is returned, e.g. "en" for en-US.
     */
    private String getDeviceLanguage() {
        String language;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            language = LocaleList.getDefault().get(0).getLanguage();
        else
            language = Locale.getDefault().getLanguage();
        return language;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context counts as offline.
        if (context == null) return false;

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // On API 29 and later only the active network's transports are checked: cellular,
                // Wi-Fi or Ethernet count as online, and any other transport falls through to
                // false.
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
                }

            } else {
                // Older releases use NetworkInfo; any exception is logged and treated as offline.
                try {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        Log.i("update_statut", "Network is available : true");
                        return true;
                    }
                } catch (Exception e) {
                    Log.i("update_statut", "" + e.getMessage());
                }
            }
        }
        Log.i("update_statut", "Network is available : FALSE ");
        return false;
    }

    private void applyRemoteConfig() {
        MyApplications.getInstance().webApplication = remoteConfig.getString("fab_web_application");

        // An empty value stops the method before any other setting is copied: the config is reset
        // to defaults and the restart dialog appears.
        if (MyApplications.getInstance().webApplication.equals("")) {
            remoteConfig.reset();
            showRestartDialog();
            return;
        }
        // Each remote key is stored under an upper-case preference key; within this class only
        // FAB_GOOGLE_AD and LANGUAGE are read back.
        PreferenceStore.putBoolean("FAB_GOOGLE_AD", remoteConfig.getBoolean("fab_google_ad"), this);
        PreferenceStore.putBoolean("FAB_WEB_DIALOG_SHOW", remoteConfig.getBoolean("fab_web_dialog_show"), this);
        PreferenceStore.putString("FAB_WEB_ADX_OPEN", remoteConfig.getString("fab_web_adx_open"), this);
        PreferenceStore.putString("FAB_WEB_ADX_BANNER", remoteConfig.getString("fab_web_adx_banner"), this);
        PreferenceStore.putString("FAB_WEB_ADX_NATIVE", remoteConfig.getString("fab_web_adx_native"), this);
        PreferenceStore.putString("FAB_WEB_ADX_REWARDED", remoteConfig.getString("fab_web_adx_rewarded"), this);
        PreferenceStore.putString("FAB_WEB_ADX_REWARDED_INTERSTITIAL", remoteConfig.getString("fab_web_adx_rewarded_interstitial"), this);
        PreferenceStore.putString("FAB_WEB_ADX_INTERSTITIAL", remoteConfig.getString("fab_web_adx_interstitial"), this);
        PreferenceStore.putString("FAB_WEB_APPLOVIN_OPEN", remoteConfig.getString("fab_web_applovin_open"), this);
        PreferenceStore.putString("FAB_WEB_APPLOVIN_BANNER", remoteConfig.getString("fab_web_applovin_banner"), this);
        PreferenceStore.putString("FAB_WEB_APPLOVIN_NATIVE", remoteConfig.getString("fab_web_applovin_native"), this);
        PreferenceStore.putString("FAB_WEB_APPLOVIN_REWARDED", remoteConfig.getString("fab_web_applovin_rewarded"), this);
        PreferenceStore.putString("FAB_WEB_APPLOVIN_INTERSTITIAL", remoteConfig.getString("fab_web_applovin_interstitial"), this);
        PreferenceStore.putString("FAB_WEB_APP_VERSION", remoteConfig.getString("fab_web_app_version"), this);
        PreferenceStore.putString("FAB_WEB_APP_PRIVACY_POLICY", remoteConfig.getString("fab_web_app_privacy_policy"), this);
        PreferenceStore.putString("FAB_WEB_APP_DEVELOPER", remoteConfig.getString("fab_web_app_developer"), this);
        PreferenceStore.putString("FAB_WEB_APP_EMAIL", remoteConfig.getString("fab_web_app_email"), this);
        PreferenceStore.putString("FAB_WEB_DIALOG_TITLE", remoteConfig.getString("fab_web_dialog_title"), this);
        PreferenceStore.putString("FAB_WEB_DIALOG_APP_LOGO", remoteConfig.getString("fab_web_dialog_app_logo"), this);
        PreferenceStore.putString("FAB_WEB_DIALOG_APP_BANNER", remoteConfig.getString("fab_web_dialog_app_banner"), this);
        PreferenceStore.putString("FAB_WEB_DIALOG_APP_NAME", remoteConfig.getString("fab_web_dialog_app_name"), this);
        PreferenceStore.putString("FAB_WEB_DIALOG_APP_DESCRIPTION", remoteConfig.getString("fab_web_dialog_app_description"), this);
        PreferenceStore.putString("FAB_WEB_DIALOG_URL", remoteConfig.getString("fab_web_dialog_url"), this);

        // Read back right after being written, so this follows the value just fetched.
        if (PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, this)) {
            MyApplications.getInstance().initAdManager();
        }
        // When offline at this point, neither the language dialog nor the countdown starts.
        if (isNetworkAvailable(this)) {
            // An empty stored language means the user must choose one; otherwise the saved code is
            // applied and the five-second countdown begins.
            if (PreferenceStore.getString("LANGUAGE", "", this).equals("")) {
                showLanguageDialog();
            } else {
                LocaleHelper.setLanguage(this, PreferenceStore.getString("LANGUAGE", "", this));
                startCountdown(5L);
            }
        }

    }

    public void showLanguageDialog() {
        if (languageDialog != null && languageDialog.isShowing()) return;
        final Dialog dialog = new Dialog(this);
        languageDialog = dialog;
        // Not cancelable, so the back key cannot close it; only a language choice dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_choose_language);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final Spinner spinner = dialog.findViewById(R.id.spinner1);
        // The adapter lists MyApplications' languages array. Position 0 is ignored, the last
        // position means English, and the positions in between map to LocaleHelper.Languages.codes
        // shifted down by one.
        LanguageSpinnerAdapter adapter = new LanguageSpinnerAdapter(this,
                R.layout.spinner_language_row, MyApplications.getInstance().languages);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A spinner reports its initial position 0 when attached, so ignoring 0 keeps the
                // dialog open until a real choice is made.
                if (i != 0) {
                    if (i == MyApplications.getInstance().languages.length - 1) {
                        LocaleHelper.setLanguage(SplashActivity.this, "en");
                        PreferenceStore.putString("LANGUAGE", "en", SplashActivity.this);
                        dialog.dismiss();
                        startCountdown(5L);
                    } else {
                        // For example, position 3 applies index 2 and stores codes[2] as the saved
                        // language.
                        LocaleHelper.setLanguageByIndex(SplashActivity.this, i - 1);
                        PreferenceStore.putString("LANGUAGE", LocaleHelper.Languages.codes[i - 1], SplashActivity.this);
                        dialog.dismiss();
                        startCountdown(5L);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Showing can throw if the activity window is gone; the dialog is then dismissed instead
        // of crashing.
        try {
            dialog.show();
        } catch (Exception e) {
            dialog.dismiss();
        }

    }

    /**
     * The three extras are copied unchanged and are null when absent. Finishing keeps back
     * navigation from returning to the splash.
     */
    void openHomeActivity() {
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        intent.putExtra("package_name", getIntent().getStringExtra("package_name"));
        intent.putExtra("browser_link", getIntent().getStringExtra("browser_link"));
        intent.putExtra("youtube_id", getIntent().getStringExtra("youtube_id"));
        startActivity(intent);
        // The transition override has to follow startActivity to apply to this switch.
        this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        finish();
    }

    /**
     * Cancelable, so back closes it without using either button. No finishes the activity; Yes
     * recreates it, which runs onCreate and onResume again and so fetches again, subject to the
     * minimum fetch interval.
     */
    public void showRestartDialog() {
        if (restartDialog != null && restartDialog.isShowing()) return;
        final Dialog dialog = new Dialog(this);
        restartDialog = dialog;
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_restart);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final TextView txt_title = dialog.findViewById(R.id.txt_title);
        final RelativeLayout btnNo = dialog.findViewById(R.id.btn_no);
        final RelativeLayout btnYes = dialog.findViewById(R.id.btn_yes);
        txt_title.setText("Something went wrong! Please try again later");
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SplashActivity.this.recreate();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set up from the device language before the layout is inflated.
        LocaleHelper.initLocale(this, getDeviceLanguage());
        setContentView(R.layout.activity_splashs);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Within 3600 s (one hour) of the last successful fetch, fetches are served from the
        // cache.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // The promo dialog is not cancelable, and its connection callback only toasts the new
        // state as "true" or "false".
        dialogBuilder = new PromoDialog.PromoDialogBuilder(this);
        dialogBuilder.setCallback(new DialogCallback() {
            @Override
            public void onConnectionChanged(boolean isConnected) {
                Toast.makeText(SplashActivity.this, "" + isConnected, Toast.LENGTH_SHORT).show();
            }
        });
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog.release();
        // Cancelling stops a pending countdown from opening the home screen after this activity is
        // destroyed.
        if (countdownTimer != null) countdownTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back online and returning to the screen retries the
        // fetch; a countdown or dialog already started is not started again.
        if (isNetworkAvailable(this)) {
            fetchRemoteConfig();
        } else {
            // While offline no fetch runs; only the promo dialog is shown.
            dialog.show();
        }
    }
}
