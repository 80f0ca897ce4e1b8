/*
 * Small device helpers: the current time in whole seconds, whether an accelerometer is present,
 * and a request to set this app's live wallpaper.
 */
package norvenor.free.live.wallpapers;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import norvenor.free.live.wallpapers.wallpaper.MyWallpaperService;

public class AppUtils {

    public static long currentTimeSeconds() {
        // Integer division drops the milliseconds, so 1,999 ms gives 1 second.
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * The wallpapers follow the device's tilt, read from the accelerometer.
     */
    public static boolean isSensorAvailable(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service and a missing default accelerometer both report false.
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    /**
     * Asks the system to change the live wallpaper to this app's service.
     */
    public static void applyLiveWallpaper(Context context) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The extra names MyWallpaperService, so the system's change screen opens on this app's
        // wallpaper.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, MyWallpaperService.class));
        context.startActivity(intent);
    }
}
