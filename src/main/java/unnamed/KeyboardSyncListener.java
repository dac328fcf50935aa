/*
 * onSyncKeyboard's data is left untyped because different remotes pass different objects.
 */
package unnamed;

/**
 * The open text input screen, told by CompanionActivityNew when the TV hides its keyboard or
 * sends the text of its input field.
 */
public interface KeyboardSyncListener {
    void onHideKeyboard();

    void onSyncStart();

    void onSyncKeyboard(Object data);
}
