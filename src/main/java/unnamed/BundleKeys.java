/*
 * Interface fields are implicitly public static final; the writer and the reader of a command's
 * Bundle must use these same strings.
 */
package unnamed;

/**
 * Bundle keys of a RemoteCommand: the key's view id (see RemoteKeyMap), its KeyAction name and the
 * hold flag.
 */
public interface BundleKeys {
    String keyIdEntity = "KEY_ID_ENTITY";
    String keyActionEntity = "KEY_ACTION_ENTITY";
    String keyHoldEntity = "KEY_HOLD_ENTITY";
}
