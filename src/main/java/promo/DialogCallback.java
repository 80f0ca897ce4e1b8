package promo;

/**
 * Told by PromoDialog when the connection changes while it is shown.
 */
public interface DialogCallback {
    void onConnectionChanged(boolean isConnected);
}
