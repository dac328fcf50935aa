/*
 * Device stand-in, part of the fake TV (FakeTv): how a Samsung TV is found, as the rccore
 * replacement (TvRemoconApi) searches. UDP 1900 answers an SSDP M-SEARCH for the remote control
 * receiver (or ssdp:all) with a unicast reply to the searcher; HTTP 52235 serves the description
 * /rcr/RemoteControlReceiver.xml with the TV's name ("[TV] MODEL"), model name, UDN and P2P MAC.
 * The app reads the model year from the model name's series letter (UE40ES6300: E, 2012).
 */
package faketv;

import java.io.IOException;
import java.net.DatagramPacket;
import java.nio.charset.StandardCharsets;

class SamsungDiscovery implements FakeTv.Protocol {
    static final String DEVICE_TYPE = "urn:samsung.com:device:RemoteControlReceiver:1";

    @Override
    public void start(FakeTv tv) throws IOException {
        int descriptionPort = tv.port("description", 52235);
        byte[] description = ("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>" + DEVICE_TYPE + "</deviceType><friendlyName>[TV] " + tv.model + "</friendlyName>"
                + "<manufacturer>Samsung Electronics</manufacturer><modelName>" + tv.model + "</modelName>"
                + "<UDN>uuid:" + tv.udn + "</UDN><P2PMAC>" + tv.p2pMac + "</P2PMAC></device></root>")
                .getBytes(StandardCharsets.UTF_8);
        tv.http(descriptionPort).createContext("/rcr/RemoteControlReceiver.xml",
                ex -> FakeTv.reply(ex, 200, "text/xml; charset=\"utf-8\"", description));

        tv.udp("ssdp", 1900, (socket, packet) -> {
            String search = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
            String st = header(search, "ST");
            // Only this device type and ssdp:all get an answer, and it goes out at once; under
            // UPnP a root device also answers upnp:rootdevice and its own uuid, and waits a random
            // time of up to MX seconds, which this stub ignores.
            if (search.startsWith("M-SEARCH") && (DEVICE_TYPE.equals(st) || "ssdp:all".equals(st))) {
                byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                        + "LOCATION: http://127.0.0.1:" + descriptionPort + "/rcr/RemoteControlReceiver.xml\r\n"
                        + "ST: " + DEVICE_TYPE + "\r\nUSN: uuid:" + tv.udn + "::" + DEVICE_TYPE + "\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            }
        });
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }
}
