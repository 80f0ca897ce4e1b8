/*
 * Receives the AppLovin SDK's initialization completion; the constructor ignores the application
 * and the callback does nothing.
 */
package norvenor.free.live.wallpapers;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    AppLovinInitListener(MyApplications application) {
    }
    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration)
    {
    }
}
