/*
 * Runs the pairing steps of one request in order on a worker thread, feeding each step's output
 * into the next. Without a code it runs only step 0, which asks the host to start pairing. With a
 * code it runs steps 1, 2 and 3, stopping at the first response that is not a success and
 * returning it. Every step gets its own copy of a base bundle holding the address and host type.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.Callable;

class PairingCallable implements Callable {
    final PairingManager pairing;
    private final String ipAddress;
    private final HostType hostType;
    private final String code;

    @Override
    public Object call() {
        return runPairingSteps();
    }

    PairingCallable(PairingManager pairing, String ipAddress, HostType hostType, String code) {
        this.pairing = pairing;
        this.ipAddress = ipAddress;
        this.hostType = hostType;
        this.code = code;
    }

    public PairingStepResponse runPairingSteps() {
        Log.i(PairingManager.TAG, "PairingHandler.call enter");

        Bundle bundle = new Bundle();
        RemoteBundleHelper.setIpAddress(bundle, ipAddress);
        RemoteBundleHelper.setHostType(bundle, hostType);

        PairingStepResponse response;
        // step0 - start pairing request to endpoint
        if (code == null) {
            // Copying the bundle keeps each step's additions out of the base bundle that later
            // steps copy.
            return pairing.steps[0].execute(new Bundle(bundle));
        } else {
            // step1 - send the pin code
            RemoteBundleHelper.setPinCode(bundle, code);
            response = pairing.steps[1].execute(new Bundle(bundle));

            if (response.getStepStatus() != PairingStepStatus.SUCCESS) {
                return response;
            }

            // start step2 only if step1 is handled properly
            Bundle step2Bundle = new Bundle(bundle);
            // Step 1's library content becomes step 2's input, and step 3 gets step 2's content
            // the same way.
            RemoteBundleHelper.setLibraryContent(step2Bundle, RemoteBundleHelper.getLibraryContent(response.getParams()));
            PairingStepResponse step2Response = pairing.steps[2].execute(step2Bundle);
            if (step2Response.getStepStatus() != PairingStepStatus.SUCCESS) {
                return step2Response;
            }

            // start step3 only if step2 is handled properly
            Bundle step3Bundle = new Bundle(bundle);
            RemoteBundleHelper.setLibraryContent(step3Bundle, RemoteBundleHelper.getLibraryContent(step2Response.getParams()));
            response = pairing.steps[3].execute(step3Bundle);
            // Step 3's result params gain the address, the pin code and step 2's secure-mode flag,
            // so PairingResultTask can build the session info from one bundle.
            RemoteBundleHelper.setIpAddress(response.getParams(), ipAddress);
            RemoteBundleHelper.setPinCode(response.getParams(), code);
            RemoteBundleHelper.setSecureMode(response.getParams(), RemoteBundleHelper.isSecureMode(step2Response.getParams()));
        }

        Log.i(PairingManager.TAG, "PairingHandler.call exit");

        return response;
    }
}
