/*
 * Interleaves native ad rows into another RecyclerView adapter's list by mapping positions. isAd
 * picks the ad slots, itemPosition shifts the other positions back to the wrapped adapter's, and
 * getItemCount adds one slot per full interval. Ad rows are built here and left unbound, and every
 * other row is passed through to the wrapped adapter. The wrapped adapter's onChanged
 * notifications refresh this adapter as a whole.
 */
package nativeads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Wraps a catalog adapter and puts a native ad row (view type 900) after every interval items, at
 * positions interval, 2 * interval + 1, and so on.
 */
public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String unitId;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;
    /**
     * Number of catalog rows between ads. It is a divisor in getItemCount, so it must be set above
     * zero before the adapter is used.
     */
    private final int interval;

    private NativeAdAdapter(Builder builder) {
        unitId = builder.unitId;
        wrapped = builder.wrapped;
        interval = builder.interval;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    private boolean isAd(int position) {
        // With interval 3, positions 3, 7 and 11 give (position + 1) % 4 == 0, so they are ads.
        return (position + 1) % (interval + 1) == 0;
    }

    /** The wrapped adapter's position for a catalog row. */
    private int itemPosition(int position) {
        // Subtracts the ads before position: with interval 3, position 5 has (5 + 1) / 4 = 1 ad
        // before it and maps to item 4.
        return position - (position + 1) / (interval + 1);
    }

    @Override
    public int getItemCount() {
        // One ad per full interval: 6 items with interval 3 give 8 rows, the last being an ad at
        // position 7, while 7 items give 9 rows ending with item 6.
        return wrapped.getItemCount() + wrapped.getItemCount() / interval;
    }

    @Override
    public int getItemViewType(int position) {
        // 900 is reserved for ads, so the wrapped adapter's own view types must not use it.
        return isAd(position) ? 900 : wrapped.getItemViewType(itemPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != 900) {
            return wrapped.onCreateViewHolder(parent, viewType);
        }
        // A loaded native ad is kept as the row view's tag. The row is hidden when the load fails.
        final FrameLayout frame = new FrameLayout(parent.getContext());
        new AdLoader.Builder(parent.getContext(), unitId)
                .forNativeAd(frame::setTag)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        frame.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isAd(position)) {
            // Ad rows need no binding, since their ad load already started in onCreateViewHolder.
            wrapped.onBindViewHolder(holder, itemPosition(position));
        }
    }

    /** Builds a NativeAdAdapter. The layout name is not used: the ad row is built in code. */
    public static class Builder {
        private final String unitId;
        private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;
        private int interval;

        private Builder(String unitId, RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped) {
            this.unitId = unitId;
            this.wrapped = wrapped;
        }

        public static Builder create(String unitId, RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped, String layout) {
            return new Builder(unitId, wrapped);
        }

        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public NativeAdAdapter build() {
            return new NativeAdAdapter(this);
        }
    }
}
