/*
 * Serves HTTP or HTTPS for tests. The constructor binds, installs one handler for all paths and
 * starts serving at once. Tests read requests, build URLs with url() and stop the server through
 * try-with-resources.
 */
package com.telravio.directcontrol;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

/** A server on 127.0.0.1 (https with an SSLContext) recording "METHOD path client-header body" of each request. */
final class RecordingServer implements AutoCloseable {
	/**
	 * The server's handler thread writes this list and the test thread reads it, hence a
	 * copy-on-write list.
	 */
	final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	RecordingServer(SSLContext ssl) throws IOException {
		// Port 0 lets the system pick a free port, which url() reads back.
		InetSocketAddress address = new InetSocketAddress("127.0.0.1", 0);
		if (ssl == null) {
			server = HttpServer.create(address, 0);
		} else {
			HttpsServer https = HttpsServer.create(address, 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			server = https;
		}
		server.createContext("/", exchange -> {
			// A missing header is recorded as the text null.
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
					+ exchange.getRequestHeaders().getFirst("X-TELRAVIO-NATIVE-CLIENT") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			// A length of -1 sends the headers with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	String url() {
		return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
