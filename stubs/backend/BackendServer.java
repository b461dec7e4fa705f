// Stand-in for the app's HTTP backend (HttpConstant.httpHead + path), on a loopback port, seeded from /backend/seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

public class BackendServer {

	interface Handler {
		JSONObject run(Req r);
	}

	static class Route {
		boolean auth;
		Handler h;
	}

	static class Req {
		String method;
		List<String> args = new ArrayList<String>(); // path segments after the route: /id or /page/num
		Map<String, String> params = new HashMap<String, String>(); // query, then form body (last value wins)
		JSONObject user;

		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		/** The id from the path (/detail/5) or else from the parameter. */
		String id(String name) {
			return args.isEmpty() ? p(name) : args.get(0);
		}
	}

	/** Where the seed's pictures live; the answers point them at this server's /img/. */
	private static final String SEED_IMAGES = "http://img.service.example/";

	private HttpServer server;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private JSONObject db;
	// X-API-KEY -> uid of a logged-in user; any other key (the app's default "androidapiv1key" before login) is no user
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, String> lastSms = new HashMap<String, String>(); // phone -> last code sent
	private final Map<String, Long> smsTime = new HashMap<String, Long>(); // phone -> time of a code not yet used
	private final Random random = new Random();

	public static BackendServer start(int port) {
		BackendServer s = new BackendServer();
		try {
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.url());
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void reset() {
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
			db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		sessions.clear();
		lastSms.clear();
		smsTime.clear();
	}

	/** Replaces a part of the seeded state, as an operator editing seed.json would. */
	public synchronized void seed(String key, Object value) {
		db.put(key, value);
	}

	public synchronized String lastSmsCode(String phone) {
		return lastSms.get(phone);
	}

	private BackendServer() {
		reset();
		// start-up and settings
		on("PUT", "/set/start_up", false, this::startUp);
		on("GET", "/set/start_page", false, r -> ok(pick("start_pages", r.p("city_id"))));
		on("GET", "/set/tips", false, r -> ok(obj("tips", db.get("tips"))));
		on("GET", "/set/links", false, r -> ok(obj("links", db.get("links"))));
		on("GET", "/set/banner", false, this::banners);
		on("PUT", "/set/banner", false, this::bannerClick);
		on("GET", "/set/base_data", false, this::baseData);
		on("GET", "/set/article", false, r -> ok(obj("list", rows("articles", a -> (r.p("type").isEmpty() || eq(a.get("type"), r.p("type"))) && inCity(a, cityId(r))))));
		on("GET", "/set/recombit", false, r -> ok(obj("list", texts(rows("recombits", a -> true), "act_params"))));
		on("GET", "/set/friend_tags", false, r -> ok(obj("tags", db.get("friend_tags"))));
		on("GET", "/set/hot_srch", false, r -> ok(obj("list", db.get("hot_srch"))));
		on("PUT", "/set/rate_jubao", true, this::report);
		on("POST", "/set/advise", false, this::advise);
		// account
		on("PUT", "/sms_code/send", false, this::smsSend);
		on("PUT", "/user/lgn_reg", false, this::loginReg);
		on("POST", "/user/register", false, this::register);
		on("POST", "/user/oauth_reg", false, this::oauthReg);
		on("POST", "/user/login", false, this::login);
		on("POST", "/user/pwd_rst", false, this::pwdReset);
		on("GET", "/user/info", true, r -> ok(userOut(r.user)));
		on("POST", "/user/info", true, this::userInfo);
		on("POST", "/user/pwd_chg", true, r -> pwdChange(r, "pwd"));
		on("POST", "/user/pwd_cash_chg", true, r -> pwdChange(r, "cash_pwd"));
		on("POST", "/user/pwd_cash_rst", true, this::cashPwdReset);
		on("POST", "/user/wx_bind", true, this::wxBind);
		on("POST", "/user/identity", true, this::identity);
		on("GET", "/user/invite", true, this::invite);
		on("GET", "/user/friend_list", true, this::friends);
		// merchants, goods, categories, areas
		on("GET", "/industry/category_recom", false, r -> ok(obj("list", map(rows("categories", c -> c.getIntValue("recom") == 1), this::catOut), "all_img", db.get("cate_all_img"))));
		on("GET", "/industry/category", false, this::categories);
		on("GET", "/sell/quality", false, this::quality);
		on("GET", "/mer/like", false, r -> ok(page(r, mers(sorted(merchants(r), "score"), r.user), "list")));
		on("GET", "/mer/list", false, this::merList);
		on("GET", "/mer/search", false, r -> r.p("keyword").isEmpty() ? fail("请输入搜索关键字") : merList(r));
		on("GET", "/mer/detail", false, r -> withMer(r.id("mer_id"), m -> ok(merOut(m, r.user, true))));
		on("GET", "/mer/photos", false, r -> withMer(r.id("mer_id"), m -> ok(obj("list", arr(m, "photos")))));
		on("GET", "/mer/identify", false, this::merIdentify);
		on("POST", "/mer/user_join", true, this::join);
		on("GET", "/user/mer_list", true, r -> ok(page(r, mers(map(arr(r.user, "joined"), id -> find("merchants", "mer_id", id)).stream()
				.filter(m -> hasWord(m, r.p("keyword"))).collect(Collectors.toList()), r.user), "list")));
		on("DELETE", "/user/mer", true, this::unjoin);
		on("GET", "/goods/list", false, r -> withMer(r.p("mer_id"), m -> ok(page(r, rows("goods", g -> eq(g.get("mer_id"), m.get("mer_id"))), "list"))));
		on("GET", "/goods/detail", false, this::goodsDetail);
		on("GET", "/mer/rate_list", false, this::rateList);
		on("GET", "/mer/rate_detail", false, this::rateDetail);
		on("GET", "/area/city", false, r -> ok(obj("list", db.get("cities"), "hot", rows("cities", c -> c.getIntValue("hot") == 1))));
		on("GET", "/area/district", false, r -> ok(obj("list", rows("districts", d -> inCity(d, cityId(r))))));
		on("GET", "/area/recom_trade", false, r -> ok(obj("list", rows("trades", a -> inCity(a, cityId(r))))));
		// sells, bookings, disputes
		on("GET", "/sell/list", true, r -> ok(page(r, sells(r.user, false), "list")));
		on("GET", "/sell/detail", true, r -> withSell(r, s -> ok(sellOut(s))));
		on("POST", "/sell/rate", true, this::rate);
		on("GET", "/sell/dispute", true, r -> ok(page(r, map(sorted(mine("disputes", r.user), "ist_time"), this::disputeOut), "list")));
		on("POST", "/sell/dispute", true, this::dispute);
		on("POST", "/bespeak", true, this::bespeak);
		on("GET", "/bespeak", true, r -> ok(page(r, map(sorted(mine("bespeaks", r.user), "created_time"), this::bespeakOut), "list")));
		// income
		on("GET", "/income/today", true, this::incomeToday);
		on("GET", "/income/tops", false, this::tops);
		on("PUT", "/income/cash", true, this::cash);
		on("GET", "/income/cash_log", true, r -> ok(page(r, map(sorted(mine("cash_logs", r.user), "log_time"), c -> without(c, "uid")), "cash_logs")));
		on("GET", "/income/sell_list", true, r -> ok(page(r, sells(r.user, true), "list")));
		on("GET", "/income/share_list", true, this::shareList);
		on("GET", "/income/total", true, this::incomeTotal);
		on("GET", "/income/sell_chart", true, r -> ok(obj("list", chart(rows("sells", s -> eq(s.get("uid"), r.user.get("uid")) && s.getIntValue("is_pay") == 1), "suc_time", this::rebate))));
		on("GET", "/income/share_chart", true, r -> ok(obj("list", chart(mine("statements", r.user), "created_time", s -> s.getDoubleValue("amount")))));
		// coupons and tasks
		on("GET", "/coupon/useable", true, r -> ok(page(r, coupons(r.user, true), "coupons")));
		on("GET", "/coupon/disable", true, r -> ok(page(r, coupons(r.user, false), "coupons")));
		on("GET", "/coupon/detail", true, r -> withCoupon(r, c -> ok(couponOut(c))));
		on("POST", "/coupon/use", true, this::couponUse);
		on("GET", "/task/all", false, r -> ok(page(r, tasks(r, t -> (r.p("task_type").isEmpty() || eq(t.get("task_type"), r.p("task_type"))) && taskStatus(t, r.p("task_status"))), "tasks")));
		on("GET", "/task/wait", false, r -> ok(page(r, tasks(r, t -> taskStatus(t, "1") && !owns(r.user, t)), "tasks")));
		on("GET", "/task/recommed", false, r -> ok(page(r, tasks(r, t -> taskStatus(t, "2") && !t.getString("task_recom").isEmpty()), "tasks")));
		on("GET", "/task/own", true, r -> ok(page(r, map(arr(r.user, "tasks"), id -> taskOut(find("tasks", "task_id", id), r.user)), "tasks")));
		on("GET", "/task/detail", false, r -> withTask(r, t -> ok(taskOut(t, r.user))));
		on("POST", "/task/task_get", true, this::taskGet);
		// messages
		on("GET", "/msg/lists", true, r -> ok(page(r, map(sorted(rows("messages", m -> inCat(m, r.user, r.args.get(0))), "ist_time"), this::msgOut), "list")));
		on("POST", "/msg/read", true, this::msgRead);
		on("POST", "/msg/bat_read", true, this::msgBatRead);
		on("GET", "/msg/tops", true, this::msgTops);
		on("GET", "/msg/settings", true, r -> ok(r.user.getJSONObject("settings")));
		on("POST", "/msg/settings", true, this::msgSettings);
	}

	private void on(String method, String path, boolean auth, Handler h) {
		Route route = new Route();
		route.auth = auth;
		route.h = h;
		routes.put(method + " " + path, route);
	}

	private void handle(HttpExchange ex) throws IOException {
		System.out.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestURI());
		if (ex.getRequestURI().getPath().startsWith("/img/")) { // every picture of the seed is this one photo
			try (InputStream in = BackendServer.class.getResourceAsStream("/backend/photo.png")) {
				byte[] png = in.readAllBytes();
				ex.getResponseHeaders().set("Content-Type", "image/png");
				ex.sendResponseHeaders(200, png.length);
				ex.getResponseBody().write(png);
				ex.close();
			}
			return;
		}
		int code = 200;
		JSONObject res;
		byte[] body = ex.getRequestBody().readAllBytes();
		synchronized (this) {
			Req r = new Req();
			r.method = ex.getRequestMethod();
			form(ex.getRequestURI().getRawQuery(), r.params);
			form(new String(body, StandardCharsets.UTF_8), r.params);
			String uid = sessions.get(ex.getRequestHeaders().getFirst("X-API-KEY"));
			r.user = uid == null ? null : find("users", "uid", uid);
			String path = ex.getRequestURI().getPath();
			Route route = routes.get(r.method + " " + path);
			while (route == null && path.lastIndexOf('/') > 0) {
				r.args.add(0, path.substring(path.lastIndexOf('/') + 1));
				path = path.substring(0, path.lastIndexOf('/'));
				route = routes.get(r.method + " " + path);
			}
			if (route == null) {
				code = 404;
				res = fail("接口不存在");
			} else if (route.auth && r.user == null) {
				res = fail("请先登录");
			} else {
				try {
					res = route.h.run(r);
				} catch (RuntimeException e) { // a bad number, id or missing part of the request
					System.err.println("backend: " + r.method + " " + ex.getRequestURI() + ": " + e);
					res = fail("参数错误");
				}
			}
		}
		byte[] out = json(res).replace(SEED_IMAGES, url() + "img/").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	// ---------------------------------------------------------------- envelope, tables, paging

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject ok(String msg, Object data) {
		return obj("status", true, "msg", msg, "data", data);
	}

	static JSONObject ok(Object data) {
		return ok("成功", data);
	}

	static JSONObject fail(String msg) {
		return obj("status", false, "msg", msg, "data", new JSONObject());
	}

	static JSONObject fail(String msg, int errcode, Object data) {
		return obj("status", false, "msg", msg, "data", data, "errcode", errcode);
	}

	static boolean eq(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static double round2(double d) {
		return Math.round(d * 100) / 100.0;
	}

	static String json(Object o) {
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
	}

	static JSONObject copy(JSONObject o) {
		return o.clone();
	}

	static JSONObject without(JSONObject o, String... keys) {
		JSONObject c = copy(o);
		for (String k : keys)
			c.remove(k);
		return c;
	}

	/** Copies whose nested values under these keys become JSON text, as the client re-parses them. */
	static List<JSONObject> texts(List<JSONObject> l, String key) {
		return map(l, o -> {
			JSONObject c = copy(o);
			c.put(key, json(o.get(key)));
			return c;
		});
	}

	static JSONArray arr(JSONObject o, String key) {
		JSONArray a = o.getJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	List<JSONObject> rows(String table, Predicate<JSONObject> p) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object o : db.getJSONArray(table))
			if (p.test((JSONObject) o))
				l.add((JSONObject) o);
		return l;
	}

	List<JSONObject> mine(String table, JSONObject u) {
		return rows(table, o -> eq(o.get("uid"), u.get("uid")));
	}

	JSONObject find(String table, String key, Object id) {
		List<JSONObject> l = rows(table, o -> eq(o.get(key), id));
		return l.isEmpty() ? null : l.get(0);
	}

	JSONObject insert(String table, String key, JSONObject row) {
		int max = 0;
		for (JSONObject o : rows(table, o -> true))
			max = Math.max(max, o.getIntValue(key));
		row.put(key, max + 1);
		db.getJSONArray(table).add(row);
		return row;
	}

	/** Sorted by a number (or numeric text), largest first. */
	static List<JSONObject> sorted(List<JSONObject> l, String key) {
		l.sort(Comparator.comparingDouble((JSONObject o) -> o.getDoubleValue(key)).reversed());
		return l;
	}

	/** Pages by /page_no/page_num at the end of the path, else by ?offset=&limit=, else returns all. */
	static JSONObject page(Req r, List<JSONObject> items, String key) {
		int n = items.size(), from = 0, num = n;
		if (r.args.size() >= 2) {
			num = Integer.parseInt(r.args.get(r.args.size() - 1));
			from = (Integer.parseInt(r.args.get(r.args.size() - 2)) - 1) * num;
		} else if (!r.p("limit").isEmpty()) {
			num = Integer.parseInt(r.p("limit"));
			from = r.p("offset").isEmpty() ? 0 : Integer.parseInt(r.p("offset"));
		}
		if (from < 0 || num < 0)
			throw new IllegalArgumentException("page");
		List<JSONObject> part = from >= n ? new ArrayList<JSONObject>() : items.subList(from, Math.min(n, from + num));
		return obj(key, new ArrayList<JSONObject>(part), "page_total", num == 0 ? 1 : Math.max(1, (n + num - 1) / num));
	}

	static <T> List<JSONObject> map(List<T> l, Function<T, JSONObject> f) {
		return l.stream().map(f).collect(Collectors.toList());
	}

	static List<JSONObject> first(List<JSONObject> l, int n) {
		return l.subList(0, Math.min(n, l.size()));
	}

	static double sum(List<JSONObject> l, ToDoubleFunction<JSONObject> f) {
		return l.stream().mapToDouble(f).sum();
	}

	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	static JSONArray split(String s, String sep) {
		JSONArray a = new JSONArray();
		for (String x : s.split(sep))
			if (!x.trim().isEmpty())
				a.add(x.trim());
		return a;
	}

	static String time(long sec, String pattern) {
		return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault()));
	}

	static String day(long sec) {
		return time(sec, "yyyy-MM-dd");
	}

	static String month(long sec) {
		return time(sec, "yyyy-MM");
	}

	static boolean phoneOk(String phone) {
		return phone.matches("1\\d{10}");
	}

	boolean mineRow(JSONObject o, JSONObject u) {
		return o != null && eq(o.get("uid"), u.get("uid"));
	}

	JSONObject withRow(String table, String key, String id, JSONObject owner, String missing, Function<JSONObject, JSONObject> h) {
		JSONObject o = find(table, key, id);
		return o == null || owner != null && !mineRow(o, owner) ? fail(missing) : h.apply(o);
	}

	JSONObject withMer(String id, Function<JSONObject, JSONObject> h) {
		return withRow("merchants", "mer_id", id, null, "商户不存在", h);
	}

	JSONObject withSell(Req r, Function<JSONObject, JSONObject> h) {
		return withRow("sells", "sell_id", r.id("sell_id"), r.user, "交易不存在", h);
	}

	JSONObject withCoupon(Req r, Function<JSONObject, JSONObject> h) {
		return withRow("coupons", "cou_id", r.id("cou_id"), r.user, "优惠券不存在", h);
	}

	JSONObject withTask(Req r, Function<JSONObject, JSONObject> h) {
		return withRow("tasks", "task_id", r.id("task_id"), null, "任务不存在", h);
	}

	/** City id from ?city_id=, else from the city name in ?city= ("" = anywhere; an unknown name matches no city). */
	String cityId(Req r) {
		if (r.p("city_id").equals("0")) // 全国
			return "";
		if (!r.p("city_id").isEmpty())
			return r.p("city_id");
		String name = r.p("city").replaceAll("市$", "");
		if (name.isEmpty() || r.p("city").equals("城市") || name.equals("全国"))
			return "";
		JSONObject c = find("cities", "area_name", name);
		return c == null ? "-" : c.getString("area_id");
	}

	/** Rows whose city_id is "" apply to every city. */
	static boolean inCity(JSONObject o, String city) {
		return city.isEmpty() || eq(o.get("city_id"), city) || "".equals(o.getString("city_id"));
	}

	JSONObject pick(String table, String city) {
		JSONObject o = find(table, "city_id", city);
		return o != null ? o : find(table, "city_id", "");
	}

	// ---------------------------------------------------------------- rows as the client reads them

	JSONObject cate(Object icId) {
		return find("categories", "ic_id", icId);
	}

	String topCate(JSONObject m) {
		JSONObject c = cate(m.get("ic_id"));
		return "0".equals(c.getString("parent_id")) ? c.getString("ic_id") : c.getString("parent_id");
	}

	JSONObject catOut(JSONObject c) {
		return without(c, "recom");
	}

	static boolean joined(JSONObject u, JSONObject m) {
		return u != null && arr(u, "joined").stream().anyMatch(id -> eq(id, m.get("mer_id")));
	}

	JSONObject merOut(JSONObject m, JSONObject u, boolean full) {
		JSONObject o = without(m, "introduction", "identify", "photos");
		o.put("cate_name", cate(m.get("ic_id")).getString("cate_name"));
		o.put("is_join", joined(u, m) ? 1 : 0);
		o.put("sell_user_cnt", m.getString("sell_user_cnt"));
		o.put("photo_cnt", arr(m, "photos").size());
		if (u != null)
			o.put("rebate_sum", round2(sum(rows("sells", s -> mineRow(s, u) && eq(s.get("mer_id"), m.get("mer_id")) && s.getIntValue("is_pay") == 1), this::rebate)));
		if (full) {
			o.putAll(m.getJSONObject("identify"));
			o.put("mer_logo", m.get("logo")); // the join screen's summary (ConfirmFX)
			o.put("introduction", m.get("introduction"));
			o.put("goods_list", rows("goods", g -> eq(g.get("mer_id"), m.get("mer_id"))));
			o.put("more_list", mers(first(rows("merchants", x -> x != m && eq(x.get("city_id"), m.get("city_id")) && topCate(x).equals(topCate(m))), 4), u));
		}
		return o;
	}

	List<JSONObject> mers(List<JSONObject> l, JSONObject u) {
		return map(l, m -> merOut(m, u, false));
	}

	/** Merchants matching the filters the lists send: city, district, trade area, category, real, real_rebate, rebate_ratio, keyword. */
	List<JSONObject> merchants(Req r) {
		String city = cityId(r), dis = r.p("district_id"), trade = r.p("area_trade_id"), ic = r.p("ic_id"), ratio = r.p("rebate_ratio"), kw = r.p("keyword");
		if (!ratio.isEmpty() && !ratio.matches("(elt|egt)-\\d+"))
			throw new IllegalArgumentException("rebate_ratio");
		return rows("merchants", m -> inCity(m, city)
				&& (dis.isEmpty() || eq(m.get("district_id"), dis))
				&& (trade.isEmpty() || eq(m.get("area_trade_id"), trade))
				&& (ic.isEmpty() || ic.equals("0") || eq(m.get("ic_id"), ic) || eq(cate(m.get("ic_id")).get("parent_id"), ic))
				&& (!r.p("real").equals("1") || eq(m.get("auth_status"), "1"))
				&& (!r.p("real_rebate").equals("1") || eq(m.get("deposit_status"), "1"))
				&& (ratio.isEmpty() || (ratio.startsWith("elt") ? m.getDoubleValue("rebate_ratio_max") <= Integer.parseInt(ratio.substring(4))
						: m.getDoubleValue("rebate_ratio_max") >= Integer.parseInt(ratio.substring(4))))
				&& hasWord(m, kw));
	}

	/** The keyword ("" = any) is in the merchant's name, its category's or one of its goods'. */
	boolean hasWord(JSONObject m, String kw) {
		return kw.isEmpty() || m.getString("mer_name").contains(kw) || cate(m.get("ic_id")).getString("cate_name").contains(kw)
				|| !rows("goods", g -> eq(g.get("mer_id"), m.get("mer_id")) && g.getString("goods_name").contains(kw)).isEmpty();
	}

	List<JSONObject> saleGoods(JSONObject s) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object x : arr(s, "goods")) {
			JSONObject g = copy(find("goods", "goods_id", ((JSONObject) x).get("goods_id")));
			int cnt = ((JSONObject) x).getIntValue("sale_cnt");
			g.put("sale_cnt", cnt);
			g.put("rebate", round2(g.getDoubleValue("price_disct") * cnt * g.getDoubleValue("rebate_ratio") / 100));
			l.add(g);
		}
		return l;
	}

	double rebate(JSONObject sell) {
		return sum(saleGoods(sell), g -> g.getDoubleValue("rebate"));
	}

	double sales(JSONObject sell) {
		return sum(saleGoods(sell), g -> g.getDoubleValue("price_disct") * g.getIntValue("sale_cnt"));
	}

	JSONObject sellOut(JSONObject s) {
		JSONObject o = without(s, "uid"), m = find("merchants", "mer_id", s.get("mer_id"));
		List<JSONObject> goods = saleGoods(s);
		String month = month(s.getLongValue("ist_time"));
		o.put("goods", goods);
		o.put("sales", round2(sales(s)));
		o.put("rebate", round2(rebate(s)));
		o.put("sale_cnt", goods.stream().mapToInt(g -> g.getIntValue("sale_cnt")).sum());
		o.put("goods_id", goods.get(0).get("goods_id"));
		o.put("goods_name", goods.get(0).get("goods_name"));
		o.put("thumburl", goods.get(0).get("thumburl"));
		o.put("mer", merOut(m, null, false));
		o.put("mer_name", m.get("mer_name"));
		o.put("mer_logo", m.get("logo"));
		o.put("auth_status", m.get("auth_status"));
		o.put("deposit_status", m.get("deposit_status"));
		o.put("cate_name", cate(m.get("ic_id")).get("cate_name"));
		o.put("date", month);
		o.put("mouth_fees", round2(sum(rows("sells", x -> eq(x.get("uid"), s.get("uid")) && month(x.getLongValue("ist_time")).equals(month)), this::rebate)));
		return o;
	}

	List<JSONObject> sells(JSONObject u, boolean paidOnly) {
		return map(sorted(rows("sells", s -> mineRow(s, u) && (!paidOnly || s.getIntValue("is_pay") == 1)), "ist_time"), this::sellOut);
	}

	JSONObject rateOut(JSONObject x) {
		JSONObject o = without(x, "mer_id", "sell_id");
		o.put("imgs", arr(x, "imgs").toJSONString());
		return o;
	}

	JSONObject disputeOut(JSONObject d) {
		JSONObject o = without(d, "uid", "sell_id"), s = find("sells", "sell_id", d.get("sell_id"));
		o.put("images", arr(d, "images").toJSONString());
		o.put("sell_sales", round2(sales(s)));
		o.put("sell", sellOut(s));
		o.put("mer", merOut(find("merchants", "mer_id", s.get("mer_id")), null, false));
		return o;
	}

	JSONObject bespeakOut(JSONObject b) {
		JSONObject o = without(b, "uid", "mer_id", "goods_ids");
		o.put("mer", merOut(find("merchants", "mer_id", b.get("mer_id")), null, false));
		o.put("goods", map(arr(b, "goods_ids"), id -> find("goods", "goods_id", id)));
		return o;
	}

	/** msg_params is JSON text; booking (22) and dispute (21) messages carry the record's current state. */
	JSONObject msgOut(JSONObject m) {
		JSONObject o = without(m, "uid", "cat", "bespeak_id", "dispute_id");
		Object p = m.containsKey("bespeak_id") ? bespeakOut(find("bespeaks", "bespeak_id", m.get("bespeak_id")))
				: m.containsKey("dispute_id") ? disputeOut(find("disputes", "dispute_id", m.get("dispute_id"))) : m.get("msg_params");
		o.put("msg_params", p == null || p instanceof JSONObject && ((JSONObject) p).isEmpty() ? "" : json(p));
		return o;
	}

	void message(JSONObject u, int cat, String type, String title, String info, String refKey, Object ref) {
		insert("messages", "msg_id", obj("uid", u.get("uid"), "cat", cat, "app_msg_type", type, "title", title, "info", info, "msg_url", "", "ist_time", now(), "is_read", 0, refKey, ref));
	}

	static boolean inCat(JSONObject m, JSONObject u, String cat) {
		return eq(m.get("uid"), u.get("uid")) && (cat.isEmpty() || eq(m.get("cat"), cat));
	}

	int unread(JSONObject u, String cat) {
		return rows("messages", m -> inCat(m, u, cat) && m.getIntValue("is_read") == 0).size();
	}

	static boolean usable(JSONObject c) {
		return c.getIntValue("use_flag") == 0 && c.getLongValue("end_time") > now();
	}

	/** An unused coupon past its end time is shown as expired (use_flag 3). */
	JSONObject couponOut(JSONObject c) {
		JSONObject o = without(c, "uid");
		o.put("cu_id", c.get("cou_id")); // the user's coupon, as the lists hand it to the detail
		if (c.getIntValue("use_flag") == 0 && !usable(c))
			o.put("use_flag", 3);
		return o;
	}

	List<JSONObject> coupons(JSONObject u, boolean usable) {
		return map(rows("coupons", c -> mineRow(c, u) && usable(c) == usable), this::couponOut);
	}

	static boolean owns(JSONObject u, JSONObject t) {
		return u != null && arr(u, "tasks").stream().anyMatch(id -> eq(id, t.get("task_id")));
	}

	JSONObject taskOut(JSONObject t, JSONObject u) {
		JSONObject o = copy(t);
		o.put("is_own", owns(u, t) ? 1 : 0);
		return o;
	}

	/** task_status: 1 not started, 2 running, 3 ended, anything else all (the task tab's filter: 即将上线, 已上线, 已下线). */
	static boolean taskStatus(JSONObject t, String status) {
		boolean started = t.getLongValue("start_time") <= now();
		boolean ended = t.getLongValue("end_time") <= now() || t.getLongValue("finish_time") > 0;
		switch (status) {
		case "1":
			return !started;
		case "2":
			return started && !ended;
		case "3":
			return ended;
		default:
			return true;
		}
	}

	/** Tasks for the city name sent (nationwide tasks, task_area_type 0, show everywhere). */
	List<JSONObject> tasks(Req r, Predicate<JSONObject> p) {
		String id = cityId(r);
		JSONObject c = id.isEmpty() ? null : find("cities", "area_id", id);
		String city = id.isEmpty() ? "" : c == null ? "-" : c.getString("area_name");
		return map(rows("tasks", t -> p.test(t) && (city.isEmpty() || t.getIntValue("task_area_type") == 0 || eq(t.get("task_area"), city))), t -> taskOut(t, r.user));
	}

	double sellIn(JSONObject u) {
		return sum(rows("sells", s -> mineRow(s, u) && s.getIntValue("is_pay") == 1), this::rebate);
	}

	double shareIn(JSONObject u) {
		return sum(mine("statements", u), s -> s.getDoubleValue("amount"));
	}

	double total(JSONObject u) {
		return sellIn(u) + shareIn(u);
	}

	/** Income less withdrawals (a failed one, is_success "2", is given back). */
	double balance(JSONObject u) {
		return total(u) - sum(rows("cash_logs", c -> mineRow(c, u) && !"2".equals(c.getString("is_success"))), c -> c.getDoubleValue("cash"));
	}

	List<JSONObject> chart(List<JSONObject> l, String timeKey, ToDoubleFunction<JSONObject> f) {
		TreeMap<String, Double> days = new TreeMap<String, Double>();
		for (JSONObject o : l)
			days.merge(day(o.getLongValue(timeKey)), f.applyAsDouble(o), Double::sum);
		return map(new ArrayList<Map.Entry<String, Double>>(days.entrySet()), e -> obj("date", e.getKey(), "income", round2(e.getValue())));
	}

	JSONObject userOut(JSONObject u) {
		JSONObject o = without(u, "uid", "pwd", "cash_pwd", "joined", "tasks", "settings", "ref_uid", "wx_openid");
		o.put("set_pwd", u.getString("pwd").isEmpty() ? 0 : 1);
		o.put("set_cash_pwd", u.getString("cash_pwd").isEmpty() ? 0 : 1);
		return o;
	}

	/** Opens a session: the user with the new X-API-KEY as key, plus the unread count. */
	JSONObject session(JSONObject u) {
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, String.valueOf(u.get("uid")));
		JSONObject d = userOut(u);
		d.put("key", key);
		d.put("msg_cnt", String.valueOf(unread(u, "")));
		return d;
	}

	JSONObject newUser(String phone, String pwd) {
		return insert("users", "uid", obj("phone", phone, "pwd", pwd, "cash_pwd", "", "nick_name", phone.substring(0, 3) + "****" + phone.substring(7),
				"headimgurl", "", "province", "", "city", "", "level", 0, "reg_time", now(), "identity_status", "0", "wx_flag", "0", "wx_status", "0",
				"wx_name", "", "last_cash", 0, "push_tags", "", "alias", "", "ref_uid", "", "joined", new JSONArray(), "tasks", new JSONArray(),
				"settings", obj("task_flag", 1, "msg_flag", 1, "wx_flag", 0)));
	}

	/** Checks the code last sent to the phone (valid 10 minutes) and uses it up. */
	boolean codeOk(String phone, String code) {
		Long sent = smsTime.get(phone);
		if (sent == null || now() - sent > 600 || !code.equals(lastSms.get(phone)))
			return false;
		smsTime.remove(phone);
		return true;
	}

	// ---------------------------------------------------------------- handlers: start-up and settings

	JSONObject startUp(Req r) {
		JSONObject d = copy(db.getJSONObject("soft_update"));
		d.put("msg_cnt", String.valueOf(r.user == null ? 0 : unread(r.user, "")));
		return ok(d);
	}

	JSONObject banners(Req r) {
		String city = cityId(r), type = r.p("type");
		return ok(obj("list", texts(rows("banners", b -> (type.isEmpty() || eq(b.get("type"), type)) && inCity(b, city)), "act_params")));
	}

	JSONObject bannerClick(Req r) {
		JSONObject b = find("banners", "ab_id", r.p("ab_id"));
		if (b == null)
			return fail("广告不存在");
		b.put("clicks", b.getIntValue("clicks") + 1);
		return ok(obj("ab_id", b.get("ab_id"), "clicks", b.get("clicks")));
	}

	JSONObject baseData(Req r) {
		JSONObject d = copy(db.getJSONObject("base_data"));
		d.put("user_cnt", String.valueOf(db.getJSONArray("users").size()));
		d.put("coupon_cnt", String.valueOf(db.getJSONArray("coupons").size()));
		d.put("income_total", money(sum(rows("users", u -> true), this::total)));
		d.put("mer_settled", String.valueOf(db.getJSONArray("merchants").size()));
		return ok(d);
	}

	JSONObject report(Req r) {
		String type = r.p("jubao_type");
		if (find("rates", "rate_id", r.p("rate_id")) == null)
			return fail("评价不存在");
		if (!Arrays.asList("1", "2", "3", "4", "99").contains(type))
			return fail("请选择举报原因");
		if (type.equals("99") && r.p("content").isEmpty())
			return fail("请填写举报内容");
		insert("reports", "report_id", obj("uid", r.user.get("uid"), "rate_id", r.p("rate_id"), "jubao_type", type, "content", r.p("content"), "ist_time", now()));
		return ok("举报成功，我们会尽快处理", new JSONObject());
	}

	JSONObject advise(Req r) {
		if (r.p("content").isEmpty())
			return fail("请填写反馈内容");
		insert("feedbacks", "advise_id", obj("uid", r.user == null ? "" : r.user.get("uid"), "type", r.p("type"), "content", r.p("content"), "ist_time", now()));
		return ok("感谢您的反馈", new JSONObject());
	}

	// ---------------------------------------------------------------- handlers: account

	JSONObject smsSend(Req r) {
		String phone = r.p("phone");
		if (!phoneOk(phone))
			return fail("请输入正确的手机号");
		boolean reg = find("users", "phone", phone) != null;
		Long sent = smsTime.get(phone);
		if (sent != null && now() - sent < 60)
			return fail("验证码已发送，请稍后再试", 4401, obj("is_reg", reg, "countdown", (int) (60 - (now() - sent))));
		String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
		lastSms.put(phone, code);
		smsTime.put(phone, now());
		// This stub only prints the code to standard output and keeps it in lastSms for
		// lastSmsCode. No text message reaches the phone, unlike the app's real backend, which
		// sends the code to the user by SMS.
		System.out.println("SMS to " + phone + ": " + code);
		return ok("验证码已发送", obj("is_reg", reg, "countdown", 60));
	}

	JSONObject loginReg(Req r) {
		String phone = r.p("phone");
		if (!phoneOk(phone))
			return fail("请输入正确的手机号");
		if (!codeOk(phone, r.p("code")))
			return fail("验证码错误或已过期");
		JSONObject u = find("users", "phone", phone);
		return ok("登录成功", session(u != null ? u : newUser(phone, "")));
	}

	JSONObject register(Req r) {
		String phone = r.p("phone");
		if (!phoneOk(phone))
			return fail("请输入正确的手机号");
		if (find("users", "phone", phone) != null)
			return fail("该手机号已注册，请直接登录");
		if (r.p("password").isEmpty())
			return fail("请设置登录密码");
		if (!codeOk(phone, r.p("code")))
			return fail("验证码错误或已过期");
		return ok("注册成功", session(newUser(phone, r.p("password"))));
	}

	/** Binds the phone (and password) to the account of the current key; without one, logs in or registers by phone. */
	JSONObject oauthReg(Req r) {
		String phone = r.p("phone");
		if (!phoneOk(phone))
			return fail("请输入正确的手机号");
		JSONObject owner = find("users", "phone", phone), u = r.user != null ? r.user : owner;
		if (owner != null && owner != u)
			return fail("该手机号已绑定其他账号");
		if (!codeOk(phone, r.p("code")))
			return fail("验证码错误或已过期");
		if (u == null)
			u = newUser(phone, "");
		u.put("phone", phone);
		if (!r.p("password").isEmpty())
			u.put("pwd", r.p("password"));
		return ok("绑定成功", session(u));
	}

	JSONObject login(Req r) {
		JSONObject u = find("users", "phone", r.p("phone"));
		if (u == null)
			return fail("该手机号未注册");
		if (u.getString("pwd").isEmpty() || !u.getString("pwd").equalsIgnoreCase(r.p("password")))
			return fail("手机号或密码错误");
		return ok("登录成功", session(u));
	}

	JSONObject codePwd(Req r, JSONObject u, String field) {
		if (r.p("new_pwd").isEmpty())
			return fail("请输入新密码");
		if (!codeOk(u.getString("phone"), r.p("code")))
			return fail("验证码错误或已过期");
		u.put(field, r.p("new_pwd"));
		return ok("密码设置成功", new JSONObject());
	}

	JSONObject pwdReset(Req r) {
		JSONObject u = find("users", "phone", r.p("phone"));
		return u == null ? fail("该手机号未注册") : codePwd(r, u, "pwd");
	}

	JSONObject cashPwdReset(Req r) {
		return eq(r.p("phone"), r.user.get("phone")) ? codePwd(r, r.user, "cash_pwd") : fail("手机号与当前账号不符");
	}

	/** field "pwd" (login) or "cash_pwd": the old hash must match. */
	JSONObject pwdChange(Req r, String field) {
		String old = r.user.getString(field);
		if (r.p("new_pwd").isEmpty())
			return fail("请输入新密码");
		if (old.isEmpty())
			return fail("您还未设置密码");
		if (!old.equalsIgnoreCase(r.p("old_pwd")))
			return fail("原密码错误");
		r.user.put(field, r.p("new_pwd"));
		return ok("密码修改成功", new JSONObject());
	}

	/** Changes the user's nickname (nick_name). */
	JSONObject userInfo(Req r) {
		if (r.p("nick_name").isEmpty())
			return fail("请输入昵称");
		r.user.put("nick_name", r.p("nick_name"));
		return ok("修改成功", userOut(r.user));
	}

	JSONObject wxBind(Req r) {
		if (r.p("openid").isEmpty())
			return fail("微信授权失败");
		r.user.put("wx_flag", "1");
		r.user.put("wx_status", "1");
		r.user.put("wx_name", r.p("nickname"));
		r.user.put("wx_openid", r.p("openid"));
		return ok("绑定成功", new JSONObject());
	}

	JSONObject identity(Req r) {
		String name = r.p("real_name"), no = r.p("id_card"), status = r.user.getString("identity_status");
		if (name.isEmpty() || !no.matches("\\d{17}[\\dXx]|\\d{15}"))
			return fail("请填写真实姓名和身份证号");
		if (status.equals("1") || status.equals("2"))
			return fail(status.equals("1") ? "实名认证审核中" : "您已通过实名认证");
		insert("identities", "identity_id", obj("uid", r.user.get("uid"), "real_name", name, "id_card", no, "images", split(r.p("images"), ","), "ist_time", now()));
		r.user.put("identity_status", "1");
		return ok("提交成功，请等待审核", obj("identity_status", "1"));
	}

	JSONObject invite(Req r) {
		JSONObject d = copy(db.getJSONObject("invite"));
		d.put("ref_url", d.getString("ref_url") + "?ref=" + r.user.get("uid"));
		return ok(d);
	}

	/** The users this user referred, with how many share incomes each brought today and in all. */
	JSONObject friends(Req r) {
		JSONObject u = r.user;
		String today = day(now());
		return ok(page(r, map(rows("users", f -> eq(f.get("ref_uid"), u.get("uid"))), f -> {
			List<JSONObject> st = rows("statements", s -> mineRow(s, u) && eq(s.get("from_uid"), f.get("uid")));
			return obj("nick_name", f.get("nick_name"), "headimgurl", f.get("headimgurl"), "total_cnt", st.size(), "income", round2(sum(st, s -> s.getDoubleValue("amount"))),
					"today_cnt", st.stream().filter(s -> day(s.getLongValue("created_time")).equals(today)).count());
		}), "list"));
	}

	// ---------------------------------------------------------------- handlers: merchants and goods

	JSONObject categories(Req r) {
		return ok(obj("list", map(rows("categories", c -> eq(c.get("parent_id"), "0")), c -> {
			JSONObject o = catOut(c);
			o.put("sub_list", map(rows("categories", s -> eq(s.get("parent_id"), c.get("ic_id"))), this::catOut));
			return o;
		})));
	}

	/** Daily picks by sales, most commission, and best rated, among the city's merchants. */
	JSONObject quality(Req r) {
		List<JSONObject> l = merchants(r);
		return ok(obj("today", top(l, "sales_cnt", r.user), "rebate", top(l, "rebate_ratio_max", r.user), "recommend", top(l, "score", r.user)));
	}

	List<JSONObject> top(List<JSONObject> l, String key, JSONObject u) {
		return mers(first(sorted(new ArrayList<JSONObject>(l), key), 4), u);
	}

	/** sort_type: 0 as listed, 1 commission, 2 distributors, 3 sales, 4 rating. */
	JSONObject merList(Req r) {
		List<JSONObject> l = merchants(r);
		String sort = r.p("sort_type");
		if (!sort.isEmpty() && !sort.equals("0"))
			sorted(l, new String[] { "", "rebate_ratio_max", "sell_user_cnt", "sales_cnt", "score" }[Integer.parseInt(sort)]);
		return ok(page(r, mers(l, r.user), "list"));
	}

	JSONObject merIdentify(Req r) {
		return withMer(r.id("mer_id"), m -> {
			JSONObject d = obj("mer_id", m.get("mer_id"), "mer_name", m.get("mer_name"), "auth_status", m.get("auth_status"), "deposit_status", m.get("deposit_status"));
			d.putAll(m.getJSONObject("identify"));
			return ok(d);
		});
	}

	JSONObject join(Req r) {
		return withMer(r.p("mer_id"), m -> {
			if (joined(r.user, m))
				return fail("您已加入该商户");
			r.user.getJSONArray("joined").add(m.getString("mer_id"));
			m.put("sell_user_cnt", m.getIntValue("sell_user_cnt") + 1);
			return ok("加入成功", obj("mer_id", m.get("mer_id"), "is_join", 1, "sell_user_cnt", m.getIntValue("sell_user_cnt")));
		});
	}

	JSONObject unjoin(Req r) {
		int n = 0;
		for (Object id : split(r.p("mer_ids"), ",")) {
			JSONObject m = find("merchants", "mer_id", id);
			if (m != null && joined(r.user, m)) {
				r.user.getJSONArray("joined").removeIf(x -> eq(x, id));
				m.put("sell_user_cnt", m.getIntValue("sell_user_cnt") - 1);
				n++;
			}
		}
		return n == 0 ? fail("删除失败") : ok("删除成功", obj("count", n));
	}

	JSONObject goodsDetail(Req r) {
		JSONObject g = find("goods", "goods_id", r.id("goods_id"));
		if (g == null)
			return fail("商品不存在");
		JSONObject m = find("merchants", "mer_id", g.get("mer_id")), d = copy(g);
		d.put("mer_name", m.get("mer_name"));
		d.put("mer_logo", m.get("logo"));
		d.put("mer_score", m.get("score"));
		d.put("auth_status", m.get("auth_status"));
		d.put("deposit_status", m.get("deposit_status"));
		d.put("cate_name", cate(m.get("ic_id")).get("cate_name"));
		d.put("sell_content", m.getString("sell_content") == null ? "" : m.getString("sell_content"));
		d.put("is_join", joined(r.user, m) ? 1 : 0);
		d.put("introduction", m.get("introduction"));
		return ok(d);
	}

	JSONObject rateList(Req r) {
		return withMer(r.p("mer_id"), m -> ok(page(r, map(sorted(rows("rates", x -> eq(x.get("mer_id"), m.get("mer_id"))), "ist_time"), this::rateOut), "list")));
	}

	/** images is "" when the review has none (the viewer breaks on "[]"). */
	JSONObject rateDetail(Req r) {
		JSONObject x = find("rates", "rate_id", r.id("rate_id"));
		if (x == null)
			return fail("评价不存在");
		JSONArray imgs = arr(x, "imgs");
		return ok(obj("rate_id", x.get("rate_id"), "images", imgs.isEmpty() ? "" : imgs.toJSONString(), "ist_time", x.get("ist_time"),
				"user_info", obj("nick_name", x.get("nick_name"), "headimgurl", x.get("headimgurl")), "desc", x.get("desc"), "score", x.get("score")));
	}

	// ---------------------------------------------------------------- handlers: sells, bookings, disputes

	/** Rates a sell of the user's: a review of its merchant (images comma-joined). */
	JSONObject rate(Req r) {
		return withRow("sells", "sell_id", r.p("sell_id"), r.user, "交易不存在", s -> {
			if (s.getIntValue("is_rate") == 1)
				return fail("该交易已评价");
			double score = Double.parseDouble(r.p("score"));
			if (score < 1 || score > 5)
				return fail("请为商户评分");
			JSONObject x = insert("rates", "rate_id", obj("mer_id", s.get("mer_id"), "sell_id", s.get("sell_id"), "nick_name", r.user.get("nick_name"),
					"headimgurl", r.user.get("headimgurl"), "ist_time", now(), "score", score, "desc", r.p("desc"), "imgs", split(r.p("images"), ",")));
			s.put("is_rate", 1);
			s.put("rate_id", x.get("rate_id"));
			return ok("评价成功", obj("rate_id", x.get("rate_id")));
		});
	}

	/** Opens a dispute on a sell of the user's (images comma-joined) and sends a dispute message (category 4). */
	JSONObject dispute(Req r) {
		return withRow("sells", "sell_id", r.p("sell_id"), r.user, "交易不存在", s -> {
			if (r.p("desc").isEmpty())
				return fail("请描述申诉原因");
			if (!rows("disputes", d -> eq(d.get("sell_id"), s.get("sell_id")) && d.getIntValue("status") < 5).isEmpty())
				return fail("该交易已在申诉中");
			JSONObject d = insert("disputes", "dispute_id", obj("uid", r.user.get("uid"), "sell_id", s.get("sell_id"), "images", split(r.p("images"), ","),
					"desc", r.p("desc"), "ist_time", now(), "status", 1));
			message(r.user, 4, "21", "申诉已提交", "等待审核", "dispute_id", d.get("dispute_id"));
			return ok("申诉已提交", disputeOut(d));
		});
	}

	/** Books a visit and sends a booking message (category 3). */
	JSONObject bespeak(Req r) {
		return withMer(r.p("mer_id"), m -> {
			long timer = Long.parseLong(r.p("timer"));
			int type = Integer.parseInt(r.p("timer_type")), numbers = r.p("numbers").isEmpty() ? 0 : Integer.parseInt(r.p("numbers"));
			JSONArray ids = split(r.p("goods_ids"), ",");
			if (type < 1 || type > 4 || numbers < 0 || timer <= 0)
				return fail("预约信息不完整");
			if (r.p("contacts").isEmpty())
				return fail("请填写联系人");
			for (Object id : ids)
				if (find("goods", "goods_id", id) == null || !eq(find("goods", "goods_id", id).get("mer_id"), m.get("mer_id")))
					return fail("商品不存在");
			JSONObject b = insert("bespeaks", "bespeak_id", obj("uid", r.user.get("uid"), "mer_id", m.get("mer_id"), "goods_ids", ids, "timer", timer,
					"timer_type", type, "numbers", numbers, "contacts", r.p("contacts"), "remark", r.p("remark"), "reply", "", "created_time", now(), "status", 0));
			message(r.user, 3, "22", "预约已提交", "等待" + m.getString("mer_name") + "确认", "bespeak_id", b.get("bespeak_id"));
			return ok("预约成功，请等待商家确认", obj("bespeak_id", b.get("bespeak_id")));
		});
	}

	// ---------------------------------------------------------------- handlers: income

	JSONObject incomeToday(Req r) {
		JSONObject u = r.user;
		String today = day(now());
		double income = sum(rows("sells", s -> mineRow(s, u) && s.getIntValue("is_pay") == 1 && day(s.getLongValue("suc_time")).equals(today)), this::rebate)
				+ sum(rows("statements", s -> mineRow(s, u) && day(s.getLongValue("created_time")).equals(today)), s -> s.getDoubleValue("amount"));
		return ok(obj("cash", round2(balance(u)), "cash_total", round2(total(u)), "cash_sell_in", round2(sellIn(u)), "cash_share_in", round2(shareIn(u)),
				"income", round2(income), "msg_cnt", String.valueOf(unread(u, "")),
				"level", u.getIntValue("level"), "level_cal", round2(0.10 + 0.01 * u.getIntValue("level")))); // the level's unit price, as the app's VIP table lists it
	}

	JSONObject tops(Req r) {
		List<JSONObject> all = rows("users", u -> true);
		List<JSONObject> users = sorted(map(all, u -> obj("nick_name", u.get("nick_name"), "headimgurl", u.get("headimgurl"), "total_in", money(total(u)))), "total_in");
		return ok(obj("users", first(users, 20), "user_cnt", all.size(), "income_total", round2(sum(all, this::total)),
				"btm_info", db.get("tops_info")));
	}

	/** Withdraws: type 1 WeChat, 2 Alipay, 3 bank; a wrong cash password is errcode 41002. */
	JSONObject cash(Req r) {
		JSONObject u = r.user;
		String type = r.p("type");
		double amount = Double.parseDouble(r.p("cash"));
		if (u.getString("cash_pwd").isEmpty())
			return fail("请先设置提现密码");
		if (!u.getString("cash_pwd").equalsIgnoreCase(r.p("cash_pwd")))
			return fail("提现密码错误", 41002, new JSONObject());
		if (!type.matches("[123]"))
			return fail("请选择提现方式");
		if (amount <= 0)
			return fail("请输入提现金额");
		if (amount > round2(balance(u)))
			return fail("可提现余额不足");
		if (type.equals("1") && !"1".equals(u.getString("wx_flag")))
			return fail("请先绑定微信");
		if (!type.equals("1") && (r.p("cash_id").isEmpty() || r.p("name").isEmpty()))
			return fail("请填写收款账号和姓名");
		if (type.equals("3") && r.p("bank").isEmpty())
			return fail("请选择开户银行");
		u.put("last_cash", now());
		insert("cash_logs", "log_id", obj("uid", u.get("uid"), "cash", money(amount), "cash_type", type, "log_time", now(), "is_success", "0", "suc_time", 0,
				"name", r.p("name"), "cash_id", r.p("cash_id"), "bank", r.p("bank")));
		return ok("提现申请已提交", obj("cash", round2(balance(u))));
	}

	JSONObject shareList(Req r) {
		List<JSONObject> mine = mine("statements", r.user);
		return ok(page(r, map(sorted(mine, "created_time"), s -> {
			JSONObject o = without(s, "uid", "from_uid");
			o.put("income", s.get("amount")); // the same entry as share income (Income)
			o.put("log_time", s.get("created_time"));
			String month = month(s.getLongValue("created_time"));
			o.put("mouth_fees", round2(sum(mine, x -> month(x.getLongValue("created_time")).equals(month) ? x.getDoubleValue("amount") : 0)));
			return o;
		}), "list"));
	}

	/** Every income of the user, newest first: each paid sell's commission (交易收入) and each share statement. */
	JSONObject incomeTotal(Req r) {
		List<JSONObject> l = map(rows("sells", s -> mineRow(s, r.user) && s.getIntValue("is_pay") == 1), s -> obj("amount", round2(rebate(s)),
				"remark", "交易收入 " + find("merchants", "mer_id", s.get("mer_id")).getString("mer_name"), "created_time", s.get("suc_time")));
		l.addAll(map(mine("statements", r.user), s -> without(s, "uid", "from_uid")));
		return ok(page(r, sorted(l, "created_time"), "list"));
	}

	// ---------------------------------------------------------------- handlers: coupons, tasks, messages

	JSONObject couponUse(Req r) {
		return withCoupon(r, c -> {
			if (!usable(c))
				return fail("优惠券不可用");
			c.put("use_flag", 1);
			c.put("use_time", now());
			return ok("使用成功", couponOut(c));
		});
	}

	JSONObject taskGet(Req r) {
		return withTask(r, t -> {
			if (!taskStatus(t, "2"))
				return fail(taskStatus(t, "1") ? "任务尚未开始" : "任务已结束");
			if (!owns(r.user, t))
				r.user.getJSONArray("tasks").add(t.getIntValue("task_id"));
			return ok("领取成功", taskOut(t, r.user));
		});
	}

	JSONObject msgRead(Req r) {
		JSONObject m = find("messages", "msg_id", r.p("msg_id"));
		if (!mineRow(m, r.user))
			return fail("消息不存在");
		m.put("is_read", 1);
		return ok(obj("msg_cnt", String.valueOf(unread(r.user, r.p("msg_type").isEmpty() ? m.getString("cat") : r.p("msg_type")))));
	}

	/** msg_ids dash-joined; the category is the path's last part. */
	JSONObject msgBatRead(Req r) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (String id : r.p("msg_ids").split("-")) {
			JSONObject m = find("messages", "msg_id", id);
			if (!mineRow(m, r.user))
				return fail("标记失败");
			l.add(m);
		}
		for (JSONObject m : l)
			m.put("is_read", 1);
		return ok("已标记为已读", obj("msg_cnt", String.valueOf(unread(r.user, r.args.isEmpty() ? r.p("msg_type") : r.args.get(0)))));
	}

	/** One row per message category: latest title and unread count. */
	JSONObject msgTops(Req r) {
		return ok(obj("list", map(rows("msg_tops", t -> true), t -> {
			List<JSONObject> l = sorted(rows("messages", m -> inCat(m, r.user, t.getString("msg_type"))), "ist_time");
			JSONObject o = copy(t);
			o.put("last_msg", l.isEmpty() ? "" : l.get(0).getString("title"));
			o.put("msg_cnt", unread(r.user, t.getString("msg_type")));
			return o;
		})));
	}

	/** Sets any of task_flag, msg_flag, wx_flag (0|1). */
	JSONObject msgSettings(Req r) {
		JSONObject s = r.user.getJSONObject("settings");
		for (String k : new String[] { "task_flag", "msg_flag", "wx_flag" })
			if (!r.p(k).matches("[01]?"))
				return fail("参数错误");
		for (String k : new String[] { "task_flag", "msg_flag", "wx_flag" })
			if (!r.p(k).isEmpty())
				s.put(k, Integer.parseInt(r.p(k)));
		return ok("设置成功", s);
	}
}
