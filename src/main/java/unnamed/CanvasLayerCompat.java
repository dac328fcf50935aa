/*
 * Saves a translucent canvas layer, choosing the saveLayerAlpha overload by platform level.
 */
package unnamed;

import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CanvasLayerCompat {

  public static int saveLayerCompat(
      Canvas canvas, float left, float top, float right, float bottom,
      int alpha) {

    // Above Lollipop the flagless overload is used; on Lollipop and older the variant taking
    // ALL_SAVE_FLAG is called, and both return the save count.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    } else {
      return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
    }

  }

}
