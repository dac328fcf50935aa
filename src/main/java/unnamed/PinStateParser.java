/*
 * Reads an XML document from a stream and records whether its first state element says running.
 * Any parsing or reading error, checked or not, escapes the constructor unchanged.
 */
package unnamed;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class PinStateParser {

    /**
     * Stays false unless the state text is exactly running, so a missing element or an unknown
     * value reads as not running.
     */
    private boolean running;

    public PinStateParser(InputStream content) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // reject DOCTYPE declarations so that no external entity gets resolved
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException unsupported) {
                // parsers without that feature at least leave entity references unexpanded
                dbf.setExpandEntityReferences(false);
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(content);
            doc.getDocumentElement().normalize();

            // Only the first state element anywhere in the document is consulted. item(0) is null
            // when there is none.
            Node stateNode = doc.getElementsByTagName("state").item(0);

            if (stateNode != null) {
                String contentState = stateNode.getTextContent();
                if ("stopped".equals(contentState)) {
                    running = false;
                } else if ("running".equals(contentState)) {
                    running = true;
                }
            }
        } catch (Throwable throwable) {
            // The RuntimeException type argument lets the call compile without a throws clause,
            // and the throw keyword tells the compiler the constructor ends here.
            throw PinStateParser.<RuntimeException>rethrowUnchecked(throwable);
        }
    }

    public boolean isRunning() {
        return running;
    }

    // rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
