/*
 * Creates pairing handles for a device and host type, optionally with library content.
 */
package unnamed;

public interface RequestFactory {
    PairingHandle createRequest(String uuid, HostType hostType, PairingCallback listener);
    PairingHandle createRequestWithContent(String uuid, HostType hostType, String libraryContent, PairingCallback listener);
}
