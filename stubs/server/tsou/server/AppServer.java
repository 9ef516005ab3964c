/*
 * Stand-in for the app's service (http://app-host.example/service/...), for tests and the start example.
 * Serves the calls the app makes from data.json and the files beside it; users and posts live in memory.
 * Reached through the JVM's http.proxyHost/http.proxyPort, so the app's addresses stay as written.
 */
package tsou.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves HTTP on a loopback port that the OS picks, and answers each request by its path under
 * /service/, using the query parameters plus any POST form fields. Most paths are answered from
 * the JSON loaded once from data.json. The users and items arrays inside that JSON are changed in
 * place by registration, password changes and new posts, so they and nextId are shared state that
 * is only touched under the instance lock. Paths with no JSON route are served from resource
 * files, and anything else gets 404. Call start() before any request and stop() to shut the
 * server.
 */
public class AppServer implements HttpHandler {
	private final HttpServer server;
	private final JsonObject data;
	private final JsonArray items;
	private final JsonArray users;
	/**
	 * Ids for new users and posts are taken from this counter, which starts at 1000 and is only
	 * advanced inside answer.
	 */
	private int nextId = 1000;

	private AppServer() throws IOException {
		data = JsonParser.parseReader(new InputStreamReader(AppServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		items = data.getAsJsonArray("items");
		users = data.getAsJsonArray("users");
		// Port 0 makes the OS choose a free port; start() reads the real one back from the bound
		// address.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts a server with fresh data and points the JVM's HTTP proxy at it. */
	public static AppServer start() throws IOException {
		AppServer s = new AppServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
		return s;
	}

	/** Stops it; the proxy setting stays, so requests then fail as with no server. */
	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		// For example, "/service/User_Login" becomes "User_Login". A path outside /service/ keeps
		// its leading slash, so it matches no route.
		String path = ex.getRequestURI().getPath().replaceFirst("^/service/", "");
		Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
		if ("POST".equals(ex.getRequestMethod())) {
			// Body fields are merged over the query, so a key present in both takes its value from
			// the body.
			q.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
		}
		Object answer;
		// answer reads and changes the shared arrays and nextId, and this lock runs those steps
		// one at a time.
		synchronized (this) {
			answer = answer(path, q);
		}
		byte[] body;
		// A null answer means no JSON route, so the same path is looked up as a resource under
		// files/.
		if (answer == null) {
			InputStream in = AppServer.class.getResourceAsStream("files/" + path);
			if (in == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			body = readAll(in);
		} else {
			// answer is either a JsonElement, sent as JSON text, or a plain String such as "0",
			// "1" or a new id.
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private Object answer(String path, Map<String, String> q) {
		String id = q.get("id");
		switch (path) {
		case "Channel_List":
			// cid wins over id when both are given; a key with no channel entry yields an empty
			// array.
			JsonElement list = data.getAsJsonObject("channels").get(q.containsKey("cid") ? q.get("cid") : id);
			return list == null ? new JsonArray() : list;
		case "Adv_List":
			return data.get("adverts");
		case "SchKey_Cid":
			return page(data.getAsJsonArray("keys"), q);
		case "Help_List":
			return data.get("help");
		case "Ver_Android":
			return data.get("version");
		case "User_Login":
			JsonObject user = user("name", q.get("name"));
			// On success the user's id string is sent; a wrong password or an unknown name gives
			// "0".
			return user != null && user.get("pwd").getAsString().equals(q.get("pwd")) ? user.get("id").getAsString() : "0";
		case "User_Reg":
			// A missing or empty name or password, or a name that is already taken, is refused.
			if (isEmpty(q.get("name")) || isEmpty(q.get("pwd")) || user("name", q.get("name")) != null) {
				return "0";
			}
			user = new JsonObject();
			user.addProperty("id", String.valueOf(nextId++));
			user.addProperty("name", q.get("name"));
			user.addProperty("pwd", q.get("pwd"));
			users.add(user);
			return "1";
		case "User_Pwd":
			user = user("id", q.get("uid"));
			// The old password must match exactly and the new one must be non-empty.
			if (user == null || !user.get("pwd").getAsString().equals(q.get("old")) || isEmpty(q.get("pwd"))) {
				return "0";
			}
			user.addProperty("pwd", q.get("pwd"));
			return "1";
		case "DisAll_Add":
			return post(q);
		}
		// Only the remaining "_List" paths and these two named paths search items; any other path
		// returns null and falls back to a file.
		if (!path.endsWith("_List") && !path.equals("News_SchAll") && !path.equals("Company_MapCid")) {
			return null;
		}
		JsonArray found = new JsonArray();
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject();
			if (matches(path, item, q)) {
				found.add(item);
			}
		}
		return page(found, q);
	}

	private boolean matches(String path, JsonObject item, Map<String, String> q) {
		String kind = text(item, "kind");
		// With no str, the empty string is contained in every title, so every item of the right
		// kind matches.
		String str = q.containsKey("str") ? q.get("str") : "";
		switch (path) {
		case "DisAll_List":
			return text(item, "uid").equals(q.get("id"));
		case "Fav_List":
			// The fav array is serialized and searched for the quoted id, so only string entries
			// equal to the id match.
			return item.has("fav") && item.getAsJsonArray("fav").toString().contains("\"" + q.get("id") + "\"");
		case "News_SchAll":
			return kind.equals("news") && text(item, "title").contains(str);
		case "Company_MapCid":
			// The company matches only if it lies within km kilometres of the given lat/lng.
			return kind.equals("company") && text(item, "title").contains(str)
					&& distance(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")),
							Double.parseDouble(text(item, "maplat")), Double.parseDouble(text(item, "maplng"))) <= Double.parseDouble(q.get("km"));
		case "Needs_List":
			return kind.equals("needs") && text(item, "cid").equals(q.get("id")) && text(item, "type").equals(q.get("type"));
		default:
			// For example, kind "news" matches path "News_List" in any letter case, but only when
			// its cid equals id.
			return (kind + "_List").equalsIgnoreCase(path) && text(item, "cid").equals(q.get("id"));
		}
	}

	/** A post of type blog, feedback or a needs typeid; it heads the lists it belongs to. */
	private String post(Map<String, String> q) {
		String type = q.get("obj.type");
		JsonObject item = new JsonObject();
		// An all-digit type such as "3" becomes kind "needs" with type "3", which makes it show up
		// in Needs_List for type=3. "blog" stays kind blog and is listed by Blog_List.
		item.addProperty("kind", type.matches("\\d+") ? "needs" : type);
		item.addProperty("type", type);
		item.addProperty("cid", q.get("obj.linkid"));
		item.addProperty("id", String.valueOf(nextId++));
		item.addProperty("title", q.get("obj.title"));
		item.addProperty("des", q.get("obj.content"));
		item.addProperty("uid", q.get("obj.uid"));
		item.addProperty("regtime", "2012-06-01");
		JsonArray all = new JsonArray();
		all.add(item);
		all.addAll(items);
		// items is refilled in place because it is the same array held inside data. The new post
		// therefore comes first in every list.
		while (items.size() > 0) {
			items.remove(0);
		}
		items.addAll(all);
		return text(item, "id");
	}

	/**
	 * Returns the first user whose field equals value. A user without that field reads as "",
	 * which never equals a null value.
	 */
	private JsonObject user(String key, String value) {
		for (JsonElement e : users) {
			if (text(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonArray page(JsonArray all, Map<String, String> q) {
		// Pages are 1-based. size=10 and page=2 give from=10 and return items 10 through 19. With
		// no size, the whole list is one page.
		int size = q.containsKey("size") ? Integer.parseInt(q.get("size")) : all.size();
		int from = (q.containsKey("page") ? Integer.parseInt(q.get("page")) - 1 : 0) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < all.size() && i < from + size; i++) {
			page.add(all.get(i));
		}
		return page;
	}

	/** Great-circle distance in km. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		// This is the haversine formula with an Earth radius of 6371 km.
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				// A pair with no '=' or with an empty name is dropped. An empty value is kept.
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// The stream passed in is closed here.
		in.close();
		return out.toByteArray();
	}
}
