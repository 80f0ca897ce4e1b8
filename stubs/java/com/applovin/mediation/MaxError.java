// Stand-in for the AppLovin MAX error.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
