/*
 * Binds a free port chosen by the system, which the proxy property then names, and closes each
 * exchange after replying.
 */
package com.selnevo.msr;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the audio site that Lists.audio_links point at, which can't be reached here: an
 * HTTP server on 127.0.0.1 that serves the files of a folder by the request's path, and 404 for
 * a file it lacks. start() points the JVM's http.proxyHost and http.proxyPort at it, so the
 * app's own URLs reach it unchanged.
 */
public class AudioSite {

	public static HttpServer start(File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				exchange.sendResponseHeaders(200, file.length());
				Files.copy(file.toPath(), exchange.getResponseBody());
			} else
				exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
