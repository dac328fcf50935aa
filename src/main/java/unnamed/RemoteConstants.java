/*
 * Bundle keys shared by the command builders and the plugin. Each begins with "RemoteConstants:",
 * so holdEntityKey is "RemoteConstants:KEY_HOLD_ENTITY".
 */
package unnamed;

public interface RemoteConstants {
    String prefix = RemoteConstants.class.getSimpleName()+":";

    String eventKey     = prefix + Bounds.class.getName();
    String parameterKey = prefix + Parameter.class.getName();
    String keyClassKey  = prefix + KeyAction.class.getName();
    String holdEntityKey = prefix+"KEY_HOLD_ENTITY";
    String codeEntityKey = prefix+"KEY_CODE_ENTITY";
    String stringEntityKey = prefix+"KEY_STRING_ENTITY";
}
