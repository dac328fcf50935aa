package dlna.mediaserver;

import java.util.List;

import org.jupnp.support.contentdirectory.AbstractContentDirectoryService;
import org.jupnp.support.contentdirectory.ContentDirectoryErrorCode;
import org.jupnp.support.contentdirectory.ContentDirectoryException;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.BrowseResult;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.SortCriterion;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

/**
 * Answers Browse requests from the ContentTree nodes; search is passed to the base class
 * unchanged.
 */
public class ContentDirectoryService extends AbstractContentDirectoryService {

	private static final String LOGTAG = "MediaServer-CDS";

	@Override
	public BrowseResult browse(String objectID, BrowseFlag browseFlag,
	        String filter, long firstResult, long maxResults,
	        SortCriterion[] orderby) throws ContentDirectoryException {

		try {
			DIDLContent didl = new DIDLContent();

			ContentNode requestedNode = ContentTree.getNode(objectID);
			// An unknown object id gives an empty result with zero counts instead of an error.
			if(requestedNode == null) {
				return new BrowseResult("", 0, 0);
			}

			// An item is returned on its own with counts 1 and 1, whatever the browse flag.
			if(requestedNode.isItem()) {			//请求Object是Item
				Item item = requestedNode.getItem();
				didl.addItem(item);

				DIDLParser parser = new DIDLParser();
				String xmlResult = parser.generate(didl);

				return new BrowseResult(xmlResult, 1, 1);

			} else {								//请求Object是Container
				if(browseFlag == BrowseFlag.METADATA) {
					Container container = requestedNode.getContainer();
					didl.addContainer(container);

					DIDLParser parser = new DIDLParser();
					String xmlResult = parser.generate(didl);
					return new BrowseResult(xmlResult, 1, 1);
				}

				//browseFlag == BrowseFlag.DIRECT_CHILDREN，显示下一层级目录下的所有项目（如某个文件夹）
				int recordCount = 0;	//用于控制分页
				// The folders come first and the files after them, and firstResult and maxResults
				// page through both as one list; maxResults 0 asks for every child.
				long maxLoopRecords = maxResults == 0 ? Long.MAX_VALUE : firstResult + maxResults;
				long childIndex = 0;

				//把下一层级目录中的文件夹添加到xml结果中
				for (final Container container : requestedNode.getContainer().getContainers()) { 	//for循环为空则不循环
					if (childIndex >= firstResult && childIndex < maxLoopRecords) {
						didl.addContainer(container);
						recordCount++;
					}
					childIndex++;
				}

				//把下一层级目录中的文件添加到xml结果中
				List<Item> items = requestedNode.getContainer().getItems();
				// The end index is clamped to the child count. With 30 items, no folders,
				// firstResult 20 and maxResults 20, the end is 40, cut to 30, so items 20 to 29
				// are added. A firstResult at or past the end adds no items.
				if(childIndex + items.size() < maxLoopRecords) {
					maxLoopRecords = childIndex + items.size();
				}
				for(long i=Math.max(firstResult, childIndex); i<maxLoopRecords; i++) {
					Item item = items.get((int) (i - childIndex));
					didl.addItem(item);
					recordCount++;
				}

				BrowseResult result;
				DIDLParser parser = new DIDLParser();
				String xmlResult = parser.generate(didl);

				if(browseFlag == BrowseFlag.DIRECT_CHILDREN) {
					// The returned count covers this page of folders and items; the total is the
					// container's child count.
					result = new BrowseResult(xmlResult, recordCount, requestedNode.getContainer().getChildCount().intValue());
				} else {
					result = new BrowseResult(xmlResult, requestedNode.getContainer().getChildCount().intValue(), requestedNode.getContainer().getChildCount().intValue());
				}

				return result;
			}

		} catch (Exception ex) {
			// Any failure, including a missing child count, is reported as CANNOT_PROCESS with the
			// exception text.
			throw new ContentDirectoryException(ContentDirectoryErrorCode.CANNOT_PROCESS, ex.toString());
		}

	}
	
	@Override
	public BrowseResult search(String containerId, String searchCriteria, String filter, long firstResult, long maxResults, SortCriterion[] orderBy) throws ContentDirectoryException {
		return super.search(containerId, searchCriteria, filter, firstResult, maxResults, orderBy);
	}
	
}
