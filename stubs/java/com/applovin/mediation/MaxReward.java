// Stand-in for the AppLovin MAX reward (carries nothing).
package com.applovin.mediation;

public interface MaxReward {
}
