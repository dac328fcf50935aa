/*
 * Android service that builds and owns the remote-control client for the TV held by
 * SmartViewManager. onCreate prepares the binder. Each onStartCommand builds a fresh client with a
 * socket transport, optional pairing authentication, keyboard state, an HTTP client and two
 * plugins, then launches a connection check task. subscribe and unsubscribe pass listeners on to
 * that client, and onDestroy cancels the task and shuts the client down. Callers using the binder
 * or the static accessors must allow for a null client before the first successful start and after
 * destruction.
 */
package com.samsung.smartview.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.smartview.service.pairing.PairingInfo;

import java.net.MalformedURLException;
import java.net.URL;

import unnamed.IoSocket;
import unnamed.NNaviPlugin;
import unnamed.ConnectionCheckTask;
import unnamed.PairingAuthenticator;
import unnamed.ParamsHttpClient;
import unnamed.RemoteClient;
import unnamed.RemoteConnection;
import unnamed.RemoteControlPlugin;
import unnamed.RemoteEventListener;
import unnamed.RemoteState;
import unnamed.RestClient;
import unnamed.SmartViewBinder;
import unnamed.SmartViewManager;

public class SmartViewService extends Service {
    
    private static final String logTag = SmartViewService.class.getSimpleName();
    private IBinder binder;
    private SmartViewService instance;
    private RemoteClient restEmpService;
    private AsyncTask asyncTask;
    
    /**
     * Returns the given service's instance field, which is null before onCreate and after
     * onDestroy.
     */
    public static SmartViewService instanceOf(SmartViewService service) {
        return service.instance;
    }

    public static RemoteClient restEmpServiceOf(SmartViewService service) {
        return service.restEmpService;
    }

    public  RemoteConnection getRestEmpService() {
        Log.i(logTag, "getRestEmpService");
    	return restEmpService;
    }

    @Override
    public IBinder onBind(Intent intent) {	
    	Log.i(logTag, "onBind");
    	FirebaseCrash.log(logTag + "/onBind");
        // Null after onDestroy, since the binder field is cleared there.
        return binder;
    }

    @Override
    public void onCreate() {
		Log.i(logTag, "onCreate");
		FirebaseCrash.log(logTag + "/onCreate");
        super.onCreate();
        instance = this;
        binder = new SmartViewBinder(this);
		Log.i(logTag, "onCreate");
    }

    @Override
    public void onDestroy() {
        Log.i(logTag, "onDestroy");
        FirebaseCrash.log(logTag + "/onDestroy");
        super.onDestroy();

        // Only a task still RUNNING is cancelled, with interruption. The client is then shut down
        // and every field cleared.
        if(asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING){
            asyncTask.cancel(true);
        }

        if(restEmpService != null) {
            restEmpService.shutdown();
        }
        asyncTask = null;
        binder = null;
        restEmpService = null;
        instance = null;
        Log.i(logTag, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(logTag, "onStartCommand");
        FirebaseCrash.log(logTag + "/onStartCommand");

        try {
            // Without TV info there is no address to connect to; any client from an earlier start
            // is left untouched in that case.
            if(SmartViewManager.getInstance().getTvInfo() == null){
                // No TV to attach to, so stop here
                return Service.START_NOT_STICKY;
            }

            // The port and the companion path are fixed, and only the host comes from the TV's IP;
            // a malformed URL ends in the catch below.
            IoSocket socket = new IoSocket(new URL(
                    String.format("http://%1$s:8000/com.samsung.companion",
                            SmartViewManager.getInstance().getTvInfo().m_szIP)));

            PairingInfo pairingInfo = SmartViewManager.getInstance().getPairingInfo();

            // Authentication is added only when pairing info exists and its session is in secure
            // mode; otherwise the socket is left without an authenticator.
            if (pairingInfo != null && pairingInfo.getSessionInfo().isSecureMode()) {
                socket.setAuth(new PairingAuthenticator(pairingInfo,
                        SmartViewManager.getInstance().getPairingService().getCrypto()));
            }

            final RestClient transport = new RestClient(socket);

            final RemoteControlPlugin remoteControlPlugin = new RemoteControlPlugin();
            final NNaviPlugin nNaviPlugin = new NNaviPlugin();
            final ParamsHttpClient httpClient = SmartViewManager.getInstance().getHttpClient();

            // A client from an earlier start is shut down, and its check task cancelled, before
            // the new one replaces it.
            if(asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING){
                asyncTask.cancel(true);
            }
            if(restEmpService != null) {
                restEmpService.shutdown();
            }
            // Every setter runs before the check task is started below, so by then the client has
            // its transport, handler, HTTP client and plugins.
            restEmpService = new RemoteClient();
            restEmpService.setKeyboardState(new RemoteState());
            restEmpService.setTransport(transport);
            // new Handler() binds to the calling thread's looper, which for onStartCommand is the
            // main thread.
            restEmpService.setHandler(new Handler());
            restEmpService.setHttpClient(httpClient);
            restEmpService.addHandler(remoteControlPlugin)
                    .addHandler(nNaviPlugin);

            // The returned task is kept so that a later start or onDestroy can cancel it.
            asyncTask = new ConnectionCheckTask(this).execute();

            Log.i(logTag, "onStartCommand");
        } catch (MalformedURLException e) {
            e.getMessage();
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
        return Service.START_NOT_STICKY;
    }

    public void subscribe(RemoteEventListener listener){
        Log.i(logTag, "subscribeListener");
        // A listener passed while no client exists is dropped, not queued for a later client.
        if(restEmpService != null){
        	restEmpService.subscribe(listener);
        }
        Log.i(logTag, "subscribeListener");
    }

    public void unsubscribe(RemoteEventListener listener){
        Log.i(logTag, "unSubscribeListener");
    	if(restEmpService != null){
            Log.i(logTag, "unSubscribeListener : mRestEmpService");
        	restEmpService.unsubscribe(listener);
    	}
        Log.i(logTag, "unSubscribeListener");
    }

}
