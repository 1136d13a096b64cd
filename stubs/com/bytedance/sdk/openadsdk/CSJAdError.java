// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk;

public final class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
