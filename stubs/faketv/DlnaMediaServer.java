/*
 * Device stand-in, part of the fake TV (FakeTv, flag --dlna): a DLNA media server for the app's
 * player (DLNAPlayer), on jupnp and bound to 127.0.0.1. Its ContentDirectory holds one folder
 * ("1") with a video and a PNG image; their bytes are served over HTTP on port 8200 (name "dlna")
 * at /media/NAME, and each fetch is logged as "DLNA_GET NAME".
 */
package faketv;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.jupnp.UpnpService;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.support.contentdirectory.AbstractContentDirectoryService;
import org.jupnp.support.contentdirectory.ContentDirectoryException;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.BrowseResult;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.SortCriterion;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.ImageItem;
import org.jupnp.support.model.item.VideoItem;
import org.jupnp.util.MimeType;

public class DlnaMediaServer implements FakeTv.Protocol {
    public static final String NAME = "Fake TV media";
    /** The served files by name. */
    public static final Map<String, byte[]> FILES = new HashMap<>();

    static {
        // These 16 ASCII bytes are not an MP4 stream, even though the browse result lists them as
        // video/mp4.
        FILES.put("clip.mp4", "fake video bytes".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        FILES.put("photo.png", png.toByteArray());
    }

    private UpnpService upnp;

    @Override
    public void start(FakeTv tv) throws IOException {
        final String base = "http://127.0.0.1:" + tv.port("dlna", 8200) + "/media/";
        tv.http(tv.port("dlna", 8200)).createContext("/media/", ex -> serve(tv, ex));
        upnp = FakeTv.upnp(Directory.class, new Directory(base), new UDADeviceType("MediaServer", 1), NAME, NAME);
    }

    private void serve(FakeTv tv, HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/media/".length());
        byte[] body = FILES.get(name);
        tv.log("DLNA_GET " + name);
        FakeTv.reply(ex, body == null ? 404 : 200, null, body == null ? new byte[0] : body);
    }

    @Override
    public void stop() {
        if (upnp != null) {
            upnp.shutdown();
        }
    }

    /** Root "0" holds the folder "1"; the folder holds the video and the image. */
    public static class Directory extends AbstractContentDirectoryService {
        private final String base;

        Directory(String base) {
            this.base = base;
        }

        /**
         * This stub ignores browseFlag, filter, firstResult, maxResults and orderby, and it gives
         * an unknown objectID an empty result. A UPnP ContentDirectory differs: it answers
         * BrowseMetadata with the object itself, pages the children by StartingIndex and
         * RequestedCount, and fails an unknown id with error 701.
         */
        @Override
        public BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
                                   long maxResults, SortCriterion[] orderby) throws ContentDirectoryException {
            DIDLContent didl = new DIDLContent();
            if (objectID.equals("0")) {
                didl.addContainer(new Container("1", "0", "Fake folder", NAME, new DIDLObject.Class("object.container"), 2));
            } else if (objectID.equals("1")) {
                didl.addItem(new VideoItem("1-video", "1", "Fake video", NAME, resource("video/mp4", "clip.mp4")));
                didl.addItem(new ImageItem("1-image", "1", "Fake image", NAME, resource("image/png", "photo.png")));
            }
            try {
                int count = didl.getContainers().size() + didl.getItems().size();
                return new BrowseResult(new DIDLParser().generate(didl), count, count);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private Res resource(String mimeType, String name) {
            return new Res(MimeType.valueOf(mimeType), (long) FILES.get(name).length, base + name);
        }
    }
}
