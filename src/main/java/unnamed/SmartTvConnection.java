/*
 * Sends remote key names to a TV over a TCP socket on port 55000, using the IP address, names and
 * MAC address held in a TVConnectionConfig. The constructor connects and sends a header packet and
 * an ACK packet. sendKey sends header, ACK and key packets on every call, and reconnects when the
 * socket is unconnected or closed, or when a write fails. Every packet uses the same frame: a zero
 * byte, a length-prefixed identifier string, then length-prefixed content. Each length is written
 * as its low byte followed by a zero byte, and string fields are Base64 text from Base642.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.ElvoVia.Paid.SmartTVConnection.TVConnectionConfig;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class SmartTvConnection 
{
	/**
	 * Time of the last accepted send. It starts at zero, so the first send is never throttled.
	 */
	private long lastSendTime;

	private Socket socket;
	private String deviceName = "";
	private String host = "";
	private TVConnectionConfig config = null;
	private int failures = 0;

	
	public SmartTvConnection(TVConnectionConfig config) 
	{
		this.config = config;
		// The socket is created before the try, so a failed connect still leaves a non-null field.
		// sendKey then reconnects it through connectSocket. Failures while connecting or writing
		// here are ignored.
		socket = new Socket();
		
		try
		{
			host = config.getCurrentTVDeviceIP();
	    	
	    	InetAddress address = InetAddress.getByName(host);
	    	InetSocketAddress endpoint = new InetSocketAddress(address, 55000);

    		socket.connect(endpoint);
    		
		    OutputStream output = socket.getOutputStream();
		    output.write(buildHeaderPacket());
		    output.write(buildAckPacket());
		    output.flush();
		}
		catch(IOException ex)
		{
		}
	}
	
	/**
	 * Returns null when no device has been saved.
	 */
	public static SmartTvConnection create(Context context, Boolean withVnc) {
	
		SmartTVSmallObject params = SettingUtils.getSavedDevice(context);
		if (params == null) {
			return null;
		}
		
		TVConnectionConfig config = new TVConnectionConfig(params.getIpAddress(), params.getModel(), context);
		return new SmartTvConnection(config);
	}
	

	/**
	 * Unlike connectSocket, this always replaces the socket with a new one. It returns false on
	 * any I/O failure.
	 */
	private Boolean reconnect()
	{
		try 
		{
			InetAddress address = InetAddress.getByName(config.getCurrentTVDeviceIP());
	    	InetSocketAddress endpoint = new InetSocketAddress(address, 55000);
	    	
			socket = new Socket();
			socket.connect(endpoint);
		} 
		catch (UnknownHostException e) 
		{
			e.printStackTrace();
			return false;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private boolean connectSocket() 
	{
		try 
		{
			InetAddress address = InetAddress.getByName(config.getCurrentTVDeviceIP());
	    	InetSocketAddress endpoint = new InetSocketAddress(address, 55000);
	    	
			// A closed socket, or one whose connect failed, cannot connect again.
			if (socket == null || !socket.isConnected() || socket.isClosed()) 
			{
				socket = new Socket();
			}
				
			// Connecting a socket that is already connected throws, which lands in a catch and
			// returns false.
			socket.connect(endpoint);
			return true;
		} 
		catch (UnknownHostException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return false;
	}
	
	public boolean sendKey(RemoteKey key) 
	{
		// Drops a key that arrives within 50 ms of the last accepted one but still returns true,
		// so callers see success.
		if (System.currentTimeMillis() - lastSendTime < 50) 
		{
			Log.w("SmartTVConnection", "sendKeyToSamsungSmartTV: Too fast. CT: " + System.currentTimeMillis() + ". LPT: " + lastSendTime);
			return true; //skip sending
		}
		
		// The timestamp is set before sending, so a failed send still starts the 50 ms window.
		lastSendTime = System.currentTimeMillis();
		
		Log.d("SmartTVConnection", "sendKeyToSamsungSmartTV. KEY: " + key.name());
		
		if (socket == null)
		{
			Log.e("SmartTVConnection", "Error. Socket is null!");
			return false;
		}
		
		// The result is only logged. If reconnecting fails, the write below throws and the code
		// reaches the reconnect path at the end.
		if(!socket.isConnected())
		{
			Log.e("SmartTVConnection", "Error. Socket is not connected! Reconnecting.");
			boolean reconnectState = connectSocket();
			Log.d("SmartTVConnection", "Reconnect State: " + reconnectState);
		}
		
		try
		{
			// This returns false only when reconnecting a closed socket fails.
			if(socket.isClosed())
			{
				if(connectSocket())
					Log.e("SmartTVConnection", "Error. Socket is closed!");
				else
					return false;
			}
				

			OutputStream output = socket.getOutputStream();
			// Header and ACK packets are written before every key packet, not only when
			// connecting.
			output.write(buildHeaderPacket());
			output.write(buildAckPacket());
			output.write(buildKeyPacket(key.name()));
			output.flush();
			
			return true;
		}
		catch(IOException ex) 
		{
			ex.printStackTrace();
		}
	
		//on ioexception try to reconnect
		if (reconnect())
		{
			// Retries once after reconnecting, but false is returned whatever the retry does. The
			// retry passes the 50 ms check again, so it is skipped if reconnecting took less than
			// that.
			sendKey(key);
		}
	
		return false;
	}
	
	public boolean pressKey(RemoteKey key) 
	{
		return sendKey(key);
	}
	
	private byte[] buildHeaderPacket() 
	{
		//retorna em Base64 o Grupo de Id e Nome que está usando
		String appNameBase64 = Base642.encodeString(config.getTVRemoteName());
		String ipBase64 = Base642.encodeString(config.getCurrentIP());
		String macBase64 = Base642.encodeString(config.getCurrentMacAddress());
		
		//Content
		ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
		
		// Content starts with the value 100 and a zero. Then come the IP address, MAC address and
		// name, each written as length, zero, then Base64 bytes.
		contentStream.write(64 + 36);
		contentStream.write(0x00);
		
		// The string's length equals its byte count here because Base64 output is ASCII.
		contentStream.write(ipBase64.length());
		contentStream.write(0x00);
		contentStream.write(ipBase64.getBytes(), 0, ipBase64.getBytes().length);
		
		contentStream.write(macBase64.length());
		contentStream.write(0x00);
		contentStream.write(macBase64.getBytes(), 0, macBase64.getBytes().length);

		contentStream.write(appNameBase64.length());
		contentStream.write(0x00);
		contentStream.write(appNameBase64.getBytes(), 0, appNameBase64.getBytes().length);
		
		byte[] content = contentStream.toByteArray();
	
		//Header
		ByteArrayOutputStream headerStream = new ByteArrayOutputStream();
		
		headerStream.write(0x00);

		headerStream.write(config.getAppIdentifierString().length());
		headerStream.write(0x00);
		headerStream.write(config.getAppIdentifierString().getBytes(), 0, config.getAppIdentifierString().length());

		headerStream.write(content.length);
		headerStream.write(0x00);
		headerStream.write(content, 0, content.length);
		
		return headerStream.toByteArray();
	}
	
	private byte[] buildAckPacket() 
	{
		ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
		
		//ACK packet
		contentStream.write(200);
		contentStream.write(0x00);
				
		byte[] content = contentStream.toByteArray();
	
		ByteArrayOutputStream headerStream = new ByteArrayOutputStream();
		
		headerStream.write(0x00);

		headerStream.write(config.getAppIdentifierString().length());
		headerStream.write(0x00);
		headerStream.write(config.getAppIdentifierString().getBytes(), 0, config.getAppIdentifierString().length());

		headerStream.write(content.length);
		headerStream.write(0x00);
		headerStream.write(content, 0, content.length);
		
		return headerStream.toByteArray();
	}
	
	private byte[] buildKeyPacket(String key) 
	{
		//retorna em Base64 a Key a ser enviada a TV
		String keyBase64 = Base642.encodeString(key);
		
		//Content
		ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
		
		// Key content begins with three zero bytes, then the length-prefixed Base64 key name. A
		// 6-character name encodes to 8 characters, so the content is 3 + 2 + 8 = 13 bytes.
		contentStream.write(0x00);
		contentStream.write(0x00);
		contentStream.write(0x00);
		
		contentStream.write(keyBase64.length());
		contentStream.write(0x00);
		contentStream.write(keyBase64.getBytes(), 0, keyBase64.length());
		
		byte[] content = contentStream.toByteArray();
	
		ByteArrayOutputStream headerStream = new ByteArrayOutputStream();
		
		headerStream.write(0x00);

		// Key packets use a different identifier string from header and ACK packets.
		headerStream.write(config.getTVRemoteAppIdentifierString().length());
		headerStream.write(0x00);
		headerStream.write(config.getTVRemoteAppIdentifierString().getBytes(), 0, config.getTVRemoteAppIdentifierString().length());

		headerStream.write(content.length);
		headerStream.write(0x00);
		headerStream.write(content, 0, content.length);
		
		return headerStream.toByteArray();
	}
}
