package norvenor.free.live.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Not a test: the host's part of a start (scripts/start.sh). It opens the manifest's launcher
 * activity, lets the clock run, picks the first language as a user would, opens each activity
 * that the app starts, then prints the activity in front and the titles in its grid.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity front = null;
        for (int opened = 0; opened < 5 && intent != null; opened++) {
            front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = null;
            for (int tick = 0; tick < 20 && intent == null; tick++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                    Spinner languages = ShadowDialog.getLatestDialog().findViewById(R.id.spinner1);
                    if (languages != null) {
                        languages.setSelection(1);
                    }
                }
                intent = shadowOf(front).getNextStartedActivity();
            }
        }
        System.out.println("In front: " + front.getClass().getSimpleName());
        printTitles(front.getWindow().getDecorView());
    }

    private static void printTitles(View view) {
        if (view.getId() == R.id.tvName) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTitles(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
