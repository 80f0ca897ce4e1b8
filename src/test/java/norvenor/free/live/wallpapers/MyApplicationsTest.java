/*
 * Exercises the application's app-open ad flow and its ad manager under Robolectric, with the
 * process lifecycle running so that the application, which tearDown removes as an observer, sees
 * the app come to the foreground and go back. setUp stores an open ad unit, each test steps an
 * activity through its lifecycle and idles the main looper so that posted loads and callbacks run,
 * and tearDown clears the process-wide observer and the static AppOpenAd.fill switch so that
 * neither carries into the next test.
 */
package norvenor.free.live.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.appopen.AppOpenAd;

import helpers.ItemActions.ItemActionListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationsTest {
    private final MyApplications app = (MyApplications) RuntimeEnvironment.getApplication();
    private ActivityController<SettingsActivity> screen;
    private int calls;
    /**
     * Each run adds one, so the assertions read how many times the application called back.
     */
    private final MyApplications.AdCallback callback = () -> calls++;

    @Before
    public void setUp() {
        // Registering the lifecycle-process provider starts ProcessLifecycleOwner, which turns an
        // activity stopping and starting into the background and foreground events these tests
        // depend on.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "norvenor.free.live.wallpapers.lifecycle-process");
        PreferenceStore.putString("FAB_WEB_ADX_OPEN", "open-unit", app);
    }

    @After
    public void tearDown() {
        // Tests that never call foreground leave screen null.
        if (screen != null) {
            screen.pause().stop().destroy();
            idle(Duration.ofSeconds(1));
        }
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(app);
        AppOpenAd.fill = false;
    }

    private void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private void foreground() {
        screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle(Duration.ZERO);
    }

    @Test
    public void returnToForegroundLoadsAnAppOpenAdShownOnceUntilDismissed() {
        PreferenceStore.putBoolean("FAB_GOOGLE_AD", true, app);
        foreground();
        app.showAdIfAvailable(screen.get(), callback);
        // No ad has loaded yet, so the callback must run at once instead of after an ad closes.
        assertEquals("no ad ready: called back at once", 1, calls);
        idle(Duration.ZERO);

        // From here on, loads are set to succeed; the stop and start that follow send the process
        // to the background and back, which the test expects to start a load.
        AppOpenAd.fill = true;
        screen.pause().stop();
        idle(Duration.ofSeconds(1));
        screen.start().resume();
        idle(Duration.ZERO);
        app.showAdIfAvailable(screen.get(), callback);
        // This second caller adds 10, so a count of 2 rather than 12 after dismissal shows it was
        // never called while an ad was showing.
        app.showAdIfAvailable(screen.get(), () -> calls += 10);
        assertEquals("the ad loaded on return is showing", 1, calls);

        // Dismissing runs the first caller's callback (1 becomes 2), and the last assertion shows
        // that a new ad loaded, since that caller is not called back.
        AppOpenAd.dismissShown();
        assertEquals("only the first caller is called back", 2, calls);
        idle(Duration.ZERO);
        app.showAdIfAvailable(screen.get(), callback);
        assertEquals("the next ad was loaded on dismissal", 2, calls);
    }

    @Test
    public void withTheFlagOffNothingLoads() {
        // Fill is on but FAB_GOOGLE_AD is unset, so no ad loads and the callback does not run at
        // all (count stays 0).
        AppOpenAd.fill = true;
        foreground();
        app.showAdIfAvailable(screen.get(), callback);
        idle(Duration.ZERO);
        assertEquals(0, calls);

        // With the flag on but nothing loaded earlier, the callback runs at once, as in the first
        // test.
        PreferenceStore.putBoolean("FAB_GOOGLE_AD", true, app);
        app.showAdIfAvailable(screen.get(), callback);
        assertEquals("no ad had loaded", 1, calls);
    }

    @Test
    public void showRewardedWithoutAdHandsThePositionOn() {
        List<Integer> asked = new ArrayList<>();
        app.initAdManager();
        app.adManager.setListener(new ItemActionListener() {
            public void onItemDownloadRequested(int position) { asked.add(position); }
            public void onDialogShown() {}
            public void onDialogDismissed() {}
        });
        // With no rewarded ad loaded and a null activity, the listener must still receive position
        // 4 so that the requested download goes ahead.
        app.adManager.showRewarded(null, 4);
        assertEquals(List.of(4), asked);
    }
}
