/*
 * Stand-in for the splash-ad server and the game store, which are not rebuilt: on 127.0.0.1 it
 * serves the files under data/<host>/<path> (the ad list, the single ad, the images and the game's
 * APK) and keeps the count requests (count/do). The app's URLs are fixed, so the app reaches it as
 * its HTTP proxy: useAsProxy() sets http.proxyHost and http.proxyPort.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
	/** The query of each count request, in the order received. */
	public final List<String> counts = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public AdServer(final File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body = new byte[0];
				int status = 200;
				if (path.equals("/count/do")) {
					counts.add(exchange.getRequestURI().getRawQuery());
				} else {
					String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
					File file = new File(new File(root, host), path);
					if (file.isFile())
						body = Files.readAllBytes(file.toPath());
					else
						status = 404;
				}
				exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	/** Points the JVM's HTTP proxy at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}
}
