/*
 * A single callback for hearing the update type of the TV's application.
 */
package unnamed;

/**
 * Told the update type the TV's Eden application reports.
 */
public interface ConnectionCallbacks {
    void onUpdateType(String updateType);
}
