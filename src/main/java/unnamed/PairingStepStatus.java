/*
 * Outcomes a pairing step can report; the shown steps return SUCCESS, HTTP_FAIL or LIBRARY_FAIL.
 */
package unnamed;

public enum  PairingStepStatus {
    CONNECTION_FAIL,
    HTTP_FAIL,
    LIBRARY_FAIL,
    SESSION_FAIL,
    SUCCESS
}
