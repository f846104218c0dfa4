/*
 * Stand-in backend, HTTP side (test scope, not app code): checks each call the way RequestBuilder, Api,
 * NetCommonHelper and EncryUtil send it (sig2 over the signed parameters, bodyMd5 on JSON posts, the login
 * token), hands it to Backend.handle and answers in the envelope network.HttpResult reads.
 * Uploaded files are served back under /files/.
 */
package com.meltetec.kerme.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltetec.kerme.network.HttpResult;
import com.meltetec.kerme.secret.EncryUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class HttpApi implements HttpHandler {
    // ---- the wire contract in one spot (as network.HttpResult, RetrofitServiceManager and AbstractHttpRxCallback read it)
    static final String CODE_OK = HttpResult.CODE_SUCCESS;
    static final String CODE_AUTH = HttpResult.CODE_TOKEN_INVALID;
    static final String CODE_FAIL = "10000000";
    static final String CODE_NO_COINS = "30000011";
    static final String KEY_CODE = "code", KEY_MESSAGE = "message", KEY_DATA = "data";
    static final String TOKEN = "token"; // RetrofitServiceManager's header
    static final String API = "/rest/dg/c/api/", FILES = "/files/";

    private final Backend backend;
    private HttpServer server;
    private ExecutorService pool;

    HttpApi(Backend backend) { this.backend = backend; }

    void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
    }

    void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    static JsonObject envelope(String code, String message, JsonElement data) {
        return Backend.obj(KEY_CODE, code, KEY_MESSAGE, message, KEY_DATA, data);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] raw = ex.getRequestBody().readAllBytes();
        if (path.startsWith(FILES)) {
            byte[] file = backend.file(path.substring(FILES.length()));
            reply(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
            return;
        }
        JsonObject answer;
        try {
            answer = envelope(CODE_OK, "success", call(ex, path, raw));
        } catch (Backend.Refusal r) {
            answer = envelope(r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            answer = envelope(CODE_FAIL, "请求错误: " + e, null);
        }
        backend.log(ex.getRequestMethod() + " " + path + " -> " + answer.get(KEY_CODE).getAsString() + " " + answer.get(KEY_MESSAGE).getAsString());
        reply(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement call(HttpExchange ex, String path, byte[] raw) throws Backend.Refusal {
        if (!path.startsWith(API)) throw Backend.fail("没有这个接口: " + path);
        Backend.Req q = new Backend.Req();
        Map<String, Object> signed = new HashMap<>(params(ex.getRequestURI().getRawQuery()));
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            signed.putAll(params(new String(raw, StandardCharsets.UTF_8)));
        } else if (type.startsWith("application/json")) {
            String body = new String(raw, StandardCharsets.UTF_8);
            if (!EncryUtil.md5Hex(body).equals(signed.get(EncryUtil.PARAM_BODY_MD5))) throw Backend.fail("bodyMd5 校验失败");
            q.body = JsonParser.parseString(body);
        } else if (type.startsWith("multipart/form-data")) {
            file(type, raw, q);
        }
        if (!EncryUtil.calcSignatureObjectMap(signed).equals(ex.getRequestHeaders().getFirst(EncryUtil.PARAM_SIG2))) {
            throw Backend.fail("签名校验失败");
        }
        signed.forEach((k, v) -> q.p.put(k, (String) v));
        q.token = ex.getRequestHeaders().getFirst(TOKEN);
        q.uid = backend.tokenUser(q.token);
        return backend.handle(path.substring(API.length()), q);
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The multipart part named "file" (UserApi.updateUserAvatarFile): its bytes and its URL-encoded file name. */
    private static void file(String type, byte[] raw, Backend.Req q) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            q.fileName = name.find() ? URLDecoder.decode(name.group(1), StandardCharsets.UTF_8) : "upload.jpg";
            q.file = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
