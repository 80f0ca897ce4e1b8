/*
 * Keeps the local catalog cache in step with the catalog server. startSync sets the volatile
 * syncing flag and runs sync on a new thread. That thread fetches the catalog, checks that it
 * parses, writes the cache file and records the time. It then clears the flag and broadcasts the
 * result code. ItemDownloadTask also uses open, for item archives.
 */
package norvenor.free.live.wallpapers.services;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import norvenor.free.live.wallpapers.AppUtils;
import norvenor.free.live.wallpapers.MyApplications;
import norvenor.free.live.wallpapers.data.Catalog;
import util.PreferenceStore;

/**
 * Downloads the catalog from the catalog server off the main thread, caches it and broadcasts
 * ACTION_SYNC with "result" 0 (ok), 1 (error) or 2 (timeout).
 */
public class SyncManager {

    public static final String ACTION_SYNC = "norvenor.free.live.wallpapers.services.SyncManager.ACTION_SYNC";
    /**
     * Applied to both connecting and reading in open.
     */
    public static final int TIMEOUT_MILLIS = 15000;

    private static volatile boolean syncing = false;

    public static boolean isSyncing() {
        return syncing;
    }

    /**
     * A sync already running is left to finish unless force is set.
     */
    public static void startSync(Context context, boolean force) {
        if (syncing && !force) {
            return;
        }
        syncing = true;
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = sync(appContext);
                // Cleared before the broadcast, so receivers that check isSyncing see the sync as
                // finished.
                syncing = false;
                appContext.sendBroadcast(new Intent(ACTION_SYNC).putExtra("result", result));
            }
        }).start();
    }

    private static int sync(Context context) {
        try {
            String json = fetch(MyApplications.getInstance().webApplication + "/catalog.json");
            // Only a catalog that parses replaces the cache.
            Catalog.parse(json);
            // Stores the raw text rather than the parsed Catalog. Catalog.loadFromCache parses it
            // again.
            Files.write(Catalog.getCacheFile(context).toPath(), json.getBytes(StandardCharsets.UTF_8));
            // The sync time in whole seconds, from AppUtils.currentTimeSeconds.
            PreferenceStore.putLong("timestamp", AppUtils.currentTimeSeconds(), context);
            return 0;
        } catch (SocketTimeoutException e) {
            return 2;
        } catch (Exception e) {
            return 1;
        }
    }

    public static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        // getResponseCode connects and sends the request. Any status but 200 becomes an
        // IOException, which sync reports as 1.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        // The caller owns the stream and must close it, as fetch and ItemDownloadTask do with
        // try-with-resources.
        return connection.getInputStream();
    }

    private static String fetch(String url) throws IOException {
        try (InputStream in = open(url)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
