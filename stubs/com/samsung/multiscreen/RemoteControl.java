/*
 * Stand-in for the multiscreen SDK's remote control (the SDK is not served): the TV's
 * samsung.remote.control channel. Keys, text and the touch pad go as
 * {"method":"ms.remote.control","params":{..."TypeOfRemote":"SendRemoteKey"|"SendInputString"|
 * "SendInputEnd"|"ProcessMouseDevice"}}; the TV's ms.remote.imeStart/imeUpdate/imeEnd and
 * ms.remote.touchEnable/touchDisable events keep the keyboard state and reach the keyboard
 * listener. The key and mouse actions are the app's own KeyAction and MouseAction.
 */
package com.samsung.multiscreen;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.KeyAction;
import unnamed.MouseAction;

public class RemoteControl extends Channel {
    private volatile KeyboardListener keyboardListener;
    private volatile boolean touchEnabled;
    private volatile boolean imeActive;
    private volatile InputType inputType = InputType.Default;
    private volatile String imeText;

    RemoteControl(Uri uri) {
        super(uri, "samsung.remote.control");
    }

    /** On: the next connect goes over wss on port 8002 with the TV's token. */
    public void setSecurityMode(boolean securityMode) {
        this.securityMode = securityMode;
    }

    public boolean isSecurityMode() {
        return securityMode;
    }

    /** On: every message to and from the TV goes to the debug log. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public boolean isImeActive() {
        return imeActive;
    }

    public InputType getInputType() {
        return inputType;
    }

    public String getImeText() {
        return imeText;
    }

    /** key: a key name such as KEY_HOME; action: Click, Press or Release. */
    public void sendKey(String key, KeyAction action) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("Cmd", action.toString());
        params.put("DataOfCmd", key);
        params.put("Option", "false");
        params.put("TypeOfRemote", "SendRemoteKey");
        send("ms.remote.control", params);
    }

    /** Text for the TV's open input field, Base64 on the wire. */
    public void sendString(String text) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("Cmd", Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        params.put("DataOfCmd", "base64");
        params.put("TypeOfRemote", "SendInputString");
        send("ms.remote.control", params);
    }

    public void sendInputEnd() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("TypeOfRemote", "SendInputEnd");
        send("ms.remote.control", params);
    }

    public void sendMouseClick(MouseAction action) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("Cmd", action.name());
        params.put("TypeOfRemote", "ProcessMouseDevice");
        send("ms.remote.control", params);
    }

    /** Moves the TV's pointer by x, y. */
    public void sendMouseMove(int x, int y) {
        Map<String, Object> position = new LinkedHashMap<>();
        position.put("x", x);
        position.put("y", y);
        position.put("Time", String.valueOf(System.currentTimeMillis()));
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("Cmd", "Move");
        params.put("Position", position);
        params.put("TypeOfRemote", "ProcessMouseDevice");
        send("ms.remote.control", params);
    }

    @Override
    public void release() {
        super.release();
        keyboardListener = null;
    }

    @Override
    void onEvent(String event, Object data) {
        KeyboardListener keyboard = keyboardListener;
        switch (event) {
            case "ms.remote.imeStart":
                imeActive = true;
                inputType = InputType.of(data);
                if (keyboard != null) {
                    keyboard.onKeyboardShow(inputType);
                }
                break;
            case "ms.remote.imeUpdate":
                imeText = new String(Base64.decode(String.valueOf(data), Base64.DEFAULT), StandardCharsets.UTF_8);
                if (keyboard != null) {
                    keyboard.onKeyboardSync(imeText);
                }
                break;
            case "ms.remote.imeEnd":
                imeActive = false;
                if (keyboard != null) {
                    keyboard.onKeyboardHide();
                }
                break;
            case "ms.remote.touchEnable":
            case "ms.remote.touchDisable":
                touchEnabled = event.equals("ms.remote.touchEnable");
                if (keyboard != null) {
                    keyboard.onTouchEnabled(touchEnabled);
                }
                break;
            case "ms.channel.ready":
                super.onEvent(event, data);
                if (keyboard != null) {
                    keyboard.onReady(true);
                }
                break;
            default:
                super.onEvent(event, data);
                break;
        }
    }
}
