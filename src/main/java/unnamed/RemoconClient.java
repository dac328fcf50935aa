/*
 * Wraps the native TvRemoconApi for sending remote key codes to a TV. The constructor loads two
 * native libraries, initializeAppCore creates the native instance once and links the event
 * listener to a new AppCoreEventDispatcher, and prepareSendingThread starts a background
 * SendingRunnable. sendRemocon throttles commands, queues them under queueLock and wakes the
 * sender through sendingLock. The sender takes commands from the front of commandQueue and passes
 * them to TvRemoconApi.SendRemocon. running, delayNext, the queue and both locks are shared with
 * SendingRunnable.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.sec.android.app.qwertyremocon.rccore.DiscoveryType;
import com.sec.android.app.qwertyremocon.rccore.REMOCONCODE;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconApi;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconEventListener;

import java.util.Vector;

public class RemoconClient{
    /**
     * Gap in ms since the last accepted command that must pass before a new command is accepted
     * while the queue is non-empty.
     */
    static final long THRESHOLD_MS = 30L;
    final String tag = getClass().getSimpleName();
    /**
     * Guards the queue checks and the last-sent state; it is taken before sendingLock when both
     * are held.
     */
    final Object queueLock = new Object();
    /**
     * Monitor on which the sender waits and which sendRemocon notifies.
     */
    final Object sendingLock = new Object();
    private TvRemoconEventListener callback;
    Vector<RemoconCommand> commandQueue = new Vector();
    private Context context;
    /**
     * Loop flag read by SendingRunnable; prepareSendingThread sets it true.
     */
    boolean running;
    /**
     * When true, the sender pauses up to 250 ms before its next pass and then clears the flag;
     * prepareSendingThread sets it false.
     */
    boolean delayNext;
    private Thread sendingThread;
    private long lastSendTime;
    private int lastType;
    private REMOCONCODE lastCode;
    private boolean initialized;
    private AppCoreEventDispatcher appCore;

    /**
     * A failed library load is logged and reported but not rethrown, so construction still
     * succeeds.
     */
    public RemoconClient(Context context, TvRemoconEventListener listener) {
        try {
            System.loadLibrary("pairinglib-jni");
        }catch(Throwable e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

        try {
            System.loadLibrary("RemoteApi");
        }catch(Throwable e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }


        this.context = context;
        callback = listener;
    }

    private Runnable createSendingRunnable() {
        return new SendingRunnable(this);
    }

    private boolean isLastCode(REMOCONCODE code) {
        if (lastCode == code) {
            return true;
        }
        return false;
    }

    /**
     * True when more than 30 ms have passed since lastSendTime. Example: last send at 1000 and now
     * 1031 gives 31 > 30, so true; 1030 gives false. Taking queueLock again inside sendRemocon
     * works because Java monitors are reentrant.
     */
    private boolean thresholdExceeded(long timeStamp) {
        boolean result = false;
        synchronized (queueLock) {
            long elapsed = timeStamp - lastSendTime;
            if (elapsed > THRESHOLD_MS) {
                result = true;
            }
            Log.i(tag, "thresholdExceededresult = " + result);
        }
        return result;
    }

    public int closeConnection() {
        int result = TvRemoconApi.CloseConnection();
        Log.i(tag, "appCoreCloseConnection result = " + result);
        FirebaseCrash.log(tag+"/appCoreCloseConnection result = " + result);
        return result;
    }

    public int connectDevice(String ip, String uuid, String name, String model) {
        return TvRemoconApi.ConnectDevice(ip, uuid, name, model, 8080);
    }

    public int connectInteractiveDevice() {
        int result = -1;
        Log.i(tag, "connectInteractiveDevice");
        FirebaseCrash.log(tag+"/connectInteractiveDevice");
        // Connects only if the server reports support level 2 or higher and no interactive
        // connection exists; otherwise it returns -1 without calling native code.
        if (getServerInfo().m_nSupportFunction >= 2 && !isInteractiveConnect()) {
            Log.i(tag, "ConnectInteractiveDevice");
            result = TvRemoconApi.ConnectInteractiveDevice();
        }
        return result;
    }

    public AppCoreEventDispatcher getAppCore() {
        return appCore;
    }

    public TVINFO getServerInfo() {
        Log.i(tag, "getServerInfo");
        FirebaseCrash.log(tag+"/getServerInfo");
        return TvRemoconApi.GetServerInfo();
    }

    /**
     * Runs once, and later calls do nothing; getAppCore returns null until it has run. The
     * listener given to the constructor must be an AppCoreEventAdapter, or the cast throws
     * ClassCastException.
     */
    public void initializeAppCore() {
        if (!initialized) {
            TvRemoconApi.Create(DeviceNameUtil.getLocalBluetoothName(), context.getApplicationInfo().dataDir, "AREA_US", DiscoveryType.DISCOVERY_DMR);
            TvRemoconApi.getinstance().setcallbackHdr(callback);
            TvRemoconApi.setDataContext(context.getApplicationContext());
            initialized = true;
            appCore = new AppCoreEventDispatcher();
            ((AppCoreEventAdapter)callback).setCallback(appCore);
            Log.i(tag, "initializeAppCore: created. Initialized = " + initialized);
            FirebaseCrash.log(tag+"/initializeAppCore: created. Initialized = " + initialized);
        }
    }

    public boolean isInteractiveConnect() {
        boolean result = TvRemoconApi.IsInteractiveConnect();
        Log.i(tag, "isInteractiveConnectresult = " + result);
        return result;
    }

    /**
     * Resets the last-sent state so the next command is not throttled, empties the queue and
     * starts a new sender thread. It must run before sendRemocon, which reads that thread's state.
     */
    public void prepareSendingThread() {
        Log.i(tag, "prepareSendingThread");
        FirebaseCrash.log(tag+"/prepareSendingThread");
        synchronized (queueLock) {
            lastSendTime = 0L;
            lastType = -1;
            lastCode = REMOCONCODE.REMOCON_INVALID;
        }
        commandQueue.clear();
        running = true;
        delayNext = false;
        sendingThread = new Thread(createSendingRunnable());
        sendingThread.setName("background");
        sendingThread.start();
    }

    public int sendData(String data) {
        Log.i(tag, "sendData() called : " + data);
        FirebaseCrash.log(tag+"/sendData() called : " + data);
        return TvRemoconApi.SendData(data);
    }

    public int sendKeyInputEnd() {
        return TvRemoconApi.SendKeyInputEnd();
    }

    public boolean sendRemocon(REMOCONCODE code, int type) {
        boolean result = true;
        long currentTimeStamp = System.currentTimeMillis();
        synchronized (queueLock) {
            Log.i(tag, "sendRemocon remoteCommandQueue size = " + commandQueue.size());
            
            // A command is considered only when the queue is empty, more than 30 ms have passed,
            // or its type is 3.
            if (commandQueue.size() <= 0 || thresholdExceeded(currentTimeStamp) || type == 3) {
                // A type 3 command passes only if the last queued command was type 2 with the same
                // code; other types pass. Example: K type 2 then K type 3 is accepted, but K type
                // 3 after K type 1 is dropped.
                if (type != 3 || (lastType == 2 && isLastCode(code))) {
                    // The timestamp moves forward even when the queue is full and the command is
                    // then dropped.
                    lastSendTime = currentTimeStamp;
                    // Apart from type 3, at most five commands wait; a sixth is dropped.
                    if (commandQueue.size() < 5 || type == 3) {
                        lastCode = code;
                        lastType = type;
                        commandQueue.add(new RemoconCommand(this, code, type));
                    }
                    Log.i(tag, "sendRemocon commandSendingThread state = " + sendingThread.getState());
                    FirebaseCrash.log(tag+"/sendRemocon commandSendingThread state = " + sendingThread.getState());
                    // Only a sender blocked in its untimed wait is notified. A sender in the 250
                    // ms wait or sleeping between sends finds the queue on its next pass. The lock
                    // order is queueLock then sendingLock; the state is read under sendingLock, so
                    // a sender about to wait rechecks the queue first.
                    synchronized (sendingLock) {
                        if (sendingThread.getState() == Thread.State.WAITING) {
                            sendingLock.notifyAll();
                        }
                    }
                }
            }
        }
        // Always true, whether or not the command was queued.
        return result;
    }
}
