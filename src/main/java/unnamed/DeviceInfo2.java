package unnamed;

/**
 * Plain holder for a TV's device description, with every field kept as a string. The class itself
 * never assigns any field. Only the smart hub agreement has a getter, and toString prints all
 * fields for logging.
 */
public class DeviceInfo2 {
    private String smartHubAgreement;
    private String countryCode;
    private String voiceSupport;
    private String developerIp;
    private String developerMode;
    private String firmwareVersion;
    private String wifiMac;
    private String model;
    private String os;
    private String gamePadSupport;
    private String resolution;
    private String type;
    private String ip;
    private String id;
    private String modelName;
    private String duid;
    private String name;
    private String description;
    private String msfVersion;
    private String networkType;
    private String ssid;
    private String udn;

    public String getSmartHubAgreement() {
        return smartHubAgreement;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names (OS, GamePadSupport, VoiceSupport, developerIP),
        // so logged keys do not always match the fields.
        return "ClassPojo [model = " + model + ", networkType = " + networkType + ", msfVersion = " + msfVersion + ", wifiMac = " + wifiMac + ", smartHubAgreement = " + smartHubAgreement + ", countryCode = " + countryCode + ", OS = " + os + ", GamePadSupport = " + gamePadSupport + ", resolution = " + resolution + ", type = " + type + ", ip = " + ip + ", id = " + id + ", duid = " + duid + ", modelName = " + modelName + ", VoiceSupport = " + voiceSupport + ", description = " + description + ", name = " + name + ", developerMode = " + developerMode + ", firmwareVersion = " + firmwareVersion + ", developerIP = " + developerIp + ", ssid = " + ssid + ", udn = " + udn + "]";
    }
}
