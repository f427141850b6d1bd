/*
 * Every request, including a poster, a malformed one or an unknown action, gets HTTP status 200,
 * and failures are reported only inside the XML as an error element with type "true" and a note of
 * the form "code text". Requests are handled one at a time because handle is synchronized, and
 * that lock guards all of the mutable state: favourites, praise counts, watch records and the next
 * markid. This state starts from the catalogue file's favorite lines and is lost when the process
 * ends. Episode ids are derived from the media id: episode i of media 7 is 701, so
 * ReportUserEpisodeAction accepts an eid only if eid / 100 equals mid and eid % 100 lies between 1
 * and the media's episode count.
 */
package huanportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the online video portal ("Huan") that the app's HuanInterfaceImpl talks to; used by
 * the tests and by the README's command:
 * {@code java stubs/huanportal/HuanPortalServer.java [port=8095] [catalogue=stubs/huanportal/catalogue.txt]}.
 * It reads the request XML from the form field xmlString, answers each of the twelve request kinds
 * from the catalogue file (paging, category, filter and keyword selection) in the elements and
 * attributes that ResponseXmlHandler reads, and keeps the user's reported actions in memory.
 * Poster URLs answer a one-pixel PNG; episode URLs are not served.
 */
public class HuanPortalServer {
	private static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC");

	private final List<String[]> mClasses = new ArrayList<String[]>();
	private final Map<String, List<String>> mFilters = new LinkedHashMap<String, List<String>>();
	private final Map<String, String[]> mMedia = new LinkedHashMap<String, String[]>();
	private final Set<String> mFavorites = new LinkedHashSet<String>();
	private final Map<String, int[]> mPraise = new LinkedHashMap<String, int[]>();
	/** The user's watched episodes, newest first: {markid, media id, episode id, time}. */
	private final List<String[]> mRecords = new ArrayList<String[]>();
	private int mNextMarkid = 1;
	private HttpServer mServer;

	public HuanPortalServer(String catalogue) throws IOException {
		for (String line : Files.readAllLines(Paths.get(catalogue), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\\|");
			if (f[0].equals("class")) mClasses.add(f);
			else if (f[0].equals("filter")) mFilters.computeIfAbsent(f[1], k -> new ArrayList<String>()).add(f[2]);
			else if (f[0].equals("media")) { mMedia.put(f[1], f); mPraise.put(f[1], new int[2]); }
			else if (f[0].equals("favorite")) mFavorites.add(f[1]);
		}
	}

	/** Serves on 127.0.0.1:port (0 picks a free port); the portal URL is http://127.0.0.1:port/portal. */
	public int start(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) throws IOException {
		HuanPortalServer server = new HuanPortalServer(args.length > 1 ? args[1] : "stubs/huanportal/catalogue.txt");
		int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
		System.out.println("Huan portal stand-in on http://127.0.0.1:" + port + "/portal");
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		byte[] body;
		String type = "text/xml; charset=utf-8";
		if (ex.getRequestURI().getPath().startsWith("/poster/")) {
			body = PNG;
			type = "image/png";
		} else {
			String xml = null;
			for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (pair.startsWith("xmlString=")) xml = URLDecoder.decode(pair.substring(10), "UTF-8");
			}
			String reply;
			try {
				reply = xml == null ? error("-1", "No xmlString field") : answer(xml, "http://127.0.0.1:" + mServer.getAddress().getPort());
			} catch (Exception e) {
				reply = error("-9", "Server error: " + e);
			}
			System.out.println("Huan portal stand-in: " + (xml == null ? "no xmlString" : xml.replaceAll("\\s+", " ")));
			body = reply.getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private String answer(String xml, String base) throws Exception {
		Element req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		NodeList datas = req.getElementsByTagName("data");
		Element d = datas.getLength() > 0 ? (Element) datas.item(0) : req;
		String action = req.getAttribute("action");
		String mid = d.getAttribute("mid");
		List<String> ids = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		switch (action) {
		case "GetMediaCategory":
			int top = 0;
			for (String[] c : mClasses) {
				if (!c[3].equals("0")) continue;
				top++;
				List<String[]> subs = new ArrayList<String[]>();
				for (String[] s : mClasses) if (s[3].equals(c[1])) subs.add(s);
				sb.append("<class id=\"" + c[1] + "\" title=\"" + esc(c[2]) + "\" type=\"" + (subs.isEmpty() ? 0 : 1)
						+ "\" num=\"" + inClass(c[1]).size() + "\" img=\"" + base + "/poster/class" + c[1] + ".png\">");
				for (String[] s : subs) {
					sb.append("<subclass id=\"" + s[1] + "\" title=\"" + esc(s[2]) + "\" num=\"" + inClass(s[1]).size()
							+ "\" img=\"" + base + "/poster/class" + s[1] + ".png\"/>");
				}
				sb.append("</class>");
			}
			return ok("<data num=\"" + top + "\">" + sb + "</data>");
		case "GetFilterOption":
			for (Map.Entry<String, List<String>> e : mFilters.entrySet()) {
				sb.append("<filters name=\"" + esc(e.getKey()) + "\" num=\"" + e.getValue().size() + "\">");
				for (String v : e.getValue()) sb.append("<filter name=\"" + esc(v) + "\"/>");
				sb.append("</filters>");
			}
			return ok("<data num=\"" + mFilters.size() + "\">" + sb + "</data>");
		case "GetRecommendMedia":
			for (String[] m : mMedia.values()) if (m[8].equals("1")) ids.add(m[1]);
			return page(ids, d, base);
		case "GetMediaListByCategory":
			ids = inClass(d.getAttribute("cid"));
			NodeList filters = d.getElementsByTagName("filter");
			for (int i = 0; i < filters.getLength(); i++) {
				Element f = (Element) filters.item(i);
				int field = f.getAttribute("type").equals("area") ? 4 : f.getAttribute("type").equals("year") ? 5 : 2;
				String value = f.getAttribute("value").toLowerCase();
				ids.removeIf(id -> field == 2 ? !mMedia.get(id)[2].toLowerCase().contains(value)
						: !mMedia.get(id)[field].equalsIgnoreCase(value));
			}
			// 17 and 19: newest first; the catalogue's order is the order added
			if (d.getAttribute("order").equals("17") || d.getAttribute("order").equals("19")) Collections.reverse(ids);
			return page(ids, d, base);
		case "SearchMedia":
			String field = d.getAttribute("field");
			int col = field.equals("director") ? 6 : field.equals("actor") ? 7 : 2;
			for (String[] m : mMedia.values()) {
				if (m[col].toLowerCase().contains(d.getAttribute("keyword").toLowerCase())) ids.add(m[1]);
			}
			return page(ids, d, base);
		case "GetMediaListByMedia":
			if (!mMedia.containsKey(mid)) return error("-8", "Media " + mid + " does not exist");
			for (String[] m : mMedia.values()) if (m[3].equals(mMedia.get(mid)[3]) && !m[1].equals(mid)) ids.add(m[1]);
			return page(ids, d, base);
		case "GetMediaListByUser":
			ids.addAll(mFavorites);
			return page(ids, d, base);
		case "GetSpecifiedMedia":
			if (!mMedia.containsKey(mid)) return error("-8", "Media " + mid + " does not exist");
			return ok("<data num=\"1\" total=\"1\" language=\"en\" favorite=\"" + (mFavorites.contains(mid) ? 0 : 1) + "\">"
					+ media(mid, base, null) + "</data>");
		case "ReportUserMediaAction":
			if (!mMedia.containsKey(mid)) return error("-8", "Media " + mid + " does not exist");
			if (d.getAttribute("praise").equals("1")) mPraise.get(mid)[0]++;
			if (d.getAttribute("praise").equals("0")) mPraise.get(mid)[1]++;
			if (d.getAttribute("comment").equals("1")) mFavorites.add(mid);
			if (d.getAttribute("comment").equals("0")) mFavorites.remove(mid);
			return ok("<data favorite=\"" + (mFavorites.contains(mid) ? 0 : 1) + "\"/>");
		case "ReportUserEpisodeAction":
			String eid = d.getAttribute("eid");
			if (!mMedia.containsKey(mid) || !eid.matches("\\d+") || Integer.parseInt(eid) / 100 != Integer.parseInt(mid)
					|| Integer.parseInt(eid) % 100 < 1 || Integer.parseInt(eid) % 100 > Integer.parseInt(mMedia.get(mid)[9])) {
				return error("-6", "Episode " + eid + " of media " + mid + " does not exist");
			}
			mRecords.removeIf(r -> r[1].equals(mid));
			mRecords.add(0, new String[] {String.valueOf(mNextMarkid++), mid, eid, String.valueOf(System.currentTimeMillis() / 1000)});
			return ok("");
		case "GetEpisodeListByUser":
			List<String[]> records = new ArrayList<String[]>(mRecords);
			int[] range = range(records.size(), d);
			if (range == null) return error("-1", "Bad page or size");
			for (String[] r : records.subList(range[0], range[1])) sb.append(media(r[1], base, r));
			return ok("<data num=\"" + (range[1] - range[0]) + "\" total=\"" + records.size() + "\" language=\"en\" favorite=\"1\">" + sb + "</data>");
		case "DeleteUserEpisodeAction":
			String markid = d.getAttribute("markid");
			if (!mRecords.removeIf(r -> r[0].equals(markid))) return error("-6", "No record with markid " + markid);
			return ok("");
		default:
			return error("-1", "Unknown request " + action);
		}
	}

	/** The media of a class and of its subclasses, in catalogue order. */
	private List<String> inClass(String cid) {
		List<String> ids = new ArrayList<String>();
		for (String[] m : mMedia.values()) {
			for (String[] c : mClasses) {
				if (c[1].equals(m[3]) && (c[1].equals(cid) || c[3].equals(cid))) ids.add(m[1]);
			}
		}
		return ids;
	}

	/** {from, to} of the page (1-based) given by the data element's page and size; null if they are bad. */
	private static int[] range(int count, Element d) {
		try {
			int page = Integer.parseInt(d.getAttribute("page")), size = Integer.parseInt(d.getAttribute("size"));
			if (page < 1 || size < 1) return null;
			int from = Math.min(count, (page - 1) * size);
			return new int[] {from, Math.min(count, from + size)};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private String page(List<String> ids, Element d, String base) {
		int[] range = range(ids.size(), d);
		if (range == null) return error("-1", "Bad page or size");
		StringBuilder sb = new StringBuilder();
		for (String id : ids.subList(range[0], range[1])) sb.append(media(id, base, null));
		return ok("<data num=\"" + (range[1] - range[0]) + "\" total=\"" + ids.size() + "\" language=\"en\" favorite=\"1\">" + sb + "</data>");
	}

	/** One media element; with a record {markid, mid, eid, time} only the watched episode, marked. */
	private String media(String id, String base, String[] record) {
		String[] m = mMedia.get(id);
		int episodes = Integer.parseInt(m[9]);
		StringBuilder sb = new StringBuilder("<media id=\"" + id + "\" title=\"" + esc(m[2]) + "\">"
				+ "<info director=\"" + esc(m[6]) + "\" actors=\"" + esc(m[7]) + "\" type=\"" + m[3] + "\" area=\"" + esc(m[4])
				+ "\" language=\"en\" score=\"8\" playdate=\"" + m[5] + "\" praise=\"" + mPraise.get(id)[0] + "\" dispraise=\""
				+ mPraise.get(id)[1] + "\" source=\"1\" prefer=\"1\" flag=\"" + (episodes > 1 ? 1 : 0) + "\" time=\"" + m[5] + "-01-01\"/>"
				+ "<description>" + esc(m[10]) + "</description>"
				+ "<posters><poster type=\"1\" size=\"small\" url=\"" + base + "/poster/" + id + ".png\"/></posters>"
				+ "<episodes source=\"1\" num=\"" + (record == null ? episodes : 1) + "\">");
		for (int i = 1; i <= episodes; i++) {
			String eid = String.valueOf(Integer.parseInt(id) * 100 + i);
			if (record != null && !record[2].equals(eid)) continue;
			sb.append("<episode id=\"" + eid + "\" index=\"" + i + "\" size=\"" + (300000 + i) + "\" length=\"" + (2400 + i)
					+ "\" format=\"mp4\" rate=\"1200\" vip=\"0\" url=\"" + base + "/play/" + eid + ".mp4\" live=\"0\" markid=\""
					+ (record == null ? "" : record[0]) + "\" marktime=\"" + (record == null ? "" : record[3]) + "\"/>");
		}
		return sb.append("</episodes></media>").toString();
	}

	private static String ok(String data) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response website=\"huan\"><error type=\"false\" note=\"\" servertime=\""
				+ System.currentTimeMillis() / 1000 + "\"/>" + data + "</response>";
	}

	private static String error(String code, String note) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response website=\"huan\"><error type=\"true\" note=\""
				+ esc(code + " " + note) + "\" servertime=\"" + System.currentTimeMillis() / 1000 + "\"/></response>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
