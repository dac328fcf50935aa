/*
 * Result callback: onSuccess gets the decoded icon, and onFailure gets the Error that explains why
 * there is none.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Receives an icon from the TV, or why there is none.
 */
public interface BitmapCallback {
    void onSuccess(Bitmap bitmap);

    void onFailure(Error error);
}
