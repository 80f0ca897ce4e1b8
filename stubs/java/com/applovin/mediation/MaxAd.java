// Stand-in for the AppLovin MAX ad (carries nothing).
package com.applovin.mediation;

public interface MaxAd {
}
