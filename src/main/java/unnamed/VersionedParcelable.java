/*
 * Marker interface with no methods, limited to the library group.
 */
package unnamed;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface VersionedParcelable {
}
