/*
 * Declares the listener that ItemDownloadTask calls on the main thread with its request code and
 * result bundle.
 */
package download;

import android.os.Bundle;

public class DownloadCallbacks {

    public interface DownloadListener {
        void onRequestResult(int requestCode, Bundle resultData, Boolean allSuccessful);

        void onRequestFailed(int requestCode, Bundle resultData);
    }
}
