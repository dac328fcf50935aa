/*
 * Stand-in for the multiscreen SDK's MouseAction (the SDK is not served): the mouse button a
 * touch-pad tap sends to the TV. Only the member the code calls.
 */
package unnamed;

public enum MouseAction {
    LeftClick
}
