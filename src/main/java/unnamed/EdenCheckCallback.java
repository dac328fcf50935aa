/*
 * Handles the asynchronous Retrofit reply to the device-description request that
 * MsfRemoteManager.checkEdenCompatibility makes. It sets the manager's edenStatus and
 * edenCompatible fields, then counts down the latch on which initializeRemoteControl is blocked.
 * Both callbacks end by counting down, so the flag is written before the waiting thread reads it.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EdenCheckCallback implements Callback<DeviceDescription> {
    final MsfRemoteManager manager;
    final CountDownLatch latch;

    EdenCheckCallback(MsfRemoteManager manager, CountDownLatch countdownlatch) {
        this.manager = manager;
        latch = countdownlatch;
    }

    @Override
    public void onFailure(Call<DeviceDescription> call, Throwable throwable) {
        Log.i("Callback<DeviceDescriptionResponse>", "onFailure");
        Log.w(MsfRemoteManager.TAG, "On Failure: TV didn't respond to the IP address");
        FirebaseCrash.log(MsfRemoteManager.TAG+ "/On Failure: TV didn't respond to the IP address");
        Log.w(MsfRemoteManager.TAG, "On Failure: " + throwable.getLocalizedMessage());
        FirebaseCrash.log(MsfRemoteManager.TAG+ "/On Failure: " + throwable.getLocalizedMessage());
        // A network failure or no answer from the TV means it is treated as not Eden compatible.
        manager.edenCompatible = false;
        latch.countDown();
        Log.i("Callback<DeviceDescriptionResponse>", "onFailure");
    }

    @Override
    public void onResponse(Call<DeviceDescription> call, Response<DeviceDescription> response) {
        Log.i("Callback<DeviceDescriptionResponse>", "onResponse");
        FirebaseCrash.log("Callback<DeviceDescriptionResponse>/onResponse");
        // If the response, its body or its device is missing, edenCompatible keeps its prior
        // value; initializeRemoteControl calls resetEdenStatus first, so that value is false.
        if(response != null && response.body()!=null &&     response.body().getDevice()!=null) {
                manager.edenStatus = response.body().getDevice().getSmartHubAgreement();
                // Only a smartHubAgreement of "true" in any letter case leads on to the support
                // field; any other value sets false.
                if(manager.edenStatus.equalsIgnoreCase("true")) {
                try {
                    // The support field is a JSON string parsed here; a parse error or a missing
                    // EDEN_available key falls into the catch and gives false. Example:
                    // {"EDEN_available":"TRUE"} gives true.
                    JSONObject json = new JSONObject((response.body().getSupport()));
                    String edenAvailable =  json.getString("EDEN_available");
                    if(edenAvailable.equalsIgnoreCase("true")) {
                        Log.i(MsfRemoteManager.TAG, "isTVEdenEnabled = true");

                        manager.edenCompatible = true;
                    } else {
                        Log.i(MsfRemoteManager.TAG, "isTVEdenEnabled = false");
                        manager.edenCompatible = false;
                    }
                } catch (Exception e) {
                    manager.edenCompatible = false;
                    Log.i(MsfRemoteManager.TAG, "isTVEdenEnabled = false");
                    Log.w(MsfRemoteManager.TAG, "JSON Exception: " + e.getLocalizedMessage());

                }
            } else {
                Log.i(MsfRemoteManager.TAG, "isTVEdenEnabled = false");
                manager.edenCompatible = false;
            }
        }

        // Counting down after the flag is set is what lets initializeRemoteControl read a settled
        // value.
        latch.countDown();
        Log.i("Callback<DeviceDescriptionResponse>", "onResponse");
    }
}
