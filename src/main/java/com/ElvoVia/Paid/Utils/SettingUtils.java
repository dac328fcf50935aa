/*
 * Stores the app's settings in one private SharedPreferences file, keyed either by SettingKeyEnum
 * names or by fixed strings. Most values are stored as strings. Flags are written as "true" or
 * "false" by SetSettingValueBoolean and turned back into booleans by GetSettingBoolValue, and
 * GetSettingValue's switch supplies each setting's default when nothing is stored. The current TV
 * is written field by field by saveDevice and rebuilt by getSavedDevice, while recently used TV
 * addresses are kept as a count plus one string per zero-based index. Each write ends in commit,
 * so the file is updated before the method returns.
 */
package com.ElvoVia.Paid.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class SettingUtils {

    /**
     * Every method opens the file by this name; renaming it would leave all stored values in the
     * old file, and reads would fall back to their defaults.
     */
    public static final String SettingsFileName = "AppSetting";


    /**
     * Current-TV fields use these fixed keys, separate from the enum-named settings, except the
     * address: it is the SmartTVIpAddress setting, so what saveDevice stores is what
     * GetSettingValue(SmartTVIpAddress) reads. getSavedDevice treats an empty TV_IP as "no saved
     * device".
     */
    public static final String TAG_TV_IP = SettingKeyEnum.SmartTVIpAddress.name();
    public static final String TAG_TV_MAC = "CURRENT_TV_MAC";
    public static final String TAG_TV_NAME = "CURRENT_TV_NAME";
    public static final String TAG_TV_PORT = "CURRENT_TV_PORT";
    public static final String TAG_TV_AUTH_KEY = "CURRENT_TV_AUTH_KEY";
    /**
     * Unlike the other current-TV keys, this one holds a boolean, written with putBoolean and read
     * with getBoolean; reading it with getString would throw ClassCastException.
     */
    public static final String TAG_TV_IS_LG = "CURRENT_TV_IS_LG";


    public static Boolean isVibratorEnabled(Context ctx)
    {
       return  SettingUtils.GetSettingBoolValue(ctx,SettingKeyEnum.AllowVibration);
    }

    /**
     * Reads the stored text through GetSettingValue and parses it: only "true", in any letter
     * case, gives true, so an unset key (""), "1" or "yes" all give false.
     */
    public static Boolean GetSettingBoolValue(Context ctx, SettingKeyEnum setting)
    {
        Boolean retVal=false;

        String val=SettingUtils.GetSettingValue(ctx,setting);
        try
        {
            retVal=Boolean.parseBoolean(val);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            retVal=false;
        }
       return retVal;
    }

    /**
     * Only the default differs between the cases, and each branch reads the key named after the
     * enum constant; with nothing stored, VolControlSensitivity returns "6", RemoteName "SmartTV"
     * and CurrentView "0".
     */
    public static String GetSettingValue(Context ctx, final SettingKeyEnum setting)
    {
        String retVal="";
        final SharedPreferences settings = ctx.getSharedPreferences(SettingsFileName, Context.MODE_PRIVATE);

        switch(setting){
            case CurrentView:
                retVal=settings.getString(setting.name(), "0");
                break;
            case SmartTVIpAddress:
                retVal=settings.getString(setting.name(), "");
                break;
             case VolControlSensitivity:
                retVal=settings.getString(setting.name(), "6");
                break;
            case RemoteName:
                 retVal=settings.getString(setting.name(), "SmartTV");
                 break;
             case Theme:
                 retVal=settings.getString(setting.name(), "");
                 break;
             case NetworkSpeed:
                 retVal=settings.getString(setting.name(), "Normal");
                 break;
             case NOTIFICATION_SENDER_NAME:
                 retVal=settings.getString(setting.name(), "Somebody");
                 break;
	    // Settings without their own case default to "", which GetSettingBoolValue turns into
	    // false.
	    default:
		 try
		 {
                 // getString throws ClassCastException when the key holds a non-string value,
                 // which sends control to the boolean fallback below.
                 retVal=settings.getString(setting.name(), "");
		 } 
		 catch(Exception ex)
		 {
		   ex.printStackTrace();
			// the value may have been stored as a boolean
			try
			{
                 // A stored false comes back as "false"; if the key holds yet another type, such
                 // as an int, this also throws and the result is "".
                 Boolean stored=settings.getBoolean(setting.name(), false);
                 retVal=stored.toString();
			}
			catch(Exception inex)
			{
				inex.printStackTrace();
                retVal="";
			}	


		 }
                break;

        }

        return  retVal;
    }

    /**
     * Every setting is stored as a string here, including flags, so GetSettingValue's first
     * getString succeeds for values written this way.
     */
    public static void SetSettingValue(Context ctx, SettingKeyEnum setting, String value)
    {
        final SharedPreferences settings = ctx.getSharedPreferences(SettingsFileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        editor.putString(setting.name(),value);
        editor.commit();
    }

    /**
     * Maps the NetworkSpeed setting to a timeout by substring match, reading the raw key
     * "NetworkSpeed", the same name GetSettingValue uses for that enum constant. "Normal" is
     * tested first, and a value containing none of the three words keeps 100; for example "Slow"
     * gives 200.
     */
    public static int getPingTimout(Context ctx)
    {
        int retVal=100;

        final SharedPreferences settings = ctx.getSharedPreferences(SettingsFileName, Context.MODE_PRIVATE);

        String value=settings.getString("NetworkSpeed", "Normal");
        //Normal: 100, Fast 50, Slow 200

        if(!value.contains("Normal"))
        {
            if(value.contains("Fast"))
            {
                retVal=50;
            }
            else if(value.contains("Slow"))
            {
                retVal=200;
            }
        }

        return retVal;
    }

    /**
     * Uses the same substring matching on the same key as getPingTimout, only with its own three
     * values; an unset or unrecognised value keeps 9000.
     */
    public static int getLGTVTimeOut(Context ctx)
    {
        int retVal=9000;

        final SharedPreferences settings = ctx.getSharedPreferences(SettingsFileName, Context.MODE_PRIVATE);

        String value=settings.getString("NetworkSpeed","Normal");
        //Normal: 9000, Fast 7000, Slow 13000

        if(!value.contains("Normal"))
        {
            if(value.contains("Fast"))
            {
                retVal=7000;
            }
            else if(value.contains("Slow"))
            {
                retVal=13000;
            }
        }

        return retVal;
    }

    /**
     * Writes Boolean.toString, that is "true" or "false", which GetSettingBoolValue parses back; a
     * null value throws NullPointerException here.
     */
    public static void SetSettingValueBoolean(Context ctx, SettingKeyEnum setting, Boolean value)
    {

        SetSettingValue(ctx,setting,value.toString());
    }

    /**
     * Like the other flag readers below, this returns false when the flag has never been set,
     * because the "" default parses to false.
     */
    public static Boolean keyguardLockIsEnabled(Context ctx)
    {
        return  SettingUtils.GetSettingBoolValue(ctx,SettingKeyEnum.ALLOW_LOCK_KEY_GUARD);
    }

    public static Boolean hardwareButtonIsEnabled(Context ctx)
    {
        return  SettingUtils.GetSettingBoolValue(ctx, SettingKeyEnum.ALLOW_HARDWARE_BUTTONS);
    }

    public static Boolean displayTVNameInWidget(Context ctx)
    {
        return  SettingUtils.GetSettingBoolValue(ctx, SettingKeyEnum.ALLOW_TV_NAME_IN_WIDGET);
    }

    public static Boolean phoneServerCallIsEnabled(Context ctx)
    {
        return  SettingUtils.GetSettingBoolValue(ctx, SettingKeyEnum.PHONE_SERVER_CALL);
    }

    public static Boolean phoneServerSMSIsEnabled(Context ctx)
    {
        return  SettingUtils.GetSettingBoolValue(ctx, SettingKeyEnum.PHONE_SERVER_SMS);
    }

    public static Boolean dlnaIsMusicSharingEnabled(Context ctx)
    {
        return  SettingUtils.GetSettingBoolValue(ctx, SettingKeyEnum.DLNA_ISSHARED_MUSIC);

    }
    public static Boolean dlnaIsImageSharingEnabled(Context ctx)
    {
        return  SettingUtils.GetSettingBoolValue(ctx, SettingKeyEnum.DLNA_ISSHARED_IMAGE);
    }
    public static Boolean dlnaIsVideoSharingEnabled(Context ctx)
    {
        return  SettingUtils.GetSettingBoolValue(ctx, SettingKeyEnum.DLNA_ISSHARED_VIDEO);
    }

    /**
     * Unlike the flags, this returns text, and gives "Somebody" when no name has been stored.
     */
    public static String getNotificationSenderName(Context ctx)
    {

        return SettingUtils.GetSettingValue(ctx,SettingKeyEnum.NOTIFICATION_SENDER_NAME);
    }

    public static  Boolean getTVNotificationOnlyInSilentModeSetting(Context ctx)
    {
        return  SettingUtils.GetSettingBoolValue(ctx, SettingKeyEnum.TV_NOTIFICATION_ONLY_IN_SILENT_MODE);

    }




    // Store the Device properties in the Settings
    public static void saveDevice(Context ctx, SmartTVSmallObject currentDevice)
    {
        final SharedPreferences settings = ctx.getSharedPreferences(SettingsFileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        editor.putString(TAG_TV_IP,currentDevice.getIpAddress());
        editor.putString(TAG_TV_MAC,currentDevice.getMacAddress());
        editor.putString(TAG_TV_NAME,currentDevice.getModel());
        editor.putString(TAG_TV_PORT,currentDevice.getPort());
        editor.putString(TAG_TV_AUTH_KEY,currentDevice.getAuthKey());
        editor.putBoolean(TAG_TV_IS_LG,currentDevice.isLG());


        editor.commit();
    }

    /**
     * Blanks the fields rather than removing them. The empty address alone makes getSavedDevice
     * return null afterwards, and GetSettingValue(SmartTVIpAddress) then returns "".
     */
    public static void clearTVSettings(Context ctx)
    {
        final SharedPreferences settings = ctx.getSharedPreferences(SettingsFileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(TAG_TV_IP,"");
        editor.putString(TAG_TV_MAC,"");
        editor.putString(TAG_TV_NAME,"");
        editor.putString(TAG_TV_PORT,"");
        editor.putString(TAG_TV_AUTH_KEY,"");
        editor.putBoolean(TAG_TV_IS_LG,false);
        editor.commit();
    }

    /**
     * Changes only the auth key and leaves the other saved fields as they are, so when an address
     * is saved, getSavedDevice returns that device with the new key.
     */
    public static void saveDeviceAuthKey(Context ctx, String authKey)
    {
        final SharedPreferences settings = ctx.getSharedPreferences(SettingsFileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        editor.putString(TAG_TV_AUTH_KEY,authKey);


        editor.commit();
    }

    // read the saved configuration of the TV
    public static SmartTVSmallObject getSavedDevice(Context ctx  )
    {
        final SharedPreferences settings = ctx.getSharedPreferences(SettingsFileName, Context.MODE_PRIVATE);

        SmartTVSmallObject ret=new SmartTVSmallObject();
        ret.setIpAddress(settings.getString(TAG_TV_IP, ""));
        ret.setMacAddress(settings.getString(TAG_TV_MAC, ""));
        ret.setModel(settings.getString(TAG_TV_NAME, ""));

        ret.setPort(settings.getString(TAG_TV_PORT, ""));
        ret.setAuthKey(settings.getString(TAG_TV_AUTH_KEY, ""));
        // setIsLG(boolean) also sets isSamsung to the opposite, so a stored false yields a device
        // with isSamsung true.
        ret.setIsLG(settings.getBoolean(TAG_TV_IS_LG, false));

        if(ret.getIpAddress().equals(""))
            ret=null;

        return ret;
   }

    /**
     * Removes the current-TV keys and the listed settings, so later reads fall back to
     * GetSettingValue's defaults; settings not named here, such as RemoteName or CurrentView, are
     * kept. "SmartTVIpAddress" is the same key as TAG_TV_IP.
     */
    public static void clearAllSettings(Context ctx)
    {

        final SharedPreferences settings = ctx.getSharedPreferences(SettingsFileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        editor.remove(TAG_TV_IP);
        editor.remove(TAG_TV_MAC);
        editor.remove(TAG_TV_NAME);
        editor.remove(TAG_TV_PORT);
        editor.remove(TAG_TV_AUTH_KEY);
        editor.remove(TAG_TV_IS_LG);

        editor.remove("SmartBackNavigation");
        editor.remove("AllowVibration");
        editor.remove("NetworkSpeed");
        editor.remove("SmartTVIpAddress");
        editor.remove("Theme");
        editor.remove("NetworkSpeed");
        editor.remove("VolControlSensitivity");



        editor.commit();
        // The recent-TV list is cleared afterwards in its own editor and commit.
        clearRecentTVList(ctx);

    }

    // functions to read / Write TVs
    public static void clearRecentTVList(Context ctx)
    {
        final SharedPreferences settings = ctx.getSharedPreferences(SettingsFileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        int noOfRecentItems=settings.getInt(SettingKeyEnum.RECENT_TV_ITEM_COUNT.toString(), 0);

        for(int i=0; i<noOfRecentItems; i++)
        {
            editor.remove(SettingKeyEnum.RECENT_TV_ITEM_IP_ADDRESS_PREFIX.toString()+"_"+i);
        }

        editor.putInt(SettingKeyEnum.RECENT_TV_ITEM_COUNT.toString(), 0);

        editor.commit();
    }

    public static void addTVToRecentTVList(String currentTVAddress,   Context ctx)
    {
        if(currentTVAddress!=null)
        {
            // The duplicate check uses getRecentTVList, which skips empty slots, and compares with
            // equals, so a match must be exact and case-sensitive.
            ArrayList<String> alreadyAddedTVs= getRecentTVList(ctx);

            Boolean alreadyContainsTheItem=false;
            for(int i=0; i<alreadyAddedTVs.size(); i++)
            {
                if(alreadyAddedTVs.get(i).equals(currentTVAddress))
                    alreadyContainsTheItem=true;
            }

            if(!alreadyContainsTheItem)
            {
                final SharedPreferences settings = ctx.getSharedPreferences(SettingsFileName, Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = settings.edit();


                int noOfRecentItems=settings.getInt(SettingKeyEnum.RECENT_TV_ITEM_COUNT.toString(), 0);

                noOfRecentItems++;

                editor.putInt(SettingKeyEnum.RECENT_TV_ITEM_COUNT.toString(), noOfRecentItems);

                // items are stored with zero-based indexes
                editor.putString(SettingKeyEnum.RECENT_TV_ITEM_IP_ADDRESS_PREFIX.toString()+"_"+(noOfRecentItems-1),  currentTVAddress);


                editor.commit();
            }
        }

    }

    /**
     * Returns the stored addresses in index order, skipping any that are empty; with no count
     * stored, the list is empty rather than null.
     */
    public static ArrayList<String> getRecentTVList(Context ctx)
    {
        ArrayList<String> ret = new ArrayList<>();

        final SharedPreferences settings = ctx.getSharedPreferences(SettingsFileName, Context.MODE_PRIVATE);

        int noOfRecentItems=settings.getInt(SettingKeyEnum.RECENT_TV_ITEM_COUNT.toString(), 0);

        for(int i=0; i<noOfRecentItems; i++)
        {
            String tvAddress =   settings.getString(SettingKeyEnum.RECENT_TV_ITEM_IP_ADDRESS_PREFIX.toString()+"_"+i, "");

            if(!tvAddress.equals(""))
            {
                ret.add(tvAddress );
            }
        }

        return ret;
    }

}
