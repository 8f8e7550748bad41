/*
 * Callbacks from VideoTrimmer to its owner: started, result uri, cancelled or error.
 */
package unnamed;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onTrimStarted();

    void onTrimResult(Uri uri);

    void onTrimCancelled();

    void onError(String message);
}
