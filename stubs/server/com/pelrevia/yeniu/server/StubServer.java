/*
 * Stand-in for the app's backend, which can't be had here: an HTTP server (the JDK's com.sun.net.httpserver) on
 * 127.0.0.1 and an ephemeral port, started in-process by the tests and by the start command. It reads the request
 * envelope {account, token, data} as the client writes it (DES with the client's key, utils/DecodeUtil's format),
 * checks the token where an endpoint needs a login, and answers {code, msg, data}. Its state lives in memory,
 * seeded at start from stubs/server/data.json; each endpoint works on that state from the request.
 */
package com.pelrevia.yeniu.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StubServer {

    /** The keys the clients encrypt with: UtilsHttpRequest's and http/HttpRequest's. */
    private static final String[] KEYS = {"YOUR_KEY", "11111111"};

    /** An endpoint: answers the request's data with the answer's data, or refuses. */
    public interface Endpoint {
        Object answer(Call call) throws Refused;
    }

    /** A GET of a plain file-like path (the intraday feeds, web pages). */
    public interface Page {
        String answer(String path, Map<String, String> query) throws Refused;
    }

    /** One request as the server read it. */
    public static class Call {
        public JSONObject account;
        public String token;
        public JSONObject data;
        /** The logged-in user, or null. */
        public JSONObject user;

        public String string(String key) {
            return data.getString(key);
        }

        public int integer(String key, int absent) {
            String value = data.getString(key);
            return value == null || value.isEmpty() ? absent : Integer.parseInt(value);
        }
    }

    /** A refusal: answered as {code, msg, data: {}}. */
    public static class Refused extends Exception {
        public final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }

        /** The answer's data of a refusal that carries some (e.g. suggestions), else {}. */
        public Object data;

        public Refused(int code, String msg, Object data) {
            this(code, msg);
            this.data = data;
        }
    }

    private static StubServer shared;

    public final JSONObject state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private HttpServer http;

    public StubServer(JSONObject state) {
        this.state = state;
        Endpoints.register(this);
    }

    /** Starts the one server of this JVM on first call and points the app's yeniu.server setting at it. */
    public static synchronized StubServer get() {
        if (shared == null) {
            shared = new StubServer(seed());
            shared.start();
            System.setProperty("yeniu.server", shared.url());
        }
        return shared;
    }

    public static JSONObject seed() {
        try {
            File file = new File(System.getProperty("user.dir"), "stubs/server/data.json");
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the state back as the data file seeds it. */
    public synchronized void reset() {
        state.clear();
        state.putAll(seed());
    }

    public void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** An endpoint anyone may call, by its path "module/action". */
    public void open(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        needsLogin.put(path, false);
    }

    /** An endpoint that needs a logged-in user's token. */
    public void login(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        needsLogin.put(path, true);
    }

    /** A GET page under a path prefix. */
    public void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    public JSONArray list(String key) {
        return state.getJSONArray(key);
    }

    /** Reads each request on its own thread, so a slow client holds up no other; answers one at a time. */
    private void handle(HttpExchange exchange) throws IOException {
        respond(exchange, readAll(exchange.getRequestBody(), StandardCharsets.ISO_8859_1));
    }

    private synchronized void respond(HttpExchange exchange, String request) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Page page = findPage(path);
            if (page != null) {
                body = page.answer(path, query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
                type = path.endsWith(".xml") ? "text/xml; charset=utf-8" : "text/html; charset=utf-8";
            } else {
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                body = answer(path, contentType != null && contentType.startsWith("multipart/form-data")
                        ? () -> readForm(contentType, request)
                        : () -> read(new String(request.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)))
                        .toJSONString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused refused) {
            body = refused.getMessage().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(refused.code, body.length);
            write(exchange, body);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        write(exchange, body);
    }

    private Page findPage(String path) {
        for (Map.Entry<String, Page> entry : pages.entrySet()) {
            if (path.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** Reads a request into its call, or refuses it. */
    private interface Reader {
        Call read() throws Refused;
    }

    /** Answers one request to a path ending in "module/action", read by reader once the endpoint is known. */
    private JSONObject answer(String path, Reader reader) {
        String[] parts = path.split("/");
        String name = parts.length < 2 ? path : parts[parts.length - 2] + "/" + parts[parts.length - 1];
        JSONObject answer = new JSONObject();
        Endpoint endpoint = endpoints.get(name);
        try {
            if (endpoint == null) {
                throw new Refused(404, "没有这个接口: " + name);
            }
            Call call = reader.read();
            if (needsLogin.get(name) && call.user == null) {
                throw new Refused(2, "未登录或登录失败");
            }
            Object data = endpoint.answer(call);
            answer.put("code", 0);
            answer.put("msg", "成功");
            answer.put("data", data == null ? new JSONObject() : data);
        } catch (Refused refused) {
            answer.put("code", refused.code);
            answer.put("msg", refused.getMessage());
            answer.put("data", refused.data == null ? new JSONObject() : refused.data);
        }
        return answer;
    }

    /**
     * Reads a multipart form (the uploads, which UtilsHttpRequest.postRequestParams sends unencrypted, with the
     * token as a field): its text fields become the call's data, a file field {fileName, size}; the user is found by
     * the token alone.
     */
    private Call readForm(String contentType, String body) {
        Call call = new Call();
        call.account = new JSONObject();
        call.data = new JSONObject();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher field = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (headerEnd < 0 || !field.find()) {
                continue;
            }
            String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            if (field.group(3) != null) {
                JSONObject file = new JSONObject();
                file.put("fileName", field.group(3));
                file.put("size", value.length());
                call.data.put(field.group(1), file);
            } else {
                call.data.put(field.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        call.token = call.data.getString("token");
        for (Object item : list("users")) {
            if (call.token != null && call.token.equalsIgnoreCase(tokenOf((JSONObject) item))) {
                call.user = (JSONObject) item;
            }
        }
        return call;
    }

    private Call read(String body) throws Refused {
        JSONObject envelope = decrypt(body);
        Call call = new Call();
        call.account = envelope.getJSONObject("account") == null ? new JSONObject() : envelope.getJSONObject("account");
        call.token = envelope.getString("token");
        Object data = envelope.get("data");
        call.data = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        call.user = userOf(call.account.getString("userName"), call.token);
        return call;
    }

    /** The user whose token this is: MD5(userName + MD5(password).upper).upper, or MD5(uid) for a 3rd-party login. */
    public JSONObject userOf(String userName, String token) {
        if (userName == null || token == null || token.isEmpty()) {
            return null;
        }
        for (Object item : list("users")) {
            JSONObject user = (JSONObject) item;
            if (userName.equals(user.getString("userName")) && token.equalsIgnoreCase(tokenOf(user))) {
                return user;
            }
        }
        return null;
    }

    public static String tokenOf(JSONObject user) {
        String password = user.getString("password");
        return password == null ? md5(user.getString("userName")) : md5(user.getString("userName") + password).toUpperCase();
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** DES/ECB/PKCS5Padding, the key's first 8 UTF-8 bytes, standard Base64: tried with each client's key. */
    private static JSONObject decrypt(String body) throws Refused {
        for (String key : KEYS) {
            try {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                        .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
                String plain = new String(cipher.doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8);
                return JSON.parseObject(plain);
            } catch (Exception wrongKey) {
                // the next client's key
            }
        }
        throw new Refused(1, "请求无法解密");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return query;
    }

    private static String readAll(InputStream in, java.nio.charset.Charset charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), charset);
    }

    private static void write(HttpExchange exchange, byte[] body) throws IOException {
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
