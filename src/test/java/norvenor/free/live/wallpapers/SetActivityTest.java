/*
 * Tests the wallpaper detail screen: it shows a catalog item, stores the item's id as the
 * "background" default preference, and then either asks the system to change the live wallpaper
 * or, when the system already reports this app's service as the live wallpaper, only shows a
 * toast. It also checks that MyWallpaperService's engine points its wallpaperDir at the stored
 * id's folder, including after the preference changes while the engine runs, and that the menu
 * opens settings or deletes only this item's folder. The start and click helpers build the
 * activity with a fixed item and idle the main looper after each tap.
 */
package norvenor.free.live.wallpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import norvenor.free.live.wallpapers.data.CatalogItem;
import norvenor.free.live.wallpapers.wallpaper.MyWallpaperService;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import util.UnlockManager;

// Robolectric's WallpaperManager shadow fails to load on sdk 35 (it refers to API 36 classes).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SetActivityTest.Wallpapers.class)
public class SetActivityTest {
    /**
     * Replaces WallpaperManager.getWallpaperInfo; because current is static, the tests whose
     * results depend on it set it first: null means no live wallpaper is set.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        static WallpaperInfo current;
        @Implementation protected WallpaperInfo getWallpaperInfo() { return current; }
    }

    Application app = RuntimeEnvironment.getApplication();
    ComponentName service = new ComponentName(app, MyWallpaperService.class);

    SetActivity start() throws Exception {
        // Item w1 titled Hills by Ann; the assertions compare against these values.
        JSONObject j = new JSONObject().put("id", "w1").put("title", "Hills").put("author", "Ann");
        return Robolectric.buildActivity(SetActivity.class,
                new Intent(app, SetActivity.class).putExtra("item", new CatalogItem(j))).setup().get();
    }

    /**
     * Returns the text box after the click so that toggle tests can read its visibility, with
     * posted work already run.
     */
    View click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.set_text_box);
    }

    String background() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("background", null);
    }

    @Test
    public void showsItemAndTapTogglesText() throws Exception {
        SetActivity a = start();
        assertEquals("Hills", a.<TextView>findViewById(R.id.set_text_title).getText().toString());
        assertEquals("Ann", a.<TextView>findViewById(R.id.set_text_author).getText().toString());
        // Each tap on the preview flips the text box, so the first tap hides it and the second
        // shows it again.
        assertEquals(View.GONE, click(a, R.id.set_wppreview).getVisibility());
        assertEquals(View.VISIBLE, click(a, R.id.set_wppreview).getVisibility());
    }

    @Test
    public void setStoresIdAndAsksSystem() throws Exception {
        // No live wallpaper is reported, so setting must go through the system's
        // change-live-wallpaper screen.
        Wallpapers.current = null;
        SetActivity a = start();
        click(a, R.id.img_set);
        assertEquals("w1", background());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, next.getAction());
        assertEquals(service, next.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // No toast is expected on this path, unlike setWhenActiveOnlyToasts.
        assertNull(ShadowToast.getLatestToast());
        // the wallpaper service draws it
        Object engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        // wallpaperDir is private, so it is read by reflection and must be the folder for the id
        // just stored.
        assertEquals(UnlockManager.getWallpaperDir("w1", app), ReflectionHelpers.getField(engine, "wallpaperDir"));
    }

    @Test
    public void runningEngineFollowsNewBackground() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("background", "w0").apply();
        WallpaperService.Engine engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        // The engine is created and started before the change, so the test checks that it follows
        // an update rather than reading the id only once when it is created.
        engine.onCreate(engine.getSurfaceHolder());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("background", "w1").apply();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UnlockManager.getWallpaperDir("w1", app), ReflectionHelpers.getField(engine, "wallpaperDir"));
    }

    @Test
    public void setWhenActiveOnlyToasts() throws Exception {
        // Info built from this app's own service makes the activity see itself as the live
        // wallpaper already.
        Wallpapers.current = new WallpaperInfo(app, app.getPackageManager().resolveService(
                new Intent().setComponent(service), 128 /* GET_META_DATA */));
        SetActivity a = start();
        click(a, R.id.img_set);
        assertEquals("w1", background());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(app.getString(R.string.set_alert_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuDeletesThisWallpaperAndOpensSettings() throws Exception {
        // Two folders exist so that the delete can be shown to remove only w1's folder.
        File mine = UnlockManager.getWallpaperDir("w1", app), other = UnlockManager.getWallpaperDir("w2", app);
        assertTrue(mine.mkdirs() && new File(mine, "a").createNewFile() && other.mkdirs());
        SetActivity a = start();
        shadowOf(a).clickMenuItem(R.id.set_menu_settings);
        assertEquals(new ComponentName(app, SettingsActivity.class), shadowOf(a).getNextStartedActivity().getComponent());
        shadowOf(a).clickMenuItem(R.id.set_menu_delete);
        // The delete confirmation is an androidx AlertDialog, which is what
        // SettingsActivityTest.press expects.
        SettingsActivityTest.press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(mine.exists());
        assertTrue(other.exists());
        assertTrue(a.isFinishing());
    }
}
