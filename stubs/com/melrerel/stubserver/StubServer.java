// Stand-in for the app's servers (label backend, Qiniu-style upload server, firmware/font config server, file downloads): one loopback JDK HttpServer that stores what it is sent and answers from that.
package com.melrerel.stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import javax.imageio.ImageIO;

/**
 * One server for every endpoint the app calls. Endpoints are matched by the tail of the path, so the
 * differing base paths of the app (backend ".../label/", upload ".../AppBackend/", config ".../manufacture/")
 * all work against the one base URL that {@link #start(int)} returns:
 * <ul>
 * <li>backend (form POSTs, reply {code, data, message}; code 0 = success, 999 = no/wrong "token" header,
 * 921 = WeChat account not bound, 1 = any other failure): appUser/register, sendVerifyCode, loginByUser,
 * loginBySms, resetPassword, loginByWechat, bindWechat; shareCode/createShareCode, GET
 * shareCode/getTemplateByShareCode; personal/getTemplatesByGroup, uploadTemplate, deleteTemplate;
 * template/industry/listTemplateByType; feedback/add (JSON body); helpDoc/listByFilter, helpDoc/detail.</li>
 * <li>upload server: apptemp/gettoken.do (SESSIONID = a login token; reply {CODE, RESULT, LIST[{TOKEN, EXPIRES,
 * SESSIONID, createTime}]}); any multipart POST (token, key, file) stores the file under key.</li>
 * <li>config server: GET upgrade/firmwares and upgrade/fonts (plain JSON lists).</li>
 * <li>downloads: GET/HEAD ".../files/KEY" serves the stored file (Range "bytes=N-" supported).</li>
 * </ul>
 * Verify codes go to an "SMS inbox": printed on stdout and readable with {@link #verifyCodeOf(String)}.
 * Public templates, help documents and the firmware/font lists (the app has no endpoint that adds them) are
 * seeded from seed.json beside this file (-Dstubserver.seed=PATH overrides).
 */
public final class StubServer {

    public static final int OK = 0;
    public static final int FAILED = 1;
    public static final int NO_TOKEN = 999;
    public static final int TO_BE_BINDING = 921;

    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final long UPLOAD_TOKEN_SECONDS = 3600;
    private static final int PERSONAL_TYPE = 99;

    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer sServer;
    private static ExecutorService sExecutor;
    private static String sBase;
    private static Path sDir;
    private static long sNextId;

    // accounts: phone -> user; phone -> pending verify code; login token -> phone; WeChat openId -> phone
    private static final Map<String, Map<String, Object>> sUsers = new LinkedHashMap<>();
    private static final Map<String, String[]> sCodes = new HashMap<>();
    private static final Map<String, String> sTokens = new HashMap<>();
    private static final Map<String, String> sWechat = new HashMap<>();
    // templates: cloud templates by id (with "owner"), public templates, share codes
    private static final Map<String, Map<String, Object>> sCloud = new LinkedHashMap<>();
    private static final List<Map<String, Object>> sPublic = new ArrayList<>();
    private static final Map<String, Map<String, Object>> sShares = new HashMap<>();
    // uploads: upload token -> expiry (ms); key -> stored file
    private static final Map<String, Long> sUploadTokens = new HashMap<>();
    private static final Map<String, Path> sFiles = new LinkedHashMap<>();
    // feedback received, help documents, firmware/font groups
    private static final List<Map<String, Object>> sFeedback = new ArrayList<>();
    private static final List<Map<String, Object>> sDocs = new ArrayList<>();
    private static final List<Object> sFirmwares = new ArrayList<>();
    private static final List<Object> sFonts = new ArrayList<>();

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) and returns its base "http://127.0.0.1:PORT/". */
    public static synchronized String start(int port) throws IOException {
        if (sServer != null) return sBase;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        sExecutor = Executors.newCachedThreadPool();
        server.setExecutor(sExecutor);
        synchronized (LOCK) {
            clear();
            sBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            String dir = System.getProperty("stubserver.dir");
            sDir = dir != null ? Files.createDirectories(Paths.get(dir)) : Files.createTempDirectory("stubserver");
            seed();
        }
        server.start();
        sServer = server;
        return sBase;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sExecutor.shutdownNow();
            sServer = null;
        }
    }

    /** Points every base URL of the app at this server (the system properties the request classes read). */
    public static void pointAppAt(String base) {
        System.setProperty("melrerel.baseUrl", base + "label/");
        System.setProperty("melrerel.uploadUrl", base + "AppBackend/");
        System.setProperty("melrerel.configUrl", base + "manufacture/");
        System.setProperty("melrerel.uploadHost", base + "qiniu/");
        System.setProperty("melrerel.fileDomain", base + "files/");
    }

    /** The SMS inbox: the last verify code sent to phone, or null. */
    public static String verifyCodeOf(String phone) {
        synchronized (LOCK) {
            String[] c = sCodes.get(phone);
            return c == null ? null : c[0];
        }
    }

    /** Feedback received so far (copies). */
    public static List<Map<String, Object>> feedback() {
        synchronized (LOCK) {
            return new ArrayList<>(sFeedback);
        }
    }

    public static void main(String[] args) throws IOException {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server at " + base + " (files in " + sDir + "); Ctrl-C stops it");
    }

    private static void clear() {
        sNextId = 1;
        sUsers.clear(); sCodes.clear(); sTokens.clear(); sWechat.clear();
        sCloud.clear(); sPublic.clear(); sShares.clear();
        sUploadTokens.clear(); sFiles.clear();
        sFeedback.clear(); sDocs.clear(); sFirmwares.clear(); sFonts.clear();
    }

    // ------------------------------------------------------------------ dispatch

    private static final class Req {
        String method, path, contentType, token;
        Map<String, String> f = new HashMap<>();          // query + form fields + multipart text fields
        Map<String, Object> json;                        // JSON body
        byte[] fileBytes;                                // multipart "file" part
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            r.token = ex.getRequestHeaders().getFirst("token");
            parseForm(ex.getRequestURI().getRawQuery(), r.f);
            byte[] body = readAll(ex.getRequestBody());
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.f);
            } else if (r.contentType.startsWith("application/json") && body.length > 0) {
                Object o = Json.parse(new String(body, StandardCharsets.UTF_8));
                if (o instanceof Map) r.json = cast(o);
            } else if (r.contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, r);
            }
            int fi = r.path.indexOf("/files/");
            if (fi >= 0 && ("GET".equals(r.method) || "HEAD".equals(r.method))) {
                serveFile(ex, r.path.substring(fi + 7));
                return;
            }
            Object reply;
            int status = 200;
            synchronized (LOCK) {
                if ("POST".equals(r.method) && r.contentType.startsWith("multipart/form-data")) {
                    reply = upload(r);
                    if (reply instanceof String) { status = 401; reply = map("error", reply); }
                } else {
                    reply = route(r);
                    if (reply == null) { status = 404; reply = map("error", "no such endpoint: " + r.path); }
                }
            }
            send(ex, status, "application/json;charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "application/json;charset=utf-8",
                    Json.write(map("code", FAILED, "data", null, "message", "bad request: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object route(Req r) {
        String p = r.path;
        if (p.endsWith("/appUser/sendVerifyCode")) return sendVerifyCode(r);
        if (p.endsWith("/appUser/register")) return register(r);
        if (p.endsWith("/appUser/loginByUser")) return loginByUser(r);
        if (p.endsWith("/appUser/loginBySms")) return loginBySms(r);
        if (p.endsWith("/appUser/resetPassword")) return resetPassword(r);
        if (p.endsWith("/appUser/loginByWechat")) return loginByWechat(r);
        if (p.endsWith("/appUser/bindWechat")) return bindWechat(r);
        if (p.endsWith("/shareCode/createShareCode")) return createShareCode(r);
        if (p.endsWith("/shareCode/getTemplateByShareCode")) return getTemplateByShareCode(r);
        if (p.endsWith("/personal/getTemplatesByGroup")) return getTemplatesByGroup(r);
        if (p.endsWith("/personal/uploadTemplate")) return uploadTemplate(r);
        if (p.endsWith("/personal/deleteTemplate")) return deleteTemplate(r);
        if (p.endsWith("/template/industry/listTemplateByType")) return listTemplateByType(r);
        if (p.endsWith("/feedback/add")) return feedbackAdd(r);
        if (p.endsWith("/helpDoc/listByFilter")) return listDocs(r);
        if (p.endsWith("/helpDoc/detail")) return docDetail(r);
        if (p.endsWith("/apptemp/gettoken.do")) return getUploadToken(r);
        if (p.endsWith("/upgrade/firmwares")) return withSizes(sFirmwares, "firmwares");
        if (p.endsWith("/upgrade/fonts")) return withSizes(sFonts, "fonts");
        return null;
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", OK, "data", data, "message", "success");
    }

    private static Map<String, Object> fail(int code, String message) {
        return map("code", code, "data", null, "message", message);
    }

    private static Map<String, Object> noToken() {
        return fail(NO_TOKEN, "not logged in or the login has expired");
    }

    /** The phone of the request's "token" header, or null when it has none or an unknown one. */
    private static String user(Req r) {
        return r.token == null ? null : sTokens.get(r.token);
    }

    // ------------------------------------------------------------------ accounts

    private static Object sendVerifyCode(Req r) {
        String phone = r.f.get("username");
        String type = r.f.getOrDefault("type", "");
        if (phone == null || !phone.matches("\\d{5,20}")) return fail(FAILED, "invalid phone number");
        // type 1 = register or bind phone (either account state), 0 = SMS login and 2 = reset password (account must exist)
        if (("0".equals(type) || "2".equals(type)) && !sUsers.containsKey(phone)) return fail(FAILED, "user not registered");
        if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)) return fail(FAILED, "unknown verify code type");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
        System.out.println("[stubserver] SMS to " + phone + ": verify code " + code + " (type " + type + ")");
        return ok(null);
    }

    /** Checks and uses up the verify code sent to phone; returns an error message or null. */
    private static String useCode(String phone, String code) {
        String[] c = sCodes.get(phone);
        if (c == null || code == null || !c[0].equals(code)) return "wrong verify code";
        if (System.currentTimeMillis() > Long.parseLong(c[1])) { sCodes.remove(phone); return "verify code expired"; }
        sCodes.remove(phone);
        return null;
    }

    private static String unbase64(String s) {
        if (s == null) return null;
        try {
            return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, Object> newUser(String phone, String password) {
        Map<String, Object> u = map("username", phone, "password", password, "nickname", phone,
                "headimgurl", "", "openId", null, "createTime", System.currentTimeMillis());
        sUsers.put(phone, u);
        return u;
    }

    /** Logs phone in: a new token and the NetModel fields. */
    private static Map<String, Object> login(String phone) {
        Map<String, Object> u = sUsers.get(phone);
        String token = UUID.randomUUID().toString().replace("-", "");
        sTokens.put(token, phone);
        return ok(map("token", token, "nickname", u.get("nickname"), "headimgurl", u.get("headimgurl"),
                "openId", u.get("openId"), "username", phone));
    }

    private static Object register(Req r) {
        String phone = unbase64(r.f.get("username"));
        String password = unbase64(r.f.get("password"));
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) return fail(FAILED, "username and password are required (Base64)");
        if (sUsers.containsKey(phone)) return fail(FAILED, "user already registered");
        String err = useCode(phone, r.f.get("verifyCode"));
        if (err != null) return fail(FAILED, err);
        Map<String, Object> u = newUser(phone, password);
        return ok(map("token", null, "nickname", u.get("nickname"), "headimgurl", u.get("headimgurl"),
                "openId", null, "username", phone));
    }

    private static Object loginByUser(Req r) {
        String phone = unbase64(r.f.get("username"));
        String password = unbase64(r.f.get("password"));
        Map<String, Object> u = phone == null ? null : sUsers.get(phone);
        if (u == null) return fail(FAILED, "user not registered");
        if (password == null || !password.equals(u.get("password"))) return fail(FAILED, "wrong password");
        return login(phone);
    }

    private static Object loginBySms(Req r) {
        String phone = r.f.get("username");
        if (phone == null || !sUsers.containsKey(phone)) return fail(FAILED, "user not registered");
        String err = useCode(phone, r.f.get("verifyCode"));
        return err != null ? fail(FAILED, err) : login(phone);
    }

    private static Object resetPassword(Req r) {
        String phone = unbase64(r.f.get("username"));
        String password = unbase64(r.f.get("password"));
        Map<String, Object> u = phone == null ? null : sUsers.get(phone);
        if (u == null) return fail(FAILED, "user not registered");
        if (password == null || password.isEmpty()) return fail(FAILED, "password is required (Base64)");
        String err = useCode(phone, r.f.get("verifyCode"));
        if (err != null) return fail(FAILED, err);
        u.put("password", password);
        return ok(null);
    }

    /** Stands in for WeChat's code -> openId exchange: the same code always names the same WeChat user. */
    private static String openIdOf(String code) {
        // A real WeChat code can be exchanged only once and expires within minutes. Here any code
        // gives the same openId each time it is sent: "wx" plus the first 26 hex digits of the
        // code's SHA-1.
        return "wx" + sha(code.getBytes(StandardCharsets.UTF_8)).substring(0, 26);
    }

    private static Object loginByWechat(Req r) {
        String code = r.f.get("code");
        if (code == null || code.isEmpty()) return fail(FAILED, "no WeChat code");
        String openId = openIdOf(code);
        String phone = sWechat.get(openId);
        if (phone == null) {
            return map("code", TO_BE_BINDING, "data", map("token", null, "nickname", null, "headimgurl", null,
                    "openId", openId, "username", null), "message", "WeChat account not bound to a phone number");
        }
        return login(phone);
    }

    private static Object bindWechat(Req r) {
        // the app sends the SMS verify code as "code", the phone number as plain "username"
        String phone = r.f.get("username");
        String openId = r.f.get("openId");
        if (phone == null || phone.isEmpty() || openId == null || openId.isEmpty()) return fail(FAILED, "username and openId are required");
        String err = useCode(phone, r.f.get("code"));
        if (err != null) return fail(FAILED, err);
        Map<String, Object> u = sUsers.get(phone);
        if (u == null) u = newUser(phone, null);
        u.put("openId", openId);
        sWechat.put(openId, phone);
        return login(phone);
    }

    // ------------------------------------------------------------------ templates

    private static Map<String, Object> template(int type, String typeName, String name, String thumbnail, String url,
                                                String description, String tags, String owner, int width, int height) {
        long now = System.currentTimeMillis();
        return map("id", String.valueOf(sNextId++), "type", type, "typeName", typeName, "name", name,
                "thumbnail", thumbnail, "url", url, "description", description, "tags", tags,
                "createTime", now, "createUserId", owner, "width", width, "height", height);
    }

    /** The TemplateModel fields of a stored template: fileSize from the stored file, createTimeDisplay from createTime. */
    private static Map<String, Object> model(Map<String, Object> t) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "type", "typeName", "name", "thumbnail", "url"}) m.put(k, t.get(k));
        m.put("fileSize", sizeOfUrl((String) t.get("url")));
        m.put("description", t.get("description"));
        m.put("tags", t.get("tags"));
        m.put("createTime", t.get("createTime"));
        m.put("createTimeDisplay", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((Long) t.get("createTime"))));
        m.put("createUserId", t.get("createUserId"));
        m.put("width", t.get("width"));
        m.put("height", t.get("height"));
        return m;
    }

    private static List<Object> mine(String phone) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : sCloud.values()) {
            if (phone.equals(t.get("createUserId"))) list.add(0, model(t)); // newest first
        }
        return list;
    }

    private static int intField(Req r, String name, int dflt) {
        String v = r.f.get(name);
        if (v == null || v.isEmpty()) return dflt;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static Object getTemplatesByGroup(Req r) {
        String phone = user(r);
        if (phone == null) return noToken();
        // groupId: the app always asks for group 0 (all of the user's templates); pageSize <= 0 means no limit
        List<Object> list = mine(phone);
        int size = intField(r, "pageSize", 0);
        return ok(size > 0 && list.size() > size ? new ArrayList<>(list.subList(0, size)) : list);
    }

    private static Object uploadTemplate(Req r) {
        String phone = user(r);
        if (phone == null) return noToken();
        String url = r.f.get("templateUrl");
        String name = r.f.get("name");
        if (url == null || url.isEmpty() || name == null) return fail(FAILED, "templateUrl and name are required");
        Map<String, Object> t = template(PERSONAL_TYPE, null, name, r.f.getOrDefault("thumbnail", ""), url,
                r.f.get("desc"), null, phone, intField(r, "width", 0), intField(r, "height", 0));
        sCloud.put((String) t.get("id"), t);
        return ok(mine(phone));
    }

    private static Object deleteTemplate(Req r) {
        String phone = user(r);
        if (phone == null) return noToken();
        Map<String, Object> t = sCloud.get(r.f.get("templateId"));
        if (t == null || !phone.equals(t.get("createUserId"))) return fail(FAILED, "no such template");
        sCloud.remove(r.f.get("templateId"));
        return ok(mine(phone));
    }

    private static Object listTemplateByType(Req r) {
        // type "0" = newest of all types, any other = that type; count <= 0 = all
        int type = intField(r, "type", 0);
        int count = intField(r, "count", 0);
        List<Map<String, Object>> all = new ArrayList<>(sPublic);
        all.sort((a, b) -> Long.compare((Long) b.get("createTime"), (Long) a.get("createTime")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : all) {
            if (type != 0 && type != ((Number) t.get("type")).intValue()) continue;
            if (count > 0 && list.size() >= count) break;
            list.add(model(t));
        }
        return ok(list);
    }

    private static Object createShareCode(Req r) {
        String phone = user(r);
        if (phone == null) return noToken();
        Map<String, Object> share = new HashMap<>();
        String cloudId = r.f.get("cloudTemplateId");
        if (cloudId != null) {
            Map<String, Object> t = sCloud.get(cloudId);
            if (t == null || !phone.equals(t.get("createUserId"))) return fail(FAILED, "no such template");
            share.put("cloudTemplateId", cloudId);
        } else {
            String url = r.f.get("templateUrl");
            if (url == null || url.isEmpty()) return fail(FAILED, "cloudTemplateId or templateUrl is required");
            share.put("template", template(0, null, r.f.getOrDefault("name", ""), r.f.getOrDefault("thumbnail", ""), url,
                    null, null, phone, intField(r, "width", 0), intField(r, "height", 0)));
        }
        int days = intField(r, "expires", 0); // 0 = never expires
        share.put("expiresAt", days > 0 ? System.currentTimeMillis() + days * 86400000L : Long.MAX_VALUE);
        String code = UUID.randomUUID().toString().replace("-", ""); // 32 chars, as ShareCodeManager expects
        sShares.put(code, share);
        return map("code", OK, "data", code, "message", "success");
    }

    private static Object getTemplateByShareCode(Req r) {
        Map<String, Object> share = sShares.get(r.f.get("shareCode"));
        if (share == null) return fail(FAILED, "share code not found");
        if (System.currentTimeMillis() > (Long) share.get("expiresAt")) return fail(FAILED, "share code expired");
        Map<String, Object> t = share.containsKey("cloudTemplateId")
                ? sCloud.get(share.get("cloudTemplateId")) : cast(share.get("template"));
        if (t == null) return fail(FAILED, "the shared template was deleted");
        return ok(model(t));
    }

    // ------------------------------------------------------------------ feedback, help documents

    private static Object feedbackAdd(Req r) {
        Map<String, Object> fb = r.json != null ? r.json : new LinkedHashMap<>(r.f);
        Object content = fb.get("content");
        if (content == null || content.toString().trim().isEmpty()) return fail(FAILED, "feedback content is empty");
        Map<String, Object> stored = new LinkedHashMap<>(fb);
        stored.put("userId", user(r));
        stored.put("createTime", System.currentTimeMillis());
        sFeedback.add(stored);
        System.out.println("[stubserver] feedback #" + sFeedback.size() + ": " + Json.write(fb));
        return ok(null);
    }

    private static Map<String, Object> doc(Map<String, Object> d, boolean withContent) {
        return map("id", String.valueOf(d.get("id")), "title", d.get("title"),
                "content", withContent ? absolute((String) d.get("content")) : null);
    }

    private static Object listDocs(Req r) {
        String group = r.f.get("groupId");
        String serial = r.f.get("deviceSerial");
        boolean ignoreContent = "true".equals(r.f.get("ignoreContent"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> d : sDocs) {
            if (group != null && !group.equals(String.valueOf(d.get("groupId")))) continue;
            Object s = d.get("deviceSerial"); // null = every series, a string or a list of series
            if (serial != null && s != null && !(s instanceof List ? ((List<?>) s).contains(serial) : serial.equals(s))) continue;
            list.add(doc(d, !ignoreContent));
        }
        return ok(list);
    }

    private static Object docDetail(Req r) {
        for (Map<String, Object> d : sDocs) {
            if (String.valueOf(d.get("id")).equals(r.f.get("id"))) return ok(doc(d, true));
        }
        return fail(FAILED, "no such document");
    }

    // ------------------------------------------------------------------ uploads, files, config lists

    private static Object getUploadToken(Req r) {
        String session = r.f.get("SESSIONID");
        if (session == null || !sTokens.containsKey(session)) {
            return map("CODE", NO_TOKEN, "RESULT", "not logged in", "LIST", new ArrayList<>());
        }
        // This token is a random 32-digit hex string, and only this server checks its expiry. A
        // Qiniu upload token is instead an access key, a signature and an encoded put policy
        // joined by colons.
        String token = UUID.randomUUID().toString().replace("-", "");
        long now = System.currentTimeMillis();
        sUploadTokens.put(token, now + UPLOAD_TOKEN_SECONDS * 1000);
        List<Object> list = new ArrayList<>();
        list.add(map("TOKEN", token, "EXPIRES", UPLOAD_TOKEN_SECONDS, "SESSIONID", session, "createTime", now));
        return map("CODE", OK, "RESULT", "success", "LIST", list);
    }

    /** Qiniu-style form upload: token, key, file. Returns {hash, key}, or an error text. */
    private static Object upload(Req r) {
        Long expiry = sUploadTokens.get(r.f.get("token"));
        if (expiry == null || System.currentTimeMillis() > expiry) return "bad or expired upload token";
        if (r.fileBytes == null) return "no file part";
        // This is the plain hex SHA-1 of the file, not Qiniu's etag, which for small files is
        // URL-safe Base64 of a prefix byte followed by the SHA-1. So the hash, and the key of an
        // upload sent without one, differ in form from what Qiniu returns.
        String hash = sha(r.fileBytes);
        String key = r.f.get("key");
        if (key == null || key.isEmpty()) key = hash;
        try {
            store(key, r.fileBytes);
        } catch (IOException e) {
            return "cannot store file: " + e.getMessage();
        }
        System.out.println("[stubserver] stored " + key + " (" + r.fileBytes.length + " bytes)");
        return map("hash", hash, "key", key);
    }

    private static void store(String key, byte[] bytes) throws IOException {
        Path p = sDir.resolve("f" + sha(key.getBytes(StandardCharsets.UTF_8)));
        Files.write(p, bytes);
        sFiles.put(key, p);
    }

    private static long sizeOfUrl(String url) {
        int i = url == null ? -1 : url.indexOf("/files/");
        if (i < 0) return 0;
        String key = url.substring(i + 7);
        try {
            key = URLDecoder.decode(key.replace("+", "%2B"), "UTF-8");
        } catch (Exception ignored) {
        }
        Path p = sFiles.get(key);
        try {
            return p == null ? 0 : Files.size(p);
        } catch (IOException e) {
            return 0;
        }
    }

    private static void serveFile(HttpExchange ex, String key) throws IOException {
        Path p;
        synchronized (LOCK) {
            p = sFiles.get(key);
        }
        if (p == null) {
            send(ex, 404, "text/plain", ("no such file: " + key).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] all = Files.readAllBytes(p);
        String type = key.endsWith(".png") ? "image/png" : key.endsWith(".html") ? "text/html;charset=utf-8"
                : key.endsWith(".jtemplate") || key.endsWith(".json") ? "application/json;charset=utf-8" : "application/octet-stream";
        String range = ex.getRequestHeaders().getFirst("Range");
        int status = 200;
        byte[] out = all;
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            // Only one from-to or from- range is handled. A suffix range such as bytes=-500 gives
            // bytes 0 to 500 here, where HTTP means the last 500 bytes. A list of ranges fails to
            // parse and gets the 400 reply from handle.
            int from = se[0].isEmpty() ? 0 : Integer.parseInt(se[0].trim());
            int to = se.length > 1 && !se[1].isEmpty() ? Math.min(Integer.parseInt(se[1].trim()), all.length - 1) : all.length - 1;
            if (from >= all.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            out = java.util.Arrays.copyOfRange(all, from, to + 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        send(ex, status, type, out);
    }

    /** The config groups with each item's downloadUrl made absolute and its size taken from the stored file. */
    private static Object withSizes(List<Object> groups, String itemsKey) {
        List<Object> out = new ArrayList<>();
        for (Object g : groups) {
            Map<String, Object> group = new LinkedHashMap<>(cast(g));
            List<Object> items = new ArrayList<>();
            for (Object o : (List<?>) group.get(itemsKey)) {
                Map<String, Object> item = new LinkedHashMap<>(cast(o));
                String url = absolute((String) item.get("downloadUrl"));
                item.put("downloadUrl", url);
                item.put("size", sizeOfUrl(url));
                items.add(item);
            }
            group.put(itemsKey, items);
            out.add(group);
        }
        return out;
    }

    /** "files/KEY" in seed data stands for this server's download URL of KEY. */
    private static String absolute(String s) {
        return s != null && s.startsWith("files/") ? sBase + s : s;
    }

    // ------------------------------------------------------------------ seed data

    private static void seed() throws IOException {
        String path = System.getProperty("stubserver.seed");
        byte[] bytes = null;
        if (path != null) {
            bytes = Files.readAllBytes(Paths.get(path));
        } else {
            try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
                if (in != null) bytes = readAll(in);
            }
            Path beside = Paths.get("stubs/com/melrerel/stubserver/seed.json");
            if (bytes == null && Files.exists(beside)) bytes = Files.readAllBytes(beside);
        }
        if (bytes == null) return; // no seed: no help documents, public templates or upgrade files
        Map<String, Object> seed = cast(Json.parse(new String(bytes, StandardCharsets.UTF_8)));
        Map<String, Object> files = cast(seed.getOrDefault("files", new HashMap<>()));
        for (Map.Entry<String, Object> e : files.entrySet()) {
            Object v = e.getValue();
            store(e.getKey(), (v instanceof String ? (String) v : Json.write(v)).getBytes(StandardCharsets.UTF_8));
        }
        for (Object o : list(seed.get("helpDocs"))) sDocs.add(cast(o));
        sFirmwares.addAll(list(seed.get("firmwares")));
        sFonts.addAll(list(seed.get("fonts")));
        for (Object o : list(seed.get("publicTemplates"))) {
            Map<String, Object> s = cast(o);
            int w = ((Number) s.get("width")).intValue();
            int h = ((Number) s.get("height")).intValue();
            String file = (String) s.get("file");
            String thumbKey = file.replaceAll("\\.[^./]*$", "") + ".png";
            store(thumbKey, thumbnail(w, h));
            sPublic.add(template(((Number) s.get("type")).intValue(), (String) s.get("typeName"), (String) s.get("name"),
                    sBase + "files/" + thumbKey, sBase + "files/" + file, (String) s.get("description"),
                    (String) s.get("tags"), null, w, h));
        }
    }

    /** A plain thumbnail of a blank label of w x h dots: white with a grey border, at 1/4 scale. */
    private static byte[] thumbnail(int w, int h) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(Math.max(8, w / 4), Math.max(8, h / 4), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, img.getWidth() - 1, img.getHeight() - 1);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ helpers

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** multipart/form-data: text parts go into r.f, the part named "file" into r.fileBytes. */
    private static void parseMultipart(byte[] body, Req r) {
        int b = r.contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = r.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = all.substring(start + 2, next); // skip CRLF after the delimiter
            int hEnd = part.indexOf("\r\n\r\n");
            if (hEnd >= 0) {
                String headers = part.substring(0, hEnd);
                byte[] content = part.substring(hEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                // The first name="..." in the part headers is taken as the part's name. A filename
                // parameter written before name would therefore be read as the name, whereas RFC
                // 7578 parsers tell the two parameters apart.
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                String name = m.find() ? m.group(1) : "";
                if ("file".equals(name)) r.fileBytes = content;
                else r.f.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String sha(byte[] bytes) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(bytes)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : new ArrayList<>((List<?>) o);
    }
}
