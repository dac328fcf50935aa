/*
 * Replacement of the rccore SDK's REMOCONCODE (not served): the legacy remote keys, with the key
 * name (a TVKeyEnum constant) that each one sends on the port-55000 framing. A code sends
 * KEY_ and the rest of its own name unless another name is given; REMOCON_DASH has no key there.
 */
package com.sec.android.app.qwertyremocon.rccore;

public enum REMOCONCODE {
    REMOCON_0, REMOCON_1, REMOCON_2, REMOCON_3, REMOCON_4, REMOCON_5, REMOCON_6, REMOCON_7,
    REMOCON_8, REMOCON_9, REMOCON_AD, REMOCON_ANTENA, REMOCON_BLUE("KEY_CYAN"), REMOCON_CAPTION,
    REMOCON_CHDOWN, REMOCON_CHLIST("KEY_CH_LIST"), REMOCON_CHUP, REMOCON_CONTENTS, REMOCON_DASH(null),
    REMOCON_DOWN, REMOCON_ENTER, REMOCON_ESAVING, REMOCON_EXIT, REMOCON_FF, REMOCON_FORWARD_RE("KEY_FF"),
    REMOCON_GREEN, REMOCON_GUIDE, REMOCON_HOTAPPS, REMOCON_INFO, REMOCON_LEFT, REMOCON_MEDIA("KEY_W_LINK"),
    REMOCON_MENU, REMOCON_MTS, REMOCON_MUTE, REMOCON_PAUSE, REMOCON_PICTURE_MODE("KEY_PMODE"), REMOCON_PLAY,
    REMOCON_POWER("KEY_POWEROFF"), REMOCON_PRECH, REMOCON_PSIZE("KEY_PICTURE_SIZE"), REMOCON_REC, REMOCON_RED,
    REMOCON_RETURN, REMOCON_REW("KEY_REWIND"), REMOCON_REWIND_RE("KEY_REWIND"), REMOCON_RIGHT, REMOCON_SLEEP,
    REMOCON_SOURCE, REMOCON_SRS, REMOCON_STOP, REMOCON_SUBTITLE, REMOCON_TOOLS, REMOCON_TTX("KEY_TTX_MIX"),
    REMOCON_TV, REMOCON_UP, REMOCON_VOLDOWN, REMOCON_VOLUP, REMOCON_YELLOW,
    /** No key: the code a remote holds before its first key. */
    REMOCON_INVALID(null);

    /** The key name sent for this code; null when there is none. */
    public final String keyName;

    REMOCONCODE() {
        keyName = "KEY_" + name().substring("REMOCON_".length());
    }

    REMOCONCODE(String keyName) {
        this.keyName = keyName;
    }
}
