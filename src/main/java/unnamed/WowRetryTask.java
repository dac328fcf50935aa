/*
 * One delayed step of the wow wait: it counts one wow attempt, then runs startConnection again on
 * the connector's handler thread.
 */
package unnamed;

class WowRetryTask implements Runnable {
    final Device2 device;

    final DeviceConnector connector;

    WowRetryTask(DeviceConnector connector, Device2 device) {
        this.connector = connector;
        this.device = device;
    }

    @Override
    public void run() {
        DeviceConnector.nextWowAttempt(connector);
        connector.startConnection(device);
    }
}
