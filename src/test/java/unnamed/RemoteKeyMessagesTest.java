package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.ElvoVia.Paid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A key the screens send reaches the device's remote as its button id and action. */
@RunWith(RobolectricTestRunner.class)
public class RemoteKeyMessagesTest {

    /** A device's remote that keeps the commands it is given. */
    static class Remote extends Serializer<Object> implements KeyInputListener {
        final List<RemoteCommand> commands = new ArrayList<>();

        @Override
        public void onCommand(RemoteCommand command) {
            commands.add(command);
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void onResize(int dx, int dy) {
        }

        @Override
        public void onStateChanged(MouseAction action) {
        }

        @Override
        public void onSelected(Device2 device) {
        }

        @Override
        public void onItemAdded(DeviceEventListener listener) {
        }

        @Override
        public void onItemRemoved(DeviceEventListener listener) {
        }

        @Override
        public void setTarget(DiscoveryCallback target) {
        }

        @Override
        public Device2 createConnection(Object device) {
            return null;
        }

        @Override
        public String getDeviceIp(Object device) {
            return null;
        }

        @Override
        public String getP2pMac(Object device) {
            return null;
        }
    }

    @Test
    public void keySentWithEachActionReachesTheRemote() {
        Remote remote = new Remote();
        Device2 tv = new Device2(remote, new DeviceRecord(new DeviceEntry("TV", "127.0.0.1", null), "A0"));
        assertEquals(DeviceState.ON, tv.getState());

        // As the screens send a key: its KeyCode name and an action.
        for (KeyAction action : KeyAction.values()) {
            ((KeyInputListener) tv.getProtocol(KeyInputListener.class))
                    .onCommand(RemoteKeyMessages.createKeyCommand(KeyCode.KEY_VOLUP.toString(), action, false));
        }

        String[] actions = {"Click", "Press", "Release"};
        assertEquals(3, remote.commands.size());
        for (int i = 0; i < 3; i++) {
            Bundle bundle = remote.commands.get(i).getBundle();
            int id = bundle.getInt(BundleKeys.keyIdEntity);
            assertEquals(R.id.rc_volume_plus, id);
            assertEquals(KeyCode.KEY_VOLUP, RemoteKeyMap.getKeyById(id));
            assertEquals(actions[i], bundle.getString(BundleKeys.keyActionEntity));
        }
    }
}
