// Stand-in for the news API server, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the app's post lists, searches and share counts from stubs/server/posts.json.
package com.torbezo.webrazzi.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torbezo.webrazzi.engines.CategoryEngine;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsApiServer {
	static final int PAGE_SIZE = 20;
	static final Locale TR = Locale.forLanguageTag("tr");
	static final Pattern PAGED = Pattern.compile("(.+)/page/(\\d+)");
	static HttpServer server;
	static List<JSONObject> posts;
	static String base;

	/**
	 * Starts the server once, and points the app's addresses at it.
	 */
	public static synchronized String start() throws IOException, JSONException {
		if (server == null) {
			JSONArray data = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/posts.json")), StandardCharsets.UTF_8));
			posts = new ArrayList<JSONObject>();
			for (int i = 0; i < data.length(); i++)
				posts.add(data.getJSONObject(i));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/v1/", NewsApiServer::handle);
			server.start();
			base = "http://127.0.0.1:" + server.getAddress().getPort();
		}
		CategoryEngine.URLStart = base + "/v1/posts/";
		CategoryEngine.SHARECOUNTURL = base + "/v1/count/share?key=YOUR_API_KEY&url=";
		return base;
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		try {
			if (path.equals("/v1/thumb.png")) {
				send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/server/thumb.png")));
			} else if (path.equals("/v1/count/share")) {
				JSONObject post = query == null || !query.contains("url=") ? null
						: byUrl(URLDecoder.decode(query.substring(query.indexOf("url=") + 4), "UTF-8"));
				if (post == null)
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					sendJson(exchange, new JSONObject().put("data", post.getJSONObject("shares")));
			} else if (path.startsWith("/v1/posts/")) {
				String list = path.substring("/v1/posts/".length());
				int page = 1;
				Matcher paged = PAGED.matcher(list);
				if (paged.matches()) {
					list = paged.group(1);
					page = Integer.parseInt(paged.group(2));
				}
				List<JSONObject> found = select(URLDecoder.decode(list, "UTF-8"));
				if (found == null) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
					return;
				}
				JSONArray answer = new JSONArray();
				for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(found.size(), page * PAGE_SIZE); i++)
					answer.put(new JSONObject(found.get(i).toString()).put("thumbnail", base + "/v1/thumb.png"));
				sendJson(exchange, new JSONObject().put("posts", answer));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException e) {
			send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The posts of a list, or null for a list the API doesn't have.
	 */
	static List<JSONObject> select(String list) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		String[] parts = list.split("/", 2);
		if (parts.length < 2 || parts[1].isEmpty())
			return null;
		String kind = parts[0], key = parts[1];
		if (kind.equals("mobile") && !key.equals("recent") && !key.equals("popular"))
			return null;
		String[] words = key.toLowerCase(TR).split("\\s+");
		for (JSONObject post : posts) {
			boolean take;
			if (kind.equals("mobile"))
				take = true;
			else if (kind.equals("category"))
				take = has(post.getJSONArray("categories"), key);
			else if (kind.equals("tag"))
				take = has(post.optJSONArray("tags"), key);
			else if (kind.equals("search")) {
				take = true;
				for (String word : words)
					take &= post.getString("title").toLowerCase(TR).contains(word);
			} else
				return null;
			if (take)
				found.add(post);
		}
		if (key.equals("popular") && kind.equals("mobile"))
			found.sort(Comparator.comparingInt(NewsApiServer::shareTotal).reversed());
		else
			found.sort(Comparator.comparing((JSONObject post) -> post.optString("date")).reversed());
		return found;
	}

	/**
	 * Whether a list of tags, or of categories by their slug, holds the key.
	 */
	static boolean has(JSONArray list, String key) {
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject category = list.optJSONObject(i);
			if (key.equals(category == null ? list.optString(i) : category.optString("slug")))
				return true;
		}
		return false;
	}

	static int shareTotal(JSONObject post) {
		JSONObject shares = post.optJSONObject("shares");
		return shares.optInt("twitter") + shares.optInt("facebook") + shares.optInt("linkedin") + shares.optInt("googleplus");
	}

	static JSONObject byUrl(String url) {
		for (JSONObject post : posts)
			if (post.optString("url").equals(url))
				return post;
		return null;
	}

	static void sendJson(HttpExchange exchange, JSONObject body) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
