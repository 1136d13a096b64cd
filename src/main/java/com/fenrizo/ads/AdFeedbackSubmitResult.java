/*
 * An immutable outcome of a feedback submission: a success flag, code, message, an untyped data
 * payload, an optional timestamp, and resolvedAt.
 */
package com.fenrizo.ads;

/**
 * 广告反馈提交结果。
 */
public final class AdFeedbackSubmitResult {
    public final boolean success;
    public final int code;
    public final String message;
    /**
     * Typed as Object, so callers must check the runtime type before casting it.
     */
    public final Object data;
    /**
     * Boxed so it can be null, unlike resolvedAt, which is a primitive and always holds a value.
     */
    public final Long timestamp;
    public final long resolvedAt;

    public AdFeedbackSubmitResult(boolean success,
                                  int code,
                                  String message,
                                  Object data,
                                  Long timestamp,
                                  long resolvedAt) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
        this.timestamp = timestamp;
        this.resolvedAt = resolvedAt;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public long getResolvedAt() {
        return resolvedAt;
    }
}
