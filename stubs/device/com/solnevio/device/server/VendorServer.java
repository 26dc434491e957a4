// Stand-in for the vendor's HTTP API and file hosts, on 127.0.0.1:80, serving the data files of stubs/server.
package com.solnevio.device.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Endpoints (any mapped host name, dispatch by path):
 * /updateInstaller.html?product=   update record of update.json
 * /api/findAppType.json            packageNames=a,b -> [{packageName, appType}] of the known ones (apptypes.json)
 * /api/all.json                    one-key configs (all.json)
 * /api/posts.json                  courses (posts.json), paged by page/rows, filtered by label
 * /api/posts/good.json, bad.json   imei, data_id: one vote per device, counts change
 * /api/star.json                   recommended courses (data_type 3) and QQ entries (star.json), paged
 * /api/star/add_heart.json         imei, data_id: star + 1, once per device
 * /api/star/add_qq.json            imei, qq, context, clientName: stores an entry, one a day per device
 * *.apk, *.png, /ma_icon/.., *.mp4 files/app.apk, files/icon.png, files/video.mp4 (a placeholder: an empty MP4
 *                                  container), Range requests answered, sent at a pace
 * /course/<id>.html, other pages   small HTML pages made from the courses
 * State lives in memory and starts again from the files at each start().
 */
public class VendorServer {
	/** Files go out CHUNK bytes at a time, PAUSE_MS apart. */
	private static final int CHUNK = 16, PAUSE_MS = 120;
	private static HttpServer server;
	private static File dir;
	private static JSONObject updates;
	private static JSONArray appTypes, posts, stars;
	private static String allJson;
	/** data_id -> (imei -> 1 good / 2 bad) */
	private static final Map<Integer, Map<String, Integer>> votes = new HashMap<Integer, Map<String, Integer>>();
	/** data_id -> (imei -> 1 heart sent) */
	private static final Map<Integer, Map<String, Integer>> hearts = new HashMap<Integer, Map<String, Integer>>();
	/** imei -> day of its last QQ entry */
	private static final Map<String, String> posted = new HashMap<String, String>();
	private static int nextId;

	public static synchronized void start() {
		if (server != null) return;
		dir = new File(System.getProperty("vendor.server.dir", "stubs/server"));
		load();
		long until = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
				break;
			} catch (BindException e) {
				// another run of the stand-in holds the port (parallel builds): wait, then use that one
				if (System.currentTimeMillis() > until) {
					System.err.println("VendorServer: 127.0.0.1:80 is taken; using the server already there");
					return;
				}
				try { Thread.sleep(500); } catch (InterruptedException ie) { return; }
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		server.createContext("/", VendorServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "vendor-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		server = null;
	}

	private static void load() {
		updates = JSON.parseObject(read("update.json"), Feature.OrderedField);
		appTypes = JSON.parseArray(read("apptypes.json"));
		allJson = read("all.json");
		posts = JSON.parseArray(read("posts.json"));
		stars = JSON.parseArray(read("star.json"));
		votes.clear();
		hearts.clear();
		posted.clear();
		nextId = 0;
		for (Object o : stars) nextId = Math.max(nextId, ((JSONObject) o).getIntValue("data_id"));
		nextId++;
	}

	private static String read(String name) {
		try {
			return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("VendorServer: no data file " + name + " in " + dir.getAbsolutePath(), e);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			if (path.endsWith(".apk")) {
				file(ex, "app.apk", "application/vnd.android.package-archive");
			} else if (path.endsWith(".mp4")) {
				file(ex, "video.mp4", "video/mp4");
			} else if (path.endsWith(".png") || path.startsWith("/ma_icon/")) {
				file(ex, "icon.png", "image/png");
			} else if (path.equals("/updateInstaller.html")) {
				JSONObject u = updates.getJSONObject(String.valueOf(p.get("product")));
				if (u == null) send(ex, 404, "text/plain", "no such product");
				else json(ex, u.toJSONString());
			} else if (path.startsWith("/course/") && path.endsWith(".html")) {
				coursePage(ex, path);
			} else if (!path.startsWith("/api/")) {
				indexPage(ex);
			} else {
				String r = api(path.substring("/api/".length()), p);
				if (r == null) send(ex, 404, "text/plain", "not found");
				else json(ex, r);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	private static synchronized String api(String name, Map<String, String> p) {
		switch (name) {
		case "all.json":
			return allJson;
		case "findAppType.json": {
			JSONArray out = new JSONArray();
			for (String pkg : str(p.get("packageNames")).split(",")) {
				for (Object o : appTypes) {
					if (((JSONObject) o).getString("packageName").equals(pkg.trim())) out.add(o);
				}
			}
			return out.toJSONString();
		}
		case "posts.json": {
			String label = str(p.get("label"));
			JSONArray list = new JSONArray();
			for (Object o : posts) {
				JSONObject c = (JSONObject) o;
				if (label.isEmpty() || (',' + c.getString("labels") + ',').contains(',' + label + ',')) list.add(entry(c, votes, p));
			}
			return page(list, p);
		}
		case "posts/good.json":
		case "posts/bad.json": {
			int kind = name.equals("posts/good.json") ? 1 : 2;
			JSONObject c = find(posts, p.get("data_id"));
			if (c == null) c = find(stars, p.get("data_id"));
			return status(c != null && mark(votes, c, p.get("imei"), kind, kind == 1 ? "good_num" : "bad_num"));
		}
		case "star.json": {
			JSONArray list = new JSONArray();
			for (Object o : posts) {
				if (((JSONObject) o).getIntValue("data_type") == 3) list.add(entry((JSONObject) o, votes, p));
			}
			for (Object o : stars) list.add(entry((JSONObject) o, hearts, p));
			return page(list, p);
		}
		case "star/add_heart.json": {
			JSONObject s = find(stars, p.get("data_id"));
			return status(s != null && mark(hearts, s, p.get("imei"), 1, "star"));
		}
		case "star/add_qq.json":
			return addQQ(p);
		default:
			return null;
		}
	}

	/** A device marks an entry once: adds 1 to the count and remembers the mark. */
	private static boolean mark(Map<Integer, Map<String, Integer>> marks, JSONObject e, String imei, int kind, String count) {
		if (imei == null || imei.isEmpty()) return false;
		Map<String, Integer> m = marks.computeIfAbsent(e.getIntValue("data_id"), k -> new HashMap<String, Integer>());
		if (m.containsKey(imei)) return false;
		m.put(imei, kind);
		e.put(count, e.getIntValue(count) + 1);
		return true;
	}

	/** status 1 stored, 2 this device already posted today, 0 bad number or special characters. */
	private static String addQQ(Map<String, String> p) {
		String imei = str(p.get("imei")), qq = str(p.get("qq")), text = str(p.get("context"));
		if (!qq.matches("[1-9][0-9]{4,11}") || text.trim().isEmpty() || !text.matches("[^<>&\"'\\\\\\p{Cntrl}]{1,60}")) return status(0);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (day.equals(posted.get(imei))) return "{\"status\":2}";
		posted.put(imei, day);
		JSONObject e = new JSONObject(true);
		e.put("data_id", nextId++);
		e.put("data_type", 1);
		e.put("title", qq);
		e.put("context", text);
		e.put("star", 0);
		e.put("phone_name", str(p.get("clientName")));
		e.put("created_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		stars.add(0, e);
		return status(1);
	}

	/** A copy of the entry with oper_staus as this device's mark on it. */
	private static JSONObject entry(JSONObject e, Map<Integer, Map<String, Integer>> marks, Map<String, String> p) {
		JSONObject c = new JSONObject(new LinkedHashMap<String, Object>(e));
		Map<String, Integer> m = marks.get(e.getIntValue("data_id"));
		Integer mine = m == null ? null : m.get(p.get("imei"));
		c.put("oper_staus", mine == null ? 0 : mine);
		return c;
	}

	private static String page(JSONArray list, Map<String, String> p) {
		int rows = Math.max(1, num(p.get("rows"), 15)), page = Math.max(1, num(p.get("page"), 1));
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * rows; i < Math.min(list.size(), page * rows); i++) data.add(list.get(i));
		JSONObject r = new JSONObject(true);
		r.put("status", 1);
		r.put("current_page", page);
		r.put("all_page", (list.size() + rows - 1) / rows);
		r.put("data_list", data);
		return r.toJSONString();
	}

	private static JSONObject find(JSONArray list, String id) {
		for (Object o : list) {
			if (String.valueOf(((JSONObject) o).getIntValue("data_id")).equals(id)) return (JSONObject) o;
		}
		return null;
	}

	private static String status(boolean ok) {
		return status(ok ? 1 : 0);
	}

	private static String status(int s) {
		return "{\"status\":" + s + "}";
	}

	private static void coursePage(HttpExchange ex, String path) throws IOException {
		JSONObject c;
		synchronized (VendorServer.class) {
			c = find(posts, path.substring("/course/".length(), path.length() - ".html".length()));
		}
		if (c == null) send(ex, 404, "text/plain", "not found");
		else send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + c.getString("title") + "</h1><p>"
				+ c.getString("context") + "</p></body></html>");
	}

	/** Forum, community and jump pages: the course titles with links. */
	private static void indexPage(HttpExchange ex) throws IOException {
		StringBuilder b = new StringBuilder("<html><body><h1>游侠论坛</h1><ul>");
		synchronized (VendorServer.class) {
			for (Object o : posts) {
				JSONObject c = (JSONObject) o;
				b.append("<li><a href=\"").append(c.getString("course_url")).append("\">").append(c.getString("title")).append("</a></li>");
			}
		}
		send(ex, 200, "text/html; charset=utf-8", b.append("</ul></body></html>").toString());
	}

	private static void file(HttpExchange ex, String name, String type) throws IOException {
		byte[] all = Files.readAllBytes(new File(new File(dir, "files"), name).toPath());
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0;
		if (range != null && range.matches("bytes=\\d+-\\d*")) from = Integer.parseInt(range.substring(6, range.indexOf('-')));
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (from >= all.length && from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
			ex.sendResponseHeaders(416, -1);
			ex.close();
			return;
		}
		if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
		ex.sendResponseHeaders(from > 0 ? 206 : 200, all.length - from);
		// as a real host over a slow line: small chunks with short pauses (the 556-byte apk takes about 4 s)
		try (OutputStream out = ex.getResponseBody()) {
			for (int i = from; i < all.length; i += CHUNK) {
				out.write(all, i, Math.min(CHUNK, all.length - i));
				out.flush();
				Thread.sleep(PAUSE_MS);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void json(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", body);
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.sendResponseHeaders(code, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	/** Query parameters, and for POST the form body's too. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		if (ex.getRequestMethod().equals("POST")) {
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream in = ex.getRequestBody()) {
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			}
			if (!type.startsWith("multipart/")) parse(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void parse(String q, Map<String, String> p) throws IOException {
		if (q == null) return;
		for (String kv : q.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}
}
