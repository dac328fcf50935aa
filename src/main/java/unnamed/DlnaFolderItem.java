package unnamed;

import com.ElvoVia.Paid.GUI.DLNAFolderSelectorActivity;

/**
 * One row of the folder selector, holding a name, a checked state and the folder.
 */
public class DlnaFolderItem {
	final DLNAFolderSelectorActivity activity;
	private String name;
	/**
	 * This is a boxed Boolean. The adapter unboxes it for setChecked, so null fails there.
	 */
	private Boolean selected;
	private DlnaFolder folder;
	
	public DlnaFolderItem(DLNAFolderSelectorActivity activity, String n, Boolean s, DlnaFolder file){
		
		this.activity = activity;
		name = n;
		selected = s;
		folder = file;
	}

	public DlnaFolder getFolder(){
		
		return this.folder;
	}
	
	public String getName(){
		
		return this.name;
	}
	
	public Boolean getSelected(){
		
		return this.selected;
	}
	
	public void setSelected(Boolean s){
		
		selected = s;
	}
}
