/*
 * Shows the wallpaper catalog in a two-column grid and routes taps to opening, downloading or
 * unlocking an item. onCreateView builds the grid and picks one of two ad paths from the
 * FAB_GOOGLE_AD preference. Then checkCatalogExpiry shows the cached catalog and starts a sync
 * when the cache is stale or empty. Sync results return through syncReceiver, which is registered
 * only between onResume and onPause; download results return through the DownloadListener methods.
 * selectedPosition carries the tapped item from onItemClicked to onUserRewarded, where a finished
 * rewarded ad starts that item's download.
 */
package app.ui.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.snackbar.Snackbar;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import norvenor.free.live.wallpapers.AppUtils;
import norvenor.free.live.wallpapers.MyApplications;
import norvenor.free.live.wallpapers.R;
import norvenor.free.live.wallpapers.SetActivity;
import norvenor.free.live.wallpapers.SplashActivity;
import norvenor.free.live.wallpapers.components.InfoView;
import norvenor.free.live.wallpapers.components.MySwipeRefreshLayout;
import norvenor.free.live.wallpapers.data.Catalog;
import norvenor.free.live.wallpapers.data.CatalogItem;
import norvenor.free.live.wallpapers.services.SyncManager;

import download.DownloadCallbacks.DownloadListener;
import download.ItemDownloadTask;
import util.AdLoader;
import util.AdLoader.AdLoadListener;
import helpers.ItemActions.ItemActionListener;
import util.PreferenceStore;
import helpers.ItemUrlResolver;
import util.UnlockManager;
import nativeads.NativeAdAdapter;

/**
 * Fragment displaying the list of available wallpapers
 */
public class HomeFragment extends Fragment implements DownloadListener,
        SwipeRefreshLayout.OnRefreshListener, ItemActionListener, OnUserEarnedRewardListener, MaxRewardedAdListener {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String tag = this.getClass().getSimpleName();

    /**
     * The adapter, layout manager and recycler view are package-visible and set only in
     * onCreateView. They stay null until the view exists.
     */
    CatalogAdapter adapter;
    GridLayoutManager layoutManager;
    RecyclerView recyclerView;

    private View container;
    private MySwipeRefreshLayout swipeRefresh;
    private InfoView infoView;
    private Catalog catalog;
    /**
     * Rebuilt on each showPremiumDialog call, so this always refers to the most recent dialog.
     */
    Dialog premiumDialog;
    AdLoader adLoader;
    private MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive rewarded-ad load failures. onAdLoaded resets it to 0, and onAdLoadFailed
     * uses it to lengthen the retry delay.
     */
    private int retryCount;

    /**
     * Holds the position of the last tapped item. onUserRewarded reads it because the reward
     * callback carries no item, so it must be set before a rewarded ad is shown.
     */
    int selectedPosition = 0;



    /**
     * This action is matched by syncReceiver. The receiver is registered with this filter in
     * onResume and removed in onPause.
     */
    private final IntentFilter syncFilter = new IntentFilter("norvenor.free.live.wallpapers.services.SyncManager.ACTION_SYNC");
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing result extra defaults to 1, which falls into the final branch and
                // shows the catalog error.
                int result = intent
                        .getIntExtra("result", 1);

                // Every result ends the pull-to-refresh spinner that requestSync started.
                swipeRefresh.setRefreshing(false);

                // On 0, the grid is redrawn only if the cache reload also succeeds; otherwise the
                // error snackbar appears. A result of 2 shows the timeout message, and any other
                // value shows the catalog error.
                if (result == 0) {
                    // Catalog successfully refreshed
                    if (loadCatalogFromCache()) {
                        refreshCatalog(true);
                    } else {
                        showCatalogError();
                    }
                } else if (result == 2) {
                    showTimeoutError();
                } else {
                    showCatalogError();
                }
            }
        }
    };


    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the same sync path as the retry action in showCatalogError.
        requestSync();
    }

    @Override
    public void onItemDownloadRequested(int position) {
        // Looks the item up by position in catalog and starts its download, with this fragment as
        // listener.
        CatalogItem item = catalog.get(position);
       startItemDownload(item);
    }


    @Override
    public void onDialogShown() {

    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onRequestResult(int requestCode, Bundle resultData, Boolean allSuccessful) {

        // Only request code 1 is handled. A successful request opens SetActivity with the item
        // read from "item". In either case the grid is redrawn, so each row rereads its unlock
        // state in onBindViewHolder.
        if (requestCode == 1) {
            if (allSuccessful) {
                openSetActivity(resultData.getParcelable("item"));
            }
            refreshCatalog(false);
        }
    }

    @Override
    public void onRequestFailed(int requestCode, Bundle resultData) {
        if (requestCode == 1) {
            swipeRefresh.setRefreshing(false);

            // Only fail_code 1 gets a message, the timeout snackbar; any other code just stops the
            // spinner.
            int failCode = resultData.getInt("fail_code");
            if (failCode == 1) {
                showTimeoutError();
            }
        }
    }


    /**
     * Manually displaying the catalog
     */
    private void refreshCatalog(boolean force) {

        // An empty catalog returns early, so the empty-state message set in onCreateView stays
        // visible.
        if (catalog != null && catalog.size() == 0) {
            Log.d(tag, "Refresh called but catalog is empty!");
            return;
        }
        // Hide the info view
        infoView.hide();

        // Update adapter with the items in the catalog
        adapter.replaceItems(catalog, force);
    }

    private void showCatalogError() {
        // The retry action reruns requestSync, which checks the network again before showing the
        // spinner.
        Snackbar.make(container, R.string.error_catalog, Snackbar.LENGTH_LONG)
                .setAction(R.string.common_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSync();
                    }
                }).show();
    }


    private void showTimeoutError() {
        Snackbar.make(container, R.string.error_timeout, Snackbar.LENGTH_LONG).show();
    }


    private void openSetActivity(CatalogItem item) {
        // Launch set activity
        Intent intent = new Intent(getActivity(), SetActivity.class);
        intent.putExtra("item", item);
        // Goes through safeStartActivity, which ignores a null intent. The intent built here is
        // never null.
        safeStartActivity(HomeFragment.this, intent);
    }


    /**
     * Each call builds a new ItemDownloadTask. Completion and failure come back to this fragment's
     * onRequestResult and onRequestFailed.
     */
    private void startItemDownload(CatalogItem item) {
        // Start download task for item
        new ItemDownloadTask(getActivity(), item)
                .setListener(this)
                .execute();
    }

    private void onItemClicked(int position) {
        selectedPosition = position;
        CatalogItem item = catalog.get(position);
        // Unlock state is checked before the pro flag. An unlocked item opens right away, a locked
        // pro item shows the premium dialog, and a free item downloads. For example, a pro item
        // unlocked earlier skips the dialog.
        if (UnlockManager.isUnlocked(item.getId(), getActivity())) {
            openSetActivity(item);
        } else {
            if (item.isPro()) {
                showPremiumDialog(position);
            } else {
                startItemDownload(item);
            }
        }
    }

    private void initAdLoader() {
        // Load ad
        adLoader = new AdLoader(getActivity(), getActivity(), new AdLoadListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(String errorMsg) {

            }

            // When an ad is closed, initAdLoader runs again. This replaces the adLoader field with
            // a new loader that starts loading at once, so one is ready for the next show.
            @Override
            public void onAdClosed() {
                // Reload the ad
                initAdLoader();
            }
        });

        adLoader.load();
    }

    private boolean loadCatalogFromCache() {
        return catalog.loadFromCache(getActivity());
    }

    private void requestSync() {

        // Reapplies the saved unlock state before syncing, so rows drawn after the sync match what
        // UnlockManager has stored.
        UnlockManager.apply(UnlockManager.read(getActivity()));

        // With no network the spinner is cleared at once, because no sync broadcast would arrive
        // to clear it.
        if (SplashActivity.isNetworkAvailable(getActivity())) {
            // Show swipe refresh layout animation
            swipeRefresh.setRefreshing(true);
            // Start a catalog sync
            SyncManager.startSync(getActivity(), false);
        } else {
            // No connection available
            swipeRefresh.setRefreshing(false);
            Snackbar.make(container, R.string.error_connection, Snackbar.LENGTH_LONG).show();
        }
    }

    private void checkCatalogExpiry() {

        // Show cached content immediately
        loadCatalogFromCache();
        // The cache-load result is ignored here. An empty catalog is handled by refreshCatalog's
        // early return and by the size check below.
        refreshCatalog(true);

        // The timestamp defaults to 0 when never stored, so the computed age equals the current
        // time and a sync is forced.
        long cacheTimestamp = PreferenceStore.getLong("timestamp", 0L, getActivity());

        long cacheExpiry = AppUtils.currentTimeSeconds() - cacheTimestamp;
        // Syncs when the age is negative, above 86400 seconds, or the catalog is empty. For
        // example, a cache 90000 seconds old triggers a sync, while one 3600 seconds old does not.
        if (cacheExpiry < 0L || cacheExpiry > 86400L || catalog.size() == 0) {
            // Request a catalog sync immediately if we have reached expiry
            Log.d(tag, "Catalog has reached expiration");
            requestSync();
        } else {
            // Simply wait for next requested catalog update
            Log.d(tag, "Catalog is still valid!");
        }
    }

    public void showPremiumDialog(final int position) {

        premiumDialog = new Dialog(getActivity());
        // A transparent window background means only the dialog_premium layout's own background
        // shows.
        premiumDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premiumDialog.setCancelable(true);
        premiumDialog.setContentView(R.layout.dialog_premium);

        Button btn_negative = premiumDialog.findViewById(R.id.btn_negative);
        Button btn_positive = premiumDialog.findViewById(R.id.btn_positive);

        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premiumDialog.dismiss();
            }
        });
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the ad path by the same preference onCreateView used. With it on, the
                // app-wide ad manager shows a rewarded ad for this position. Otherwise rewardedAd
                // is shown if loaded; if it is not ready, the item downloads without an ad.
                if (PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, getActivity())) {
                    MyApplications.getInstance().adManager.showRewarded(getActivity(), position);
                }else{
                    if (rewardedAd.isReady()) {
                        rewardedAd.showAd();
                    } else {
                        CatalogItem item = catalog.get(position);
                        startItemDownload(item);
                    }
                }
                // The dialog is dismissed in every branch, after the ad or download has started.
                premiumDialog.dismiss();
            }
        });

        premiumDialog.show();
    }





    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        boolean googleads = PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, getActivity());
        if (googleads) {
            // When the preference is on, this fragment becomes the app-wide ad manager's listener.
            MyApplications.getInstance().adManager.setListener(this);
        }

        // get default shared preferences
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Initialize views
        this.container = rootView.findViewById(R.id.main_container);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The main_container view is cast to the swipe layout itself, so it must be a
        // MySwipeRefreshLayout in fragment_home.
        this.swipeRefresh = (MySwipeRefreshLayout) this.container;
        infoView = rootView.findViewById(R.id.info_view);

        // Point out the swipeable child view
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setSwipeableChildren(R.id.recycler_view);

        adapter = new CatalogAdapter(getActivity());

        catalog = new Catalog();
        if (PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, getActivity())) {

            // With native ads on, the RecyclerView is given this wrapping adapter instead of
            // CatalogAdapter. The ad unit comes from the FAB_WEB_ADX_NATIVE preference, and the
            // builder is given an interval of 6.
            final NativeAdAdapter nativeAdAdapter = NativeAdAdapter.Builder.create(PreferenceStore.getString("FAB_WEB_ADX_NATIVE", "", getActivity()), adapter, "medium")
                    .setInterval(6)
                    .build();

            recyclerView.setAdapter(nativeAdAdapter);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // View type 900 spans both grid columns and takes a full line. Every other
                    // type fills one of the two columns.
                    int type = nativeAdAdapter.getItemViewType(position);
                    if (type == 900) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });

        } else {

            recyclerView.setAdapter(adapter);
        }


        // If no sensor is present, show a warning (only once)
        boolean checkSensor = prefs.getBoolean("checksens", true);
        // The warning shows only while checksens is true, which is the default. Tapping OK stores
        // false so it never shows again. Dismissing it any other way leaves the flag set, so it
        // returns on the next view creation.
        if (!AppUtils.isSensorAvailable(getActivity()) && checkSensor) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.main_dialog_nosensor_title)
                    .setMessage(R.string.main_dialog_nosensor_message)
                    .setNegativeButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Mark check as done
                            prefs.edit()
                                    .putBoolean("checksens", false)
                                    .apply();
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        // This empty-state message stays until refreshCatalog hides the info view for a non-empty
        // catalog.
        infoView.showMessage(R.string.main_info_empty_title, R.string.main_info_empty_message);

        // The same preference selects the ad stack. The ad manager preloads its own ads; otherwise
        // an AdLoader and a MaxRewardedAd are created here.
        if (PreferenceStore.getBoolean("FAB_GOOGLE_AD", false, getActivity())) {
            MyApplications.getInstance().adManager.preload(getActivity());
        } else {
            initAdLoader();
            loadRewardedAd();
        }

        // Runs last because it draws the cached catalog right away, which needs the adapter and
        // info view set up above.
        checkCatalogExpiry();



        return rootView;
    }


    /**
     * A non-static inner class, so row clicks can call the fragment's onItemClicked. It keeps its
     * own item list, filled only by replaceItems.
     */
    public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final List<CatalogItem> items;

        public CatalogAdapter(Context context) {

            this.context = context;

            // Initialize item list
            this.items = new ArrayList<>();
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.imagelist_adapter_row, parent, false);

            // Build a view that can be used now
            return new ItemViewHolder(view);

        }

        /**
         * The animate flag is accepted, and the whole list is cleared, recopied and redrawn on
         * every call.
         */
        public void replaceItems(List<CatalogItem> newItems, boolean animate) {
            // Replace any existing catalog items
            this.items.clear();
            this.items.addAll(newItems);

            // Simply update the whole dataset
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The position is captured at bind time for the click listener. A later bind of the
            // same holder installs a new listener with the new position.
            final int adapterPos = position;

            // Update view from data source
            CatalogItem item = this.items.get(position);

            // Set lock icon for visual hint
            if (UnlockManager.isUnlocked(item.getId(), context)) {
                // Item unlocked
                ((ItemViewHolder) holder).lockIcon.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).lockIcon.setImageResource(R.drawable.download_unlock);
            } else if (item.isPro()) {
                // Item locked and unlockable
                ((ItemViewHolder) holder).lockIcon.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).lockIcon.setImageResource(R.drawable.lock);
            } else if (!item.isPro()) {
                // Free item, no icon needed
                ((ItemViewHolder) holder).lockIcon.setVisibility(View.INVISIBLE);
            }



            // Set text label on the item
            ((ItemViewHolder) holder).titleView.setText(item.getTitle());

            // ItemUrlResolver builds the thumbnail URL from the item. Glide shows the empty
            // drawable until the image loads, then crops it to fill the cell.
            String thumbUrl = ItemUrlResolver.thumbnailUrl(item);

            Glide
                    .with(context)
                    .load(thumbUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

                    .centerCrop()
                    .placeholder(R.drawable.empty)
                    .into(((ItemViewHolder) holder).thumbnail);

            ((ItemViewHolder) holder).rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fragment handles the click and indexes catalog, not this adapter's list,
                    // with the same position.
                    onItemClicked(adapterPos);
                }
            });


        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            ImageView lockIcon;
            TextView titleView;
            View rowView;

            public ItemViewHolder(View view) {
                super(view);

                // Find all the necessary subviews
                thumbnail = view.findViewById(R.id.img);
                lockIcon = view.findViewById(R.id.img_lock);
                titleView = view.findViewById(R.id.tvName);

                // rowView is the whole inflated row, so the entire cell responds to clicks.
                this.rowView = view;
            }
        }
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume. Sync broadcasts sent while
        // paused are lost, which onResume accounts for.
        super.onPause();

        // Disconnect broadcast receiver
        getActivity().unregisterReceiver(syncReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Connect broadcast receiver
        getActivity().registerReceiver(syncReceiver, syncFilter);

        // A sync that finished while paused never reached the receiver. So a spinner still running
        // with no sync in progress is cleared here.
        if (swipeRefresh.isRefreshing() && !SyncManager.isSyncing()) {
            swipeRefresh.setRefreshing(false);
        }
    }


    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load resets the backoff, so the next failure waits 2 seconds again.
        retryCount = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // After an ad is hidden or fails to display, the next one loads right away so the premium
        // dialog finds it ready.
        rewardedAd.loadAd();

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        rewardedAd.loadAd();

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Retry with exponential backoff, capped at 64 seconds
        retryCount++;
        // The delay is 2 to the power of min(6, retryCount) seconds. Failures 1, 2 and 3 wait 2, 4
        // and 8 seconds; the sixth and every later failure wait 64 seconds.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
        // The no-argument Handler binds to the current thread's looper, so the retry runs on the
        // thread that received the failure callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // Downloads the item that was tapped before the premium dialog opened, using
        // selectedPosition.
        CatalogItem item = catalog.get(selectedPosition);
        startItemDownload(item);
    }
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

    }

    void loadRewardedAd() {
        // The ad unit id comes from a preference. This fragment becomes the listener that drives
        // the load, retry and reload cycle above.
        rewardedAd = MaxRewardedAd.getInstance(PreferenceStore.getString("FAB_WEB_APPLOVIN_REWARDED", "", getActivity()), getActivity());
        rewardedAd.setListener(this);
        rewardedAd.loadAd();
    }
    /**
     * Logs a fixed message through Logger, then starts the activity from the given fragment unless
     * the intent is null.
     */
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        
        fragment.startActivity(intent);
    }
}
