package com.ralsadex.simpletv.updatestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A stand-in for the app's update server (stubs/, used by the tests and the README's command):
 * a small HTTP server on 127.0.0.1 that answers GET /update with the newest version entry it
 * holds, {"versionCode": N, "info": "...", "url": "..."}, or 404 while it holds none. The app
 * finds it through the system property simpletv.update.url (default http://127.0.0.1:8096/update).
 * Run: java ... com.ralsadex.simpletv.updatestub.UpdateServer [port [versionCode info url]]
 */
public class UpdateServer {
	public static final int DEFAULT_PORT = 8096;

	private final HttpServer mServer;
	private volatile String mEntry;

	/** Starts serving on 127.0.0.1:port (0 picks a free port), with no entry yet. */
	public UpdateServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		mServer.createContext("/update", this::answer);
		mServer.start();
	}

	/** Sets the newest version entry that it serves; a null url clears it. */
	public void setEntry(int versionCode, String info, String url) {
		mEntry = url == null ? null
				: "{\"versionCode\": " + versionCode + ", \"info\": \"" + escape(info)
						+ "\", \"url\": \"" + escape(url) + "\"}";
	}

	/** The address that simpletv.update.url should hold. */
	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/update";
	}

	public void stop() {
		mServer.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String entry = mEntry;
		System.out.println("update server: " + exchange.getRequestMethod() + " "
				+ exchange.getRequestURI() + " -> " + (entry == null ? "404" : entry));
		byte[] body = (entry == null ? "no version entry" : entry).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				entry == null ? "text/plain" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(entry == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}

	/** Arguments: [port [versionCode info url]]; by default version 2 of a local package. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		UpdateServer server = new UpdateServer(port);
		if (args.length >= 4) {
			server.setEntry(Integer.parseInt(args[1]), args[2], args[3]);
		} else {
			server.setEntry(2, "Version 2.0: a newer build of the app",
					"http://127.0.0.1:" + port + "/simpletv-mc-2.0.apk");
		}
		System.out.println("update server at " + server.getUrl());
	}
}
