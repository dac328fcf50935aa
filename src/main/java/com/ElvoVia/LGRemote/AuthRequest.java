/*
 * Pairing and key sending over HTTP: each public method builds an XML body and hands it to post,
 * which calls HTTPPost and turns the reply into a status string and a body string. The key the TV
 * shows after requestAuthKey goes to requestAuthSession. The session that call returns is needed
 * by requestKeyInput, so the three calls run in that order.
 */
package com.ElvoVia.LGRemote;

import org.apache.http.HttpResponse;

/**
 * Pairing and keys of an LG TV. requestAuthKey makes the TV show a pairing key, requestAuthSession
 * trades that key for a session, and requestKeyInput sends one key code with the session.
 */
public class AuthRequest {
	private static final String AUTH_PATH = "/hdcp/api/auth";
	private static final String COMMAND_PATH = "/hdcp/api/dtv_wifirc";

	/**
	 * Returns the TV's HTTP status as text, "200" when it shows the key; "" when it does not answer.
	 */
	public static String requestAuthKey(TVInfo tvInfo)
	{
		return post(tvInfo.m_strIP, AUTH_PATH, "<auth><type>AuthKeyReq</type></auth>")[0];
	}

	/**
	 * Returns the session, or the HTTP status as text when the TV refuses the key ("401"), or ""
	 * when it does not answer.
	 */
	public static String requestAuthSession(String ipAddress, String authKey)
	{
		String[] reply = post(ipAddress, AUTH_PATH, "<auth><type>AuthReq</type><value>" + authKey + "</value></auth>");
		// Any status other than 200, including the "" of a failed request, is passed back
		// unchanged, so callers tell an error from a session by comparing with "401" and "".
		if (!reply[0].equals("200")) return reply[0];
		// getTagValue gives "" when a 200 reply has no session tag, the same text as an unanswered
		// request.
		return QueryRequest.getTagValue(reply[1], "session");
	}

	/**
	 * True when the TV took the key; false when it refused the session or did not answer.
	 */
	public static boolean requestKeyInput(String ipAddress, String session, String keyCode)
	{
		return post(ipAddress, COMMAND_PATH, createKeyCommand(session, keyCode))[0].equals("200");
	}

	/**
	 * Package-private so that UDPRequest sends exactly the same command text as a datagram.
	 */
	static String createKeyCommand(String session, String keyCode)
	{
		return "<command><session>" + session + "</session><type>HandleKeyInput</type><value>" + keyCode + "</value></command>";
	}

	/**
	 * Status and body; both "" when the request fails.
	 */
	private static String[] post(String ipAddress, String path, String xml)
	{
		try
		{
			HttpResponse response = HTTPPost.post(ipAddress, path, xml);
			String body = HTTPPost.getResponseBody(response.getEntity());
			return new String[] { Integer.toString(response.getStatusLine().getStatusCode()), body };
		}
		catch (Exception e)
		{
			// Any exception, such as a timeout or a refused connection, becomes this pair of empty
			// strings, so callers never see an exception.
			return new String[] { "", "" };
		}
	}
}
