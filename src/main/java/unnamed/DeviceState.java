/*
 * Power states for a device; automatic updates leave POWERING_DOWN in place.
 */
package unnamed;

public enum DeviceState {
    ON,
    OFF,
    OOBE,
    STANDBY,
    POWERING_DOWN
}
