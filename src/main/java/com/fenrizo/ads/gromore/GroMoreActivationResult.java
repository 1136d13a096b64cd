/*
 * Immutable outcome of one activation report, tagged by source as either a network response or a
 * skipped attempt, with the server's code, message and nullable per-record counts.
 */
package com.fenrizo.ads.gromore;

public final class GroMoreActivationResult {
    public static final String SOURCE_NETWORK = "network";
    public static final String SOURCE_SKIPPED = "skipped";
    public final boolean success;
    public final boolean skipped;
    public final String source;
    public final int code;
    public final String message;
    /**
     * Nullable counts follow the server response, where absent fields stay null. They are not
     * forced to zero.
     */
    public final Integer totalCount;
    public final Integer successCount;
    public final Integer failCount;
    /**
     * Provided by the caller. The constructor never reads the clock.
     */
    public final long resolvedAt;

    public GroMoreActivationResult(boolean success, boolean skipped, String source, int code, String message, Integer totalCount, Integer successCount, Integer failCount, long resolvedAt) {
        this.success = success;
        this.skipped = skipped;
        this.source = source;
        this.code = code;
        this.message = message;
        this.totalCount = totalCount;
        this.successCount = successCount;
        this.failCount = failCount;
        this.resolvedAt = resolvedAt;
    }

    public int getCode() {
        return code;
    }

    public Integer getFailCount() {
        return failCount;
    }

    public String getMessage() {
        return message;
    }

    public long getResolvedAt() {
        return resolvedAt;
    }

    public String getSource() {
        return source;
    }

    public Integer getSuccessCount() {
        return successCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public boolean isSuccess() {
        return success;
    }
}
