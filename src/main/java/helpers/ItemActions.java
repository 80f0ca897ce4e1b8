package helpers;

/**
 * Callbacks about catalog items.
 */
public class ItemActions {

    /** Told when an item may be downloaded and when a dialog shows or closes. */
    public interface ItemActionListener {
        void onItemDownloadRequested(int position);

        void onDialogShown();

        void onDialogDismissed();
    }
}
