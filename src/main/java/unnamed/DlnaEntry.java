package unnamed;

import org.jupnp.model.meta.Service;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

/**
 * One list row: a Container, an Item, or a title with no DIDL object.
 */
public class DlnaEntry {
	
	/**
	 * These are the objects we put in our list of items, 
	 * representing either a Container, an Item, or just a title string.
	 */
	private boolean titleOnly = false;

	private DIDLObject didl;
	private String objectId;
	private Service service;
    private String title;
    private String description;
    private Boolean containerFlag;

    /**
     * Title-only entries have no didl or objectId and report isContainer() as true, so
     * getContainer() returns null for them.
     */
    public DlnaEntry(String title, String description, Service service){

        this.service = service;
        this.titleOnly = true;
        this.title = title;
        this.description = description;
        this.containerFlag = true;
    }

    public DlnaEntry(Container container, Service service) {

    	this.service = service;
    	this.didl = container;
        // objectId is the only field equals compares.
        this.objectId = container.getId();
        this.containerFlag = true;
    }

    public DlnaEntry(Item item, Service service) {

    	this.service = service;
    	this.didl = item;
        this.objectId = item.getId();
        this.containerFlag = false;
    }

    public boolean isTitleOnly() {
    	
        return titleOnly;
    }
    
    public Container getContainer() {
    	
    	// containerFlag alone decides which cast is made and which getter returns null.
    	if (containerFlag)
    		return (Container)didl;
    	
    	return null;
    }

    public Item getItem() {
    	
    	if (containerFlag)
    		return null;
    	
    	return (Item)didl;
    }

    public Service getService() {
    	
        return service;
    }

    public Boolean isContainer() {
    	
    	return containerFlag;
    }

    @Override
    public boolean equals(Object o) {
    	
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DlnaEntry dlnaEntry = (DlnaEntry) o;

        // Entries with the same objectId are equal, whatever their service; a title-only entry has
        // none and equals only itself.
        if (objectId == null || !objectId.equals(dlnaEntry.objectId)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return objectId != null ? objectId.hashCode() : 0;
    }

    @Override
    public String toString() {

        // The title is used when there is no didl. Otherwise didl's title is used, and an empty string
        // when neither is set.
        if (didl == null && title != null)
            return title;
        else if (didl != null)
            return didl.getTitle();
        else
            return "";
    }
}
