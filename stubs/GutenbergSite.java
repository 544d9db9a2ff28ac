/*
 * Stand-in for the Project Gutenberg web site, which these machines cannot reach. It is not part
 * of the reader: an HTTP server on 127.0.0.1 that answers a request (GET or POST) for a path with
 * the file at that path under a folder of sample books, and 404 when there is none.
 *
 *   java stubs/GutenbergSite.java PORT [FOLDER]     (FOLDER defaults to stubs/site)
 *
 * The reader reaches it unchanged when started with -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT: its requests for the site then come here, and are served by the path of
 * their address, so http://www.gutenberg.org/files/11/11.txt is FOLDER/files/11/11.txt.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class GutenbergSite {

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path folder = Path.of(args.length > 1 ? args[1] : "stubs/site").toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> serve(exchange, folder));
		server.start();
		System.out.println("Serving " + folder + " on 127.0.0.1:" + port);
	}

	private static void serve(HttpExchange exchange, Path folder) throws IOException {
		// The request body, if any, is read and dropped.
		exchange.getRequestBody().readAllBytes();
		Path file = folder.resolve("." + exchange.getRequestURI().getPath()).normalize();
		boolean found = file.startsWith(folder) && Files.isRegularFile(file);
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (found ? " 200" : " 404"));
		byte[] body = found ? Files.readAllBytes(file) : "Not Found".getBytes();
		exchange.sendResponseHeaders(found ? 200 : 404, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
