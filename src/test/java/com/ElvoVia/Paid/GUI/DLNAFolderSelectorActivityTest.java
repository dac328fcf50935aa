/*
 * Robolectric test of the folder selector's save dialog. A helper opens the screen, toggles the
 * first row, presses back and answers the dialog. The test then checks the stored sharing flags,
 * the result code and finishing, first for No and then for Yes.
 */
package com.ElvoVia.Paid.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Utils.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Picking what is shared: a row toggles its kind, and only Yes in "Save changes?" keeps it. */
@RunWith(RobolectricTestRunner.class)
public class DLNAFolderSelectorActivityTest {

    private DLNAFolderSelectorActivity toggleVideosAndAnswer(int button) {
        DLNAFolderSelectorActivity activity = Robolectric.setupActivity(DLNAFolderSelectorActivity.class);
        ListView list = activity.findViewById(R.id.listSharedFolders);
        // Row 0 is the videos toggle, as the assertions on video sharing show.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Drains the main looper so the dialog's click handler and any posted work finish before
        // the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void onlyYesSavesTheToggledFlag() {
        DLNAFolderSelectorActivity activity = toggleVideosAndAnswer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(SettingUtils.dlnaIsVideoSharingEnabled(activity));
        assertEquals(DLNAFolderSelectorActivity.resultCancel, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // The second run starts from the state the No answer left, so video sharing is off and the
        // toggle turns it on, while music stays off.
        activity = toggleVideosAndAnswer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(SettingUtils.dlnaIsVideoSharingEnabled(activity));
        assertFalse(SettingUtils.dlnaIsMusicSharingEnabled(activity));
        assertEquals(DLNAFolderSelectorActivity.resultOk, shadowOf(activity).getResultCode());
    }
}
