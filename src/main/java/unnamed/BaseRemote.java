/*
 * Default base for the remote variants: each operation is a no-op and getStatus returns null. A
 * subclass overrides only what its TV supports, and callers may invoke any method on any variant.
 */
package unnamed;

import com.samsung.multiscreen.RemoteControl;

import java.util.logging.Logger;

public abstract class BaseRemote {
    protected final Logger logger = Logger.getLogger(BaseRemote.class.getName());
    private boolean connected = false;

    public RemoteControl getStatus(){ return null;}

    public void sendText(String text){}

    public void sendMouseClick(MouseAction action){}

    public void sendMouseMove(int x, int y){}

    public void sendKey(int keycode, String event){}

    public void setListener(RemoteStateListener listener){}

    public void unsubscribe(){}
}
