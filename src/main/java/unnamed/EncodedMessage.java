/*
 * An immutable-reference pair of a request type and its arguments, waiting to be encoded.
 */
package unnamed;

import java.util.Arrays;

public class EncodedMessage {

    private final Object[] args;
    private final RequestType requestType;

    public EncodedMessage(RequestType requestType, Object... args) {
        this.requestType = requestType;
        // The copy means later changes to the caller's array do not reach this message, but
        // getArgs hands out the stored array itself.
        this.args = Arrays.copyOf(args, args.length);
    }

    public Object[] getArgs() {
        return args;
    }

    public RequestType getRequestType() {
        return requestType;
    }
}
