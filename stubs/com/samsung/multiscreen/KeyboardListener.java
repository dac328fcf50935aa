/*
 * Stand-in for the multiscreen SDK's keyboard listener of a remote control (the SDK is not
 * served): the TV's input field and touch pad state. Not unnamed.KeyboardListener, the app's own.
 */
package com.samsung.multiscreen;

public interface KeyboardListener {
    void onKeyboardHide();

    void onKeyboardShow(InputType inputType);

    void onKeyboardSync(String text);

    void onReady(boolean ready);

    void onTouchEnabled(boolean enabled);

    void onVoiceState(int state);
}
