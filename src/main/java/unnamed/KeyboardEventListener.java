/*
 * Turns keyboard, readiness, touch and voice callbacks from the TV remote channel into updates of
 * the service's shared state and posted UI notifications. Each callback writes to the service
 * through RemoteControlService's static accessors: the RemoteState keyboard ready flag, its text
 * or its connection flag, or the service's input type and touch flag. It then posts a
 * UiEventNotifier to the service's Handler, so listeners run on that handler's thread. setAppCache
 * must have run before the keyboard or ready callbacks arrive, because they dereference the stored
 * RemoteState.
 */
package unnamed;

import android.util.Log;

import com.samsung.multiscreen.InputType;
import com.samsung.multiscreen.KeyboardListener;

class KeyboardEventListener implements KeyboardListener {

	final RemoteControlService service;

	KeyboardEventListener(RemoteControlService service) {
		this.service = service;
	}

	@Override
	public void onKeyboardHide() {
		Log.i(RemoteControlService.getTag(), "onKeyboardHide");
		RemoteEvent event = RemoteEvent.HIDE_KEYBOARD;
		RemoteControlService.getAppCache(service).getKeyboard().setReady(false);
		RemoteControlService.getHandler(service).post(new UiEventNotifier(service, event));
	}

	@Override
	public void onKeyboardShow(InputType inputType) {
		Log.i(RemoteControlService.getTag(), "onKeyboardShow");
		// The input type is stored first so that later calls to send() route text as plain or
		// password input.
		RemoteControlService.setInputType(service, inputType);
		RemoteEvent event = RemoteEvent.SHOW_KEYBOARD;
		RemoteControlService.getHandler(service).post(new UiEventNotifier(service, event));
		// The ready flag is set after posting, but Handler.post always queues, so the notifier
		// still sees true when it runs.
		RemoteControlService.getAppCache(service).getKeyboard().setReady(true);
		Log.i(RemoteControlService.getTag(), "onKeyboardShow");
	}

	@Override
	public void onKeyboardSync(String text) {
		Log.i(RemoteControlService.getTag(), "onKeyboardSync, text " + text);
		RemoteEvent event = RemoteEvent.SYNC_KEYBOARD;
		RemoteControlService.getAppCache(service).getKeyboard().setText(text);
		RemoteControlService.getHandler(service).post(new UiEventNotifier(service, event));
	}

	@Override
	public void onReady(boolean ready) {
		Log.i(RemoteControlService.getTag(), "onReady status: " + ready);
		RemoteEvent event = RemoteEvent.REMOTE_READY;
		RemoteControlService.getAppCache(service).setConnected(ready);
		RemoteControlService.getHandler(service).post(new UiEventNotifier(service, event));
		Log.i(RemoteControlService.getTag(), "onReady");
	}

	@Override
	public void onTouchEnabled(boolean status){
		Log.i(RemoteControlService.getTag(),"onTouchEnabled mTouchEnabled: " + status);
		// Only the service's flag changes; touch changes post no UI event.
		RemoteControlService.setTouchEnabled(this.service, status);
		Log.i(RemoteControlService.getTag(),"onTouchEnabled");
	}

	@Override
	public void onVoiceState(int state) {
		// Unknown state codes fall through to default and keep VOICE_HIDE, the same as 0; for
		// example, state 7 posts VOICE_HIDE.
		RemoteEvent event = RemoteEvent.VOICE_HIDE;

		switch (state) {
			case 1:
				event = RemoteEvent.VOICE_RECORDING;
				break;
			case 2:
				event = RemoteEvent.VOICE_PROCESSING;
				break;
			case 3:
				event = RemoteEvent.VOICE_INACTIVE;
				break;
			case 0:
				event = RemoteEvent.VOICE_HIDE;
				break;
			default:
				break;
		}

		RemoteControlService.getHandler(service).post(new UiEventNotifier(service, event));
	}

}
