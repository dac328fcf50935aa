/*
 * Runs 500 ms after a scan starts, stopping it and scheduling the resume.
 */
package unnamed;

class ScanPauseTask implements Runnable {

    final BleTvScanner owner;

    ScanPauseTask(BleTvScanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BleTvScanner.stopScanOf(owner, true);
    }
}
