/*
 * Drives HomeActivity under Robolectric against a local HTTP server that serves files from
 * stubs/server. It checks the home list's catalog sync, caching, errors, downloads, the premium
 * dialog and ad rows. Each test starts the activity with open and then polls with await, which
 * idles the main looper so that results posted from background work are applied. The server holds
 * every request until open has resumed the activity, and row lays the list out so that view
 * holders exist for the positions a test asks for.
 */
package app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import norvenor.free.live.wallpapers.AppUtils;
import norvenor.free.live.wallpapers.HomeActivity;
import norvenor.free.live.wallpapers.MyApplications;
import norvenor.free.live.wallpapers.R;
import norvenor.free.live.wallpapers.SetActivity;
import norvenor.free.live.wallpapers.data.Catalog;
import norvenor.free.live.wallpapers.data.CatalogItem;
import norvenor.free.live.wallpapers.services.SyncManager;
import util.PreferenceStore;
import util.UnlockManager;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private HttpServer server;
    private Context context;
    private HomeActivity activity;

    /** Held until the activity is resumed, as a real network is slower than its start. */
    private final CountDownLatch resumed = new CountDownLatch(1);

    /** The catalog server: stubs/server's static files on 127.0.0.1. */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the real port is read back when the base URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // Waits up to five seconds for the activity to resume; if the wait times out, the
                // request is served anyway.
                resumed.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The request path maps onto stubs/server relative to the working directory, e.g.
            // /a/b.png to stubs/server/a/b.png.
            File file = new File("stubs/server" + exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 means no body, so a missing file gets a bodiless 404 and an existing
            // empty file gets 200, also with no body.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        context = MyApplications.getInstance();
        // Points the app at this server, so catalog and wallpaper requests come here.
        MyApplications.getInstance().webApplication = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private RecyclerView open() {
        // setup takes the activity through create, start and resume and makes it visible; the
        // latch is released only after that, so the server can't answer earlier.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        resumed.countDown();
        return activity.findViewById(R.id.recycler_view);
    }

    /** Idles the main looper until the condition holds, while background work goes on. */
    private void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds, before the final assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling runs tasks that background work posted to the main thread, so their effects,
            // like a changed item count, become visible.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private HomeFragment fragment() {
        // The cast holds only while HomeFragment is the first fragment in the manager.
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private View row(RecyclerView list, int position) {
        // A 20000-pixel height is tall enough for the rows these tests reach, so
        // findViewHolderForAdapterPosition returns a holder rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean shows(int textId) {
        // Looks through the activity window's views for a TextView showing exactly the given
        // string resource.
        return find(activity.getWindow().getDecorView(), activity.getString(textId));
    }

    private static boolean find(View view, String text) {
        // contentEquals compares characters, whatever CharSequence type the view holds.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String openedItemId() throws InterruptedException {
        // Waits until some activity has been started, then consumes that start, so a later call
        // sees only the next one.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must target SetActivity and carry the item as a parcelable extra named item;
        // the item's id is returned.
        return ((CatalogItem) intent.getParcelableExtra("item")).getId();
    }

    @Test
    public void emptyCacheSyncsAndShowsTheServersCatalog() throws Exception {
        RecyclerView list = open();
        // The served catalog is expected to hold eight items.
        await(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("Aurora", ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString());
        ImageView lock = row(list, 2).findViewById(R.id.img_lock);
        // Row 2 is expected to show the lock drawable, and row 0 to hide it while keeping its
        // space (INVISIBLE, not GONE).
        assertEquals(R.drawable.lock, shadowOf(lock.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.img_lock).getVisibility());
        // A nonzero timestamp preference is expected once a sync has succeeded.
        assertTrue(PreferenceStore.getLong("timestamp", 0L, context) > 0L);
    }

    @Test
    public void cacheIsShownAtOnceAndSyncedOnlyOnceADayOld() throws Exception {
        // Seeds a one-item cache and a sync time an hour old, so the first activity shows the
        // cache without syncing.
        Files.write(Catalog.getCacheFile(context).toPath(), "[{\"id\": \"x\", \"title\": \"Cached\"}]".getBytes());
        PreferenceStore.putLong("timestamp", AppUtils.currentTimeSeconds() - 3600, context);
        assertEquals(1, open().getAdapter().getItemCount());
        assertFalse(SyncManager.isSyncing());

        // With the sync time two days old, a fresh activity is expected to sync and replace the
        // cached item with the server's eight.
        PreferenceStore.putLong("timestamp", AppUtils.currentTimeSeconds() - 2 * 86400, context);
        RecyclerView list = open();
        await(() -> list.getAdapter().getItemCount() == 8);
    }

    @Test
    public void refreshGivesTheCatalogErrorWithTheServerDownAndTheConnectionErrorOffline() throws Exception {
        RecyclerView list = open();
        await(() -> list.getAdapter().getItemCount() == 8);
        // With the server gone, the refresh is expected to fail with the catalog error.
        server.stop(0);
        fragment().onRefresh();
        await(() -> shows(R.string.error_catalog));

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Empty capabilities on the active network make the device look offline, so the next
        // refresh is expected to report the connection error instead.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        fragment().onRefresh();
        await(() -> shows(R.string.error_connection));
    }

    @Test
    public void freeItemDownloadsThenOpensAndUnlockedItemOpensAtOnce() throws Exception {
        RecyclerView list = open();
        await(() -> list.getAdapter().getItemCount() == 8);
        row(list, 0).performClick();
        assertEquals("aurora", openedItemId());
        // The first click downloads the wallpaper's first layer into its folder before opening it.
        assertTrue(new File(UnlockManager.getWallpaperDir("aurora", context), "layer0.png").isFile());

        // With the server stopped, the second click can succeed only from the files already on
        // disk.
        server.stop(0);
        row(list, 0).performClick();
        assertEquals("aurora", openedItemId());
    }

    @Test
    public void proItemGoesThroughThePremiumDialog() throws Exception {
        RecyclerView list = open();
        await(() -> list.getAdapter().getItemCount() == 8);
        row(list, 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the dialog is expected to open the pro item just as a free one opens.
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals("nebula", openedItemId());
    }

    @Test
    public void googleAdsPutAnAdRowAfterEverySixItems() throws Exception {
        // Turns Google ads on and sets up the ad manager again, so the setting takes effect before
        // the activity starts.
        PreferenceStore.putBoolean("FAB_GOOGLE_AD", true, context);
        MyApplications.getInstance().initAdManager();
        // A one-byte layer in meadow's folder makes that wallpaper count as unlocked, since
        // unlocking only checks that the folder holds files.
        assertTrue(new File(UnlockManager.getWallpaperDir("meadow", context), "layer0.png").getParentFile().mkdirs());
        Files.write(new File(UnlockManager.getWallpaperDir("meadow", context), "layer0.png").toPath(), new byte[1]);
        RecyclerView list = open();
        await(() -> list.getAdapter().getItemCount() == 9);
        // Nine rows means the eight items plus one ad row; position 6, right after the first six
        // items, is expected to have view type 900.
        assertEquals(900, list.getAdapter().getItemViewType(6));
        // Position 7 therefore holds the seventh item, meadow.
        row(list, 7).performClick();
        assertEquals("meadow", openedItemId());
    }
}
