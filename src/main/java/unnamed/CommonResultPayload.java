/*
 * Holds the result code that NNaviPlugin decodes from a common-API response.
 */
package unnamed;

public class CommonResultPayload implements ResultPayload {

    private static final long serialVersionUID = -6971787170838689680L;

    private final ResultCode code;

    public CommonResultPayload(ResultCode code){
        this.code = code;
    }
}
