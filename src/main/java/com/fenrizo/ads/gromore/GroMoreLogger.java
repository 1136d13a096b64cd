/*
 * Routes all SDK logging through Android Log, gated on a debug flag. Methods without a config read
 * GroMoreSdk.getConfig(), and treat any failure there as debug off. Overloads that take a config
 * use it, falling back to the global flag when it is null. Messages are trimmed, with blank text
 * logged as an empty string. Bodies are serialised to JSON only when debug output is on, and
 * redactUrl strips everything after the path. The log/debug/info/warn/error names delegate to the
 * same d/i/w paths.
 */
package com.fenrizo.ads.gromore;

import android.util.Log;

import com.google.gson.Gson;

import java.net.URI;

/**
 * 把 debug 日志输出统一收敛到这里。
 */
public abstract class GroMoreLogger {

    /**
     * A single shared instance; Gson is thread-safe, so concurrent callers can serialise through
     * it.
     */
    public static final Gson GSON = new Gson();

    // ---- 不带 config 的输出：沿用全局 SDK 配置 ----
    public static void d(String tag, String msg) {
        if (isDebug()) Log.d(tag, orEmpty(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug()) Log.i(tag, orEmpty(msg));
    }

    public static void w(String tag, String msg) {
        if (isDebug()) Log.w(tag, orEmpty(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isDebug())  Log.w(tag, orEmpty(msg), tr);
    }

    public static boolean isDebug() {
        try {
            // Catching Throwable makes logging silently off when the SDK config cannot be read
            // yet, so a log call never throws.
            return GroMoreSdk.getConfig().isDebug();
        } catch (Throwable ignore) {
            return false;
        }
    }

    // ---- 带 config 的输出：调用方可显式传入配置 ----
    public static void i(String tag, GroMoreSdkConfig config, String msg) {
        if (isDebug(config)) Log.i(tag, orEmpty(msg));
    }

    public static void w(String tag, GroMoreSdkConfig config, String msg) {
        if (isDebug(config)) Log.w(tag, orEmpty(msg));
    }

    public static void w(String tag, GroMoreSdkConfig config, String msg, Throwable tr) {
        if (isDebug(config)) Log.w(tag, orEmpty(msg), tr);
    }

    public static void d(String tag, GroMoreSdkConfig config, String msg) {
        if (isDebug(config)) Log.d(tag, orEmpty(msg));
    }

    // ---- body 相关：debug 下才打印请求体 ----
    public static void debugBody(String tag, String message, Object body) {
        // The body is only serialised when debug output is on, so release builds never pay for
        // JSON conversion.
        if (GroMoreLogger.isDebug()) {
            Log.d(tag, orEmpty(message) + " body=" + toJsonSafe(body));
        }
    }

    public static boolean isDebug(GroMoreSdkConfig config) {
        // Only a null config falls back to the global flag; a non-null config's own flag wins even
        // when it differs from the global one.
        return config != null ? config.isDebug() : GroMoreLogger.isDebug(); // 回退到 SDK 全局配置状态
    }

    public static String orEmpty(String text) {
        String v = StringUtils.trimToNull(text);
        return v != null ? v : "";
    }

    /**
     * 把 URL 脱敏为「scheme://host + path」，不输出 query。
     * <p>
     * 解析失败或结果为空时回退为 {@code [invalid-url]}。
     */
    public static String redactUrl(String url) {
        String trimmed = StringUtils.trimToNull(url);
        // Null or blank input returns the literal text "null", not the invalid marker.
        if (trimmed == null) {
            return "null";
        }
        try {
            URI uri = URI.create(trimmed);
            StringBuilder sb = new StringBuilder();
            if (uri.getScheme() != null) {
                sb.append(uri.getScheme()).append("://");
            }
            if (uri.getHost() != null) {
                sb.append(uri.getHost());
            }
            if (uri.getPath() != null) {
                sb.append(uri.getPath());
            }
            // Input whose parts are all null, or that fails to parse, ends at the "[invalid-url]"
            // marker.
            if (sb.length() > 0) {
                return sb.toString();
            }
        } catch (Throwable ignore) {
            // 解析失败 fallthrough
        }
        return "[invalid-url]";
    }

    public static String toJsonSafe(Object body) {
        if (body == null) {
            return "null";
        }
        try {
            // If serialisation fails, for example on a cyclic object graph, the object's toString
            // is logged instead.
            return GSON.toJson(body);
        } catch (Throwable e) {
            return String.valueOf(body);
        }
    }

    // ---- 调用方使用的其他写法：与上面的 d/i/w 为同一输出 ----
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, GroMoreSdkConfig config, String msg) {
        d(tag, config, msg);
    }

    public static void log(String tag, String message, Object body) {
        debugBody(tag, message, body);
    }

    public static void debug(String tag, GroMoreSdkConfig config, String msg) {
        d(tag, config, msg);
    }

    public static void debug(String tag, String message, Object body) {
        debugBody(tag, message, body);
    }

    /**
     * Unlike the other debug overloads, this one attaches a throwable and uses the global flag.
     */
    public static void debug(String tag, String msg, Throwable tr) {
        if (isDebug()) Log.d(tag, orEmpty(msg), tr);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String tag, GroMoreSdkConfig config, String msg) {
        i(tag, config, msg);
    }

    public static void info(String tag, String message, Object body) {
        // Same gating and format as debugBody, but logged at info level.
        if (isDebug()) Log.i(tag, orEmpty(message) + " body=" + toJsonSafe(body));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warn(String tag, GroMoreSdkConfig config, String msg) {
        w(tag, config, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (isDebug()) Log.e(tag, orEmpty(msg), tr);
    }

    public static void error(String tag, GroMoreSdkConfig config, String msg, Throwable tr) {
        if (isDebug(config)) Log.e(tag, orEmpty(msg), tr);
    }
}
