/*
 * Runs 5000 ms after a pause and restarts scanning, which schedules the next pause.
 */
package unnamed;

class ScanResumeTask implements Runnable {

    final BleTvScanner owner;

    ScanResumeTask(BleTvScanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BleTvScanner.startScanOf(owner);
    }
}
