/*
 * Holds the ResponseCode that RemoteControlPlugin decodes from a remote-control response's result
 * field.
 */
package unnamed;

public class RemoteResultPayload implements ResultPayload<ResponseCode> {

    private static final long serialVersionUID = -6971787170838689680L;

    private final ResponseCode code;

    public RemoteResultPayload(ResponseCode code){
        this.code = code;
    }
}
