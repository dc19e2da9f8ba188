// Stands for the SDK's servers (product, account, sms and stat APIs, and the vendor's agreement page): one small
// HTTP server on this machine that answers the app's signed GET requests from its own state. It listens on port 80
// and, with the key pair the build makes (-Dstandin.keystore), on 443 over TLS; the product, account and sms APIs
// answer only over TLS, as the real ones do.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The server answers {"code":"0","msg":"","obj":{...}} or {"code":"&lt;n&gt;","msg":"..."}. One instance per class
 * loader; the port is bound once per JVM and the latest instance started takes the requests.
 */
public class StandInServer {
	public static final String SIGN_ERROR = "10204";
	private static final String KEY = "standin.server";
	private static final long FREEZE_MS = 180L * 24 * 3600 * 1000;
	private static final String AGREEMENT = "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head>"
			+ "<body><h3>用户协议与隐私政策</h3><p>本页为演示用协议。</p></body></html>";
	private static StandInServer instance;

	/** An account as the server keeps it. qqID and wechatID are the auth codes that identify the bindings. */
	public static class Account {
		public long uid;
		public String mobile = "", password = "", token = "", secret = "", name = "", avatar = "";
		public String qq = "", qqID = "", wechat = "", wechatID = "";
	}

	private final Map<String, String> products = new HashMap<>();
	private final Map<String, Map<String, String>> packages = new HashMap<>();
	private final List<Account> accounts = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	private final List<Map<String, String>> stats = new ArrayList<>();
	private final Map<String, String[]> cheats = new HashMap<>();
	private final Random random = new Random();
	private volatile boolean down;
	private long nextUid;

	/** Starts the server once (binds localhost:80 and localhost:443) and returns it; later calls return the same instance. */
	public static synchronized StandInServer start() {
		if (instance == null) {
			instance = new StandInServer();
			instance.reset();
			try {
				Object old = System.getProperties().get(KEY);
				HttpServer[] servers;
				if (old instanceof HttpServer[]) {
					servers = (HttpServer[]) old;
					for (HttpServer server : servers) {
						server.removeContext("/");
					}
				} else {
					servers = new HttpServer[] {HttpServer.create(new InetSocketAddress("localhost", 80), 0), tls()};
					for (HttpServer server : servers) {
						server.start();
					}
					System.getProperties().put(KEY, servers);
				}
				for (HttpServer server : servers) {
					server.createContext("/", instance::handle);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return instance;
	}

	/** The TLS listener, with the key pair from the PKCS12 file that -Dstandin.keystore names (password "standin"). */
	private static HttpsServer tls() throws IOException {
		char[] password = "standin".toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(context));
			return https;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Back to the first state: product 1001, package 2001, no accounts, codes, stats or cheat reports, up. */
	public synchronized void reset() {
		products.clear();
		products.put("1001", "demo-key-1001");
		packages.clear();
		Map<String, String> p = new LinkedHashMap<>();
		p.put("package_id", "2001");
		p.put("product_id", "1001");
		p.put("zone_id", "1");
		p.put("package_version", "1.0.0");
		p.put("update_type", "0");
		p.put("update_path", "http://www.sdk-vendor.example/m/download.html");
		p.put("patch_version", "");
		p.put("patch_path", "");
		p.put("review_state", "0");
		p.put("review_version", "");
		p.put("res_version", "0");
		p.put("wechat_app_id", "wx0000000000demo");
		p.put("qq_app_id", "1100000000");
		p.put("share_path", "http://www.sdk-vendor.example/m/share.html");
		p.put("channel_path_1", "http://www.sdk-vendor.example/m/download.html");
		p.put("inform_url", "http://www.sdk-vendor.example/m/inform.html");
		packages.put("2001", p);
		accounts.clear();
		codes.clear();
		stats.clear();
		cheats.clear();
		down = false;
		nextUid = 100001;
	}

	/** While down, every request gets HTTP 503 at once, so the client reports a network error without waiting. */
	public void setDown(boolean down) {
		this.down = down;
	}

	public synchronized void setProductKey(String productID, String key) {
		products.put(productID, key);
	}

	/** Changes one value of a package's data (get_param's obj), e.g. ("2001", "update_type", "1"). */
	public synchronized void setPackageValue(String packageID, String key, String value) {
		packages.computeIfAbsent(packageID, k -> new LinkedHashMap<>()).put(key, value);
	}

	/** The code last sent to mobile for a template and not used yet, or null. */
	public synchronized String lastCode(String mobile, int templateID) {
		return codes.get(mobile + "/" + templateID);
	}

	/** The params of every stat request received, in order. */
	public synchronized List<Map<String, String>> stats() {
		return new ArrayList<>(stats);
	}

	public synchronized Account addAccount(String mobile, String password) {
		Account a = create();
		a.mobile = mobile;
		a.password = password;
		return a;
	}

	public synchronized Account account(String mobile) {
		return find(a -> a.mobile.equals(mobile));
	}

	public synchronized Account account(long uid) {
		return find(a -> a.uid == uid);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		int status = 200;
		String type = "application/json; charset=utf-8", body;
		if (down) {
			status = 503;
			type = "text/plain";
			body = "service unavailable";
		} else if (!(ex instanceof HttpsExchange) && !path.startsWith("/stat/") && !path.startsWith("/m/")) {
			status = 403;
			type = "text/plain";
			body = "https only";
		} else if (path.equals("/m/sdk-yinsi.html")) {
			type = "text/html; charset=utf-8";
			body = AGREEMENT;
		} else {
			try {
				synchronized (this) {
					body = answer(path, q);
				}
			} catch (RuntimeException e) {
				status = 500;
				body = error("10000", "server error: " + e);
			}
		}
		System.out.println("StandInServer: " + (ex instanceof HttpsExchange ? "https " : "http ") + path + " " + q + " -> " + status + " " + (body.length() > 300 ? body.substring(0, 300) : body));
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private String answer(String path, Map<String, String> q) {
		if (!signed(q)) {
			return error(SIGN_ERROR, "sign error");
		}
		String m = q.getOrDefault("m", "");
		String mobile = q.getOrDefault("mobile", "");
		Account a = byUid(q.get("uid"));
		Map<String, Object> obj = new LinkedHashMap<>();
		switch (path + " " + m) {
		case "/product/param/param.do get_param":
			Map<String, String> p = packages.get(q.get("package_id"));
			return p == null ? error("10002", "package not found") : ok(new LinkedHashMap<>(p));
		case "/sms/sms.do send_sms":
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile + "/" + q.get("template_id"), code);
			System.out.println("StandInServer: sms code " + code + " to " + mobile + " (template " + q.get("template_id") + ")");
			return ok(obj);
		case "/login/login.do phone_password":
			a = find(x -> x.mobile.equals(mobile));
			if (a == null) {
				return error("10101", "账号不存在");
			}
			return a.password.isEmpty() || !a.password.equals(q.get("password")) ? error("10102", "密码错误") : login(a);
		case "/login/login.do phone_code":
			if (!useCode(mobile, 384018, q.get("verify_code"))) {
				return error("10104", "验证码错误");
			}
			a = find(x -> x.mobile.equals(mobile));
			if (a == null) {
				a = create();
				a.mobile = mobile;
			}
			return login(a);
		case "/login/login.do token":
			String token = q.getOrDefault("token", "");
			a = find(x -> !x.token.isEmpty() && x.token.equals(token));
			return a == null ? error("10105", "登录已失效，请重新登录") : login(a);
		case "/login/login.do qq":
			String qqID = q.getOrDefault("auth_code", "");
			a = find(x -> x.qqID.equals(qqID));
			if (a == null) {
				a = create();
				a.qqID = qqID;
				a.qq = a.name = q.getOrDefault("name", "");
				a.avatar = q.getOrDefault("avatar", "");
			}
			return login(a);
		case "/login/login.do wechat":
			String wechatID = q.getOrDefault("auth_code", "");
			a = find(x -> x.wechatID.equals(wechatID));
			if (a == null) {
				a = create();
				a.wechatID = wechatID;
				a.wechat = a.name = "wx_" + wechatID;
			}
			return login(a);
		case "/login/login.do logout":
			if (a == null) {
				return error("10101", "账号不存在");
			}
			a.token = "";
			return ok(obj);
		case "/register/reg.do phone":
			if (find(x -> x.mobile.equals(mobile)) != null) {
				return error("10103", "手机号已注册");
			}
			if (!useCode(mobile, 384015, q.get("verify_code"))) {
				return error("10104", "验证码错误");
			}
			a = create();
			a.mobile = mobile;
			a.password = q.getOrDefault("password", "");
			return login(a);
		case "/password/password.do change_password_by_phone":
			a = find(x -> x.mobile.equals(mobile));
			if (a == null) {
				return error("10101", "账号不存在");
			}
			if (!useCode(mobile, 384020, q.get("verify_code"))) {
				return error("10104", "验证码错误");
			}
			a.password = q.getOrDefault("new_password", "");
			return ok(obj);
		}
		if (path.equals("/stat/stat.do") && m.startsWith("stat_")) {
			stats.add(q);
			if (m.equals("stat_cheat")) {
				cheats.put(q.get("uid") + "/" + q.get("zone_id") + "/" + q.get("sub_zone_id"), new String[] {
						"" + (System.currentTimeMillis() + FREEZE_MS), "[" + q.get("cheat_code") + "](" + q.get("cheat_cause") + ")" });
			}
			return ok(obj);
		}
		if (a == null) {
			return error("10101", "账号不存在");
		}
		Account own = a;
		switch (path + " " + m) {
		case "/bind/bind.do bind_qq":
			String qqID = q.getOrDefault("auth_code", "");
			if (find(x -> x != own && x.qqID.equals(qqID)) != null) {
				return error("10107", "该QQ已绑定其他账号");
			}
			a.qqID = qqID;
			a.qq = q.getOrDefault("name", "");
			a.name = a.name.isEmpty() ? a.qq : a.name;
			a.avatar = q.getOrDefault("avatar", "");
			obj.put("name", b64(a.name));
			obj.put("qq", b64(a.qq));
			obj.put("avatar", a.avatar);
			return ok(obj);
		case "/bind/bind.do bind_wechat":
			String wechatID = q.getOrDefault("auth_code", "");
			if (find(x -> x != own && x.wechatID.equals(wechatID)) != null) {
				return error("10107", "该微信已绑定其他账号");
			}
			a.wechatID = wechatID;
			a.wechat = "wx_" + wechatID;
			a.name = a.name.isEmpty() ? a.wechat : a.name;
			obj.put("name", b64(a.name));
			obj.put("wechat", b64(a.wechat));
			obj.put("avatar", a.avatar);
			return ok(obj);
		case "/bind/bind.do bind_phone":
			if (find(x -> x != own && x.mobile.equals(mobile)) != null) {
				return error("10106", "该手机号已绑定其他账号");
			}
			if (!useCode(mobile, 384023, q.get("auth_code"))) {
				return error("10104", "验证码错误");
			}
			a.mobile = mobile;
			obj.put("mobile", mobile);
			return ok(obj);
		case "/password/password.do set_password":
			a.password = q.getOrDefault("password", "");
			obj.put("password", a.password.isEmpty() ? "" : "1");
			return ok(obj);
		case "/password/password.do change_password":
			if (!a.password.equals(q.get("old_password"))) {
				return error("10102", "原密码错误");
			}
			a.password = q.getOrDefault("new_password", "");
			return ok(obj);
		case "/password/password.do change_password_by_phone_logined":
			if (!a.mobile.equals(mobile)) {
				return error("10108", "手机号与账号不符");
			}
			if (!useCode(mobile, 384020, q.get("verify_code"))) {
				return error("10104", "验证码错误");
			}
			a.password = q.getOrDefault("new_password", "");
			return ok(obj);
		case "/role/role.do get_role_state":
			String[] cheat = cheats.get(q.get("uid") + "/" + q.get("zone_id") + "/" + q.get("sub_zone_id"));
			obj.put("game_state", cheat == null ? "0" : "1");
			obj.put("game_cold", cheat == null ? "" : cheat[0]);
			obj.put("game_cold_cause", cheat == null ? "" : cheat[1]);
			obj.put("chat_state", "0");
			obj.put("chat_cold", "");
			obj.put("chat_cold_cause", "");
			return ok(obj);
		}
		return error("10001", "unknown request");
	}

	private boolean signed(Map<String, String> q) {
		String key = products.get(q.get("product_id"));
		String sign = q.get("sign");
		if (key == null || sign == null) {
			return false;
		}
		StringBuilder base = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(q).entrySet()) {
			if (!e.getKey().equals("sign")) {
				base.append(base.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		Account a = byUid(q.get("uid"));
		return sign.equals(md5(base + key)) || a != null && !a.secret.isEmpty() && sign.equals(md5(base + key + a.secret));
	}

	private String login(Account a) {
		a.token = UUID.randomUUID().toString().replace("-", "");
		a.secret = UUID.randomUUID().toString().replace("-", "");
		Map<String, Object> obj = new LinkedHashMap<>();
		obj.put("uid", a.uid);
		obj.put("uid32", Long.toString(a.uid, 32).toUpperCase());
		obj.put("token", a.token);
		obj.put("secret", a.secret);
		obj.put("mobile", a.mobile);
		obj.put("password", a.password.isEmpty() ? "" : "1");
		obj.put("name", b64(a.name));
		obj.put("wechat", b64(a.wechat));
		obj.put("qq", b64(a.qq));
		obj.put("avatar", a.avatar);
		obj.put("sex", "");
		obj.put("country", "");
		obj.put("province", "");
		obj.put("city", "");
		return ok(obj);
	}

	private boolean useCode(String mobile, int templateID, String given) {
		String key = mobile + "/" + templateID;
		boolean ok = given != null && given.equals(codes.get(key));
		if (ok) {
			codes.remove(key);
		}
		return ok;
	}

	private Account create() {
		Account a = new Account();
		a.uid = nextUid++;
		accounts.add(a);
		return a;
	}

	private Account find(java.util.function.Predicate<Account> test) {
		return accounts.stream().filter(test).findFirst().orElse(null);
	}

	private Account byUid(String uid) {
		return uid == null || !uid.matches("\\d+") ? null : find(a -> a.uid == Long.parseLong(uid));
	}

	private static String ok(Map<String, ?> obj) {
		Map<String, Object> ret = new LinkedHashMap<>();
		ret.put("code", "0");
		ret.put("msg", "");
		ret.put("obj", obj);
		return JSON.toJSONString(ret);
	}

	private static String error(String code, String msg) {
		Map<String, Object> ret = new LinkedHashMap<>();
		ret.put("code", code);
		ret.put("msg", msg);
		return JSON.toJSONString(ret);
	}

	private static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String part : raw.split("&")) {
				int i = part.indexOf('=');
				if (!part.isEmpty()) {
					q.put(URLDecoder.decode(i < 0 ? part : part.substring(0, i), StandardCharsets.UTF_8),
							i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}
}
