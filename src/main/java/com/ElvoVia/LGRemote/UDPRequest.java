/*
 * Keeps one connected datagram socket to a TV. create opens it, HandlekeyInput sends key codes
 * while isSocketOpen is true, and close releases it and resets the field so that create can run
 * again.
 */
package com.ElvoVia.LGRemote;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/**
 * Datagram link to an LG TV on UDP port 7070. Each key goes as one datagram holding the same
 * HandleKeyInput command that AuthRequest posts.
 */
public class UDPRequest {
	public static final int TV_PORT = 7070;
	private DatagramSocket m_Socket;

	/**
	 * Any earlier socket is left as it is; close() it first. On failure the socket stays unopened.
	 */
	public void create(String ipAddress, String session)
	{
		try
		{
			m_Socket = new DatagramSocket();
			m_Socket.connect(new InetSocketAddress(ipAddress, TV_PORT));
		}
		catch (Exception e)
		{
			close();
		}
	}

	public boolean isSocketOpen()
	{
		return m_Socket != null && m_Socket.isConnected() && !m_Socket.isClosed();
	}

	public boolean HandlekeyInput(int keyCode, String session)
	{
		if (!isSocketOpen()) return false;
		try
		{
			// The int code becomes its decimal text, so key 21 is sent as <value>21</value> inside
			// the command.
			byte[] data = AuthRequest.createKeyCommand(session, Integer.toString(keyCode)).getBytes("UTF-8");
			m_Socket.send(new DatagramPacket(data, data.length));
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public void close()
	{
		if (m_Socket != null) m_Socket.close();
		// Clearing the field keeps isSocketOpen false until the next successful create.
		m_Socket = null;
	}
}
