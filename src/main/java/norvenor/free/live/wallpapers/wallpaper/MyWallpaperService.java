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
        String id = PreferenceManager.getDefaultSharedPreferences(this).getString("background", "");
        return new WallpaperEngine(UnlockManager.getWallpaperDir(id, this));
    }

    class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        File wallpaperDir;

        WallpaperEngine(File wallpaperDir) {
            this.wallpaperDir = wallpaperDir;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this).registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onDestroy() {
            PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this).unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if ("background".equals(key)) {
                wallpaperDir = UnlockManager.getWallpaperDir(prefs.getString(key, ""), MyWallpaperService.this);
                draw(getSurfaceHolder());
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            draw(holder);
        }

        void draw(SurfaceHolder holder) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
