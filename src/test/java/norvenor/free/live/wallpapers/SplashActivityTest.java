/*
 * Tests SplashActivity's start-up: a remote config is fetched in the background and applied into
 * MyApplications (webApplication and stored preferences), a language dialog appears unless a
 * language is saved, and after a countdown HomeActivity opens with the launch extras copied while
 * the splash finishes. useConfig points the remote.config.file property at a temporary JSON file,
 * awaitConfig polls until webApplication is set, and idling the clock for five seconds runs out
 * the countdown. Other cases cover returning during start-up, closing during the countdown, an
 * app-open ad over the splash, an empty server address and no network. The After method restores
 * the process-wide property, lifecycle observer and AppOpenAd.fill.
 */
package norvenor.free.live.wallpapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read once at construction so that restoreConfigFile can put the default path back after
     * useConfig changes it.
     */
    private final String configFile = System.getProperty("remote.config.file");

    @After
    public void restoreConfigFile() {
        System.setProperty("remote.config.file", configFile);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(MyApplications.getInstance());
        AppOpenAd.fill = false;
    }

    private void useConfig(String json) throws Exception {
        // A fresh temporary file for each call, so tests never share a config.
        File file = File.createTempFile("remote_config", ".json");
        Files.write(file.toPath(), json.getBytes());
        System.setProperty("remote.config.file", file.getPath());
    }

    /** Idles the main looper until the background fetch has been applied. */
    private void awaitConfig() throws InterruptedException {
        // The fetch runs off the main thread and is applied through the main looper, so this
        // sleeps for real and idles up to 500 times 10 ms (about 5 seconds); if it never finishes,
        // the loop just ends and the test's assertions fail.
        for (int i = 0; i < 500 && MyApplications.getInstance().webApplication == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private SplashActivity launchAndPick(Intent intent, int position) throws InterruptedException {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        awaitConfig();
        // The language dialog is the latest dialog shown; choosing a position stores that
        // language.
        Spinner spinner = ShadowDialog.getLatestDialog().findViewById(R.id.spinner1);
        spinner.setSelection(position);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstRunStoresConfigAndPickedLanguageThenOpensHome() throws Exception {
        Intent intent = new Intent(context, SplashActivity.class).putExtra("package_name", "pkg")
                .putExtra("browser_link", "link").putExtra("youtube_id", "yt");
        // Position 3 is expected to store "bn".
        SplashActivity activity = launchAndPick(intent, 3);
        // These values come from the default config file named by remote.config.file.
        assertEquals("http://127.0.0.1:8765", MyApplications.getInstance().webApplication);
        assertEquals("Developer", PreferenceStore.getString("FAB_WEB_APP_DEVELOPER", null, activity));
        assertFalse(PreferenceStore.getBoolean("FAB_GOOGLE_AD", true, activity));
        assertEquals("bn", PreferenceStore.getString("LANGUAGE", "", activity));
        // Nothing opens right after the pick; home waits for the countdown that the five-second
        // idle below runs out.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pkg", next.getStringExtra("package_name"));
        assertEquals("link", next.getStringExtra("browser_link"));
        assertEquals("yt", next.getStringExtra("youtube_id"));
        assertTrue(activity.isFinishing());
    }

    /** Leaves the splash and comes back, then waits for the fetch that the return starts. */
    private void leaveAndReturn(ActivityController<SplashActivity> controller) throws InterruptedException {
        // Clearing webApplication makes awaitConfig wait for the fetch started by the return
        // instead of ending at once.
        MyApplications.getInstance().webApplication = null;
        controller.pause().stop().restart().start().resume();
        awaitConfig();
    }

    @Test
    public void returningDuringStartupShowsOneDialogAndOpensHomeOnce() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        awaitConfig();
        leaveAndReturn(controller);
        // Returning must not stack a second language dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner1)).setSelection(3);
        shadowOf(getMainLooper()).idle();
        leaveAndReturn(controller);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Exactly one start: the first call finds HomeActivity and the second must find nothing,
        // so a second countdown run would fail here.
        assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void closingDuringCountdownOpensNothing() throws Exception {
        // A saved language skips the dialog, so the countdown starts right after the fetch.
        PreferenceStore.putString("LANGUAGE", "fr", context);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        awaitConfig();
        // Destroying the splash before the five seconds pass must cancel the countdown.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void countdownEndingUnderAnAppOpenAdRunsAgainOnReturn() throws Exception {
        useConfig("{\"fab_web_application\": \"http://127.0.0.1:8765\", \"fab_google_ad\": true, \"fab_web_adx_open\": \"open-unit\"}");
        // The process lifecycle must run so that the return to the foreground reaches the
        // application and shows the loaded ad.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "norvenor.free.live.wallpapers.lifecycle-process");
        PreferenceStore.putString("LANGUAGE", "fr", context);
        PreferenceStore.putBoolean("FAB_GOOGLE_AD", true, context);
        PreferenceStore.putString("FAB_WEB_ADX_OPEN", "open-unit", context);
        AppOpenAd.fill = true;
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        awaitConfig();
        // Back out and tap the launcher again: the ad loaded on the first start shows over the splash.
        controller.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        MyApplications.getInstance().webApplication = null;
        controller.restart().start().resume();
        awaitConfig();
        // Pausing as the ad covers the splash; six seconds outlasts the countdown, yet home must
        // not open.
        controller.pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Loads fail from here, so no new ad covers the splash when the current one is dismissed.
        AppOpenAd.fill = false;
        AppOpenAd.dismissShown();
        MyApplications.getInstance().webApplication = null;
        // After dismissal the splash resumes, fetches again and reruns the countdown, which now
        // opens home.
        controller.resume();
        awaitConfig();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(HomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void lastPositionStoresEnglish() throws Exception {
        // The last position is expected to store "en".
        SplashActivity activity = launchAndPick(new Intent(context, SplashActivity.class),
                MyApplications.getInstance().languages.length - 1);
        assertEquals("en", PreferenceStore.getString("LANGUAGE", "", activity));
    }

    @Test
    public void savedLanguageSkipsDialogAndIsApplied() throws Exception {
        PreferenceStore.putString("LANGUAGE", "fr", context);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitConfig();
        assertNull(ShadowDialog.getLatestDialog());
        // The saved "fr" must be applied to the activity's resources before any dialog.
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyServerAddressShowsRestartDialogAndNoFinishes() throws Exception {
        // An empty server address must keep the developer name unstored and show a dialog whose No
        // button finishes the splash.
        useConfig("{\"fab_web_application\": \"\", \"fab_web_app_developer\": \"Dev\"}");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitConfig();
        assertNull(PreferenceStore.getString("FAB_WEB_APP_DEVELOPER", null, activity));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkShowsConnectionDialogUntilDestroyed() throws Exception {
        // With no active network the connection dialog shows and a connectivity receiver is
        // registered to wait for one.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.error_connection),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(shadowOf(controller.get().getApplication()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));

        // Destroying must dismiss the dialog and unregister the receiver.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(controller.get().getApplication()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }
}
