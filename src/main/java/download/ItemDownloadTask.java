/*
 * Fetches an item's zip archive from the catalog server on a new thread, unpacks it into the
 * item's wallpaper folder, and reports back through the listener on the main thread. On success
 * the bundle holds the item under "item". On an I/O failure the folder is deleted and the bundle
 * holds "fail_code" instead. The posted runnable picks the callback by which key is present.
 * setListener must be called before execute, since the posted runnable calls the listener
 * directly.
 */
package download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import helpers.ItemUrlResolver;
import norvenor.free.live.wallpapers.data.CatalogItem;
import norvenor.free.live.wallpapers.services.SyncManager;
import util.UnlockManager;

/**
 * Downloads an item's files into its wallpaper folder off the main thread, then tells the listener
 * on the main thread, with request code 1.
 */
public class ItemDownloadTask {

    private final Context context;
    private final CatalogItem item;
    private DownloadCallbacks.DownloadListener listener;

    public ItemDownloadTask(Context context, CatalogItem item) {
        // Keeps the application context, so the background thread holds no reference to the
        // caller's activity.
        this.context = context.getApplicationContext();
        this.item = item;
    }

    public ItemDownloadTask setListener(DownloadCallbacks.DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = new Bundle();
                File dir = UnlockManager.getWallpaperDir(item.getId(), context);
                try {
                    download(dir);
                    bundle.putParcelable("item", item);
                } catch (IOException e) {
                    // A partial download is dropped, so the item stays locked.
                    UnlockManager.delete(dir);
                    // 1 marks a timeout and 0 any other I/O error, such as the non-200 response
                    // that SyncManager.open raises.
                    bundle.putInt("fail_code", e instanceof SocketTimeoutException ? 1 : 0);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (bundle.containsKey("item")) {
                            // The third argument is what UnlockManager reports for the item after
                            // the files were written.
                            listener.onRequestResult(1, bundle, UnlockManager.isUnlocked(item.getId(), context));
                        } else {
                            listener.onRequestFailed(1, bundle);
                        }
                    }
                });
            }
        }).start();
    }

    private void download(File dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(SyncManager.open(ItemUrlResolver.wallpaperUrl(item)))) {
            // getNextEntry positions the stream at the next entry and returns null after the last
            // one.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (!entry.isDirectory()) {
                    // Parent folders are made for each file entry, since an archive need not list
                    // its directory entries before its files.
                    file.getParentFile().mkdirs();
                    // Files.copy reads the zip stream only to the end of the current entry.
                    // REPLACE_EXISTING lets a repeated download overwrite older files.
                    Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
