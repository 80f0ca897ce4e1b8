package norvenor.free.live.wallpapers.wallpaper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;

import util.UnlockManager;

/**
 * The live wallpaper: shows the wallpaper chosen in the "background" preference. Its drawing is
 * the renderer stand-in's: it clears the frame.
 */
public class MyWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        String id = PreferenceManager.getDefaultSharedPreferences(this).getString("background", "");
        return new WallpaperEngine(UnlockManager.getWallpaperDir(id, this));
    }

    class WallpaperEngine extends Engine {

        final File wallpaperDir;

        WallpaperEngine(File wallpaperDir) {
            this.wallpaperDir = wallpaperDir;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
