/*
 * Holds one remote-control link to a TV and sends key presses, text, volume and power commands
 * over it. The TVInfo constructor gets an AuthRequest session and opens a UDPRequest socket (the
 * isLGTV path). The other constructor opens a TCP socket to port 55000 and writes byte frames
 * built by the Create*Stream methods. Create picks the constructor from the device saved in
 * settings. The send methods branch on isLGTV. One side maps TVKeyEnum to LGRemoteKey strings and
 * retries with fresh sessions. The other writes init and app-identifier frames before every key or
 * text frame and reconnects on failure.
 */
package com.ElvoVia.Paid.SmartTVConnection;

import android.content.Context;
import android.util.Log;

import com.ElvoVia.LGRemote.AuthRequest;
import com.ElvoVia.LGRemote.LGRemoteKey;
import com.ElvoVia.LGRemote.TVInfo;
import com.ElvoVia.LGRemote.UDPRequest;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

import unnamed.Base642;

public class SmartTVConnection {

	
	private boolean isLGTV = false;
 	private TVInfo 	m_LGTVInfo;
 	private String currentSession = "";
 	private TVConnectionConfig m_Configuration;
 	private Socket  m_Socket;
 	/**
 	 * Created for every instance, but only the TVInfo constructor opens it; on the TCP path it
 	 * stays unopened.
 	 */
 	private UDPRequest m_LGSocket = new UDPRequest();
 	private String currentIP = "";
 	/**
 	 * Time of the last accepted key send on the TCP path; sends within 50 ms of it are skipped.
 	 */
 	private long	lastTimePressed;
 	/**
 	 * Counts nested failed key requests on the TVInfo path. It resets to 0 on success or when it
 	 * reaches 10.
 	 */
 	private int     keyResendTryCount;
 	
 	
 	public SmartTVConnection(TVInfo LGTVInfo)
 	{
 		 keyResendTryCount = 0;
 		 this.m_LGTVInfo   = LGTVInfo;
 		 this.isLGTV	   = true;
 		 this.currentIP    = LGTVInfo.m_strIP;		
 		 // The session is requested once here and also given to the UDP socket. Callers pass a
 		 // session into the send methods, and sendKeyToLGTV may fetch a fresh one on failure.
 		 this.currentSession = AuthRequest.requestAuthSession(this.currentIP, LGTVInfo.m_strAuthKey);
 		 this.m_LGSocket.create(currentIP, this.currentSession);
 	}
 	
 	public SmartTVConnection(TVConnectionConfig Configuration)
 	{
 		lastTimePressed   = 0; 
 		m_Configuration   = Configuration;
 		m_Socket		  = new Socket();
 		isLGTV            = false; 
 		
	    	try 
	    	{ 	    		
	    		 currentIP = Configuration.getCurrentTVDeviceIP();	    		 
	    		 InetAddress targetAddress = InetAddress.getByName(currentIP);
	    		 SocketAddress targetSockAddr = new InetSocketAddress(targetAddress, 55000); 
	    		    		     		    		 
	    		 // Blocking connect. Any IOException from it or from the writes is swallowed,
	    		 // leaving a socket that the send methods later find unconnected and reconnect.
	    		 m_Socket.connect(targetSockAddr); 	    		 	    		 
	    		      	    		 
	    		 OutputStream outputStream = m_Socket.getOutputStream();	    		 	    		 
	    		 
	    		 // The init and app-identifier frames go out here and again before every key or
	    		 // text send.
	    		 outputStream.write(CreateInitStream());
	    		 outputStream.write(CreateAppIdentifierStream());	    		 
	    		 
	    		 outputStream.flush();	    		    		 
	    		 
	    	} 
	        catch (IOException e) 
	    	{
	    	}
 	}
 	
 	public static SmartTVConnection Create(Context context, Boolean useAutoDiscovery)
 	{
 		SmartTVConnection connection = null;
 		SmartTVSmallObject savedDevice = SettingUtils.getSavedDevice(context);
 		
 		// Without a saved device no connection is made, and callers get null.
 		if(savedDevice == null)
 		{
 			return null;
 			 		
 		}
 			
 		// The config is built for both kinds of device but is used only by the TCP constructor.
 		TVConnectionConfig config = new TVConnectionConfig(savedDevice.getIpAddress(),
				 savedDevice.getModel(), context);
 		
 		if(savedDevice.isLG())
 			connection = new SmartTVConnection(savedDevice.getLGTVInfo());
 		else
 			connection = new SmartTVConnection(config);
 		
 		return connection;
 	}
 	
 	public String getCurrentIP()
 	{
 		if (this.currentIP != null)
 			return this.currentIP;
 		else
 			return "0.0.0.0";
 	}
 	
 	public TVInfo getLGTVInfo()
 	{
 		return this.m_LGTVInfo;
 	}
 	
 	public String getCurrentSession()
 	{
 		return this.currentSession;
 	}
 	
 	 /**
 	  * Unlike reconnect, it replaces the socket whenever the address resolves, and reports true
 	  * only when the new connect succeeds.
 	  */
 	 private Boolean forceReconnect() 
 	 {
    		 Boolean connected = false;
    		 
    		 try
    		 {
    			 InetAddress targetAddress = InetAddress.getByName(m_Configuration.getCurrentTVDeviceIP());
    			 SocketAddress targetSockAddr = new InetSocketAddress(targetAddress, 55000); 		     
	    		 
    			 this.m_Socket = new Socket();
	    		 m_Socket.connect(targetSockAddr);  
	    		 
		    	 connected = true;
			} 
    		 catch (UnknownHostException e) 
	    	 {
		    	 e.printStackTrace();
			} 
	    	catch (IOException e) 
	    	{
	    		 e.printStackTrace();
			}
    		 
    		 return connected;
	 }
 	 
 	/**
 	 * Replaces the socket with a new one when it is closed (closeConnection) or its connect
 	 * failed, as such a socket cannot connect again.
 	 */
 	private boolean reconnect()
 	 {
 		InetSocketAddress targetSockAddr;
 		InetAddress targetAddress;
 		boolean reconnected = false;
 	    	 try 
 	    	 { 	    	 		    			      		 
 		    		 targetAddress = InetAddress.getByName(m_Configuration.getCurrentTVDeviceIP());
 		    		 targetSockAddr = new InetSocketAddress(targetAddress, 55000); 		     
 		    		 if (m_Socket == null || !m_Socket.isConnected() || m_Socket.isClosed()) m_Socket = new Socket();
 		    		 // Connecting a socket that is still connected and open throws; that exception
 		    		 // is caught here and reported as false.
 		    		 m_Socket.connect(targetSockAddr); 		    		 
 		    		 reconnected = true;
 		    	 } 
 		         catch (UnknownHostException e) 
 		    	 {
 			    	 e.printStackTrace();
 				 } 
 		    	 catch (IOException e) 
 		    	 {
 			    	 e.printStackTrace();
 				 }
 		    	 catch(Exception e)
 		    	 {
 		    		 e.printStackTrace();
 		    	 }
 	    	 
 	    	 return reconnected;
 	 }
 	
 	 public String getTVName()
     {
		 // A TVInfo connection takes the name from TVInfo; otherwise the name comes from the
		 // configuration.
		 if (this.m_LGTVInfo != null)
		 {
			 return this.m_LGTVInfo.m_strName;
		 }
		 else
		 {
			 return this.m_Configuration.getCurrentTVDeviceName();
		 }
     }
	 
 	 public boolean isLGTV()
 	 {
 		 return this.isLGTV;
 	 }
 	 
	 public boolean isAvailable()
     {
		 boolean isconnected = false;
		 // The TCP path reports Socket.isConnected, which tells whether a connect has succeeded.
		 // The other path asks the UDP socket whether it is open.
		 if (!this.isLGTV)
		 {
			 if (m_Socket != null)
			 {
				 isconnected = m_Socket.isConnected();
			 }
			 else
			 {
				 isconnected = false;
			 }
		 }
		 else
		 {
			 if (m_LGSocket != null) return m_LGSocket.isSocketOpen();
		 }
		 
		 return isconnected;
     }
	 
	 public void closeConnection()
	 {
		 if (m_Socket != null)
		 {
			 try 
			 {
				 m_Socket.close();
			 } 
			 catch (IOException e) 
			 {
				e.printStackTrace();
			 }			 
		 }
	 }
 	
 
	 public boolean sendKeyToLGTV(String LG_TV_KEYCODE,String m_Session)
	 {
		 // Retry guard. A failing key gets the original attempt plus nine nested retries, each
		 // with a freshly requested session. The tenth nested call resets the counter and returns
		 // false.
		 if (keyResendTryCount == 10)
		 {
			 keyResendTryCount = 0;
			 return false;
		 }
		 
		 boolean OperationSuccess = false;
		 // Key strings must parse as integers; a non-numeric string throws NumberFormatException
		 // here.
		 int keyCode = Integer.parseInt(LG_TV_KEYCODE);
	     if (this.m_LGSocket != null && this.m_LGSocket.isSocketOpen())
	     {
	    	 // The key goes out twice: through AuthRequest, whose result decides success, and
	    	 // through the UDP socket, whose result is ignored here.
	    	 OperationSuccess = AuthRequest.requestKeyInput(this.m_LGTVInfo.m_strIP, m_Session, LG_TV_KEYCODE);
	    	 this.m_LGSocket.HandlekeyInput(keyCode, m_Session);
	    	 
	    	 if (!OperationSuccess)
	    	 {
	    		 keyResendTryCount += 1;
	    		 // Retries recursively with a new session requested from the stored auth key. The
	    		 // nested call's result becomes this call's result.
	    		 OperationSuccess = sendKeyToLGTV(LG_TV_KEYCODE, AuthRequest.requestAuthSession(this.m_LGTVInfo.m_strIP, this.m_LGTVInfo.m_strAuthKey));
	    	 }
	    	 else
	    	 {
	    		 keyResendTryCount = 0;
	    	 }
	     }
	     else
	     {
	    	 if (this.m_LGSocket == null) 
	    	 {
	    		 OperationSuccess = false;
	    	 }
	    	 else
	    	 {
	    		 OperationSuccess = false;
	    		 
	    		 try 
	    		 {
					// A closed UDP socket is recreated with the caller's session, and success then
					// comes from the UDP send alone. An exception leaves the result false.
					this.m_LGSocket.close();					
					this.m_LGSocket.create(this.m_LGTVInfo.m_strIP, m_Session);    
					OperationSuccess = this.m_LGSocket.HandlekeyInput(keyCode, m_Session);
				} 
	    		 catch (Exception e1) 
				 {
				 }
	    	 }	         
	     }
	     
	     return OperationSuccess;
	 }
 	
 	
 
    public boolean sendKeyToSamsungSmartTV(TVKeyEnum key)
 	{
 		boolean sendActionSuccess = true;
 		
 		// Presses within 50 ms of the last accepted one are dropped but reported as success, and
 		// they do not move lastTimePressed.
 		if ((System.currentTimeMillis() - this.lastTimePressed) < 50)
 		{
 			Log.w("SmartTVConnection", "sendKeyToSamsungSmartTV: Too fast. CT: " + System.currentTimeMillis() + ". LPT: " + this.lastTimePressed);
 			return sendActionSuccess;
 		}
 		
 		this.lastTimePressed = System.currentTimeMillis();
 		Log.d("SmartTVConnection", "sendKeyToSamsungSmartTV. KEY: " + key.name());
 		
 		// m_Socket is null when the TVInfo constructor was used, so that case fails at once.
 		if (m_Socket == null)
 		{
 			Log.e("SmartTVConnection", "Error. Socket is null!");
 			return false;
 		}
 		else if (!m_Socket.isConnected())
 		{
 			Log.e("SmartTVConnection", "Error. Socket is not connected! Reconnecting.");
 			// The reconnect result is only logged. The write is attempted either way, and a
 			// failure surfaces as an IOException below.
 			Boolean reconnectResult = reconnect();
 			Log.d("SmartTVConnection", "Reconnect State: " + reconnectResult.booleanValue());
 		}
 		
 		try 
 		{ 			 
 			 // A closed socket is replaced by reconnect; if that fails, the press is reported as
 			 // failed before anything is written.
 			 if (m_Socket.isClosed())
 			 {
 				 if (this.reconnect() == true) 
 				 {
 					 Log.e("SmartTVConnection", "Error. Socket is closed!");
 				 }
 				 else
 				 {
 					 return false;
 				 }
 			 }
 			 
 			 
 			 
 		     OutputStream outputStream = m_Socket.getOutputStream();
 		     
 		     outputStream.write(CreateInitStream());
 		     outputStream.write(CreateAppIdentifierStream());
 		     // The key frame carries the enum constant's name, encoded with Base642.encodeString.
 		     outputStream.write(CreateButtonPressedMessage(key.name()));
 		    		 
 		     outputStream.flush();  
 		     
 		  
 		} 
 		catch (IOException e) 
 		{     
 		     e.printStackTrace();
 		     // On a write error a new socket is opened and the key is sent again recursively. That
 		     // retry's result is not used, and this call returns false.
 		     if (this.forceReconnect()) 
 		    	 {
 		    	 	this.sendKeyToSamsungSmartTV(key);
 		    	 }
 		     sendActionSuccess = false;
 		} 		
 		
 	    return sendActionSuccess;
 	
 	}
 	
 	public boolean sendKeyToCurrentTV(TVKeyEnum keyEnum, String m_Session)
 	{
 		boolean operationResult = false;
 		
 		if (!this.isLGTV)
 		{
 			operationResult = this.sendKeyToSamsungSmartTV(keyEnum);
 		}
 		else
 		{
 			String strKey = "";
 			
 			// Constants missing from this switch leave strKey empty, so the method returns false
 			// without sending. KEY_CAPTION shares the subtitle key, and KEY_CONTENTS and KEY_RSS
 			// share the internet key.
 			switch (keyEnum) 
 			{
			case KEY_0:
				strKey = LGRemoteKey.KEY_0;
				break;
				
			case KEY_1:
				strKey = LGRemoteKey.KEY_1;
				break;
				
			case KEY_2:
				strKey = LGRemoteKey.KEY_2;
				break;
				
			case KEY_3:
				strKey = LGRemoteKey.KEY_3;
				break;
				
			case KEY_4:
				strKey = LGRemoteKey.KEY_4;
				break;
				
			case KEY_5:
				strKey = LGRemoteKey.KEY_5;
				break;
				
			case KEY_6:
				strKey = LGRemoteKey.KEY_6;
				break;
				
			case KEY_7:
				strKey = LGRemoteKey.KEY_7;
				break;
				
			case KEY_8:
				strKey = LGRemoteKey.KEY_8;
				break;
				
			case KEY_9:
				strKey = LGRemoteKey.KEY_9;
				break;
				
			case KEY_CHDOWN:
				strKey = LGRemoteKey.KEY_CHDOWN;
				break;
				
			case KEY_CHUP:
				strKey = LGRemoteKey.KEY_CHUP;
				break;
				
			case KEY_CH_LIST:
				strKey = LGRemoteKey.KEY_CHLIST;
				break;
				
			case KEY_VOLDOWN:
				strKey = LGRemoteKey.KEY_VOLDOWN;
				break;
				
			case KEY_VOLUP:
				strKey = LGRemoteKey.KEY_VOLUP;
				break;
				
			case KEY_MUTE:
				strKey = LGRemoteKey.KEY_MUTE;
				break;
				
			case KEY_SUBTITLE:
				strKey = LGRemoteKey.KEY_SUBTITLE;
				break;
				
			case KEY_CAPTION:
				strKey = LGRemoteKey.KEY_SUBTITLE;
				break;
				
			case KEY_MENU:
				strKey = LGRemoteKey.KEY_MENU;
				break;
				
			case KEY_INFO:
				strKey = LGRemoteKey.KEY_INFO;
				break;
				
			case KEY_UP:
				strKey = LGRemoteKey.KEY_UP;
				break;
				
			case KEY_DOWN:
				strKey = LGRemoteKey.KEY_DOWN;
				break;
				
			case KEY_LEFT:
				strKey = LGRemoteKey.KEY_LEFT;
				break;
				
			case KEY_RIGHT:
				strKey = LGRemoteKey.KEY_RIGHT;
				break;
				
			case KEY_SOURCE:
				strKey = LGRemoteKey.KEY_INPUT;
				break;				
			case KEY_RED:
				strKey = LGRemoteKey.KEY_RED;
				break;
				
			case KEY_GREEN:
				strKey = LGRemoteKey.KEY_GREEN;
				break;
				
			case KEY_YELLOW:
				strKey = LGRemoteKey.KEY_YELLOW;
				break;
				
			case KEY_CYAN:
				strKey = LGRemoteKey.KEY_BLUE;
				break;
				
			case KEY_PLAY:
				strKey = LGRemoteKey.KEY_PLAY;
				break;
				
			case KEY_STOP:
				strKey = LGRemoteKey.KEY_STOP;
				break;
				
			case KEY_PAUSE:
				strKey = LGRemoteKey.KEY_PAUSE;
				break;
				
			case KEY_REC:
				strKey = LGRemoteKey.KEY_RECORD;
				break;
				
			case KEY_FF:
				strKey = LGRemoteKey.KEY_FAST_FOWARD; 
				break;
				
			case KEY_REWIND:
				strKey = LGRemoteKey.KEY_FAST_BACK;
				break;
			case KEY_CONTENTS:
				strKey = LGRemoteKey.KEY_INTERNET;
				break;
			case KEY_GUIDE:
				strKey = LGRemoteKey.KEY_GUIDE;
				break;
			case KEY_RETURN:
				strKey = LGRemoteKey.KEY_RETURN;
				break;
			case KEY_ENTER:
				strKey = LGRemoteKey.KEY_ENTER;
				break;
			case KEY_RSS:
				strKey = LGRemoteKey.KEY_INTERNET;
				break;
			case KEY_TTX_MIX:
				strKey = LGRemoteKey.KEY_TTX;
				break;
			case KEY_EXIT:
				strKey = LGRemoteKey.KEY_EXIT;
				break;
			case KEY_ESAVING:
				strKey = LGRemoteKey.KEY_ESAVING;
				break;
				
 			default:
 				break;
 			}
 			
 			if (strKey.equals("")) return false;
 			
 			operationResult = this.sendKeyToLGTV(strKey, m_Session);
 		}
 		
 		return operationResult;
 	}
 	
 	
 	public boolean sendTextToSamsungSmartTV(String textToSend)
 	{
 		boolean sendActionSuccess = false;
 		
 		// Unlike key sends, an unconnected socket is not reconnected here; the method just returns
 		// false.
 		if (m_Socket == null || !m_Socket.isConnected())
 			 return sendActionSuccess;
 		
 		
 		
 		try 
 	    { 	    	 
 		     String base64Text = Base642.encodeString(textToSend);
 		     
 		     if(m_Socket.isClosed())
				if(this.reconnect() == false)
				{
					return sendActionSuccess;
				}

 		     OutputStream outputStream = m_Socket.getOutputStream();	   
		     
 	    	 
 		     outputStream.write(CreateInitStream());
 		     outputStream.write(CreateAppIdentifierStream());
 		     outputStream.write(CreateAppInitStreamShort());		    	 
		     
 		     // ceil(n/3)+1 groups of 4 bytes. For 5 characters, ceil(5/3) = 2, so (2+1)*4 = 12.
 		     Double payloadLength = ((Math.ceil((double)textToSend.length() / 3)) + 1) * 4;
		  
 		     // Each length goes out as a low byte followed by 0x00. OutputStream.write(int) keeps
 		     // only the low 8 bits, so values above 255 wrap.
 		     outputStream.write(payloadLength.intValue());
 		     outputStream.write(0);
		     
 		     outputStream.write(1);
 		     outputStream.write(0);
		     
 		     outputStream.write(base64Text.length());
 		     outputStream.write(0);
		     
 		     outputStream.write(base64Text.getBytes());
		     
 		     outputStream.flush();  	    	 
 	    	 
 	    } 	        
 	    catch (IOException e) 
 	    {
 	    	 e.printStackTrace();
 	         // A failed write reconnects and resends recursively. Once past the connection checks,
 	         // the method returns true whatever happens.
 	         if (forceReconnect()) this.sendTextToSamsungSmartTV(textToSend);
 	    } 	    		  
 	    sendActionSuccess = true;
 	    return sendActionSuccess;		  		  		  
 	}	
 	
 	 /**
 	  * A header of 0x00, the identifier length, 0x00 and the identifier bytes, with no payload;
 	  * sendTextToSamsungSmartTV writes its own payload after it.
 	  */
 	 private byte[] CreateAppInitStreamShort()
     {
			      ByteArrayOutputStream result = new ByteArrayOutputStream();
			      
			      result.write(0x00);
			      result.write(m_Configuration.getAppIdentifierString().length());
			      result.write(0x00);
			      result.write(m_Configuration.getAppIdentifierString().getBytes(), 0, m_Configuration.getAppIdentifierString().length());
			      
			      return result.toByteArray();
     }
	  	
	  	/**
	  	 * Builds a payload of a leading marker byte and three length-prefixed Base642 fields (IP,
	  	 * MAC, remote name). It wraps the payload in the shared header: 0x00, identifier length,
	  	 * 0x00 and the identifier, then the payload length and 0x00 before the payload.
	  	 */
	  	private byte[] CreateInitStream()
	    {
		      String base64RemoteName = Base642.encodeString(m_Configuration.getTVRemoteName());
			  String base64IPAddress  = Base642.encodeString(m_Configuration.getCurrentIP());
			  String base64MacAddress = Base642.encodeString(m_Configuration.getCurrentMacAddress());
			  
			  
			  
			  ByteArrayOutputStream resultPart = new ByteArrayOutputStream();
			  
		      resultPart.write(0x64);
		      resultPart.write(0x00);
		      
		      resultPart.write(base64IPAddress.length());
		      resultPart.write(0x00);		      
		      resultPart.write(base64IPAddress.getBytes(), 0, base64IPAddress.getBytes().length);
		      
		      resultPart.write(base64MacAddress.length());
		      resultPart.write(0x00);
		      resultPart.write(base64MacAddress.getBytes(), 0, base64MacAddress.getBytes().length);
		      
		      resultPart.write(base64RemoteName.length());
		      resultPart.write(0x00);
		      resultPart.write(base64RemoteName.getBytes(), 0, base64RemoteName.getBytes().length);
		      				      		      
		      byte[] payload = resultPart.toByteArray();
		      
		      ByteArrayOutputStream result = new ByteArrayOutputStream();
		      
		      result.write(0x00);
		      result.write(m_Configuration.getAppIdentifierString().length());
		      result.write(0x00);
		      result.write(m_Configuration.getAppIdentifierString().getBytes(), 0,m_Configuration.getAppIdentifierString().length());
		      
		      result.write(payload.length);
		      result.write(0x00);
		      
		      result.write(payload, 0,  payload.length);
		      return result.toByteArray();
	    }
	    
	    /**
	     * Uses the same header as CreateInitStream around a fixed two-byte payload, so its length
	     * field is 2.
	     */
	    private byte[] CreateAppIdentifierStream()
	    {
		      ByteArrayOutputStream resultPart = new ByteArrayOutputStream();
			  
		      resultPart.write(0xC8);
		      resultPart.write(0x00);
		      
		      byte[] payload = resultPart.toByteArray();
		      ByteArrayOutputStream result = new ByteArrayOutputStream();
		      
		      result.write(0x00);
		      result.write(m_Configuration.getAppIdentifierString().length());
		      result.write(0x00);
		      result.write(m_Configuration.getAppIdentifierString().getBytes(), 0, m_Configuration.getAppIdentifierString().length());
		      
		      result.write(payload.length);
		      result.write(0x00);
		      
		      result.write(payload, 0,  payload.length);
		      
	    	  return result.toByteArray();
	    }
	    
	    /**
	     * Uses the TV-remote identifier string instead of the app identifier. The payload is three
	     * zero bytes, the encoded key length and 0x00, then the encoded key.
	     */
	    private byte[] CreateButtonPressedMessage(String KeyID)
	    {
		      String base64KeyCode = Base642.encodeString(KeyID);		  
		  
		      ByteArrayOutputStream resultPart = new ByteArrayOutputStream();
			  		  
		      resultPart.write(0x00);
		      resultPart.write(0x00);
		      resultPart.write(0x00);		      
		      resultPart.write(base64KeyCode.length());
		      resultPart.write(0x00);
			   		      			  		      
		      resultPart.write(base64KeyCode.getBytes(), 0, base64KeyCode.length());
			  		    
		      
		      byte[] payload = resultPart.toByteArray();
		      ByteArrayOutputStream result = new ByteArrayOutputStream();
			      
		      result.write(0x00);
		      result.write(m_Configuration.getTVRemoteAppIdentifierString().length());
		      result.write(0x00);
		      result.write(m_Configuration.getTVRemoteAppIdentifierString().getBytes(), 0, m_Configuration.getTVRemoteAppIdentifierString().length());
		      
		      result.write(payload.length);
		      result.write(0x00);
		      
		      result.write(payload, 0, payload.length);
		      return result.toByteArray();
		}
    
     /**
      * The volume and power helpers ignore the send result, and the TCP path does not use the
      * session argument.
      */
     public void increaseVolume(String m_Session)
     {
    	 if(isLGTV)
  		{
	      		sendKeyToLGTV(LGRemoteKey.KEY_VOLUP, m_Session);
  		}
  		else
  		{
  			 sendKeyToSamsungSmartTV(TVKeyEnum.KEY_VOLUP);
  		}
     }
     
     public void decreaseVolume(String m_Session)
     {
    	 if(isLGTV)
  		{
	      		sendKeyToLGTV(LGRemoteKey.KEY_VOLDOWN, m_Session);
  		}
  		else
  		{
  			 sendKeyToSamsungSmartTV(TVKeyEnum.KEY_VOLDOWN);
  		}
     }
     
      public void powerOff(String m_session)
      {    	  
	    	 if(isLGTV())
	      	 {
		    		// KEY_POWER_OFF goes through sendKeyToLGTV, so it must parse as an integer
		    		// there.
		    		sendKeyToLGTV(LGRemoteKey.KEY_POWER_OFF, m_session);
		    		return;
	      	 }
      	
      		sendKeyToSamsungSmartTV(TVKeyEnum.KEY_POWEROFF);
      		return;
      }
	  
	  
}
