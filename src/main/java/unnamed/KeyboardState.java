/*
 * Keyboard status shared between the thread that updates it from TV events and the threads that
 * send text. The volatile fields make each read see the latest write. Visibility can be set but
 * has no getter.
 */
package unnamed;

public class KeyboardState {
    private volatile boolean ready;
    private volatile boolean visible;
    private volatile String text;

    public String getText() {
        return text;
    }

    public boolean isReady() {
        return ready;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setText(String text) {
        this.text = text;
    }
}
