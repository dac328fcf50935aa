/*
 * Stand-in for the multiscreen SDK's input type (the SDK is not served): what the TV's open input
 * field takes; a password goes over HTTPS rather than the channel.
 */
package com.samsung.multiscreen;

public enum InputType {
    Default,
    Password;

    /** The type the TV names when it opens its keyboard ("password" or anything else). */
    static InputType of(Object name) {
        return "password".equalsIgnoreCase(String.valueOf(name)) ? Password : Default;
    }
}
