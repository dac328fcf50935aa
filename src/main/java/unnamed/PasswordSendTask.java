/*
 * Runnable that sends one password string through the service's HTTPS input path; send() starts it
 * on a new thread.
 */
package unnamed;

class PasswordSendTask implements Runnable {

	final RemoteControlService service;
	final String text;

	PasswordSendTask(RemoteControlService remoteControlService, String text) {
		this.service = remoteControlService;
		this.text = text;
	}


	@Override
	public void run() {
			RemoteControlService.sendPassword(this.service, text);
	}
}
