/*
 * One queued key press: the code, the press type and the client that owns it. Equality and hashing
 * use only the code and the type.
 */
package unnamed;

import com.sec.android.app.qwertyremocon.rccore.REMOCONCODE;

class RemoconCommand {
    final RemoconClient client;
    REMOCONCODE code;
    int type;

    public RemoconCommand(RemoconClient client, REMOCONCODE code, int type) {
        this.client = client;
        this.code = code;
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof RemoconCommand)) {
                return false;
            }
            RemoconCommand command = (RemoconCommand)obj;

            if (command.code != code) {
                return false;
            }

            if (command.type != type) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pause the sender takes after sending this command: 125 ms for type 2 and 250 ms for any
     * other type.
     */
    public int getDelay() {
        int delay = 250;
        if (type != 2) {
            delay = 250;
        } else {
            delay = 125;
        }
        return delay;
    }

    @Override
    public int hashCode() {
        // Example: type 2 gives 31 × 529 = 16399, plus the code's hash; a null code adds 0.
        int hashcode = 31;
        hashcode = hashcode * (527 + type);

        if (code == null) {
            hashcode += 0;
        }
        else {
            hashcode += code.hashCode();
        }
        return hashcode;
    }
}
