/*
 * Runnable that sets the dialog's message text; showMessage passes it to UiThread.runOnMainThread
 * instead of setting the view directly.
 */
package unnamed;

class MessageUpdater implements Runnable {
    final PinPairingDialogFragment fragment;
    final CharSequence text;

    MessageUpdater(PinPairingDialogFragment fragment, CharSequence text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        PinPairingDialogFragment.getInvalidPinsText(fragment).setText(text);
    }
}
