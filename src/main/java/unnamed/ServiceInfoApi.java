package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * Fetches the DeviceDescription with a GET on /api/v2/, requesting JSON.
 */
public interface ServiceInfoApi {
    @GET(value = "/api/v2/")
    @Headers(value = {"Content-Type: application/json;charset=UTF-8", "accept-encoding: true", "cache-control: false", "Accept: application/json"})
    Call<DeviceDescription> getServiceInfo();
}
