/*
 * Carries an error's code and message, plus an optional ad type, code id and underlying cause; the
 * shorter constructors fill the missing parts with null. AdDisplayPolicy creates these with its
 * negative codes and takes the type and code id from the scene.
 */
package com.fenrizo.ads;

/**
 * 广告加载/展示错误。
 */
public final class AdError {
    public final int code;
    public final String message;
    public final AdType adType;
    public final String codeId;
    public final Throwable cause;

    public AdError(int code, String message) {
        this(code, message, null, null, null);
    }

    public AdError(int code, String message, AdType adType, String codeId) {
        this(code, message, adType, codeId, null);
    }

    public AdError(int code, String message, AdType adType, String codeId, Throwable cause) {
        this.code = code;
        this.message = message;
        this.adType = adType;
        this.codeId = codeId;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getCodeId() {
        return codeId;
    }

    public Throwable getCause() {
        return cause;
    }
}
