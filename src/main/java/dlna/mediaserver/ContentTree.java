/*
 * Static registry of the media server's nodes for the whole process, keyed by object id. It is a
 * ConcurrentHashMap because the HTTP threads read it while nodes are added. Class setup and clear
 * both call createRootNode, so a fresh root sits under "0" after each.
 */
package dlna.mediaserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.WriteStatus;
import org.jupnp.support.model.container.Container;

/**
 * The shared media tree, by object id: the root "0", which WireUpnpService fills with Videos "1",
 * Music "2" and Images "3". ContentDirectoryService browses it and HttpServer serves its items.
 */
public class ContentTree {

	private static final String ROOT_ID = "0";

	private static final Map<String, ContentNode> contentMap = new ConcurrentHashMap<String, ContentNode>();

	private static ContentNode rootNode = createRootNode();

	private static ContentNode createRootNode() {
		// Parent id "-1" marks the root as having no parent; restricted and not writable tell
		// clients it cannot be changed.
		Container root = new Container(ROOT_ID, "-1", "Root", "GNaP MediaServer",
				new DIDLObject.Class("object.container"), 0);
		root.setRestricted(true);
		root.setWriteStatus(WriteStatus.NOT_WRITABLE);
		ContentNode node = new ContentNode(ROOT_ID, root);
		contentMap.put(ROOT_ID, node);
		return node;
	}

	public static ContentNode getRootNode() {
		return rootNode;
	}

	public static ContentNode getNode(String id) {
		return contentMap.get(id);
	}

	public static void addNode(String id, ContentNode node) {
		contentMap.put(id, node);
	}

	/** Drops every node and starts again from an empty root. */
	public static void clear() {
		// The map is emptied before the root is put back, so a lookup of "0" between the two steps
		// finds nothing.
		contentMap.clear();
		rootNode = createRootNode();
	}
}
