/*
 * Pairs a step status with a Bundle of output parameters that the next pairing step reads.
 */
package unnamed;

import android.os.Bundle;

public class PairingStepResponse {

    private final PairingStepStatus stepStatus;
    private final Bundle params;

    public PairingStepResponse(PairingStepStatus stepStatus) {
        this.stepStatus = stepStatus;
        // Status-only responses get an empty bundle, so getParams returns non-null for them.
        this.params = new Bundle();
    }

    public PairingStepResponse(final PairingStepStatus stepStatus, final Bundle params) {
        this.stepStatus = stepStatus;
        // The bundle is stored as given without a copy, so a null passed here is returned by
        // getParams.
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }

    public PairingStepStatus getStepStatus() {
        return stepStatus;
    }

    @Override
    public String toString() {
        return "PairingStepResponse{" +
                "stepStatus=" + stepStatus +
                ", params=" + params +
                '}';
    }
}
