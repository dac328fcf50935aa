/*
 * Lets the user choose which of the video, music and image folders are shared over DLNA. onCreate
 * builds one item per folder from its current sharing setting and setting key, and a row click
 * flips that row's checkbox and copies its state into the item. Nothing is written until back is
 * pressed and Yes is chosen in the save dialog.
 */
package com.ElvoVia.Paid.GUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;

import java.util.ArrayList;

import unnamed.DlnaFolderAdapter;
import unnamed.DlnaFolderItem;

public class DLNAFolderSelectorActivity extends Activity {
	private ListView folderListView;
	/**
	 * The result codes are 1 and 0, so a caller must compare against these fields; 1 is not
	 * Activity.RESULT_OK, which is -1.
	 */
	public static int resultOk = 1;
	public static int resultCancel= 0;
	private ArrayList<DlnaFolderItem> folderItems = new ArrayList<DlnaFolderItem>();
	protected DlnaFolderAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dlnafolderselector);
		folderListView = findViewById(R.id.listSharedFolders);
		folderItems.add(new DlnaFolderItem(this, getString(R.string.dlna_folder_selector_video), SettingUtils.dlnaIsVideoSharingEnabled(this), SettingKeyEnum.DLNA_ISSHARED_VIDEO));
		folderItems.add(new DlnaFolderItem(this, getString(R.string.dlna_folder_selector_music), SettingUtils.dlnaIsMusicSharingEnabled(this), SettingKeyEnum.DLNA_ISSHARED_MUSIC));
		folderItems.add(new DlnaFolderItem(this, getString(R.string.dlna_folder_selector_image), SettingUtils.dlnaIsImageSharingEnabled(this), SettingKeyEnum.DLNA_ISSHARED_IMAGE));
		adapter = new DlnaFolderAdapter(this, this , R.layout.listview_dlnafolder,  folderItems);
		folderListView.setAdapter(adapter);
		/** Toggles the shared state of a folder when its row is clicked */
		folderListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item takes the checkbox state after the flip: a checked box becomes
				// unchecked, and the item is then set to false.
				DlnaFolderItem item = adapter.getItem(position);
				CheckBox cb = view.findViewById(R.id.cbDLNAFolderItem);
				cb.setChecked(!cb.isChecked());
				item.setSelected(cb.isChecked());
			}

		});
	}

	@Override
	public void onBackPressed() {

		AlertDialog.Builder adb = new AlertDialog.Builder(DLNAFolderSelectorActivity.this);
		adb.setTitle("Save Changes");
		adb.setMessage("Would you like to save the changes?");
		// Not cancelable, so neither back nor a touch outside dismisses the dialog; the user must
		// pick Yes or No.
		adb.setCancelable(false);
		adb.setPositiveButton(getResources().getString(R.string.app_dialog_button_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// The flags are saved only here, so No keeps the old values.
				for (DlnaFolderItem item : folderItems)
					SettingUtils.SetSettingValueBoolean(DLNAFolderSelectorActivity.this, item.getFolder(), item.getSelected());
				DLNAFolderSelectorActivity.this.setResult(resultOk, null);
				finish();
			}
		});
		adb.setNegativeButton(getResources().getString(R.string.app_dialog_button_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// No reports resultCancel and leaves this screen.
				DLNAFolderSelectorActivity.this.setResult(resultCancel, null);
				finish();
			}
		});
		adb.show();
	}
}
