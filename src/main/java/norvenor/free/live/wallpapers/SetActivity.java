/*
 * Shows one catalog wallpaper, taken from the launching intent's "item" extra, as a live GL
 * preview with its title and author, and lets the user apply it, delete its directory or open
 * settings. onCreate wires the views and buttons, and tapping the preview toggles the text box.
 * Applying stores the item's id under "background" in the default preferences, then either calls
 * AppUtils.applyLiveWallpaper or, if this app's service is already the live wallpaper, only shows
 * a toast. With FAB_GOOGLE_AD off the screen keeps its own reloading interstitial; with it on,
 * back presses use the application's shared adManager.
 */
package norvenor.free.live.wallpapers;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.TransitionManager;

import com.safedk.android.utils.Logger;

import norvenor.free.live.wallpapers.data.CatalogItem;
import norvenor.free.live.wallpapers.wallpaper.GLWallpaperPreview;

import util.AdLoader;
import util.PreferenceStore;
import util.UnlockManager;

public class SetActivity extends AppCompatActivity {

    /**
     * Read by the delete dialog, applyWallpaper and the options menu, so these depend on onCreate
     * having set it from the intent.
     */
    private CatalogItem item;
    private Context context;
    private SharedPreferences prefs;
    private TextView titleView;
    private TextView authorView;
    private ConstraintLayout textBox;
    /**
     * Starts true to match the VISIBLE state set in onCreate, and each preview tap flips it.
     */
    private boolean textVisible = true;
    Toolbar toolbar;

    private GLWallpaperPreview wallpaperPreview;
    /**
     * Stays null while FAB_GOOGLE_AD is on, because loadInterstitialAd is called only when that
     * flag is off.
     */
    AdLoader interstitialAd;


    // Shows the delete wallpaper dialog
    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.set_dialog_delete_title)
                .setMessage(R.string.set_dialog_delete_message)
                .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletes the directory UnlockManager maps to this item's id, then
                        // finishes the activity.
                        UnlockManager.delete(UnlockManager.getWallpaperDir(item.getId(), context));
                        SetActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    /**
     * Creates a fresh AdLoader and starts loading; onAdClosed calls this method again, so a new
     * interstitial starts loading after each one closes. Load failures are ignored, so a failed
     * load is not retried here.
     */
    private void loadInterstitialAd() {
        interstitialAd = new AdLoader(SetActivity.this, SetActivity.this, new AdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(String error) {

            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        interstitialAd.load();
    }

    private void applyWallpaper() {

        // Check if we are already using this live wallpaper
        WallpaperManager manager = WallpaperManager.getInstance(this);
        // getWallpaperInfo returns null when the current wallpaper is not a live one, so the null
        // check must come before reading the service name.
        WallpaperInfo currentLiveWP = manager.getWallpaperInfo();
        Boolean usingThisLiveWP = currentLiveWP != null
                && currentLiveWP.getServiceName().equals("norvenor.free.live.wallpapers.wallpaper.MyWallpaperService");

        // Apply the wallpaper
        prefs.edit().putString("background", item.getId()).apply();
        // The id is written before branching, so both paths leave "background" pointing at this
        // item.
        if (!usingThisLiveWP) {
            AppUtils.applyLiveWallpaper(context);
        }
        else {
            // This app's wallpaper service is already active, so only a confirmation toast is
            // shown instead of calling applyLiveWallpaper.
            Toast.makeText(context, R.string.set_alert_changed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The default back handling runs before any ad, so the interstitial appears as this screen
        // is leaving.
        super.onBackPressed();

        // With the flag on, the ad comes from the application-wide adManager, which relies on
        // MyApplications.initAdManager having set it.
        if (PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, this)) {
            MyApplications.getInstance().adManager.showInterstitial(this);
        }

        else if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Reached only when the flag is off and the local loader reports a loaded ad; closing
            // it triggers the next load through onAdClosed.
            interstitialAd.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);

        // setStatusBarColor exists only from API 21 (Lollipop), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
        }

        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Intent intent = getIntent();
        if (intent != null) {
            item = intent.getParcelableExtra("item");

            // Create a toolbar
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }

            // Store references to the views
            textBox = findViewById(R.id.set_text_box);
            wallpaperPreview = findViewById(R.id.set_wppreview);

            textBox.setVisibility(View.VISIBLE);
            // The preview is loaded by the item's id, the same key applyWallpaper later saves as
            // the background.
            wallpaperPreview.loadWallpaper(item.getId());

            // Sets the wallpaper data text
            titleView = findViewById(R.id.set_text_title);

            titleView.setText(item.getTitle());

            authorView = findViewById(R.id.set_text_author);
            authorView.setText(item.getAuthor());

            wallpaperPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The transition must begin before the visibility change so that the change is
                    // animated rather than instant.
                    TransitionManager.beginDelayedTransition(textBox);
                    textVisible = !textVisible;
                    textBox.setVisibility(textVisible ? View.VISIBLE : View.GONE);
                }
            });

            // Button actions
            findViewById(R.id.img_set).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyWallpaper();
                }
            });
            // Only when FAB_GOOGLE_AD is off does this screen load its own interstitial; when on,
            // onBackPressed uses the shared adManager instead.
            if (PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, this))
                {}
            else {
                loadInterstitialAd();
            }
        } else {
            // With no intent there is no item to show, so the screen closes at once.
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.set_menu, menu);

        if (item.getSite() == null || !item.getSite().equals("")) {

        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Back button
            case android.R.id.home:
                // The toolbar's up arrow is handled like the back key, so it also goes through the
                // ad logic in onBackPressed.
                onBackPressed();
                return true;

            // Delete button
            case R.id.set_menu_delete:
                showDeleteDialog();
                return true;

            case R.id.set_menu_settings:
                // Opens the settings screen through the logging helper below.
                startActivityLogged(this, new Intent(context, SettingsActivity.class));
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the GL preview so it tracks this activity's
        // visibility.
        wallpaperPreview.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wallpaperPreview.resume();
    }

    // Logs the call, then starts the activity unless the intent is missing
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
