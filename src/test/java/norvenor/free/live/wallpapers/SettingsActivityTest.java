/*
 * Tests SettingsActivity's preference screen: the depth picker dialog, the sensor preference
 * depending on an accelerometer, and deleting every downloaded wallpaper. Helpers open a fresh
 * activity and find a preference by its key string, fire the preference's click listener, and
 * press a button on the latest dialog, idling the main looper after each step. click and press are
 * static so that SetActivityTest can reuse press.
 */
package norvenor.free.live.wallpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.hardware.*;
import android.os.Looper;
import android.preference.*;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import util.UnlockManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    Preference open(int key) {
        Activity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The preferences live in a framework PreferenceFragment placed in the content view.
        return ((PreferenceFragment) a.getFragmentManager().findFragmentById(android.R.id.content))
                .findPreference(app.getString(key));
    }

    static Dialog click(Preference p) {
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void depthPickerSetStoresCancelKeeps() {
        Preference depth = open(R.string.pref_depth_key);
        // Each row holds the value the picker should open with, the value to set, and the button
        // to press: OK saves 70 over the starting 50, then the picker reopens at 70 and Cancel
        // drops the 10, so "70" stays stored as a string.
        for (int[] step : new int[][] {{50, 70, Dialog.BUTTON_POSITIVE}, {70, 10, Dialog.BUTTON_NEGATIVE}}) {
            // The picker is the first child of the dialog's custom container.
            NumberPicker picker = (NumberPicker) ((ViewGroup) click(depth).findViewById(R.id.custom)).getChildAt(0);
            assertEquals(step[0], picker.getValue());
            picker.setValue(step[1]);
            press(step[2]);
        }
        assertEquals("70", depth.getSharedPreferences().getString(depth.getKey(), null));
    }

    @Test
    public void sensorNeedsAccelerometer() {
        assertFalse(open(R.string.pref_sensor_key).isEnabled());
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Whether the sensor preference is enabled is decided when the screen is built, so a new
        // activity is opened after the accelerometer is added.
        assertTrue(open(R.string.pref_sensor_key).isEnabled());
    }

    @Test
    public void deleteAllRemovesWallpapersAndToasts() throws Exception {
        File dir = UnlockManager.getWallpaperDir("w1", app);
        assertTrue(dir.mkdirs() && new File(dir, "a").createNewFile());
        click(open(R.string.pref_delete_key));
        press(Dialog.BUTTON_POSITIVE);
        // The whole wallpapers folder must be gone, not only w1's folder.
        assertFalse(UnlockManager.getWallpapersDir(app).exists());
        assertEquals(app.getString(R.string.main_alert_deleted), ShadowToast.getTextOfLatestToast());
    }
}
