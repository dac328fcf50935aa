/*
 * PIN entry dialog with four fields for pairing with a device. onCreateView inflates the layout,
 * and setupViews wires the fields to separate watcher and listener classes and posts a 60-second
 * timeout; those classes reach private state through the static accessors below. The pending flag
 * is true from PIN submission until a device event or closeDialog resets it. It stops the timeout
 * from closing the dialog and decides whether onDismiss ends the device's connection attempt.
 * Device events and onCodeReceived become messages shown through MessageUpdater.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ElvoVia.Paid.R;

public class PinPairingDialogFragment extends DialogFragment implements CodedDeviceListener {
    /**
     * Static, so all instances share it; each newInstance call replaces it for any dialog still
     * showing.
     */
    static Device2 device;
    private EditText focusedField;
    private View rootView;
    private EditText pin1Field;
    private EditText pin2Field;
    private EditText pin3Field;
    private EditText pin4Field;
    private Button okButton;
    private TextView invalidPinsText;
    private Activity activity;
    private boolean pending = false;
    /**
     * Posted in setupViews and removed in onDismiss, so it cannot fire after the dialog is
     * dismissed.
     */
    Runnable timeoutTask = new PairingTimeoutTask(this);
    Handler handler;
    /**
     * Milliseconds; read only when setupViews posts the timeout, so changing it later has no
     * effect on that run.
     */
    private int timeoutMillis = 60000;
    private TextView.OnEditorActionListener editorActionListener = new PinEditorActionListener(this);
    private View.OnKeyListener keyListener = new PinKeyListener(this);
    private View.OnFocusChangeListener focusListener = new PinFocusListener(this);
    private final static String TAG = "bjj";
    private PinTextWatcher pin1Watcher;
    private PinTextWatcher pin2Watcher;
    private PinTextWatcher pin3Watcher;
    private PinTextWatcher pin4Watcher;

    // Accessors used by the listener classes.
    static boolean isPending(PinPairingDialogFragment fragment) {
        return fragment.pending;
    }

    static boolean setPending(PinPairingDialogFragment fragment, boolean pending) {
        fragment.pending = pending;
        return pending;
    }

    static Activity getHostActivity(PinPairingDialogFragment fragment) {
        return fragment.activity;
    }

    static void postMessage(PinPairingDialogFragment fragment, CharSequence message) {
        fragment.showMessage(message);
    }

    static void clearPinFields(PinPairingDialogFragment fragment) {
        fragment.clearPins();
    }

    static TextView getInvalidPinsText(PinPairingDialogFragment fragment) {
        return fragment.invalidPinsText;
    }

    static String logTag() {
        return TAG;
    }

    static EditText getPin1Field(PinPairingDialogFragment fragment) {
        return fragment.pin1Field;
    }

    static boolean isTextEmpty(PinPairingDialogFragment fragment, CharSequence text) {
        return fragment.isEmpty(text);
    }

    static EditText getPin2Field(PinPairingDialogFragment fragment) {
        return fragment.pin2Field;
    }

    static EditText getFocusedField(PinPairingDialogFragment fragment) {
        return fragment.focusedField;
    }

    static EditText setFocusedField(PinPairingDialogFragment fragment, EditText field) {
        fragment.focusedField = field;
        return field;
    }

    static EditText getPin3Field(PinPairingDialogFragment fragment) {
        return fragment.pin3Field;
    }

    static EditText getPin4Field(PinPairingDialogFragment fragment) {
        return fragment.pin4Field;
    }

    /**
     * The device is stored statically rather than in an arguments bundle, so it must be passed
     * here before the dialog is shown.
     */
    public static PinPairingDialogFragment newInstance(Device2 device) {
        PinPairingDialogFragment.device = device;
        return new PinPairingDialogFragment();
    }

    /**
     * Each setText("") fires that field's PinTextWatcher with empty text, which moves no focus.
     * Focus then returns to field 1, which becomes the field whose window token hideKeyboard uses.
     */
    private void clearPins() {
        pin4Field.setText("");
        pin3Field.setText("");
        pin2Field.setText("");
        pin1Field.setText("");
        pin1Field.requestFocus();
        focusedField = pin1Field;
    }

    private boolean isEmpty(CharSequence text) {
        return (text.length() == 0);
    }

    private void showMessage(CharSequence message) {
        UiThread.runOnMainThread(new MessageUpdater(this, message));
    }

    /**
     * pending is cleared first so that onDismiss takes its stopConnecting branch; the null check
     * covers a fragment that has no dialog.
     */
    void closeDialog() {
        pending = false;
        hideKeyboard(activity);
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    public void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm =
                    (InputMethodManager) activity.
                            getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses focusedField's window token. setupViews defaults it to field 1, and the
            // watchers and focus listener keep it current. A null activity, as before onAttach,
            // skips hiding.
            imm.hideSoftInputFromWindow(focusedField.getWindowToken(), 0);
        }
    }

    protected void setupViews() {
        // A Handler built without a looper uses the calling thread's looper, here the thread
        // running onCreateView, and the timeout task runs there.
        handler = new Handler();
        handler.postDelayed(timeoutTask, timeoutMillis);
        invalidPinsText = rootView.findViewById(R.id.pairing_pin_invalid_pins);
        pin1Field = rootView.findViewById(R.id.pairing_pin_dialog_p1_input);
        pin2Field = rootView.findViewById(R.id.pairing_pin_dialog_p2_input);
        pin3Field = rootView.findViewById(R.id.pairing_pin_dialog_p3_input);
        pin4Field = rootView.findViewById(R.id.pairing_pin_dialog_p4_input);
        okButton = rootView.findViewById(R.id.btn_ok_error);
        okButton.setOnClickListener(new OkClickListener(this));

        pin1Watcher = new PinTextWatcher(this, pin1Field);
        pin2Watcher = new PinTextWatcher(this, pin2Field);
        pin3Watcher = new PinTextWatcher(this, pin3Field);
        pin4Watcher = new PinTextWatcher(this, pin4Field);

        pin1Field.addTextChangedListener(pin1Watcher);
        pin2Field.addTextChangedListener(pin2Watcher);
        pin3Field.addTextChangedListener(pin3Watcher);
        pin4Field.addTextChangedListener(pin4Watcher);

        pin1Field.setOnEditorActionListener(editorActionListener);
        pin2Field.setOnEditorActionListener(editorActionListener);
        pin3Field.setOnEditorActionListener(editorActionListener);
        pin4Field.setOnEditorActionListener(editorActionListener);
        // Field 1 gets no key listener because a backspace there has no earlier field to move to.
        pin2Field.setOnKeyListener(keyListener);
        pin3Field.setOnKeyListener(keyListener);
        pin4Field.setOnKeyListener(keyListener);

        pin1Field.setOnFocusChangeListener(focusListener);
        pin2Field.setOnFocusChangeListener(focusListener);
        pin3Field.setOnFocusChangeListener(focusListener);
        pin4Field.setOnFocusChangeListener(focusListener);


        // Gives hideKeyboard a field even if no field has gained focus yet.
        if (focusedField == null) {
            focusedField = pin1Field;
        }
        Button btn = rootView.findViewById(R.id.pairing_pin_dialog_title_prev_btn);
        if (btn != null) {
            btn.setOnClickListener(new CloseClickListener(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for resources, the keyboard service and the timeout toast; it stays null until the
        // fragment is attached.
        this.activity = activity;
    }

    @Override
    public void onDeviceEvent(Device2 source, DeviceEvent event) {
        Log.i(TAG, "event is " + event.toString());
        // Every handled case except success clears pending, so the timeout may close the dialog
        // afterwards and dismissal will stop connecting.
        switch (event) {
            case ON_PAIRING_CANCELLED:
                pending = false;
                break;
            case ON_PAIRING_OTHER_DEVICE:
                pending = false;
                showMessage(activity.getResources().getString(R.string.MAPP_SID_OTHER_DEVICE_TRYING_TO_CONNECT));
                break;
            // After the maximum number of tries, all fields are disabled and the OK button is
            // shown; its OkClickListener closes the dialog.
            case ON_PAIRING_FAIL_MAX_TRY:
                pending = false;
                hideKeyboard(activity);
                showMessage(activity.getResources().getString(R.string.MAPP_SID_ENTERED_INCORRECT_PIN_CHECK_PIN_AGAIN));
                okButton.setVisibility(View.VISIBLE);
                pin1Field.setEnabled(false);
                pin2Field.setEnabled(false);
                pin3Field.setEnabled(false);
                pin4Field.setEnabled(false);
                break;
            case ON_PAIRING_TIMEOUT:
                pending = false;
                showMessage(activity.getResources().getString(R.string.COM_MAPP_SID_PIN_ENTRY_TIME_LIMIT_EXPIRED));
                break;
            case ON_PAIRING_INCORRECT_PIN:
                pending = false;
                // Falls back to a fixed English text when the activity or its resources are
                // unavailable.
                if (activity == null || activity.getResources() == null)
                    showMessage("Incorrect PIN!");
                else
                    showMessage(activity.getResources().getString(R.string.MAPP_SID_MIX_ENTERED_INCORRECT_PIN));
                break;
            // Closes without a message; because pending was cleared, onDismiss then stops
            // connecting.
            case ON_PIN_PAIRING_AUTOCONNECT_NOT_SUCCESS:
                pending = false;
                hideKeyboard(activity);
                dismiss();
                break;
            // pending is left as it is, so dismissal after a submitted PIN does not call
            // stopConnecting.
            case ON_PAIRING_SUCCESS:
                hideKeyboard(activity);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pin_activity_dialog_fragment, container, false);
        setupViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        hideKeyboard(activity);
        // Cancels the scheduled timeout so it cannot run against a closed dialog.
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        // With no device set there is no controller to unregister from or stop.
        if (device == null) {
            return;
        }
        // The discovery screen added this dialog to the TV's listeners; a closed one hears no more.
        if (device.hasProtocol(TvRemoteController.class)) {
            ((TvRemoteController) device.getProtocol(TvRemoteController.class)).onItemRemoved(this);
        }
        // Only an idle dialog stops the connection attempt; while a submitted PIN awaits an
        // answer, the attempt is kept.
        if (!pending) {
            if (device.hasProtocol(TvRemoteController.class)) {
                ((TvRemoteController) device.getProtocol(TvRemoteController.class)).stopConnecting();
            }
        }
    }

    @Override
    public void onCodeReceived(int tryCount) {
        Log.d(TAG, "onIncorrectPin");
        Log.d(TAG, "Try count : " + tryCount);
        pending = false;
        String errorMessage = activity.getResources().getString(R.string.MAPP_SID_MIX_ENTERED_INCORRECT_PIN);
        int endline = errorMessage.indexOf("\n");
        StringBuilder sb = new StringBuilder(errorMessage);
        String tryPart = " (" + tryCount + "/5)";
        // Inserts the try count just before the last character of the message's first line.
        // Example: "Incorrect PIN.\nTry again" with tryCount 3 gives "Incorrect PIN (3/5).\nTry
        // again".
        sb.insert(endline - 1, tryPart);
        showMessage(sb.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume makes field 1 focusable and focused, then forces the soft keyboard open with
        // SHOW_FORCED so typing can start at once.
        pin1Field.setFocusable(true);
        pin1Field.setFocusableInTouchMode(true);
        pin1Field.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
