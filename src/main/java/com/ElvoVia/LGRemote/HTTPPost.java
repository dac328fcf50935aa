/*
 * Builds, sends and reads the XML requests of the TV API. post adds the XML declaration and the
 * content type and runs the request on a new client from createClient. getResponseBody then drains
 * the reply. Callers call the two in that order and handle the IOException themselves.
 */
package com.ElvoVia.LGRemote;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP side of an LG TV: its API answers on port 8080 under /hdcp/api/, taking XML posts and
 * answering XML with a status of 200, or 401 when a key or session is refused.
 */
public class HTTPPost {
	public static final int TV_PORT = 8080;
	private static final int TIMEOUT = 3000;

	/**
	 * Connect and read limits of 3000 ms, so a TV that is gone fails quickly.
	 */
	static HttpClient createClient()
	{
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return new DefaultHttpClient(params);
	}

	public static HttpResponse post(String ipAddress, String path, String xml) throws IOException
	{
		HttpPost post = new HttpPost("http://" + ipAddress + ":" + TV_PORT + path);
		post.setHeader("Content-Type", "application/atom+xml");
		post.setEntity(new StringEntity("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml, "UTF-8"));
		// A new client for every request, so no connection state is kept from one call to the
		// next.
		return createClient().execute(post);
	}

	/**
	 * Reads the whole body, which also frees the connection; "" when there is none.
	 */
	public static String getResponseBody(HttpEntity entity) throws IOException
	{
		if (entity == null) return "";
		return EntityUtils.toString(entity, "UTF-8");
	}
}
