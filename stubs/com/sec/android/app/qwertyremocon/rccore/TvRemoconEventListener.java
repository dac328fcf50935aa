/*
 * Replacement of the rccore SDK's TvRemoconEventListener (not served): the handler TvRemoconApi
 * reports to. Connection results come as command results, found and lost TVs as discovery events.
 */
package com.sec.android.app.qwertyremocon.rccore;

public interface TvRemoconEventListener {

    /** The events' ids, as the app's own codes number them (ConnectResultCode, AppCoreMessage). */
    enum RCEventID {
        MSG_UPNP_DEVICE_ADDED(11),
        MSG_UPNP_DEVICE_DELETED(12),
        MSG_TV_CONNECT_SUCCESS(21),
        MSG_TV_CONNECT_FAIL(22),
        MSG_TV_DISCONNECT(23),
        MSG_AUTHENTICATE(31),
        MSG_AUTH_FULL(32),
        MSG_AUTH_DENY(33),
        MSG_AUTH_FAIL(34),
        MSG_TV_STATUS_KEYBOARD(41),
        MSG_TV_STATUS_REMOCON(42),
        MSG_KEYBOARD_SYNC(43);

        private final int id;

        RCEventID(int id) {
            this.id = id;
        }

        public int getInt() {
            return id;
        }

        /** The event with this id; null for an id no event has. */
        public static RCEventID getMSG(int id) {
            for (RCEventID event : values()) {
                if (event.id == id) {
                    return event;
                }
            }
            return null;
        }
    }

    void onCommandResultCallback(RCEventID eventId, int commandID, int result, String value, byte[] imageData);

    void onDeviceDiscoveryCallback(RCEventID eventId, TVINFO tvInfo);
}
