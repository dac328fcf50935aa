/*
 * A minimal HTTP file server for the media tree. The constructor binds a ServerSocket on
 * MediaServer.localAddress and starts an accept thread that gives each connection its own thread
 * running serve. serve reads the request line, skips the headers, looks up the decoded path in
 * ContentTree, and answers with a 404 or a 200 with the whole file before closing the socket.
 */
package dlna.mediaserver;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

import org.jupnp.support.model.Res;

/**
 * Serves the media files of the ContentTree: GET /<itemId> answers with the file of that item, on
 * the media server's address, one connection per request.
 */
public class HttpServer {

	private final ServerSocket serverSocket;

	public HttpServer(int port) throws IOException {
		// A backlog of 50 pending connections, bound to that one address only.
		serverSocket = new ServerSocket(port, 50, MediaServer.localAddress);
		Thread acceptThread = new Thread("MediaServer-HTTP") {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket socket = serverSocket.accept();
						new Thread("MediaServer-HTTP-client") {
							@Override
							public void run() {
								serve(socket);
							}
						}.start();
					} catch (IOException e) {
						Log.e("MediaServer-HTTP", "Accept failed: " + e);
						// An accept failure ends the accept thread, and no connection is served
						// after that.
						return;
					}
				}
			}
		};
		// Daemon, so the endless accept loop does not keep the JVM alive.
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	private void serve(Socket socket) {
		try {
			// ISO-8859-1 maps each byte to one char, so reading the request line never fails on
			// decoding.
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			String requestLine = in.readLine();
			String line;
			while ((line = in.readLine()) != null && line.length() > 0) {
				// headers are not needed
			}
			OutputStream out = socket.getOutputStream();
			String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
			ContentNode node = null;
			// Example: "GET /42 HTTP/1.1" splits into GET, /42 and HTTP/1.1, and id "42" is looked
			// up; a percent-encoded path is decoded first.
			if (parts.length >= 2 && parts[0].equals("GET") && parts[1].startsWith("/")) {
				node = ContentTree.getNode(URLDecoder.decode(parts[1].substring(1), "UTF-8"));
			}
			File file = node != null && node.isItem() ? new File(node.getFullPath()) : null;
			// Containers, unknown ids, other methods and files missing from disk all get the same
			// empty 404.
			if (file == null || !file.isFile()) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
				return;
			}
			Res res = node.getItem().getFirstResource();
			// The item's first resource gives the MIME type; without one, the generic binary type
			// is sent.
			String contentType = res != null && res.getProtocolInfo() != null
					? res.getProtocolInfo().getContentFormat() : "application/octet-stream";
			out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + contentType + "\r\nContent-Length: " + file.length()
					+ "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
			InputStream fileIn = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = fileIn.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				fileIn.close();
			}
			out.flush();
		} catch (IOException e) {
			Log.e("MediaServer-HTTP", "Serving failed: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
