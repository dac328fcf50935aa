/*
 * Holds one TV's connection details (address, model name, MAC, port, auth key) together with
 * vendor and status flags, and converts to and from TVInfo. SettingUtils saves these fields and
 * rebuilds an instance with the default constructor and setters.
 */
package com.ElvoVia.Paid.Utils;

import com.ElvoVia.LGRemote.TVInfo;

public class SmartTVSmallObject {

    protected String ipAddress;
    protected String model;
    /**
     * isSamsung starts true and isLG false; only the TVInfo constructor and the setIsLG methods
     * change them, and they always set the two to opposite values.
     */
    protected boolean isSamsung=true;
    protected boolean isLG=false;
    protected String macAddress;
    protected String port;
    protected String authKey;

    protected boolean isActive;
    protected boolean isSupported;
    public SmartTVSmallObject()
    {
        ipAddress = "";
        model = "";
        macAddress = "";
        port="";
        authKey="";
        isActive=true;
        isSupported=true;
    }

    /**
     * Sets port to "55000" but leaves macAddress and authKey null, and keeps the default vendor
     * flags.
     */
    public SmartTVSmallObject(String _ipAddress, String _model, boolean _isActive, boolean _isSupported)
    {
        ipAddress = _ipAddress;
        model = _model;
        isActive =_isActive;
        isSupported=_isSupported;
        port="55000";
    }

    /**
     * Copies the five connection strings from TVInfo and marks the device as isLG and not active.
     */
    public SmartTVSmallObject(TVInfo lgTVInfo)
    {
        ipAddress=  lgTVInfo.m_strIP;
        model=lgTVInfo.m_strName;
        macAddress=lgTVInfo.m_strMACAddr;
        port=lgTVInfo.m_strPort;
        authKey= lgTVInfo.m_strAuthKey;
        isSupported=true;
        isActive=  false;
        isSamsung=false;
        isLG=true;
    }

    /**
     * Copies only the five strings back; the vendor flags and status are not carried over.
     */
    public TVInfo getLGTVInfo()
    {
        TVInfo ret = new TVInfo();
        ret.m_strAuthKey=authKey;
        ret.m_strName=model;
        ret.m_strIP=ipAddress;
        ret.m_strMACAddr=macAddress;
        ret.m_strPort=port;

        return ret;
    }
    public void setIsSupported(boolean isSupported){
        this.isSupported=isSupported;
    }
    public void setPort(String port)
    {
        this.port=port;
    }
    public void setMacAddress(String macAddress){
        this.macAddress=macAddress;
    }

    public void setIpAddress(String ipAddress){this.ipAddress=ipAddress;}
    public void setModel(String model){this.model=model;}
    public void setAuthKey(String authKey){this.authKey=authKey;}


    public String getPort(){return this.port;}
    public String getAuthKey(){return this.authKey;}
    public String getMacAddress(){return this.macAddress;}
    public boolean isLG(){return this.isLG;}
    public boolean isSamsung(){return this.isSamsung;}

    public void setIsLG(){
        isLG=true;
        isSamsung=false;
    }

    // if LG is true Samsung is false and vice versa
    public void setIsLG(boolean isLG){
        this.isLG=isLG;
        this.isSamsung=!isLG;
    }


    public String getIpAddress(){return this.ipAddress;}
    public String getModel(){return this.model;}
    public Boolean isActive(){return this.isActive;}
    public Boolean isSupported(){return this.isSupported;}


}
