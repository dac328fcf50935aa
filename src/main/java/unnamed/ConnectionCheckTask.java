/*
 * Runs as an AsyncTask. doInBackground calls initialize on the service's REST connection off the
 * main thread. onPostExecute runs back on the main thread and sends a GET_DEVICE_UID command only
 * when that call returned true.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.smartview.service.SmartViewService;

/**
 * Initializes the service's remote connection in the background and
 * requests the device UID once that succeeds.
 */
public class ConnectionCheckTask extends AsyncTask<Void, Void, Boolean> {

    private final String tag = ConnectionCheckTask.class.getSimpleName();
    final SmartViewService service;

    public ConnectionCheckTask(SmartViewService service) {
        this.service = service;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Log.i(tag, " doInBackground ENTRY");
        FirebaseCrash.log(tag + "/doInBackground ENTRY");

        try {
            // Any exception is logged, reported to crash reporting and turned into false, so
            // onPostExecute never receives a thrown initialization error.
            return SmartViewService.restEmpServiceOf(service).initialize();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean initialized) {
        super.onPostExecute(initialized);

        Log.i(tag, "onPostExecute");
        FirebaseCrash.log(tag + "/onPostExecute");
        if (initialized) {
            Log.i(tag, "onPostExecute : aBoolean");
            // A response bundle keyed by this command's name is what
            // EventMapper.handleNNaviOperation looks for when it sets the plugins' session id.
            RemoteMessage2 message = CommonApi.GET_DEVICE_UID.createCommand();
            SmartViewService.restEmpServiceOf(service).send(message);
        }
        Log.i(tag, "onPostExecute");
    }

}
