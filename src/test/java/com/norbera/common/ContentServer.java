/*
 * Serves files under a root folder over HTTP on a fixed loopback port and counts each requested
 * path, so tests can check how often something was fetched. Listening starts in the constructor,
 * so Stop must run before another instance can bind the same port.
 */
package com.norbera.common;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves a folder of content (stubs/content unless told otherwise) at ROOT_DOMAIN, as the content
 * stand-in's static file server does.
 */
public class ContentServer {
	private final HttpServer server;
	/** How often each path was asked for. */
	public final java.util.Map<String, Integer> requests = new java.util.concurrent.ConcurrentHashMap<String, Integer>();

	public ContentServer(final File root) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8411), 0);
		server.createContext("/", ex -> {
			// The count is taken before the file lookup, so paths that answer 404 are counted too.
			requests.merge(ex.getRequestURI().getPath(), 1, Integer::sum);
			File f = new File(root, ex.getRequestURI().getPath());
			byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
			// A missing file answers 404 with length -1, which HttpExchange treats as no body, so
			// the empty array written below sends nothing.
			ex.sendResponseHeaders(f.isFile() ? 200 : 404, f.isFile() ? body.length : -1);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public void Stop() {
		server.stop(0);
	}
}
