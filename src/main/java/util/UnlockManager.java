package util;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps each downloaded wallpaper in its own folder under the wallpapers folder. A wallpaper is
 * unlocked once its files are on disk.
 */
public class UnlockManager {

    public static File getWallpapersDir(Context context) {
        return new File(context.getFilesDir(), "wallpapers");
    }

    public static File getWallpaperDir(String id, Context context) {
        return new File(getWallpapersDir(context), id);
    }

    public static boolean isUnlocked(String id, Context context) {
        return hasFiles(getWallpaperDir(id, context));
    }

    private static boolean hasFiles(File dir) {
        String[] files = dir.list();
        return files != null && files.length > 0;
    }

    /**
     * Returns the wallpaper folders on disk.
     */
    public static Set<File> read(Context context) {
        Set<File> dirs = new HashSet<>();
        File[] files = getWallpapersDir(context).listFiles();
        if (files != null) {
            for (File dir : files) {
                dirs.add(dir);
            }
        }
        return dirs;
    }

    /**
     * Drops the folders that hold no files, so that only whole downloads stay.
     */
    public static void apply(Set<File> dirs) {
        for (File dir : dirs) {
            if (!hasFiles(dir)) {
                delete(dir);
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
