/*
 * Holds one folder row for the selector: its display name, a mutable selected flag that the
 * adapter reads when binding, and the SettingKeyEnum the row stands for.
 */
package unnamed;

import com.ElvoVia.Paid.GUI.DLNAFolderSelectorActivity;
import com.ElvoVia.Paid.Utils.SettingKeyEnum;

public class DlnaFolderItem {
	final DLNAFolderSelectorActivity activity;
	private String name;
	private Boolean selected;
	private SettingKeyEnum folder;
	
	public DlnaFolderItem(DLNAFolderSelectorActivity activity, String name, Boolean selected, SettingKeyEnum folder){
		
		this.activity = activity;
		this.name = name;
		this.selected = selected;
		this.folder = folder;
	}

	public SettingKeyEnum getFolder(){
		
		return this.folder;
	}
	
	public String getName(){
		
		return this.name;
	}
	
	public Boolean getSelected(){
		
		return this.selected;
	}
	
	/**
	 * The adapter reads this flag on its next getView for the row.
	 */
	public void setSelected(Boolean selected){
		
		this.selected = selected;
	}
}
