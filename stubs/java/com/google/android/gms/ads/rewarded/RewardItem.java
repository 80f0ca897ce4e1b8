// Stand-in for the Google Mobile Ads reward item (carries nothing).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
