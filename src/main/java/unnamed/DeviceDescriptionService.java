package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The TV's description, GET /api/v2/ on port 8001 (TvRemoteController.fetchDeviceDescription).
 */
public interface DeviceDescriptionService {
    @GET("api/v2/")
    Call<DeviceDescription> getDescription();
}
