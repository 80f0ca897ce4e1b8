/*
 * A GL surface that previews one wallpaper, clearing each frame through ClearRenderer.
 * loadWallpaper records the item's folder, and pause and resume forward the host's lifecycle to
 * the surface.
 */
package norvenor.free.live.wallpapers.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.io.File;

import util.UnlockManager;

/**
 * Preview of one wallpaper, drawn by the renderer stand-in.
 */
public class GLWallpaperPreview extends GLSurfaceView {

    File wallpaperDir;

    public GLWallpaperPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The client version must be set before setRenderer, which starts the rendering thread.
        setEGLContextClientVersion(2);
        setRenderer(new ClearRenderer());
    }

    public void loadWallpaper(String id) {
        wallpaperDir = UnlockManager.getWallpaperDir(id, getContext());
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }
}
