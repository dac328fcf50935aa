/*
 * Receives widget button taps as start commands and forwards each one to the TV as a key press.
 * Every command is queued on one worker thread. That thread lazily opens a SmartTvConnection, maps
 * the ACTION extra to a RemoteKey in handleIntent, then calls stopSelf with that command's start
 * id.
 */
package com.ElvoVia.Paid.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.RemoteKey;
import unnamed.SmartTvConnection;

public class WidgetService extends Service {

    /**
     * Created on the first command and reused afterwards; only the worker thread reads or writes
     * it, so it needs no locking.
     */
    private SmartTvConnection remoteControl = null;

    // Connecting and sending are network work: one worker thread runs the taps in order.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        super.onStart(intent, startId);
        worker.execute(new Runnable() {
            @Override
            public void run() {

        if( remoteControl == null) {
            remoteControl = SmartTvConnection.create(getApplicationContext(), false);
        }

        Log.i("WidgetService", "onStartCommand");

        handleIntent(intent);


        // stopSelf(startId) stops the service only if no later start has arrived, so quick
        // repeated taps keep it alive until the last one has been handled.
        stopSelf(startId);
            }
        });

        // START_STICKY lets the system restart the service after it is killed, possibly with a
        // null intent, which handleIntent ignores.
        return START_STICKY;
    }

    private void handleIntent(Intent intent) {
        Log.i("WidgetService", "This is the intent " + intent);
        if (intent != null) {
            Log.i("WidgetService", "This is the action " + intent.getAction());
            String action = intent.getStringExtra("ACTION");
            // A missing extra becomes "", which matches none of the actions below, so no key is
            // sent.
            if (action == null) action = "";
            Log.e("WIDGET", "FLAGS=" + intent.getFlags());

            if( remoteControl == null) {
                return;
            }

            Boolean pressState = false;

            if (action.equals("MUTE")){
                pressState = remoteControl.pressKey(RemoteKey.KEY_MUTE);
            }

            if (action.equals("VOL_DOWN")){
                pressState = remoteControl.pressKey(RemoteKey.KEY_VOLDOWN);
            }

            if (action.equals("VOL_UP")){
                pressState = remoteControl.pressKey(RemoteKey.KEY_VOLUP);
            }

            if (action.equals("CH_DOWN")){
                pressState = remoteControl.pressKey(RemoteKey.KEY_CHDOWN);
            }

            if (action.equals("CH_UP")){
                pressState = remoteControl.pressKey(RemoteKey.KEY_CHUP);
            }
        }
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
