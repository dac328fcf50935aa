/*
 * Hostname verifier that accepts every host name for any TLS session; RemoteControlService
 * attaches it to its password upload connection.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class AllowAllHostnameVerifier implements HostnameVerifier {

	final RemoteControlService service;

	AllowAllHostnameVerifier(RemoteControlService service) {
		this.service = service;
	}

	@Override
	public boolean verify(String hostname, SSLSession sslSession) {
		return true;
	}
}
