/*
 * Stand-in server for the publisher's banner service and the content server that the app names
 * (api.publisher.example, dev.app.example). It serves the files of one folder over HTTP:
 *   POST or GET /android_api/41      -> banner.xml (main/dict with img_url and link)
 *   GET  /<name>                     -> <name> from the folder (the banner image, mh100tbb/packed.dh5)
 * The app's host names reach it through the hosts file beside it (-Djdk.net.hosts.file=stubs/server/hosts).
 * Run: java stubs/server/StandInServer.java <port> <folder>
 */
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StandInServer {
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		File folder = new File(args[1]).getCanonicalFile();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = new File(folder, path.equals("/android_api/41") ? "banner.xml" : path).getCanonicalFile();
			exchange.getRequestBody().readAllBytes();
			if (!file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator)) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		System.out.println("stand-in server on 127.0.0.1:" + port + " serving " + folder);
	}
}
