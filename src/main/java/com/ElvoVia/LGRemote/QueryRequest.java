/*
 * Queries the TV over GET and reads values out of XML replies. CheckVersion tests whether an
 * address speaks this API, and getTagValue is the regex lookup that AuthRequest uses to read the
 * session.
 */
package com.ElvoVia.LGRemote;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Data queries of an LG TV, GET http://IP:8080/hdcp/api/data?target=NAME.
 */
public class QueryRequest {

	/**
	 * True when the TV at ipAddress answers the version query, that is, speaks this API.
	 */
	public static boolean CheckVersion(String ipAddress)
	{
		try
		{
			HttpResponse response = HTTPPost.createClient().execute(
					new HttpGet("http://" + ipAddress + ":" + HTTPPost.TV_PORT + "/hdcp/api/data?target=version_info"));
			// The body is read only to release the connection; its text is ignored.
			HTTPPost.getResponseBody(response.getEntity());
			return response.getStatusLine().getStatusCode() == 200;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Text of the first &lt;tag&gt; in xml; "" when there is none.
	 */
	static String getTagValue(String xml, String tag)
	{
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1).trim() : "";
	}
}
