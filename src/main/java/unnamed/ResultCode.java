/*
 * Two-valued result for common-API responses, looked up by result string through a map built at
 * class load.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public enum ResultCode {
    BAD_REQUEST("0001"),
    SUCCESS("success");

    private static final Map codeMap = new HashMap();

    private final String code;

    static {
        for (ResultCode resultCode : values()) {
            codeMap.put(resultCode.getCode(), resultCode);
        }
    }

    ResultCode(String code){
        this.code = code;
    }

    /**
     * Any string other than "0001", including null or arbitrary text, maps to SUCCESS. Only
     * BAD_REQUEST marks a failure.
     */
    public static ResultCode fromCode(String code){
        return codeMap.containsKey(code) ? (ResultCode) codeMap.get(code) : SUCCESS;
    }

    public String getCode(){
        return code;
    }
}
