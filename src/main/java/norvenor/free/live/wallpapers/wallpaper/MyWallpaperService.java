/*
 * Runs the live wallpaper. Each engine reads the "background" preference to find its wallpaper
 * folder and listens for preference changes between onCreate and onDestroy. It redraws when that
 * key changes or when the surface changes, and drawing fills the surface with black.
 */
package norvenor.free.live.wallpapers.wallpaper;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;

import util.UnlockManager;

/**
 * The live wallpaper: shows the wallpaper chosen in the "background" preference, and follows it
 * when it changes. Its drawing is the renderer stand-in's: it clears the frame.
 */
public class MyWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Declared before wallpaperDir because field initializers run in order and
         * chosenWallpaperDir reads prefs.
         */
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this);
        File wallpaperDir = chosenWallpaperDir();

        File chosenWallpaperDir() {
            return UnlockManager.getWallpaperDir(prefs.getString("background", ""), MyWallpaperService.this);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onDestroy() {
            // Unregistering before super.onDestroy keeps change callbacks from reaching an engine
            // being torn down.
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("background".equals(key)) {
                wallpaperDir = chosenWallpaperDir();
                // Redraws at once, so the change shows without waiting for a surface change.
                draw(getSurfaceHolder());
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            draw(holder);
        }

        void draw(SurfaceHolder holder) {
            Canvas canvas = holder.lockCanvas();
            // lockCanvas gives null when the surface cannot be drawn on, and then nothing is
            // posted.
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
