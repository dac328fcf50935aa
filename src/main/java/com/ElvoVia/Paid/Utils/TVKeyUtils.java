/*
 * Maps a TVKeyEnum constant to a fixed English sentence describing what that key does, through a
 * single switch in getKeyDescription. Nothing is kept between calls, so the text depends only on
 * the constant passed.
 */
package com.ElvoVia.Paid.Utils;

import com.ElvoVia.Paid.SmartTVConnection.TVKeyEnum;

public class TVKeyUtils {

    /**
     * Returns "Not defined" for any constant without a case of its own; a null keyEnum throws
     * NullPointerException when the switch runs, before any case is checked.
     */
    public static String getKeyDescription(TVKeyEnum keyEnum)
    {
        String ret="";
        switch (keyEnum)
        {
            // Number keys 0 to 9 share one sentence pattern with only the digit changed, so KEY_7
            // returns the text for the 7 button.
            case KEY_0:
                ret = "Press the 0 button on the remote";
                break;
            case KEY_1:
                ret = "Press the 1 button on the remote";
                break;
            case KEY_2:
                ret = "Press the 2 button on the remote";
                break;
            case KEY_3:
                ret = "Press the 3 button on the remote";
                break;
            case KEY_4:
                ret = "Press the 4 button on the remote";
                break;
            case KEY_5:
                ret = "Press the 5 button on the remote";
                break;
            case KEY_6:
                ret = "Press the 6 button on the remote";
                break;
            case KEY_7:
                ret = "Press the 7 button on the remote";
                break;
            case KEY_8:
                ret = "Press the 8 button on the remote";
                break;
            case KEY_9:
                ret = "Press the 9 button on the remote";
                break;
            // The four arrow keys follow the same pattern and name the direction in capitals.
            case KEY_UP:
                ret = "Press the UP button on the remote";
                break;
            case KEY_DOWN:
                ret = "Press the DOWN button on the remote";
                break;
            case KEY_LEFT:
                ret = "Press the LEFT button on the remote";
                break;
            case KEY_RIGHT:
                ret = "Press the RIGHT button on the remote";
                break;
            // From here, several cases describe what the TV does rather than naming a remote
            // button; for example, KEY_GUIDE describes showing the program guide.
            case KEY_MENU:
                ret = "Show the TV Menu";
                break;

            case KEY_PRECH:
                ret = "Change the current chanel to the previous channel";
                break;
            case KEY_GUIDE:
                ret = "Show the EPG (Electronic Program Guide)";
                break;
            case KEY_INFO:
                ret = "Press the INFO button on the Remote";
                break;
            case KEY_RETURN:
                ret = "Press the RETURN button on the Remote";
                break;
            case KEY_CH_LIST:
                ret = "Display the available channels";
                break;
            case KEY_EXIT:
                ret = "Press the EXIT button on the Remote";
                break;
            case KEY_ENTER:
                ret = "Press the ENTER button on the Remote";
                break;
            case KEY_SOURCE:
                ret = "Display the input source selection menu";
                break;
            case KEY_AD:
                ret = "Switch the display sound options on / off";
                break;
            // Playback and mute keys name their buttons directly.
            case KEY_PLAY:
                ret = "Press the PLAY button on the Remote";
                break;
            case KEY_PAUSE:
                ret = "Press the PAUSE button on the Remote";
                break;
            case KEY_MUTE:
                ret = "Press the MUTE button on the Remote";
                break;
            case KEY_PICTURE_SIZE:
                ret = "Change the picture sizing mode of the TV (P.SIZE)";
                break;
            // The volume keys describe the change itself without naming a button.
            case KEY_VOLUP:
                ret = "Increase volume";
                break;
            case KEY_VOLDOWN:
                ret = "Decrease volume";
                break;
            case KEY_TOOLS:
                ret = "Press the TOOLS button on the Remote";
                break;
            case KEY_CHUP:
                ret = "hange the channel up";
                break;
            case KEY_CHDOWN:
                ret = "Change the channel down";
                break;
            case KEY_CONTENTS:
                ret = "Press the CONTENTS button on the Remote";
                break;
            // The returned text can name a different button than the constant: KEY_W_LINK yields
            // the MEDIA button and KEY_RSS the INTERNET / SmartHUB button, so callers showing this
            // text should not expect it to echo the enum name.
            case KEY_W_LINK:
                ret = "Press the MEDIA button on the Remote";
                break;
            case KEY_RSS:
                ret = "Press the INTERNET / SmartHUB button on the Remote";
                break;
            // KEY_MTS and KEY_CAPTION describe a sound-mode change and a subtitle window rather
            // than naming buttons.
            case KEY_MTS:
                ret = "Change the current sound mode";
                break;
            case KEY_CAPTION:
                ret = "Display the subtitle window on the TV";
                break;
            case KEY_REWIND:
                ret = "ress the REWIND button on the Remote";
                break;
            case KEY_FF:
                ret = "Press the FF button on the Remote";
                break;
            case KEY_REC:
                ret = "Press the Record button on the Remote";
                break;
            case KEY_STOP:
                ret = "Press the STOP button on the Remote";
                break;
            case KEY_TV:
                ret = "Display the current channel on the TV";
                break;
            // KEY_ZOOM1 describes opening a widget, not zooming.
            case KEY_ZOOM1:
                ret = "Open the Yahoo widget";
                break;
            case KEY_ANTENA:
                ret = "hange the TV input source from / to DVB-C - DVB-T (Switch between cable and antenna mode)";
                break;
            case KEY_ESAVING:
                ret = "Change the energy saving scheme of the TV";
                break;
            case KEY_SLEEP:
                ret = "Display the auto power off menu on the TV";
                break;
            case KEY_HDMI:
                ret = "Change the current source to HDMI";
                break;
            case KEY_TTX_MIX:
                ret = "Press the TTX button on the Remote";
                break;
            case KEY_SRS:
                ret = "Enabled / Disable SRS TS HD sound option";
                break;
            case KEY_PMODE:
                ret = "Change the picture mode of the TV";
                break;
            // The four colour keys also carry the letters A to D, and KEY_CYAN is described as the
            // Blue (D) button.
            case KEY_YELLOW:
                ret = "Press the Yellow (C) button on the Remote";
                break;
            case KEY_CYAN:
                ret = "Press the Blue (D) button on the Remote";
                break;
            case KEY_GREEN:
                ret = "Press the Green (B) button on the Remote";
                break;
            case KEY_RED:
                ret = "Press the Red (A) button on the Remote";
                break;
            // KEY_TURBO is described as the SOCIAL button, and KEY_TOPMENU as opening the TV's
            // e-manual.
            case KEY_TURBO:
                ret = "Press the SOCIAL button on the Remote";
                break;
            case KEY_TOPMENU:
                ret = "Display the E-Manual of the TV";
                break;
            // KEY_PANNEL_CHDOWN returns the text for the 3D button, not a channel-down
            // description.
            case KEY_PANNEL_CHDOWN:
                ret = "Press the 3D button on the Remote";
                break;
           // Reached for every constant not listed above, including any constant added to
           // TVKeyEnum without a matching case here.
           default:
               ret="Not defined";
               break;
        }
        return ret;
    }
}
