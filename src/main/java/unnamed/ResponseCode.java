/*
 * Maps the server's result strings to constants through a map built at class load. fromCode never
 * returns null and falls back to UNDEFINED.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public enum ResponseCode {
    BAD_REQUEST("0001"),
    FAIL("fail"),
    FULL("full"),
    NOT_FOUND("notfound"),
    PLR_FAIL("-1"),
    PLR_TRUE("1"),
    SUCCESS("success"),
    UNDEFINED("undefined");



    private static final Map codeMap = new HashMap();

    private final String code;

    static {
        for (ResponseCode responseCode : values()) {
            codeMap.put(responseCode.getCode(), responseCode);
        }
    }

    ResponseCode(String code){
        this.code = code;
    }

    /**
     * For example, "success" gives SUCCESS and "-1" gives PLR_FAIL. "ok" or null gives UNDEFINED,
     * since the map holds neither.
     */
    public static ResponseCode fromCode(String code){
        return codeMap.containsKey(code) ? (ResponseCode) codeMap.get(code) : UNDEFINED;
    }

    public String getCode(){
        return code;
    }
}
