/*
 * Provides the text entry screen for sending typed text to the selected TV. onCreate installs its
 * sync listener as the shared keyboard listener, binds the views and opens the soft keyboard. The
 * helper listener classes reach this activity's private state through the static accessors. Text
 * has emoji removed and is sent through the TV's TvRemoteController. The showing and paused flags
 * decide when focusing or dismissing is allowed.
 */
package com.samsung.multiscreen.msf20.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ElvoVia.Paid.GUIComponent.RCEditText;
import com.ElvoVia.Paid.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DoneClickListener;
import unnamed.KeypadCloseClickListener;
import unnamed.InputKeyListener;
import unnamed.InputBackPressedListener;
import unnamed.DeleteClickListener;
import unnamed.TextInputSyncListener;
import unnamed.KeyboardSyncListener;
import unnamed.TvRemoteController;
import unnamed.FontProvider;

public class TextInputActivity extends CompanionActivityNew implements View.OnClickListener {
    private static final String className = "com.samsung.multiscreen.msf20.activities.TextInputActivity";
    private RCEditText inputArea;
    private Button doneButton;
    private ImageView keypadCloseButton;
    private ImageView deleteButton;
    /**
     * showing is true from the end of onCreate until dismissal or onDestroy, and paused follows
     * onPause and onResume; both flags decide whether keyboard actions run.
     */
    private boolean showing = false;
    private boolean paused = false;
    /**
     * Created together with the activity and bound to it; onCreate publishes it as the shared
     * keyboardListener.
     */
    private KeyboardSyncListener syncListener = new TextInputSyncListener(this);
    private String currentText;

    /**
     * These static accessors let listener objects outside the class read and drive the activity's
     * private members.
     */
    public static KeyboardSyncListener getKeyboardListener(final TextInputActivity textInputActivity) {
        return textInputActivity.syncListener;
    }

    public static RCEditText getInputArea(final TextInputActivity textInputActivity) {
        return textInputActivity.inputArea;
    }

    public static void sendText(final TextInputActivity textInputActivity, final String result) {
        textInputActivity.sendTextToRemote(result);
    }

    public static void dismissTextInput(final TextInputActivity textInputActivity) {
        textInputActivity.hideTextInput();
    }

    public static void clearText(final TextInputActivity textInputActivity) {
        textInputActivity.resetInputArea();
    }

    public static void showKeyboard(final TextInputActivity textInputActivity) {
        textInputActivity.focusInput();
    }

    public static String getCurrentText(final TextInputActivity textInputActivity) {
        return textInputActivity.currentText;
    }

    public static String setCurrentText(final TextInputActivity textInputActivity, final String text) {
        return textInputActivity.currentText = text;
    }

    public static void setInputText(final TextInputActivity textInputActivity, final String s) {
        textInputActivity.applyText(s);
    }

    public static String getClassName() {
        return className;
    }

    private void resetInputArea() {
        this.inputArea.setText("");
    }

    private void hideTextInput() {
        Log.v(className, "dismissTextInput ENTRY textInputScreenShowing " + this.showing);
        // Acts only while showing and not paused. showing is cleared before onBackPressed, so
        // repeated calls do nothing; while the activity is paused the call does nothing and
        // showing stays true.
        if (this.showing) {
            if (!this.paused) {
                hideKeyboardAndReset();
                this.showing = false;
                this.onBackPressed();
            }
        }
    }

    private void hideKeyboardAndReset() {
        ((InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.inputArea.getWindowToken(), 0);
        // Removing focusability after the keyboard is hidden keeps the field from taking focus and
        // reopening the keyboard.
        this.inputArea.setFocusableInTouchMode(false);
        this.inputArea.setFocusable(false);
        this.inputArea.clearFocus();

        this.resetInputArea();
    }

    private void sendTextToRemote(String s) {
        // Filter out emoji characters before sending the text.
        String str="[\ud83d\udc00-\ud83d\ude4f]|[\ud83c\udf00-\ud83c\udfff]|[\ud83d\ude80-\ud83d\udeff]|"+
                "\\u2B07|\\u2B06|\\u2B05|\\u2934|\\u2935|\\u263A";
        // Compiled again on every send; the filtered text is dropped when no TV is selected or the
        // TV lacks a TvRemoteController.
        Pattern emojiPattern = Pattern.compile(str, Pattern.UNICODE_CASE |Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emojiPattern.matcher(s);
        s = emojiMatcher.replaceAll("");
        if (this.deviceRegistry.hasSelectedTv() && this.deviceRegistry.getSelectedDevice().hasProtocol(TvRemoteController.class)) {
            ((TvRemoteController) this.deviceRegistry.getSelectedDevice().getProtocol(TvRemoteController.class)).sendTextInput(s);
        }
    }

    private void focusInput() {
        // Does nothing while paused; otherwise it focuses the field and forces the soft keyboard
        // open.
        if (!this.paused) {
            this.inputArea.requestFocus();
            ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

    }

    private void applyText(final String str) {
        this.inputArea.setText(str);
        // Moves the cursor to the end; for example, after applying "abc" the selection is at 3.
        this.inputArea.setSelection(this.inputArea.length());
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the layout that has
     * been set.
     */
    protected void bindViews() {
        (this.inputArea = (RCEditText) this.findViewById(R.id.rc_input_area)).setTypeface(FontProvider.getMediumTypeface());
        (this.doneButton = (Button) this.findViewById(R.id.btn_done)).setOnClickListener(new DoneClickListener(this));

        keypadCloseButton = this.findViewById(R.id.rc_keypad_close);
        keypadCloseButton.setOnClickListener(new KeypadCloseClickListener(this));

        this.inputArea.setOnKeyListener(new InputKeyListener(this));
        this.inputArea.setOnBackPressedListener(new InputBackPressedListener(this));
        (this.deleteButton = (ImageView) this.findViewById(R.id.rc_input_del)).setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(final View view) {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(className, "onCreate");
        setContentView(R.layout.text_input_view);
        // Set before the views are bound, so sync events can reach this screen from the time it is
        // created.
        keyboardListener = syncListener;
        bindViews();
        focusInput();
        showing = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(className, "onDestroy");
        // Clearing the shared listener and flag here lets the next SHOW_KEYBOARD event open a new
        // text input screen.
        keyboardListener = null;
        textInputShowing.set(false);
        showing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, focusInput and hideTextInput do nothing.
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }
}
