/*
 * Wraps one row of a UPnP content directory listing: a container, a media item, or a helper row
 * that carries only display text and a parent id. The constructor used fixes isContainer, and
 * getContainer and getItem use that flag to choose which cast of the stored DIDL object to return.
 * toString supplies the row label, and equality is by directory id.
 */
package com.ElvoVia.Paid.GUIComponent;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

public class ContentItem {
	private Service service;
	private Device device;
	private boolean isHelper = false;
	private String helperText;
	private String parentID;
	private DIDLObject content;
	private Boolean isContainer;
	private String id;

	/**
	 * Helper rows have no content and no id; isContainer is set to true, so getItem returns null
	 * and getContainer returns the null content.
	 */
	public ContentItem(String Text, String ParentID, Service service) {
		super();
		this.service = service;
		isHelper = true;
		helperText = Text;
		parentID = ParentID;
		isContainer = true;
	}
	
	public ContentItem(Container container, Service service)
	{
		this.service = service;
		this.content = container;
		this.id = container.getId();
		isContainer = true;
	}

	public ContentItem(Item item, Service service) {
		super();
		this.service = service;
		content = item;
		id = item.getId();
		isContainer = false;
	}
	
	public String getParentID()
	{
		return parentID;
	}
	
	public boolean isHelper()
	{
		return isHelper;
	}
	
	public String getHelperText()
	{
		return helperText;
	}
	
	public Container getContainer()
	{
		// The flag decides the cast, so a helper row yields null here because its content is null.
		return isContainer ? (Container) content : null;
	}

	public Item getItem() {
		return isContainer ? null : (Item) content;
	}

	public Service getService() {
		return service;
	}

	public Boolean isContainer() {
		return isContainer;
	}
	
	public String getId()
	{
		return id;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ContentItem that = (ContentItem) o;

		// Equality is by id alone, so entries with the same id count as equal whatever their
		// service; a helper row (no id) equals only itself.
		return id != null && id.equals(that.id);

	}

	@Override
	public int hashCode() {
		return content.hashCode();
	}

	@Override
	public String toString() {
		// Helper rows show their text, content rows show the DIDL title, and an empty string is
		// returned when both are missing.
		return content == null && helperText!=null ?  helperText : content!=null ? content.getTitle() :  "";
	}
}
