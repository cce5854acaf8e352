/*
 * Stand-in for the game's hall-of-fame server, which is not rebuilt: it keeps the submitted records
 * in memory, one for each installation (uustr), and answers the game's requests from them. It
 * listens on this machine, on the port that http.proxyPort names; the build's http.proxyHost and
 * http.proxyPort send the game's requests for http://android.example to it.
 * - hof!submit.x?a=&uustr=&n=&s=: keeps the installation's record, name n and score s.
 * - hof!list.x?a=&o=&l=&uustr=: the records from position o, at most l, best first, as relative
 *   elements (name, score, modified; me on the installation's own).
 * - hof!pos.x?a=&s=: the zero-based position that score s would take.
 * - hof!my-pos.x?a=&uustr=: the position of the installation's record, -1 without one.
 */
package org.pridabex.android.mad.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HallOfFameServer {
	private final HttpServer server;
	private final List<String[]> records = new ArrayList<String[]>();

	public HallOfFameServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new HallOfFameServer(Integer.getInteger("http.proxyPort", 18089));
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void answer(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String path = exchange.getRequestURI().getPath();
		StringBuilder xml = new StringBuilder();
		if (path.endsWith("/hof!submit.x")) {
			records.removeIf(r -> r[0].equals(q.get("uustr")));
			int at = position(Integer.parseInt(q.get("s")));
			records.add(at, new String[] { q.get("uustr"), q.get("n"), q.get("s"),
					new SimpleDateFormat("yyyy-MM-dd").format(new Date()) });
			xml.append("<submitted position=\"").append(at).append("\"/>");
		} else if (path.endsWith("/hof!list.x")) {
			xml.append("<list>");
			int from = Integer.parseInt(q.get("o"));
			int to = Math.min(records.size(), from + Integer.parseInt(q.get("l")));
			for (int i = from; i < to; i++) {
				String[] r = records.get(i);
				xml.append("<relative name=\"").append(escape(r[1])).append("\" score=\"").append(r[2])
						.append("\" modified=\"").append(r[3]).append(r[0].equals(q.get("uustr")) ? "\" me=\"1\"/>" : "\"/>");
			}
			xml.append("</list>");
		} else if (path.endsWith("/hof!pos.x")) {
			xml.append("<rank position=\"").append(position(Integer.parseInt(q.get("s")))).append("\"/>");
		} else if (path.endsWith("/hof!my-pos.x")) {
			int at = -1;
			for (int i = 0; i < records.size(); i++)
				if (records.get(i)[0].equals(q.get("uustr")))
					at = i;
			xml.append("<rank position=\"").append(at).append("\"/>");
		} else {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Where a score goes: after every record at least as high. */
	private int position(int score) {
		int at = 0;
		while (at < records.size() && Integer.parseInt(records.get(at)[2]) >= score)
			at++;
		return at;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
