/*
 * Both check methods return without throwing, which X509TrustManager treats as acceptance, and the
 * list of accepted issuers is empty.
 */
package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Accepts every certificate: the TV's HTTPS port (8002) presents its own, which no authority
 * signs. RemoteControlService installs it for its password requests.
 */
class TrustAllManager implements X509TrustManager {

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// An empty array rather than null, as the interface expects a non-null result.
		return new X509Certificate[0];
	}
}
