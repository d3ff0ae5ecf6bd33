// Stand-in for the app's own server (ENV.SERVER), which can't be had here: a small HTTP server on
// localhost that prints each request it receives and answers login.html, search.html (book names
// from its own small catalogue that contain the key, one a line) and suggest.html.
// By hand: java stubs/server/stub/StubServer.java [port, 8080 by default]
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
	static final String[] BOOKS = {"海贼王", "火影忍者", "火影忍者 博人传", "名侦探柯南", "龙珠", "龙珠超", "银魂",
			"全职猎人", "灌篮高手", "棋魂"};
	public final List<String> received = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			String request = uri.getPath() + "?" + uri.getQuery();
			System.out.println("stub server received: " + request);
			received.add(request);
			String answer = "ok";
			int code = 200;
			if (uri.getPath().equals("/search.html")) {
				answer = search(uri.getQuery().substring("key=".length()));
			} else if (!uri.getPath().equals("/login.html") && !uri.getPath().equals("/suggest.html")) {
				code = 404;
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	static String search(String key) {
		StringBuilder names = new StringBuilder();
		for (String book : BOOKS) {
			if (book.contains(key)) {
				names.append(book).append('\n');
			}
		}
		return names.toString();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}
}
