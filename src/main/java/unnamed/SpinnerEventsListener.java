/*
 * Two callbacks that bracket the time the drop-down is visible.
 */
package unnamed;

/**
 * Told by CustomSpinner when its drop-down opens and closes.
 */
public interface SpinnerEventsListener {
    void onSpinnerOpened();

    void onSpinnerClosed();
}
