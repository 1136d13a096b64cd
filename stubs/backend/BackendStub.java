/*
 * Stand-in for the app's backend, which can't be had here: a small working replacement of the four endpoints the
 * ads layer calls (gromore GroMoreAdSwitchApi, GroMoreActivationApi, GroMoreCollectorApi, GroMoreFeedbackApi).
 * Start: java stubs/backend/BackendStub.java [port]   (default 8088, on 127.0.0.1 only)
 * The ad switch is computed per request from ad-switch.json beside this file and the query; every post is
 * appended to <endpoint>.log beside this file, and the answers count what was posted.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStub {
    static final Path DIR = Path.of(System.getProperty("backend.dir", "stubs/backend"));

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/client/config/ad-switch", ex -> answer(ex, adSwitch(query(ex))));
        server.createContext("/api/v1/activation", ex -> answer(ex, activation(ex)));
        server.createContext("/api/v1/android/ad/realtime/revenue", ex -> answer(ex, revenue(ex)));
        server.createContext("/api/client/feedback/submit", ex -> answer(ex, feedback(ex)));
        server.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }

    static Map<String, Object> adSwitch(Map<String, String> query) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> file = (Map<String, Object>) new Json(Files.readString(DIR.resolve("ad-switch.json"))).value();
        Map<String, Object> data = new LinkedHashMap<>(file);
        data.remove("disableWhen");
        // A device signal named in disableWhen and reported as 1 by the app turns ads off for this request.
        for (Object signal : (List<?>) file.getOrDefault("disableWhen", List.of())) {
            if ("1".equals(query.get(signal)) || "true".equals(query.get(signal))) {
                data.put("adEnabled", false);
                data.put("disabledReason", signal);
                break;
            }
        }
        data.put("serverTime", System.currentTimeMillis());
        return result(200, "ok", data);
    }

    static Map<String, Object> activation(HttpExchange ex) throws IOException {
        Object body = post(ex, "activation");
        List<?> items = body instanceof List ? (List<?>) body : List.of(body);
        List<String> seen = Files.exists(DIR.resolve("activated.log"))
                ? Files.readAllLines(DIR.resolve("activated.log")) : new ArrayList<>();
        int success = 0;
        for (Object item : items) {
            Map<?, ?> request = item instanceof Map ? (Map<?, ?>) item : Map.of();
            String device = request.get("appId") + "|" + request.get("oaid") + "|" + request.get("androidId");
            // A device is activated once per app; a repeat or an entry without appId counts as failed.
            if (request.get("appId") == null || seen.contains(device)) {
                continue;
            }
            seen.add(device);
            append("activated.log", device);
            success++;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", items.size());
        data.put("successCount", success);
        data.put("failCount", items.size() - success);
        data.put("message", success + " of " + items.size() + " activated");
        Map<String, Object> answer = result(200, "ok", data);
        answer.put("success", success == items.size());
        return answer;
    }

    static Map<String, Object> revenue(HttpExchange ex) throws IOException {
        Map<?, ?> request = (Map<?, ?>) post(ex, "revenue");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("requestId", request.get("requestId"));
        data.put("message", "recorded ecpm " + request.get("ecpm") + " for " + request.get("codeId"));
        return result(200, "ok", data);
    }

    static Map<String, Object> feedback(HttpExchange ex) throws IOException {
        post(ex, "feedback");
        Map<String, Object> answer = result(200, "ok", Files.readAllLines(DIR.resolve("feedback.log")).size());
        answer.put("timestamp", System.currentTimeMillis());
        return answer;
    }

    static Map<String, Object> result(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    static Object post(HttpExchange ex, String log) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        append(log + ".log", body.replace('\n', ' '));
        return new Json(body).value();
    }

    static synchronized void append(String file, String line) throws IOException {
        Files.writeString(DIR.resolve(file), line + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    static void answer(HttpExchange ex, Map<String, Object> body) throws IOException {
        byte[] bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Just enough JSON for these bodies: objects, arrays, strings, numbers, booleans and null. */
    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                while (skip() != '}') {
                    String key = (String) value();
                    skip();
                    i++; // ':'
                    map.put(key, value());
                    if (skip() == ',') i++;
                }
                i++;
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                while (skip() != ']') {
                    list.add(value());
                    if (skip() == ',') i++;
                }
                i++;
                return list;
            }
            if (c == '"') {
                StringBuilder out = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\') {
                        d = s.charAt(++i);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if (d == 'n') {
                            d = '\n';
                        } else if (d == 't') {
                            d = '\t';
                        }
                    }
                    out.append(d);
                }
                i++;
                return out.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
            if (word.equals("null")) return null;
            return word.contains(".") ? (Object) Double.valueOf(word) : (Object) Long.valueOf(word);
        }

        char skip() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        static String write(Object v) {
            if (v instanceof Map) {
                StringBuilder out = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (out.length() > 1) out.append(',');
                    out.append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return out.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder out = new StringBuilder("[");
                for (Object item : (List<?>) v) {
                    if (out.length() > 1) out.append(',');
                    out.append(write(item));
                }
                return out.append(']').toString();
            }
            if (v instanceof String) {
                return "\"" + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
            }
            return String.valueOf(v);
        }
    }
}
