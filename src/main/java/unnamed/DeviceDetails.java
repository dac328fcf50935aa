/*
 * Serializable holder for a device's detail fields, nested inside DeviceDescription and cached
 * with it. Only the Wi-Fi MAC and the smart hub agreement have getters, while every field appears
 * in toString.
 */
package unnamed;

import java.io.Serializable;

/**
 * Like DeviceDescription, it declares no serialVersionUID. Adding, removing or retyping a field
 * therefore makes previously cached descriptions unreadable.
 */
public class DeviceDetails implements Serializable {
    private String model;

    private String networkType;

    private String msfVersion;

    private String wifiMac;

    private String smartHubAgreement;

    private String countryCode;

    private String os;

    private String gamePadSupport;

    private String resolution;

    private String type;

    private String ip;

    private String id;

    private String duid;

    private String modelName;

    private String voiceSupport;

    private String description;

    private String name;

    private String developerMode;

    private String firmwareVersion;

    private String developerIp;

    private String ssid;

    private String udn;

    public String getWifiMac() {
        return wifiMac;
    }

    public String getSmartHubAgreement() {
        return smartHubAgreement;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names (OS, GamePadSupport, VoiceSupport, developerIP),
        // which matters when matching log output to fields.
        return "ClassPojo [model = " + model + ", networkType = " + networkType + ", msfVersion = " + msfVersion + ", wifiMac = " + wifiMac + ", smartHubAgreement = " + smartHubAgreement + ", countryCode = " + countryCode + ", OS = " + os + ", GamePadSupport = " + gamePadSupport + ", resolution = " + resolution + ", type = " + type + ", ip = " + ip + ", id = " + id + ", duid = " + duid + ", modelName = " + modelName + ", VoiceSupport = " + voiceSupport + ", description = " + description + ", name = " + name + ", developerMode = " + developerMode + ", firmwareVersion = " + firmwareVersion + ", developerIP = " + developerIp + ", ssid = " + ssid + ", udn = " + udn + "]";
    }
}
