/*
 * Stand-in for the app's server (the host that ServerApi's baseUrl names): a small plain-Java
 * program, JDK only, on loopback. It answers every <name>.do endpoint that ServerApi calls with
 * the real work, state in memory: codes printed on the console as a mail or SMS gateway would
 * send them, accounts with session keys, cars, rides, messages. What an operator would set
 * (accounts set up beforehand, latest client version, other-info links, web site info,
 * messages) comes from the data file server.properties beside this file; the after-sales
 * manual PDF it names is served as a file.
 *
 * Start: java stubs/server/carserver/CarServer.java 8080   (from the project root; the data
 * directory is -Dcarserver.dir, else stubs/server/carserver, else the working directory).
 * Tests: CarServer.start(0) binds a free port; url(), port(), codeFor(account), stop().
 *
 * Protocol (the app's own): base and data are Base64(AES/ECB/PKCS5Padding(JSON)), the AES key
 * the first 16 bytes of SHA-256 of the key text. base is under the base key; data under the
 * account's session key after a login or registration, else under the base key. Answers are
 * {"resultCode":..,"returnMsg":"..","returnObject":..}.
 */
package carserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CarServer {
    static final long CODE_LIFE = 10 * 60_000L, CODE_GAP = 60_000L, LOCK_TIME = 10 * 60_000L;
    static final int MAX_FAILURES = 5;

    /** An answer other than success, thrown from anywhere in a request. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Account {
        final Map<String, Object> info = new LinkedHashMap<>(); // UserInfo's fields
        String password; // lowercase hex SHA-256, as HashUtil.hash sends it
        String key; // the session key of the latest login
        final List<String> staleKeys = new ArrayList<>(); // keys of older logins
        final List<Map<String, Object>> cars = new ArrayList<>(); // CarInfo's fields
        final List<Map<String, Object>> rides = new ArrayList<>(); // DrivingRecordInfo's fields
    }

    private final HttpServer http;
    private final Properties data = new Properties();
    private final Path dir;
    private final String baseKey;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // account -> {code, sent at}
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, Long> lockedUntil = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastId;

    private CarServer(int port) throws IOException {
        String d = System.getProperty("carserver.dir");
        Path def = Paths.get("stubs/server/carserver");
        dir = d != null ? Paths.get(d) : Files.isDirectory(def) ? def : Paths.get(".");
        try (Reader r = Files.newBufferedReader(dir.resolve("server.properties"))) {
            data.load(r);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String name : data.stringPropertyNames()) {
            data.setProperty(name, data.getProperty(name).replace("${server}", url()));
        }
        baseKey = data.getProperty("baseKey", "YOUR_SECRET_KEY");
        for (String name : data.stringPropertyNames()) { // accounts set up by the operator
            if (name.startsWith("account.")) {
                Account user = new Account();
                user.info.put("id", ++lastId);
                user.info.put("userId", lastId);
                user.info.put("userAccount", name.substring("account.".length()));
                user.info.put("userStatus", "0");
                user.password = sha256Hex(data.getProperty(name));
                accounts.put(name.substring("account.".length()), user);
            }
        }
        http.createContext("/server/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static CarServer start(int port) throws IOException {
        CarServer server = new CarServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app is pointed at, e.g. http://127.0.0.1:8080/server/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/server/";
    }

    /** The code the gateway last sent to the account and not yet used, or null. */
    public synchronized String codeFor(String account) {
        String[] code = codes.get(account);
        return code == null ? null : code[0];
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CarServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Car server on " + server.url() + " (data: " + server.dir.toAbsolutePath().normalize() + ")");
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/server/".length());
            String manual = data.getProperty("manual");
            if (name.equals(manual)) {
                send(ex, 200, "application/pdf", Files.readAllBytes(dir.resolve(manual)));
                return;
            }
            if (!name.endsWith(".do")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Object result = call(name.substring(0, name.length() - 3), params);
                answer.put("resultCode", 100);
                answer.put("returnMsg", "OK");
                answer.put("returnObject", result);
            } catch (Fail f) {
                answer.put("resultCode", f.code);
                answer.put("returnMsg", f.getMessage());
                answer.put("returnObject", null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer.put("resultCode", 500);
                answer.put("returnMsg", "Server error: " + e);
                answer.put("returnObject", null);
            }
            send(ex, 200, "application/json;charset=UTF-8", json(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    // ---- Endpoints ----

    private Object call(String name, Map<String, String> params) {
        Map<String, Object> base = readJson(decrypt(params.get("base"), baseKey));
        if (base == null) {
            throw new Fail(101, "The request could not be read");
        }
        String account = (String) base.get("userAccount");
        switch (name) {
            case "sendRegCode": return sendRegCode(need(account));
            case "registerUser": return registerUser(need(account), data(params, accounts.get(account), false));
            case "login": return login(need(account), data(params, accounts.get(account), false));
            case "getUserInfo": return userInfo(user(account), false);
            case "modifyUserInfo": return modifyUserInfo(user(account), signedIn(params, account));
            case "modifyUserPassword": return modifyUserPassword(user(account), signedIn(params, account));
            case "getUserCars": return user(account).cars;
            case "updateUserCar": return updateUserCar(user(account), signedIn(params, account));
            case "getDrivingRecords": return drivingRecords(user(account), signedIn(params, account));
            case "updateDrivingRecord": return updateDrivingRecord(user(account), signedIn(params, account));
            case "getMsgList": return messages(account, signedIn(params, account));
            case "getClientInfo": return clientInfo(base);
            case "getHzlqOkOtherInfo": return otherInfo();
            case "getWebSiteInfo": return webSiteInfo();
            default: throw new Fail(102, "Unknown function " + name);
        }
    }

    private Object sendRegCode(String account) {
        String[] last = codes.get(account);
        long now = System.currentTimeMillis();
        if (last != null && now - Long.parseLong(last[1]) < CODE_GAP) {
            throw new Fail(510, "A code was sent less than a minute ago, please wait");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(account, new String[]{code, String.valueOf(now)});
        System.out.println("code for " + account + ": " + code);
        return null;
    }

    /** A right code creates the account, or resets its password, to the code; then logs in. */
    private Object registerUser(String account, Map<String, Object> in) {
        checkLock(account);
        String[] code = codes.get(account);
        if (code == null || !code[0].equals(in.get("randCode"))
                || System.currentTimeMillis() - Long.parseLong(code[1]) > CODE_LIFE) {
            failed(account, 105, "Wrong or expired code");
        }
        codes.remove(account);
        Account user = accounts.get(account);
        if (user == null) {
            user = new Account();
            user.info.put("id", ++lastId);
            user.info.put("userId", lastId);
            user.info.put("userAccount", account);
            user.info.put("userStatus", "0");
            // A new account is stored with sex 0 (male) and birthday 1970-01-01 00:00 at +08:00,
            // the value the profile reads as no birthday set.
            user.info.put("userSex", 0);
            user.info.put("userBirthday", -28800000L);
            accounts.put(account, user);
        }
        user.password = sha256Hex(code[0]);
        return signIn(account, user);
    }

    private Object login(String account, Map<String, Object> in) {
        Account user = user(account);
        checkLock(account);
        if (!user.password.equals(in.get("userPassword"))) {
            failed(account, 103, "Wrong password");
        }
        return signIn(account, user);
    }

    /** A new session key; the older ones of the account go stale. */
    private Object signIn(String account, Account user) {
        failures.remove(account);
        if (user.key != null) {
            user.staleKeys.add(user.key);
        }
        byte[] key = new byte[16];
        random.nextBytes(key);
        user.key = hex(key);
        return userInfo(user, true);
    }

    private static Map<String, Object> userInfo(Account user, boolean withKey) {
        Map<String, Object> info = new LinkedHashMap<>(user.info);
        if (withKey) {
            info.put("key", user.key);
        }
        return info;
    }

    private Object modifyUserInfo(Account user, Map<String, Object> in) {
        for (String field : new String[]{"userPhone", "nickName", "realName", "userEmail", "userHead", "userOption"}) {
            if (in.get(field) != null) {
                user.info.put(field, in.get(field));
            }
        }
        Object birthday = in.get("userBirthday"); // 0: unchanged
        if (birthday instanceof Long && (Long) birthday != 0) {
            user.info.put("userBirthday", birthday);
        }
        Object sex = in.get("userSex"); // "0"/"1"; "null" when the app never had one
        if (sex instanceof String && ((String) sex).matches("\\d+")) {
            user.info.put("userSex", Integer.valueOf((String) sex));
        }
        return userInfo(user, false);
    }

    private Object modifyUserPassword(Account user, Map<String, Object> in) {
        if (!user.password.equals(in.get("oldPassword"))) {
            throw new Fail(106, "The old password is wrong");
        }
        if (!(in.get("newPassword") instanceof String)) {
            throw new Fail(101, "The new password is missing");
        }
        user.password = (String) in.get("newPassword");
        return null;
    }

    /** Upsert by carNo: a new car gets a carId and keeps its first buy date. */
    private Object updateUserCar(Account user, Map<String, Object> in) {
        if (in.get("carNo") == null) {
            throw new Fail(101, "The car is missing");
        }
        Map<String, Object> car = find(user.cars, "carNo", in.get("carNo"));
        if (car == null) {
            car = new LinkedHashMap<>();
            car.put("carId", ++lastId);
            car.put("userAccount", user.info.get("userAccount"));
            car.put("carBuyDate", in.get("carBuyDate"));
            car.put("carStatus", "0");
            user.cars.add(car);
        }
        for (String field : new String[]{"productId", "carNo", "carName", "carPassword", "carDriveTimes", "carMileage", "carDriveAge", "islocked"}) {
            if (in.get(field) != null) {
                car.put(field, in.get(field));
            }
        }
        return car;
    }

    private Object drivingRecords(Account user, Map<String, Object> in) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> ride : user.rides) {
            if (ride.get("carNo").equals(in.get("carNo"))) {
                list.add(0, ride); // newest first
            }
        }
        return list;
    }

    private Object updateDrivingRecord(Account user, Map<String, Object> in) {
        if (in.get("carNo") == null) {
            throw new Fail(101, "The car is missing");
        }
        Map<String, Object> ride = new LinkedHashMap<>();
        ride.put("recordId", ++lastId);
        ride.put("userAccount", user.info.get("userAccount"));
        for (String field : new String[]{"carNo", "driveAvgSpeed", "driveMaxSpeed", "driveMileage", "driveTime", "createTime"}) {
            ride.put(field, in.get(field));
        }
        user.rides.add(ride);
        return ride;
    }

    /** Messages msg.<id>.* of the data file addressed to the account (to=account or *). */
    private Object messages(String account, Map<String, Object> in) {
        long since = in.get("lastModifyTime") instanceof Long ? (Long) in.get("lastModifyTime") : 0;
        TreeSet<Long> ids = new TreeSet<>();
        for (String name : data.stringPropertyNames()) {
            if (name.matches("msg\\.\\d+\\.to")) {
                ids.add(Long.valueOf(name.split("\\.")[1]));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (long id : ids) {
            String p = "msg." + id + ".", to = data.getProperty(p + "to");
            long time = time(data.getProperty(p + "time"));
            if ((to.equals("*") || to.equals(account)) && time > since) {
                Map<String, Object> msg = new LinkedHashMap<>();
                msg.put("msgId", id);
                msg.put("creattime", time);
                msg.put("lastModifyTime", time);
                msg.put("userAccount", account);
                msg.put("msgType", data.getProperty(p + "type", "0"));
                msg.put("msgTitle", data.getProperty(p + "title"));
                msg.put("msgContent", data.getProperty(p + "content"));
                msg.put("msgUrl", data.getProperty(p + "url"));
                list.add(msg);
            }
        }
        return list;
    }

    private Map<String, Object> latestClient(Map<String, Object> base) {
        Map<String, Object> client = new LinkedHashMap<>();
        client.put("clientType", base.get("clientType"));
        client.put("clientName", data.getProperty("client.name"));
        client.put("clientVersion", data.getProperty("client.version"));
        client.put("updateType", data.getProperty("client.updateType"));
        client.put("clientUpdateUrl", data.getProperty("client.updateUrl"));
        client.put("updateInfo", data.getProperty("client.updateInfo"));
        client.put("createTime", time(data.getProperty("client.time")));
        return client;
    }

    private Object clientInfo(Map<String, Object> base) {
        String app = String.valueOf(base.get("clientVersion")), latest = data.getProperty("client.version");
        if (compareVersions(app, latest) >= 0) {
            throw new Fail(110, "No newer version");
        }
        return latestClient(base);
    }

    private Object otherInfo() {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String field : new String[]{"functionVideo", "evalReport", "taobaoUrl", "youzanUrl"}) {
            info.put(field, data.getProperty("other." + field));
        }
        String manual = data.getProperty("manual");
        info.put("useManual", url() + manual);
        info.put("umUploadTime", dir.resolve(manual).toFile().lastModified());
        return info;
    }

    private Object webSiteInfo() {
        Map<String, Object> site = new LinkedHashMap<>();
        site.put("downloadUrl", data.getProperty("site.url"));
        return site;
    }

    // ---- Accounts, keys, locks ----

    private static String need(String account) {
        if (account == null || account.isEmpty()) {
            throw new Fail(101, "The account is missing");
        }
        return account;
    }

    private Account user(String account) {
        Account user = accounts.get(need(account));
        if (user == null) {
            throw new Fail(104, "This account is not registered");
        }
        return user;
    }

    private Map<String, Object> signedIn(Map<String, String> params, String account) {
        return data(params, user(account), true);
    }

    /**
     * The request's data: under the account's current session key; else under the base key
     * (refused where a session is needed); else, under an older key of the account, stale: 201.
     */
    private Map<String, Object> data(Map<String, String> params, Account user, boolean needSession) {
        String text = params.get("data");
        Map<String, Object> in = user != null && user.key != null ? readJson(decrypt(text, user.key)) : null;
        if (in != null) {
            return in;
        }
        in = readJson(decrypt(text, baseKey));
        if (in != null && !needSession) {
            return in;
        }
        for (String stale : user != null ? user.staleKeys : new ArrayList<String>()) {
            if (readJson(decrypt(text, stale)) != null) {
                throw new Fail(201, "Your account has signed in on another device");
            }
        }
        throw in != null ? new Fail(202, "Please sign in first") : new Fail(101, "The request could not be read");
    }

    private void checkLock(String account) {
        Long until = lockedUntil.get(account);
        if (until != null && until > System.currentTimeMillis()) {
            throw new Fail(511, "The account is locked for " + LOCK_TIME / 60_000 + " minutes after " + MAX_FAILURES + " failed attempts");
        }
    }

    /** Counts a wrong password or code; the fifth in a row locks the account for a while. */
    private void failed(String account, int code, String msg) {
        int n = failures.merge(account, 1, Integer::sum);
        if (n >= MAX_FAILURES) {
            failures.remove(account);
            lockedUntil.put(account, System.currentTimeMillis() + LOCK_TIME);
        }
        throw new Fail(code, msg);
    }

    // ---- Crypto (the app's rule) ----

    static String decrypt(String base64, String keyText) {
        if (base64 == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(keyText));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64.replace(' ', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null; // not under this key
        }
    }

    static SecretKeySpec aesKey(String keyText) throws Exception {
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(sha, 16), "AES");
    }

    static String sha256Hex(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---- Small helpers: JSON, versions, times ----

    private static Map<String, Object> find(List<Map<String, Object>> list, String field, Object value) {
        for (Map<String, Object> item : list) {
            if (item.get(field).equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** Compares dotted versions part by part as numbers: 1.2.10 is newer than 1.2.9. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** A data file time like 2024-05-01T09:00 in epoch millis (local zone); none: 0. */
    static long time(String text) {
        return text == null ? 0 : LocalDateTime.parse(text.trim()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Reads a flat JSON object (strings, numbers, booleans, null); null when it is not one. */
    static Map<String, Object> readJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            Map<String, Object> map = new LinkedHashMap<>();
            int[] at = {skip(text, 0)};
            expect(text, at, '{');
            while (text.charAt(at[0]) != '}') {
                String name = (String) value(text, at);
                expect(text, at, ':');
                map.put(name, value(text, at));
                if (text.charAt(at[0]) != '}') {
                    expect(text, at, ',');
                }
            }
            expect(text, at, '}');
            return at[0] == text.length() ? map : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    private static void expect(String s, int[] at, char c) {
        if (s.charAt(at[0]) != c) {
            throw new IllegalArgumentException("expected " + c);
        }
        at[0] = skip(s, at[0] + 1);
    }

    private static Object value(String s, int[] at) {
        int i = at[0];
        Object v;
        if (s.charAt(i) == '"') {
            StringBuilder sb = new StringBuilder();
            for (i++; s.charAt(i) != '"'; i++) {
                char c = s.charAt(i);
                if (c == '\\') {
                    c = s.charAt(++i);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                        i += 4;
                    } else {
                        c = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(c));
                    }
                }
                sb.append(c);
            }
            i++;
            v = sb.toString();
        } else {
            int start = i;
            while (i < s.length() && "{}[]:,\" \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            if (word.equals("true") || word.equals("false")) {
                v = Boolean.valueOf(word);
            } else if (word.equals("null")) {
                v = null;
            } else if (word.matches("-?\\d+")) {
                v = Long.valueOf(word);
            } else {
                v = Double.valueOf(word);
            }
        }
        at[0] = skip(s, i);
        return v;
    }

    /** Writes maps, lists, strings, numbers, booleans and null. */
    static String json(Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            return String.valueOf(v);
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (v instanceof List) {
            for (Object item : (List<?>) v) {
                sb.append(sb.length() == 0 ? "[" : ",").append(json(item));
            }
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        sb.append('"');
        for (char c : v.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
