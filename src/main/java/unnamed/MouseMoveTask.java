/*
 * One queued pointer move. The coordinates are fixed at construction and go to the TV through the
 * service's remote control when the worker runs the task.
 */
package unnamed;

/**
 * Runs on RemoteControlService's single worker, so pointer moves reach the TV in order.
 */
class MouseMoveTask implements Runnable {

	final RemoteControlService service;
	private final int x;
	private final int y;

	MouseMoveTask(RemoteControlService service, int x, int y) {
		this.service = service;
		this.x = x;
		this.y = y;
	}

	@Override
	public void run() {
		// The remote control is gone after a disconnect; moves queued before it are dropped.
		if (RemoteControlService.getRemoteControl(service) != null) {
			RemoteControlService.getRemoteControl(service).sendMouseMove(x, y);
		}
	}
}
