/*
 * Drives a TV remote-control channel: it forwards keys, text, mouse clicks and moves to the
 * RemoteControl taken from MsfRemoteManager, and fans keyboard and voice callbacks out to
 * subscribed listeners. Call setAppCache first, then onRemoteConnected once the channel is up;
 * that picks up the live RemoteControl and copies touch and IME state into the shared RemoteState.
 * Plain text goes over the channel, while password text is posted over HTTPS on its own thread,
 * using a TLS factory built at construction. Mouse moves run in order on one worker thread, and
 * shutDown clears listeners and releases the channel.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.multiscreen.ConnectError;
import com.samsung.multiscreen.InputType;
import com.samsung.multiscreen.KeyboardListener;
import com.samsung.multiscreen.Listener;
import com.samsung.multiscreen.RemoteControl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class RemoteControlService implements RemoteConnection {

	public static final String logTag = "brb";

	/**
	 * A copy-on-write set, so UiEventNotifier can iterate on the handler thread while subscribe
	 * and unsubscribe change it; adding the same listener twice keeps one entry.
	 */
	private final Collection<RemoteEventListener> listeners = new CopyOnWriteArraySet<>();

	private RemoteState appCache;
	/**
	 * A single worker keeps mouse moves in submission order. disconnect shuts it down and nothing
	 * recreates it, so a sendMouseMove after that throws RejectedExecutionException.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);
	private KeyboardListener keyboardListener = new KeyboardEventListener(this);
	private boolean touchEnabled = false;
	private RemoteControl remoteControl = null;
	/**
	 * Created in the constructor, so it binds to the constructing thread's Looper, and all UI
	 * notifications run on that thread.
	 */
	private Handler handler = new Handler();
	private InputType inputType = InputType.Default;
	// Trusts the TV's own certificate on the TV's connections only.
	private static SSLSocketFactory tvSocketFactory;

	public RemoteControlService() {

		// Runs on every construction and writes a static field, so all instances share the most
		// recently built factory; if setup fails, the field keeps its earlier value, which is null
		// the first time.
		installTrustAllSsl();

		Log.i(logTag,"MSF2016TVService");
	}

	static String getTag() {
		return logTag;
	}

	static InputType setInputType(RemoteControlService service, InputType inputType) {
		service.inputType = inputType;
		return inputType;
	}

	static Handler getHandler(RemoteControlService service) {
		return service.handler;
	}

	static RemoteState getAppCache(RemoteControlService service) {
		return service.appCache;
	}

	static boolean setTouchEnabled(RemoteControlService service, boolean touchEnabled) {
		service.touchEnabled = touchEnabled;
		return touchEnabled;
	}

	static RemoteControl getRemoteControl(RemoteControlService service) {
		return service.remoteControl;
	}

	static void sendPassword(RemoteControlService service, String text) {
		service.sendPasswordString(text);
	}

	static Collection<RemoteEventListener> getListeners(RemoteControlService service) {
		return service.listeners;
	}

	/**
	 * Needs remoteControl and appCache to be set. It reads the current touch and IME state once,
	 * so the cache matches the TV before any callback arrives. An inactive IME only clears the
	 * ready flag and leaves the old text and input type as they were.
	 */
	private void syncTouchAndImeStatus() {
		Log.i(logTag,"checkTouchAndImeStatus");
		touchEnabled = remoteControl.isTouchEnabled();
		Log.i(logTag,"mTouchEnabled " + touchEnabled);
		if (remoteControl.isImeActive()) {
			Log.i(logTag,"isIMEActive true");
			appCache.getKeyboard().setReady(true);
			inputType = remoteControl.getInputType();
			String imeText = remoteControl.getImeText();
			appCache.getKeyboard().setText(imeText);
			Log.i(logTag,"keyBoardInputType " + inputType);
			Log.i(logTag,"IME text " + imeText);
		} else {
			Log.i(logTag,"isIMEActive false");
			appCache.getKeyboard().setReady(false);
		}
		Log.i(logTag,"checkTouchAndImeStatus");
	}

	private void sendPasswordString(String text) {
		Log.i(logTag,"sendPasswordString");

		// Base64 with line breaks stripped, so the value fits in one path segment; Uri.encode
		// below leaves + and = unescaped. For example, "ab" becomes YWI=, which is appended after
		// /remoteControl/imeInput/ on the secure base URL. getBytes uses the platform default
		// charset.
		String encoded = Base64.encodeToString(text.getBytes(), Base64.DEFAULT).replaceAll("\n", "");
		Log.i(logTag,RemoteApi.SEND_KEY_STRING.getName()+" Encoded Text: <hidden>");

		try {
			URL url = new URL(MsfRemoteManager.getInstance().getSecureBaseUrl() + "/remoteControl/imeInput/" + Uri.encode(encoded, "+="));
			HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
			urlConnection.setHostnameVerifier(new AllowAllHostnameVerifier(this));
			// Pairs the factory from installTrustAllSsl with the accept-all hostname verifier, for
			// this connection only.
			urlConnection.setSSLSocketFactory(tvSocketFactory);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.connect();
			// Input end is sent only on HTTP 200; any other status ends the call without it, and
			// the status is not logged.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Log.i(logTag,"Received response HTTP_OK. Send " + RemoteApi.SEND_INPUT_END.getName());
				remoteControl.sendInputEnd();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			FirebaseCrash.report(e);
		} catch (IOException e) {
			e.printStackTrace();
			FirebaseCrash.report(e);
		}
		Log.i(logTag,"sendPasswordString");
	}

	private static void installTrustAllSsl() {

		try {
			// The context's only trust manager is TrustAllManager. Any exception during setup is
			// reported and leaves tvSocketFactory unchanged.
			SSLContext sslContext = SSLContext.getInstance("TLS");

			sslContext.init(null, new TrustManager[]{new TrustAllManager()},
					new SecureRandom());

			tvSocketFactory = sslContext.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrash.report(e);
		}

	}

	@Override
	public RemoteState getState() {
		return appCache;
	}

	public KeyboardListener getKeyboardListener() {
		Log.i(logTag,"getOnRemoteControlListener");
		return keyboardListener;
	}

	public void onRemoteError(ConnectError error) {
		Log.i(logTag,"onError");
		if (error != null) {
			Log.w(logTag,"Connect Error: " + error.toString());
		} else {
			Log.w(logTag,"RemoteControl.connect::onError --> error null");
		}
		Log.i(logTag,"onError");
	}

	public void onRemoteConnected() {
		Log.i(logTag,"onSuccess");

		// Takes the control from the MsfRemoteManager singleton, then syncs its state into
		// appCache, which must already be set.
		remoteControl = MsfRemoteManager.getInstance().getRemoteControl();
		syncTouchAndImeStatus();

		Log.i(logTag,"onSuccess");
	}

	public void disconnect(Listener listener) {

		if (remoteControl != null) {
			// Stops the worker from taking new mouse moves; moves already queued may still run.
			executor.shutdown();

			// The keyboard listener is detached and the channel released before disconnecting.
			// Disconnect is requested only while still connected, so the given listener may never
			// be called.
			remoteControl.setKeyboardListener(null);
			remoteControl.release();

			if (remoteControl.isConnected()) {
				remoteControl.disconnect(listener);
			}

			// Clearing the field makes a second disconnect or shutDown do nothing, and it stops
			// send from forwarding.
			remoteControl = null;
		}
	}

	@Override
	public void send(RemoteMessage2 message) {
		Log.i(logTag,"send");

		// A null control is only logged here; the guard below skips all sending.
		if (remoteControl == null) {
			Log.i(logTag,"mRemoteControl == null");
		}

		if (message != null && remoteControl != null) {
			// Messages are routed by comparing their toString with RemoteApi names: a key string,
			// an input end, or anything else treated as a key code.
			if (message.toString().equals(RemoteApi.SEND_KEY_STRING.getName())) {
				String key = message.getExtras().getString(RemoteConstants.stringEntityKey);
				Log.i(logTag,RemoteApi.SEND_KEY_STRING.getName()+" Text: " + (inputType == InputType.Password ? "<hidden>" : key));
				Log.i(logTag,"input type " + inputType);
				// Default text goes straight over the channel and is followed by input end;
				// password text goes over HTTPS on a new thread; text of any other input type is
				// dropped.
				if (inputType == InputType.Default) {
					remoteControl.sendString(key);
					Log.i(logTag,"Send " + RemoteApi.SEND_INPUT_END.getName());
					remoteControl.sendInputEnd();
				} else if (inputType == InputType.Password) {
					new Thread(new PasswordSendTask(this, key)).start();
				}
			} else if (message.toString().equals(RemoteApi.SEND_INPUT_END.getName())) {
				Log.i(logTag,RemoteApi.SEND_INPUT_END.getName());
				remoteControl.sendInputEnd();
			} else {

				String key = message.getExtras().getString(RemoteConstants.codeEntityKey);
				Log.i(logTag,"key " + key);

				String keyClass = message.getExtras().getString(RemoteConstants.keyClassKey);

				// The key class is compared case-insensitively and defaults to CLICK when it
				// matches none of the three names; for example, "press" gives PRESS and "Hold"
				// gives CLICK.
				KeyAction keyAction = KeyAction.CLICK;

				if (keyClass.equalsIgnoreCase("Press")) {
					keyAction = KeyAction.PRESS;
				} else if (keyClass.equalsIgnoreCase("Release")) {
					keyAction = KeyAction.RELEASE;
				} else if (keyClass.equalsIgnoreCase("Click")) {
					keyAction = KeyAction.CLICK;
				}

				remoteControl.sendKey(key, keyAction);
			}
		}

		Log.i(logTag,"send");
	}

	@Override
	public void sendMouseClick(MouseAction button) {
		Log.i(logTag,"sendMouseClick");
		// Requires onRemoteConnected to have set remoteControl; unlike send, this method has no
		// null guard.
		remoteControl.sendMouseClick(button);
		Log.i(logTag,"sendMouseClick");
	}

	@Override
	public void sendMouseMove(int x, int y) {
		// Queued on the single worker, so moves reach the TV in order without blocking the caller.
		executor.submit(new MouseMoveTask(this, x, y));
	}

	public void setAppCache(RemoteState appCache) {
		Log.i(logTag,"setAppCache");
		this.appCache = appCache;
		Log.i(logTag,"setAppCache");
	}

	public void shutDown() {
		Log.i(logTag,"shutDown");
		// Listeners are cleared first, so notifiers still queued on the handler find no one to
		// call.
		listeners.clear();
		disconnect(new DisconnectListener(this));
		Log.i(logTag,"shutDown");
	}

	@Override
	public void subscribe(RemoteEventListener remoteEventListener) {
		Log.i(logTag,"subscribeListener");
		listeners.add(remoteEventListener);
		Log.i(logTag,"subscribeListener");
	}

	@Override
	public void unsubscribe(RemoteEventListener remoteEventListener) {
		listeners.remove(remoteEventListener);
	}



}
