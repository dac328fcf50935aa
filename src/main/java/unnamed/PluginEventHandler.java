/*
 * Receives transport events for a RemoteClient and turns them into client state changes and
 * listener notifications. On connect it registers each plugin's push message, marks the client
 * connected and sends the commands that DeferredConnection queued. On disconnect it clears the
 * flag and reports DISCONNECT. Common responses and push events are parsed by the owner's encoder
 * and mapped to a RemoteEvent by the event mapper, then posted via the owner's handler as a
 * ListenerNotifier.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedList;

class PluginEventHandler implements PluginListener {
    final RemoteClient owner;

    PluginEventHandler(RemoteClient owner) {this.owner = owner;}

    private void postSocketResponse(Object... socketResponse) {
        RemoteEvent event = null;
        // If the encoder returns null, nothing is posted.
        CommonResponse commonResponse = owner.encoder.parseCommonSocketResponse(socketResponse);

        if (commonResponse != null) {
            PluginFilter filter = commonResponse.getFilter();
            // The filter type picks the mapper. RemoteApi responses go to remote-control handling,
            // and CommonApi ones go to NNavi handling along with the plugin list; any other filter
            // yields no event.
            if (filter instanceof RemoteApi)
                event = owner.eventMapper.handleRemoteControlOperation(commonResponse);
            else if (filter instanceof CommonApi)
                event = owner.eventMapper.handleNNaviOperation(commonResponse, owner.messageHandlers);

            if (event != null)
                owner.handler.post(new ListenerNotifier(owner, event));
        }
    }

    private void postRemoteControlEvent(Object... socketEvent) {
        PushResponse pushResponse = owner.encoder.parsePushSocketResponse(socketEvent);

        if (pushResponse != null) {
            RemoteEvent event = null;
            // Only push responses from the "RemoteControl" plugin are mapped; the rest are
            // dropped.
            if ("RemoteControl".equals(pushResponse.getPluginName()))
                event = owner.eventMapper.handleRemoteControlEvent(pushResponse);

            if (event != null)
                owner.handler.post(new ListenerNotifier(owner, event));
        }
    }

    @Override
    public void onEvent(RequestType requestType, Object... args) {
        RemoteClient.LOGGER.entering(RemoteClient.TAG, "onEvent", new Object[]{requestType, args});
        switch (requestType) {
            case CONNECT:  //When we connect, tell the server which plugins we need responses or push-events for
                for (SocketPlugin messageHandler: owner.messageHandlers) {
                    // Plugins without a push message are not registered.
                    if (messageHandler.getPushMessage() != null) {
                        owner.transport.send(RequestType.REGISTER_PUSH, messageHandler.getPushMessage());
                    }
                }
                Collection<RemoteMessage2> commands = new LinkedList<RemoteMessage2>();

                // Setting connected and taking the queued commands happen under one lock, matching
                // DeferredConnection. A command therefore either lands in this snapshot or is sent
                // directly.
                synchronized (owner.lock) {
                    owner.connected = true;
                    commands.addAll(owner.pendingEvents);
                    owner.pendingEvents.clear();
                }
                // The snapshot is sent outside the lock.
                for (RemoteMessage2 command : commands)
                    owner.sendHelper(command);
                break;
            case RECEIVE_PUSH:
                postRemoteControlEvent(args);
                break;
            case RECEIVE_COMMON:
                postSocketResponse(args);
                break;
            case DISCONNECT:
                synchronized (owner.lock) {
                    owner.connected = false;
                }
                owner.handler.post(new ListenerNotifier(owner, RemoteEvent.DISCONNECT));
                break;
            default:
                RemoteClient.LOGGER.fine("Unhandled event: " + requestType);
        }


        // Runs after every event, including unhandled ones; it does nothing here.
        onEventComplete();
        //noinspection CallToSystemGC
        System.gc();
    }

    public void onEventComplete() {
        // empty
    }

}
