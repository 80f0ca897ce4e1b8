/*
 * Wraps an AlertDialog that reports a missing connection. show registers a connectivity receiver
 * on the builder's context, and the dialog's dismiss listener unregisters it, pairing each
 * registration with one unregister. The receiver turns each connectivity broadcast into a
 * connected or not-connected call on the optional callback.
 */
package promo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import norvenor.free.live.wallpapers.R;

/**
 * No-connection dialog. While shown it watches connectivity and tells its callback, if any, when
 * it changes; dismissing it stops the watch.
 */
public class PromoDialog {
    private final Context context;
    private final DialogCallback callback;
    private final AlertDialog dialog;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (callback != null) {
                // A missing EXTRA_NO_CONNECTIVITY counts as connected, so the callback gets true
                // unless the broadcast says there is no connectivity.
                callback.onConnectionChanged(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
            }
        }
    };

    private PromoDialog(PromoDialogBuilder builder) {
        context = builder.context;
        callback = builder.callback;
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.error_connection)
                .setCancelable(builder.cancelable)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // Unregisters on the same context that show registered on, as
                        // unregisterReceiver requires.
                        context.unregisterReceiver(receiver);
                    }
                })
                .create();
    }

    /** Does nothing while already shown, so the watch is registered once. */
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
            // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver can be called right after
            // registering, with the current state.
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** Dismisses the dialog, which stops the watch if it was shown. */
    public void release() {
        dialog.dismiss();
    }

    public static class PromoDialogBuilder {
        private final Context context;
        private DialogCallback callback;
        /**
         * Dialogs can be cancelled with the back key unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public PromoDialogBuilder(Context context) {
            this.context = context;
        }

        public PromoDialogBuilder setCallback(DialogCallback callback) {
            this.callback = callback;
            return this;
        }

        public PromoDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PromoDialog build() {
            return new PromoDialog(this);
        }
    }
}
