/*
 * Runnable that clears the shared MSF remote service, then reports an auto-connect timeout to the
 * owner's response listener.
 */
package unnamed;

class AutoConnectTimeoutTask implements Runnable {
    AutoConnectTimeoutTask(MsfConnection owner) {
        this.owner = owner;
    }

    final MsfConnection owner;

    @Override
    public void run() {
        MsfRemoteManager.getInstance().clearService();
        owner.responseListener.onResult(ConnectResultCode.MSF_REMOTECONTROL_AUTOCONNECT_TIMEOUT);
    }
}
