/*
 * Compile placeholder, not outside code: the real BitmapCallback belongs to issue 6 (TVs from
 * 2016: the multiscreen path, the description cache, Eden and search), it is still to be written.
 * Only what TvRemoteController and the legacy TV classes need to compile. It does nothing. Delete
 * this file when the real class enters the build.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onSuccess(Bitmap bitmap);

    void onFailure(Error error);
}
