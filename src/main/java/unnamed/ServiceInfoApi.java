package unnamed;

/**
 * Fetches the DeviceService description with a GET on /api/v2/, requesting JSON.
 */
public interface ServiceInfoApi {
    @GetRequest(value = "/api/v2/")
    @RequestHeaders(value = {"Content-Type: application/json;charset=UTF-8", "accept-encoding: true", "cache-control: false", "Accept: application/json"})
    ApiCall<DeviceService> getServiceInfo();
}
