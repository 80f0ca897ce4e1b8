/*
 * Completion listener for Google Mobile Ads initialization; the constructor discards the
 * application and onInitializationComplete ignores the reported status.
 */
package norvenor.free.live.wallpapers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class MobileAdsInitListener implements OnInitializationCompleteListener {
    MobileAdsInitListener(MyApplications application) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
