/*
 * Device stand-in, part of the fake TV (FakeTv, flag --messagebox): the TV's message box, a UPnP
 * MessageBoxService (urn:samsung.com:service:MessageBoxService:1) on jupnp, bound to 127.0.0.1,
 * that shows calls and messages. Its AddMessage action logs each message it is sent as
 * "MESSAGE CATEGORY from NAME (NUMBER)", followed by ": BODY" for a message with a body (an SMS).
 */
package faketv;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jupnp.binding.annotations.UpnpAction;
import org.jupnp.binding.annotations.UpnpInputArgument;
import org.jupnp.binding.annotations.UpnpService;
import org.jupnp.binding.annotations.UpnpServiceId;
import org.jupnp.binding.annotations.UpnpServiceType;
import org.jupnp.binding.annotations.UpnpStateVariable;
import org.jupnp.model.types.DeviceType;
import org.w3c.dom.Element;

/**
 * start serves a Box through FakeTv.upnp as a PersonalMessageReceiver device, and stop shuts that
 * service down if start made one. addMessage wraps the fragment in a Message root, reads the name
 * and number from Caller or else Sender, and logs a message it cannot parse as MESSAGE_UNREADABLE
 * with the raw text; it does not use MessageID or MessageType.
 */
public class MessageBox implements FakeTv.Protocol {

    private org.jupnp.UpnpService upnp;

    @Override
    public void start(FakeTv tv) throws IOException {
        upnp = FakeTv.upnp(Box.class, new Box(tv), new DeviceType("samsung.com", "PersonalMessageReceiver", 1),
                tv.model, "message box " + tv.model);
    }

    @Override
    public void stop() {
        if (upnp != null) {
            upnp.shutdown();
        }
    }

    @UpnpService(serviceId = @UpnpServiceId(namespace = "samsung.com", value = "MessageBoxService"),
            serviceType = @UpnpServiceType(namespace = "samsung.com", value = "MessageBoxService"))
    public static class Box {
        private final FakeTv tv;

        @UpnpStateVariable(name = "A_ARG_TYPE_MessageID", sendEvents = false)
        private String messageId;
        @UpnpStateVariable(name = "A_ARG_TYPE_MessageType", sendEvents = false)
        private String messageType;
        @UpnpStateVariable(name = "A_ARG_TYPE_Message", sendEvents = false)
        private String message;

        Box(FakeTv tv) {
            this.tv = tv;
        }

        /** The message is the XML elements of one message: Category, then its fields. */
        @UpnpAction
        public void addMessage(@UpnpInputArgument(name = "MessageID", stateVariable = "A_ARG_TYPE_MessageID") String id,
                               @UpnpInputArgument(name = "MessageType", stateVariable = "A_ARG_TYPE_MessageType") String type,
                               @UpnpInputArgument(name = "Message", stateVariable = "A_ARG_TYPE_Message") String message) {
            try {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
                        ("<Message>" + message + "</Message>").getBytes(StandardCharsets.UTF_8))).getDocumentElement();
                Element from = first(root, "Caller");
                if (from == null) {
                    from = first(root, "Sender");
                }
                Element body = first(root, "Body");
                tv.log("MESSAGE " + text(root, "Category") + " from " + text(from, "Name") + " (" + text(from, "Number") + ")"
                        + (body != null ? ": " + body.getTextContent() : ""));
            } catch (Exception e) {
                tv.log("MESSAGE_UNREADABLE " + message);
            }
        }

        private static Element first(Element parent, String name) {
            return parent == null ? null : (Element) parent.getElementsByTagName(name).item(0);
        }

        private static String text(Element parent, String name) {
            Element e = first(parent, name);
            return e == null ? "" : e.getTextContent();
        }
    }
}
