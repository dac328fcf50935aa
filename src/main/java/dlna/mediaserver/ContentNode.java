/*
 * Holds either a container or an item with its file path; isItem tells which, since the other
 * field stays null.
 */
package dlna.mediaserver;

import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

/**
 * One entry of the ContentTree: a container, or an item with the path of the file that HttpServer
 * serves for it.
 */
public class ContentNode {

	private Container container;
	private Item item;
	private String fullPath;

	public ContentNode(String id, Container container) {
		this.container = container;
	}

	public ContentNode(String id, Item item, String fullPath) {
		this.item = item;
		this.fullPath = fullPath;
	}

	public Container getContainer() {
		return container;
	}

	public Item getItem() {
		return item;
	}

	/**
	 * Null for a container node.
	 */
	public String getFullPath() {
		return fullPath;
	}

	/**
	 * HttpServer serves only the nodes for which this is true.
	 */
	public boolean isItem() {
		return item != null;
	}
}
