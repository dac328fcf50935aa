/*
 * Maps on-screen remote-control button view IDs to two kinds of command values: a KeyCode through
 * keyMap and a REMOCONCODE through codeMap. A static initializer fills both SparseArray tables
 * once, when the class is first used, so every lookup method sees the full tables. getKeyById,
 * getRemoconCodeById and getCodeById read by view ID, and getIdByKeyName goes the other way, from
 * a KeyCode name back to a view ID. The two tables are filled separately and do not hold the same
 * set of IDs, so one ID can have a KeyCode but no REMOCONCODE.
 */
package unnamed;

import android.util.SparseArray;

import com.ElvoVia.Paid.R;
import com.sec.android.app.qwertyremocon.rccore.REMOCONCODE;

import java.util.logging.Logger;

/**
 * Holds only static tables and static lookups; it is final and is never instantiated here.
 */
public final class RemoteKeyMap {
	/**
	 * Passed as the source-class argument of Logger.entering and Logger.exiting, so the trace
	 * records carry this tag instead of the class name.
	 */
	private final static String TAG = "bpy";
	/**
	 * entering and exiting log at the FINER level, so these traces appear only when this logger or
	 * its handlers allow FINER.
	 */
	private final static Logger LOG = Logger.getLogger(RemoteKeyMap.class.getName());	
	
	/**
	 * Raw SparseArray keyed by int view ID, with values from KeyCode; several IDs can share one
	 * value, such as arrow and touchpad directions. Being raw, get returns Object and callers must
	 * cast.
	 */
	private final static SparseArray keyMap  = new SparseArray();
	/**
	 * View ID to REMOCONCODE, filled in the same static block as keyMap.
	 */
	private static SparseArray codeMap  = new SparseArray();
	
	/**
	 * Returns the codeMap entry as a plain Object, with no cast, and null for an ID that codeMap
	 * does not hold. The result depends on id alone.
	 */
	public static Object getCodeById(int id, int rc_type) {
		return codeMap.get(id);
	}
	
	 static {
	    	// SparseArray.put replaces the value of a key that is already present, so when one ID
	    	// is put more than once, the last put is the one that stays.
	    	keyMap.put(R.id.rc_power_button_1        , KeyCode.BD_KEY_POWER);
	    	keyMap.put(R.id.rc_power_button_2        , KeyCode.KEY_POWER);
		    keyMap.put(R.id.rc_volume_plus           , KeyCode.KEY_VOLUP);
		    keyMap.put(R.id.rc_volume_minus          , KeyCode.KEY_VOLDOWN);
		    keyMap.put(R.id.rc_channel_up            , KeyCode.KEY_CHUP);
		    keyMap.put(R.id.rc_channel_down          , KeyCode.KEY_CHDOWN);
		    keyMap.put(R.id.rc_mute                  , KeyCode.KEY_MUTE);
		    keyMap.put(R.id.rc_color_red             , KeyCode.KEY_RED);
		    keyMap.put(R.id.rc_color_green           , KeyCode.KEY_GREEN);
		    keyMap.put(R.id.rc_color_yellow          , KeyCode.KEY_YELLOW);
		    keyMap.put(R.id.rc_color_yellow          , KeyCode.KEY_YELLOW);
		    keyMap.put(R.id.rc_color_cyan            , KeyCode.KEY_CYAN);
		    keyMap.put(R.id.rc_record                , KeyCode.KEY_REC);
		    keyMap.put(R.id.rc_pause                 , KeyCode.KEY_PAUSE);
		    keyMap.put(R.id.rc_play                  , KeyCode.KEY_PLAY);
		    keyMap.put(R.id.rc_stop                  , KeyCode.KEY_STOP);
		    keyMap.put(R.id.rc_rewind                , KeyCode.KEY_REWIND);
		    keyMap.put(R.id.rc_forward               , KeyCode.KEY_FF);
		    keyMap.put(R.id.rc_prev                  , KeyCode.KEY_REWIND_);
		    keyMap.put(R.id.rc_ff                    , KeyCode.KEY_FF_);
		    keyMap.put(R.id.rc_smart_hub             , KeyCode.KEY_CONTENTS);
		    keyMap.put(R.id.rc_menu                  , KeyCode.KEY_MENU);
		    keyMap.put(R.id.rc_search                , KeyCode.KEY_DTV_SIGNAL);
		    keyMap.put(R.id.rc_bd_home               , KeyCode.KEY_PIP_CHDOWN);
		    keyMap.put(R.id.rc_hts_disc_menu         , KeyCode.KEY_TTX_MIX);
		    keyMap.put(R.id.rc_tools                 , KeyCode.KEY_TOOLS);
		    keyMap.put(R.id.rc_extra                 , KeyCode.KEY_EXTRA);
		    keyMap.put(R.id.rc_sub_title             , KeyCode.KEY_SUB_TITLE);
		    keyMap.put(R.id.rc_channel_list          , KeyCode.KEY_CH_LIST);
		    keyMap.put(R.id.rc_stb_channel_list      , KeyCode.KEY_CH_LIST);
		    keyMap.put(R.id.rc_guide		         , KeyCode.KEY_GUIDE);
		    keyMap.put(R.id.rc_info                  , KeyCode.KEY_INFO);
		    keyMap.put(R.id.rc_stb_menu	             , KeyCode.STB_MENU);
		    keyMap.put(R.id.rc_enter                 , KeyCode.KEY_ENTER);
		    keyMap.put(R.id.rc_up                    , KeyCode.KEY_UP);
		    keyMap.put(R.id.rc_down                  , KeyCode.KEY_DOWN);
		    keyMap.put(R.id.rc_left                  , KeyCode.KEY_LEFT);
		    keyMap.put(R.id.rc_right                 , KeyCode.KEY_RIGHT);
		    keyMap.put(R.id.rc_return                , KeyCode.KEY_RETURN);	    
		    keyMap.put(R.id.rc_exit                  , KeyCode.KEY_EXIT);	   
		    keyMap.put(R.id.rc_1                     , KeyCode.KEY_1);
		    keyMap.put(R.id.rc_2                     , KeyCode.KEY_2);
		    keyMap.put(R.id.rc_3                     , KeyCode.KEY_3);
		    keyMap.put(R.id.rc_4                     , KeyCode.KEY_4);
		    keyMap.put(R.id.rc_5                     , KeyCode.KEY_5);
		    keyMap.put(R.id.rc_6                     , KeyCode.KEY_6);
		    keyMap.put(R.id.rc_7                     , KeyCode.KEY_7);
		    keyMap.put(R.id.rc_8                     , KeyCode.KEY_8);
		    keyMap.put(R.id.rc_9                     , KeyCode.KEY_9);
		    keyMap.put(R.id.rc_0                     , KeyCode.KEY_0);
		    keyMap.put(R.id.rc_minus           	   	 , KeyCode.KEY_PLUS100);
		    keyMap.put(R.id.rc_pre_ch                , KeyCode.KEY_PRECH);
		    keyMap.put(R.id.rc_source           	 , KeyCode.KEY_SOURCE);
		    keyMap.put(R.id.rc_voice           	 , KeyCode.KEY_BT_VOICE);
		    // The touchpad direction IDs give the same KeyCode as the arrow IDs, so
		    // getKeyById(R.id.rc_tpad_up) and getKeyById(R.id.rc_up) both return KEY_UP.
		    keyMap.put(R.id.rc_tpad_left             , KeyCode.KEY_LEFT);
		    keyMap.put(R.id.rc_tpad_up               , KeyCode.KEY_UP);
		    keyMap.put(R.id.rc_tpad_right            , KeyCode.KEY_RIGHT);
		    keyMap.put(R.id.rc_tpad_down             , KeyCode.KEY_DOWN);
		    
		    // Not every keyMap ID gets an entry here: rc_power_button_2, rc_search, rc_bd_home,
		    // rc_hts_disc_menu, rc_extra, rc_sub_title, rc_stb_channel_list, rc_stb_menu and
		    // rc_voice have none, so getRemoconCodeById returns null for them.
		    codeMap.put(R.id.rc_source          	 , REMOCONCODE.REMOCON_SOURCE);
			codeMap.put(R.id.rc_power_button_1       , REMOCONCODE.REMOCON_POWER);
			codeMap.put(R.id.rc_volume_plus          , REMOCONCODE.REMOCON_VOLUP);
			codeMap.put(R.id.rc_volume_minus         , REMOCONCODE.REMOCON_VOLDOWN);
			codeMap.put(R.id.rc_channel_up           , REMOCONCODE.REMOCON_CHUP);
			codeMap.put(R.id.rc_channel_down         , REMOCONCODE.REMOCON_CHDOWN);
			codeMap.put(R.id.rc_mute                 , REMOCONCODE.REMOCON_MUTE);
			codeMap.put(R.id.rc_smart_hub            , REMOCONCODE.REMOCON_CONTENTS);
			codeMap.put(R.id.rc_menu                 , REMOCONCODE.REMOCON_MENU);
			codeMap.put(R.id.rc_info                 , REMOCONCODE.REMOCON_INFO);
			codeMap.put(R.id.rc_guide                , REMOCONCODE.REMOCON_GUIDE);
			codeMap.put(R.id.rc_channel_list         , REMOCONCODE.REMOCON_CHLIST);
			codeMap.put(R.id.rc_tools                , REMOCONCODE.REMOCON_TOOLS);
			codeMap.put(R.id.rc_enter                , REMOCONCODE.REMOCON_ENTER);
			codeMap.put(R.id.rc_return               , REMOCONCODE.REMOCON_RETURN);
			codeMap.put(R.id.rc_exit                 , REMOCONCODE.REMOCON_EXIT);
			codeMap.put(R.id.rc_color_red            , REMOCONCODE.REMOCON_RED);
			codeMap.put(R.id.rc_color_green          , REMOCONCODE.REMOCON_GREEN);
			codeMap.put(R.id.rc_color_yellow         , REMOCONCODE.REMOCON_YELLOW);
			// The same button goes by different names in the two tables: rc_color_cyan gives
			// KEY_CYAN from keyMap but REMOCON_BLUE here.
			codeMap.put(R.id.rc_color_cyan           , REMOCONCODE.REMOCON_BLUE);
			codeMap.put(R.id.rc_record               , REMOCONCODE.REMOCON_REC);
			codeMap.put(R.id.rc_play                 , REMOCONCODE.REMOCON_PLAY);
			codeMap.put(R.id.rc_stop                 , REMOCONCODE.REMOCON_STOP);
			codeMap.put(R.id.rc_pause                , REMOCONCODE.REMOCON_PAUSE);
			codeMap.put(R.id.rc_rewind               , REMOCONCODE.REMOCON_REW);
			codeMap.put(R.id.rc_forward              , REMOCONCODE.REMOCON_FF);
			codeMap.put(R.id.rc_prev                 , REMOCONCODE.REMOCON_REWIND_RE);
			codeMap.put(R.id.rc_ff                   , REMOCONCODE.REMOCON_FORWARD_RE);
			codeMap.put(R.id.rc_up                   , REMOCONCODE.REMOCON_UP);
			codeMap.put(R.id.rc_down                 , REMOCONCODE.REMOCON_DOWN);
			codeMap.put(R.id.rc_left                 , REMOCONCODE.REMOCON_LEFT);
			codeMap.put(R.id.rc_right                , REMOCONCODE.REMOCON_RIGHT);
			codeMap.put(R.id.rc_1                    , REMOCONCODE.REMOCON_1);
			codeMap.put(R.id.rc_2                    , REMOCONCODE.REMOCON_2);
			codeMap.put(R.id.rc_3                    , REMOCONCODE.REMOCON_3);
			codeMap.put(R.id.rc_4                    , REMOCONCODE.REMOCON_4);
			codeMap.put(R.id.rc_5                    , REMOCONCODE.REMOCON_5);
			codeMap.put(R.id.rc_6                    , REMOCONCODE.REMOCON_6);
			codeMap.put(R.id.rc_7                    , REMOCONCODE.REMOCON_7);
			codeMap.put(R.id.rc_8                    , REMOCONCODE.REMOCON_8);
			codeMap.put(R.id.rc_9                    , REMOCONCODE.REMOCON_9);
			codeMap.put(R.id.rc_0                    , REMOCONCODE.REMOCON_0);
			codeMap.put(R.id.rc_minus           	 , REMOCONCODE.REMOCON_DASH);
			codeMap.put(R.id.rc_pre_ch               , REMOCONCODE.REMOCON_PRECH);			
			// Touchpad directions send the same REMOCONCODE as the arrow buttons, matching the
			// keyMap pairing above.
			codeMap.put(R.id.rc_tpad_left        	 , REMOCONCODE.REMOCON_LEFT);
			codeMap.put(R.id.rc_tpad_up          	 , REMOCONCODE.REMOCON_UP);
			codeMap.put(R.id.rc_tpad_right       	 , REMOCONCODE.REMOCON_RIGHT);
			codeMap.put(R.id.rc_tpad_down        	 , REMOCONCODE.REMOCON_DOWN);			
				
	    	// This second keyMap block repeats most IDs from the first with the same values, so
	    	// those entries stay as they were. What it adds are the variant IDs, such as the smart
	    	// hub, extra, return and voice variants.
	    	keyMap.put(R.id.rc_power_button_1        , KeyCode.BD_KEY_POWER);
	    	keyMap.put(R.id.rc_power_button_2        , KeyCode.KEY_POWER);
		    keyMap.put(R.id.rc_volume_plus           , KeyCode.KEY_VOLUP);
		    keyMap.put(R.id.rc_volume_minus          , KeyCode.KEY_VOLDOWN);
		    keyMap.put(R.id.rc_channel_up           , KeyCode.KEY_CHUP);
		    keyMap.put(R.id.rc_channel_down          , KeyCode.KEY_CHDOWN);
		    keyMap.put(R.id.rc_mute                  , KeyCode.KEY_MUTE);
		    keyMap.put(R.id.rc_color_red             , KeyCode.KEY_RED);
		    keyMap.put(R.id.rc_color_green           , KeyCode.KEY_GREEN);
		    keyMap.put(R.id.rc_color_yellow          , KeyCode.KEY_YELLOW);
		    keyMap.put(R.id.rc_color_cyan            , KeyCode.KEY_CYAN);
		    keyMap.put(R.id.rc_record                , KeyCode.KEY_REC);
		    keyMap.put(R.id.rc_pause                 , KeyCode.KEY_PAUSE);
		    keyMap.put(R.id.rc_play                  , KeyCode.KEY_PLAY);
		    keyMap.put(R.id.rc_stop                  , KeyCode.KEY_STOP);
		    keyMap.put(R.id.rc_rewind                , KeyCode.KEY_REWIND);
		    keyMap.put(R.id.rc_forward               , KeyCode.KEY_FF);
		    keyMap.put(R.id.rc_prev                  , KeyCode.KEY_REWIND_);
		    keyMap.put(R.id.rc_ff                    , KeyCode.KEY_FF_);
		    keyMap.put(R.id.rc_smart_hub             , KeyCode.KEY_CONTENTS);
		    // Four smart-hub layout variants all resolve to KEY_CONTENTS, so whichever of them a
		    // layout uses sends the same key.
		    keyMap.put(R.id.rc_smart_hub_extra       , KeyCode.KEY_CONTENTS);
		    keyMap.put(R.id.rc_smart_hub_no_extra    , KeyCode.KEY_CONTENTS);
		    keyMap.put(R.id.rc_smart_hub_with_extra  , KeyCode.KEY_CONTENTS);
		    keyMap.put(R.id.rc_smart_hub_without_extra , KeyCode.KEY_CONTENTS);
		    
		    keyMap.put(R.id.rc_menu                  , KeyCode.KEY_MENU);
		    keyMap.put(R.id.rc_search                , KeyCode.KEY_DTV_SIGNAL);
		    keyMap.put(R.id.rc_bd_home               , KeyCode.KEY_PIP_CHDOWN);
		    keyMap.put(R.id.rc_hts_disc_menu         , KeyCode.KEY_TTX_MIX);
		    keyMap.put(R.id.rc_tools                 , KeyCode.KEY_TOOLS);
		    keyMap.put(R.id.rc_extra                 , KeyCode.KEY_EXTRA);
		    keyMap.put(R.id.rc_extra_with_extra      , KeyCode.KEY_EXTRA);
		    
		    keyMap.put(R.id.rc_sub_title             , KeyCode.KEY_SUB_TITLE);
		    keyMap.put(R.id.rc_channel_list          , KeyCode.KEY_CH_LIST);
		    keyMap.put(R.id.rc_stb_channel_list      , KeyCode.KEY_CH_LIST);
		    keyMap.put(R.id.rc_guide		         , KeyCode.KEY_GUIDE);
		    keyMap.put(R.id.rc_info                  , KeyCode.KEY_INFO);
		    keyMap.put(R.id.rc_stb_menu	             , KeyCode.STB_MENU);
		    keyMap.put(R.id.rc_enter                 , KeyCode.KEY_ENTER);
		    keyMap.put(R.id.rc_up                    , KeyCode.KEY_UP);
		    keyMap.put(R.id.rc_down                  , KeyCode.KEY_DOWN);
		    keyMap.put(R.id.rc_left                  , KeyCode.KEY_LEFT);
		    keyMap.put(R.id.rc_right                 , KeyCode.KEY_RIGHT);
		    keyMap.put(R.id.rc_return                , KeyCode.KEY_RETURN);	    
		    keyMap.put(R.id.rc_return_with_extra     , KeyCode.KEY_RETURN);
		    keyMap.put(R.id.rc_return_without_extra  , KeyCode.KEY_RETURN);
		    keyMap.put(R.id.rc_exit                  , KeyCode.KEY_EXIT);	   
		    keyMap.put(R.id.rc_1                     , KeyCode.KEY_1);
		    keyMap.put(R.id.rc_2                     , KeyCode.KEY_2);
		    keyMap.put(R.id.rc_3                     , KeyCode.KEY_3);
		    keyMap.put(R.id.rc_4                     , KeyCode.KEY_4);
		    keyMap.put(R.id.rc_5                     , KeyCode.KEY_5);
		    keyMap.put(R.id.rc_6                     , KeyCode.KEY_6);
		    keyMap.put(R.id.rc_7                     , KeyCode.KEY_7);
		    keyMap.put(R.id.rc_8                     , KeyCode.KEY_8);
		    keyMap.put(R.id.rc_9                     , KeyCode.KEY_9);
		    keyMap.put(R.id.rc_0                     , KeyCode.KEY_0);
		    keyMap.put(R.id.rc_minus           	   	 , KeyCode.KEY_PLUS100);
		    keyMap.put(R.id.rc_pre_ch                , KeyCode.KEY_PRECH);
		    keyMap.put(R.id.rc_source                 , KeyCode.KEY_SOURCE);
		    keyMap.put(R.id.rc_voice                 , KeyCode.KEY_BT_VOICE);
		    // The voice variants are added only to keyMap; codeMap never gets them, so
		    // getRemoconCodeById returns null for any voice ID.
		    keyMap.put(R.id.rc_voice_with_extra      , KeyCode.KEY_BT_VOICE);
		    keyMap.put(R.id.rc_voice_without_extra   , KeyCode.KEY_BT_VOICE);
		    
		    // Repeats the first codeMap block and adds the smart-hub and return variants. The
		    // touchpad entries are not repeated but stay in the table from the first block.
		    codeMap.put(R.id.rc_source          , REMOCONCODE.REMOCON_SOURCE);
			codeMap.put(R.id.rc_power_button_1       , REMOCONCODE.REMOCON_POWER);
			codeMap.put(R.id.rc_volume_plus          , REMOCONCODE.REMOCON_VOLUP);
			codeMap.put(R.id.rc_volume_minus         , REMOCONCODE.REMOCON_VOLDOWN);
			codeMap.put(R.id.rc_channel_up           , REMOCONCODE.REMOCON_CHUP);
			codeMap.put(R.id.rc_channel_down         , REMOCONCODE.REMOCON_CHDOWN);
			codeMap.put(R.id.rc_mute                 , REMOCONCODE.REMOCON_MUTE);
			codeMap.put(R.id.rc_smart_hub            , REMOCONCODE.REMOCON_CONTENTS);
			codeMap.put(R.id.rc_smart_hub_extra      , REMOCONCODE.REMOCON_CONTENTS);
			codeMap.put(R.id.rc_smart_hub_no_extra   , REMOCONCODE.REMOCON_CONTENTS);
			codeMap.put(R.id.rc_smart_hub_with_extra , REMOCONCODE.REMOCON_CONTENTS);
			codeMap.put(R.id.rc_smart_hub_without_extra , REMOCONCODE.REMOCON_CONTENTS);
			codeMap.put(R.id.rc_menu                 , REMOCONCODE.REMOCON_MENU);
			codeMap.put(R.id.rc_info                 , REMOCONCODE.REMOCON_INFO);
			codeMap.put(R.id.rc_guide                , REMOCONCODE.REMOCON_GUIDE);
			codeMap.put(R.id.rc_channel_list         , REMOCONCODE.REMOCON_CHLIST);
			codeMap.put(R.id.rc_tools                , REMOCONCODE.REMOCON_TOOLS);
			codeMap.put(R.id.rc_enter                , REMOCONCODE.REMOCON_ENTER);
			codeMap.put(R.id.rc_return               , REMOCONCODE.REMOCON_RETURN);
			codeMap.put(R.id.rc_return_with_extra    , REMOCONCODE.REMOCON_RETURN);
			codeMap.put(R.id.rc_return_without_extra , REMOCONCODE.REMOCON_RETURN);
			codeMap.put(R.id.rc_exit                 , REMOCONCODE.REMOCON_EXIT);
			codeMap.put(R.id.rc_color_red            , REMOCONCODE.REMOCON_RED);
			codeMap.put(R.id.rc_color_green          , REMOCONCODE.REMOCON_GREEN);
			codeMap.put(R.id.rc_color_yellow         , REMOCONCODE.REMOCON_YELLOW);
			codeMap.put(R.id.rc_color_cyan           , REMOCONCODE.REMOCON_BLUE);
			codeMap.put(R.id.rc_record               , REMOCONCODE.REMOCON_REC);
			codeMap.put(R.id.rc_play                 , REMOCONCODE.REMOCON_PLAY);
			codeMap.put(R.id.rc_stop                 , REMOCONCODE.REMOCON_STOP);
			codeMap.put(R.id.rc_pause                , REMOCONCODE.REMOCON_PAUSE);
			codeMap.put(R.id.rc_rewind               , REMOCONCODE.REMOCON_REW);
			codeMap.put(R.id.rc_forward              , REMOCONCODE.REMOCON_FF);
			codeMap.put(R.id.rc_prev                 , REMOCONCODE.REMOCON_REWIND_RE);
			codeMap.put(R.id.rc_ff                   , REMOCONCODE.REMOCON_FORWARD_RE);
			codeMap.put(R.id.rc_up                   , REMOCONCODE.REMOCON_UP);
			codeMap.put(R.id.rc_down                 , REMOCONCODE.REMOCON_DOWN);
			codeMap.put(R.id.rc_left                 , REMOCONCODE.REMOCON_LEFT);
			codeMap.put(R.id.rc_right                , REMOCONCODE.REMOCON_RIGHT);
			codeMap.put(R.id.rc_1                    , REMOCONCODE.REMOCON_1);
			codeMap.put(R.id.rc_2                    , REMOCONCODE.REMOCON_2);
			codeMap.put(R.id.rc_3                    , REMOCONCODE.REMOCON_3);
			codeMap.put(R.id.rc_4                    , REMOCONCODE.REMOCON_4);
			codeMap.put(R.id.rc_5                    , REMOCONCODE.REMOCON_5);
			codeMap.put(R.id.rc_6                    , REMOCONCODE.REMOCON_6);
			codeMap.put(R.id.rc_7                    , REMOCONCODE.REMOCON_7);
			codeMap.put(R.id.rc_8                    , REMOCONCODE.REMOCON_8);
			codeMap.put(R.id.rc_9                    , REMOCONCODE.REMOCON_9);
			codeMap.put(R.id.rc_0                    , REMOCONCODE.REMOCON_0);
			codeMap.put(R.id.rc_minus           	 , REMOCONCODE.REMOCON_DASH);
			codeMap.put(R.id.rc_pre_ch               , REMOCONCODE.REMOCON_PRECH);
	    	
	    	/*
			 * LIVE REMOCON-PROTOCOL CODES
			 */

	    keyMap.put(R.id.btn_new_media_movie      , KeyCode.KEY_W_LINK);
	    // From here on, each btn_new_* and btn_fast_* ID is put into both tables as a pair. The
	    // two values need not share a name: btn_new_media_internet maps to KEY_CONTENTS in keyMap
	    // and to REMOCON_HOTAPPS in codeMap.
	    codeMap.put(R.id.btn_new_media_movie     , REMOCONCODE.REMOCON_MEDIA);
	    
	    keyMap.put(R.id.btn_new_media_internet   , KeyCode.KEY_CONTENTS);
	    codeMap.put(R.id.btn_new_media_internet  , REMOCONCODE.REMOCON_HOTAPPS);
	    
	    keyMap.put(R.id.btn_new_media_subtitle   , KeyCode.KEY_SUB_TITLE);	  
	    codeMap.put(R.id.btn_new_media_subtitle  , REMOCONCODE.REMOCON_CAPTION);	  
	    
	    keyMap.put(R.id.btn_new_TPM              , KeyCode.KEY_GUIDE);	
	    codeMap.put(R.id.btn_new_TPM             , REMOCONCODE.REMOCON_GUIDE);   
	    
	    // btn_new_TRB is the only ID here mapped to KEY_TV and REMOCON_TV; the rc_* blocks have no
	    // TV entry.
	    keyMap.put(R.id.btn_new_TRB              , KeyCode.KEY_TV);	
	    codeMap.put(R.id.btn_new_TRB             , REMOCONCODE.REMOCON_TV);	    
	    
	    keyMap.put(R.id.btn_new_PMD              , KeyCode.KEY_PMODE);
	    codeMap.put(R.id.btn_new_PMD             , REMOCONCODE.REMOCON_PICTURE_MODE);	    
	    
	    keyMap.put(R.id.btn_new_SRS              , KeyCode.KEY_SRS);
	    codeMap.put(R.id.btn_new_SRS             , REMOCONCODE.REMOCON_SRS);	    
	    
	    keyMap.put(R.id.btn_new_TTX              , KeyCode.KEY_TTX_MIX);
	    codeMap.put(R.id.btn_new_TTX             , REMOCONCODE.REMOCON_TTX);	    
	    
	    keyMap.put(R.id.btn_new_SLP              , KeyCode.KEY_SLEEP);	    
	    codeMap.put(R.id.btn_new_SLP             , REMOCONCODE.REMOCON_SLEEP);	
	    keyMap.put(R.id.btn_new_ESV              , KeyCode.KEY_ESAVING);
	    codeMap.put(R.id.btn_new_ESV             , REMOCONCODE.REMOCON_ESAVING);
	    keyMap.put(R.id.btn_new_ANT              , KeyCode.KEY_ANTENA);
	    codeMap.put(R.id.btn_new_ANT             , REMOCONCODE.REMOCON_ANTENA);	   

	    // btn_new_ZOM pairs KEY_ZOOM1 with REMOCON_PSIZE, so the two tables name the zoom command
	    // differently.
	    keyMap.put(R.id.btn_new_ZOM              , KeyCode.KEY_ZOOM1);
	    codeMap.put(R.id.btn_new_ZOM             , REMOCONCODE.REMOCON_PSIZE);
	    keyMap.put(R.id.btn_new_CAP              , KeyCode.KEY_CAPTION);
	    codeMap.put(R.id.btn_new_CAP             , REMOCONCODE.REMOCON_CAPTION);
	    // btn_new_RSS, btn_new_WLK and btn_new_media_movie all give KEY_W_LINK from keyMap. In
	    // codeMap, RSS and WLK give REMOCON_HOTAPPS while media_movie gives REMOCON_MEDIA.
	    keyMap.put(R.id.btn_new_RSS              , KeyCode.KEY_W_LINK);
	    codeMap.put(R.id.btn_new_RSS             , REMOCONCODE.REMOCON_HOTAPPS);
	    keyMap.put(R.id.btn_new_WLK              , KeyCode.KEY_W_LINK);
	    codeMap.put(R.id.btn_new_WLK             , REMOCONCODE.REMOCON_HOTAPPS);	    
	    keyMap.put(R.id.btn_new_CNT              , KeyCode.KEY_CONTENTS);	  
	    codeMap.put(R.id.btn_new_CNT             , REMOCONCODE.REMOCON_CONTENTS);	    
	    
	    keyMap.put(R.id.btn_new_AD     		     , KeyCode.KEY_AD);
	    codeMap.put(R.id.btn_new_AD              , REMOCONCODE.REMOCON_AD);	
	    keyMap.put(R.id.btn_new_GUI              , KeyCode.KEY_GUIDE);
	    codeMap.put(R.id.btn_new_GUI             , REMOCONCODE.REMOCON_GUIDE);	    
	    keyMap.put(R.id.btn_new_INF              , KeyCode.KEY_INFO);
	    codeMap.put(R.id.btn_new_INF             , REMOCONCODE.REMOCON_INFO);	    
	    keyMap.put(R.id.btn_new_CHL              , KeyCode.KEY_CH_LIST);	    
	    codeMap.put(R.id.btn_new_CHL             , REMOCONCODE.REMOCON_CHLIST);	
	    keyMap.put(R.id.btn_new_PRE              , KeyCode.KEY_PRECH);	
	    codeMap.put(R.id.btn_new_PRE             , REMOCONCODE.REMOCON_PRECH);
	    
	    keyMap.put(R.id.btn_new_MTS              , KeyCode.KEY_MTS);
	    codeMap.put(R.id.btn_new_MTS             , REMOCONCODE.REMOCON_MTS);
	    
	    keyMap.put(R.id.btn_new_SUB              , KeyCode.KEY_SUB_TITLE);	
	    codeMap.put(R.id.btn_new_SUB             , REMOCONCODE.REMOCON_SUBTITLE);
	    
	    // Letter buttons map to the color keys in reverse order: A to red, B to green, C to yellow
	    // and D to cyan (REMOCON_BLUE in codeMap).
	    keyMap.put(R.id.btn_new_D                , KeyCode.KEY_CYAN);
	    codeMap.put(R.id.btn_new_D               , REMOCONCODE.REMOCON_BLUE);
	    keyMap.put(R.id.btn_new_C                , KeyCode.KEY_YELLOW);
	    codeMap.put(R.id.btn_new_C               , REMOCONCODE.REMOCON_YELLOW);
	    keyMap.put(R.id.btn_new_B                , KeyCode.KEY_GREEN);
	    codeMap.put(R.id.btn_new_B               , REMOCONCODE.REMOCON_GREEN);
	    keyMap.put(R.id.btn_new_A                , KeyCode.KEY_RED);
	    codeMap.put(R.id.btn_new_A               , REMOCONCODE.REMOCON_RED);
 
	    // The fast backward and forward buttons share their values with rc_rewind and rc_forward,
	    // so both sets of buttons send identical commands.
	    keyMap.put(R.id.btn_fast_backward        , KeyCode.KEY_REWIND);
	    codeMap.put(R.id.btn_fast_backward       , REMOCONCODE.REMOCON_REW);
	    keyMap.put(R.id.btn_fast_forward         , KeyCode.KEY_FF);
	    codeMap.put(R.id.btn_fast_forward        , REMOCONCODE.REMOCON_FF);
	 
	}	
	
	/**
	 * Looks up the view ID in keyMap and casts the Object result to KeyCode. An ID without an
	 * entry gives null, and the cast lets null through. The call is traced at FINER on the way in
	 * and on the way out.
	 */
	public static KeyCode getKeyById(int id) {
		LOG.entering(TAG, "getKeyById");
		KeyCode keyCode = (KeyCode) keyMap.get(id);
		// The exit trace records the value found, so a null in the log means the ID is missing
		// from keyMap.
		LOG.exiting(TAG, "getKeyById", keyCode);
		return (keyCode == null) ? null : keyCode;
	}
	/**
	 * Reads codeMap the same way getKeyById reads keyMap: it casts to REMOCONCODE and returns null
	 * for an ID that has no entry.
	 */
	public static REMOCONCODE getRemoconCodeById(int id) {
		LOG.entering(TAG, "getKeyById");
		REMOCONCODE code = (REMOCONCODE) codeMap.get(id);
		LOG.exiting(TAG, "getKeyById", code);
		return (code == null) ? null : code;
	}
	/**
	 * Reverse lookup from a KeyCode constant name to a view ID; it returns -1 when no ID in keyMap
	 * holds that KeyCode.
	 */
	public static int getIdByKeyName(String name) {
		KeyCode keyCode = KeyCode.valueOf(name);
		int resId = -1;
	
		if (keyCode != null) {
			// SparseArray.indexOfValue scans the values in index order and compares with ==, not
			// equals, returning the first match or a negative number. Keys sit in ascending order,
			// so when several IDs share a KeyCode, the lowest numbered one wins. For example,
			// "KEY_UP" is held by rc_up and rc_tpad_up, and the call returns whichever of the two
			// IDs is smaller.
			int index = keyMap.indexOfValue(keyCode);
			
			// keyAt turns the found index back into its view ID. A negative index leaves resId at
			// -1.
			if (index >= 0) resId = keyMap.keyAt(index);

		}
		
		// Callers must test for -1 to detect a name that no view ID is mapped to.
		return resId;
	}
}
