/*
 * One delayed step of the connector's standby loop: it counts one connect attempt, then runs
 * startConnection again for the same device.
 */
package unnamed;

class StandbyRetryTask implements Runnable {
    final Device2 device;
    final DeviceConnector connector;

    StandbyRetryTask(
            DeviceConnector connector,
            Device2 device) {
        this.connector = connector;
        this.device = device;
    }

    @Override
    public void run() {
        DeviceConnector.nextConnectAttempt(connector);
        connector.startConnection(device);
    }
}
