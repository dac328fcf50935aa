/*
 * Runs the screen that controls a UPnP media-sharing service, with paired image and text controls
 * to pick folders, start, stop and refresh. Starting shows a progress dialog, then starts and
 * binds WireUpnpService from a background thread. The connection callback keeps the binder as an
 * AndroidUpnpService, starts a media refresh on another thread, dismisses the dialog and sets the
 * app-wide network flag in MyApp. That flag blocks a second start and is cleared on stop. Static
 * getters hand the service, connection and refreshing dialog to callers outside the class.
 */
package com.ElvoVia.Paid.GUI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Services.WireUpnpService;

import org.jupnp.android.AndroidUpnpService;

import unnamed.DlnaServerRefreshTask;

public class DLNAServerActivity extends BaseActivity {

    /**
     * Application object holding the network flag, which outlives this activity, so a reopened
     * screen still knows the server is running.
     */
    MyApp myApp;

    /**
     * Null until onServiceConnected runs and again after an unexpected disconnect, so readers such
     * as getUpnpService may see null.
     */
    AndroidUpnpService upnpService;
    /**
     * Shown by startServer and dismissed only by onServiceConnected, so it stays up until the bind
     * completes or the user cancels it.
     */
    ProgressDialog startingDialog;
    /**
     * Built in onCreate but never shown or dismissed here; code outside the class reaches it
     * through getRefreshingDialog.
     */
    private ProgressDialog refreshingDialog;

    //LAYOUT VIEW ELEMENTS
    private TextView brandNameView;
    private TextView modelNameView;

    private ImageView browseImage;
    private ImageView playImage;
    private ImageView stopImage;
    private ImageView restartImage;
    private TextView browseText;
    private TextView playText;
    private TextView stopText;
    private TextView restartText;

    /**
     * One instance is used for both bindService and unbindService; Android matches an unbind to
     * the exact connection object that was bound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            // The cast holds only if WireUpnpService returns a binder implementing
            // AndroidUpnpService; otherwise this throws ClassCastException.
            upnpService = (AndroidUpnpService) binder;

            // The media scan reads the whole MediaStore, so it runs off the UI thread.
            new Thread() {
                public void run() {
                    upnpService.refresh();
                }
            }.start();
            // Dismissed as soon as the refresh thread is started, without waiting for the refresh
            // to finish.
            startingDialog.dismiss();
            // Set only after a successful bind, so a failed start leaves startServer free to try
            // again.
            myApp.setNetworkFlag(true);
        }

        public void onServiceDisconnected(ComponentName arg0) {
            // Android calls this only when the service is lost unexpectedly, not on unbindService,
            // and the network flag is left unchanged here.
            upnpService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApp) getApplication();
        setContentView(R.layout.activity_new_dlna_server);
        startingDialog = new ProgressDialog(this);
        startingDialog.setCancelable(true);
        startingDialog.setMessage(getString(R.string.dlna_server_dialog_server_starting));
        refreshingDialog = new ProgressDialog(this);
        refreshingDialog.setCancelable(true);
        refreshingDialog.setMessage(getString(R.string.dlna_server_dialog_refreshing));

        modelNameView = findViewById(R.id.textview_tv_model_name);
        brandNameView = findViewById(R.id.textview_tv_brand_name);

        browseImage = findViewById(R.id.btn_browse_img);
        playImage = findViewById(R.id.btn_play_img);
        stopImage = findViewById(R.id.btn_stop_img);
        restartImage = findViewById(R.id.btn_restart_img);
        browseText = findViewById(R.id.btn_browse_txt);
        playText = findViewById(R.id.btn_play_txt);
        stopText = findViewById(R.id.btn_stop_txt);
        restartText = findViewById(R.id.btn_restart_txt);

        // Each action has an image and a text trigger with the same behaviour. The animation runs
        // on every touch event, the action fires only on ACTION_UP, and returning true consumes
        // the whole gesture so the view receives the UP event.
        browseImage.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                animateImageView(v, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(DLNAServerActivity.this,
                            DLNAFolderSelectorActivity.class);
                    // Request code 0 is never checked; onActivityResult acts on the result code
                    // alone.
                    startActivityForResult(intent, 0);

                }
                return true;
            }
        });

        playImage.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                animateImageView(v, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    startServer();

                }
                return true;
            }
        });

        stopImage.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                animateImageView(v, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    confirmStopServer();

                }
                return true;
            }
        });

        restartImage.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                animateImageView(v, event);

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    refreshDevices();

                }
                return true;
            }
        });

        browseText.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                animateTextView(v, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(DLNAServerActivity.this,
                            DLNAFolderSelectorActivity.class);
                    startActivityForResult(intent, 0);

                }
                return true;
            }
        });

        playText.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                animateTextView(v, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    startServer();

                }
                return true;
            }
        });

        stopText.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                animateTextView(v, event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    confirmStopServer();

                }
                return true;
            }
        });

        restartText.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                animateTextView(v, event);

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    refreshDevices();

                }
                return true;
            }
        });

        isReady();
    }

    final void refreshDevices() {
        // A fresh task object is built for every call, with this activity passed in.
        new DlnaServerRefreshTask(this).execute();

    }

    final void startServer() {

        // A true flag means a server is already running, so only an informational dialog with an
        // OK button appears and nothing is restarted.
        if (myApp.isNetworkFlag()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.dlna_server_dialog_stop_sharing_title);
            builder.setMessage(R.string.dlna_server_dialog_message_already_started);
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.COM_SID_OK),
                    null);
            builder.show();
        } else {
            // The dialog is shown on the UI thread before the worker thread starts.
            startingDialog.show();

            new Thread() {
                public void run() {
                    Intent intent = new Intent(DLNAServerActivity.this,
                            WireUpnpService.class);
                    // Started with startService before binding, so the service keeps running after
                    // this activity unbinds and stops only through stopService.
                    startService(intent);
                    try {
                        bindService(intent, serviceConnection,
                                Context.BIND_AUTO_CREATE);
                    } catch (Exception e) {
                        // On a failed bind the flag is reset, the started service is stopped and
                        // the screen closes.
                        myApp.setNetworkFlag(false);
                        stopService(intent);
                        finish();
                    }
                }
            }.start();
        }
    }

    final void confirmStopServer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.dlna_server_dialog_stop_sharing_title);
        builder.setMessage(R.string.dlna_server_dialog_stop_sharing_message);
        builder.setCancelable(false);
        // The dialog is not cancelable, so the user must choose OK or No.
        builder.setPositiveButton(getResources().getString(R.string.COM_SID_OK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The unbind comes first, and the service is stopped afterwards. If
                            // this activity instance never bound (the screen was reopened while
                            // the server runs), unbindService throws and the stop still follows.
                            unbindService(serviceConnection);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(DLNAServerActivity.this,
                                WireUpnpService.class);
                        // Needed in addition to the unbind because the service was started with
                        // startService; unbinding alone leaves a started service running.
                        stopService(intent);
                        myApp.setNetworkFlag(false);
                        finish();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.app_dialog_button_no),
                null);
        builder.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A folder choice confirmed in DLNAFolderSelectorActivity triggers a refresh so the server
        // picks up the new selection.
        if (resultCode == DLNAFolderSelectorActivity.resultOk) {

            refreshDevices();

        }

        if (resultCode == DLNAFolderSelectorActivity.resultCancel) {
            // nothing

        }

    }

    /**
     * Returns the live field, which is null before the bind completes or after a disconnect.
     */
    public static AndroidUpnpService getUpnpService(DLNAServerActivity serverActivity) {
        return serverActivity.upnpService;
    }

    public static ServiceConnection getServiceConnection(DLNAServerActivity serverActivity) {
        return serverActivity.serviceConnection;
    }

    public static ProgressDialog getRefreshingDialog(DLNAServerActivity serverActivity) {
        return serverActivity.refreshingDialog;
    }
    private boolean isReady(){
        return true;
    }

}
