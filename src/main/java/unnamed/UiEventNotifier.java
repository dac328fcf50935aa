/*
 * Runnable posted to the service's Handler that delivers one event, together with the service's
 * RemoteState, to every subscribed listener.
 */
package unnamed;

import java.util.Iterator;

class UiEventNotifier implements Runnable {

	final RemoteControlService service;
	private final RemoteEvent event;

	UiEventNotifier(RemoteControlService service, RemoteEvent event) {
		this.service = service;
		this.event = event;
	}


	@Override
	public void run() {
		for (Iterator iterator = RemoteControlService.getListeners(service).iterator(); iterator.hasNext(); ) {
			RemoteEventListener listener = (RemoteEventListener) iterator.next();
			// The state is read when the notifier runs, not when it was posted, so listeners see
			// the cache as it is at delivery time.
			listener.onEvent(event, RemoteControlService.getAppCache(service));
		}

	}
}
