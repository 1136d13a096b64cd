// Stand-in for the Umeng common SDK (com.umeng.umsdk:common), not the real SDK. Written from this
// project's callers (com/fenrizo/ads/gromore/GroMoreUmengInit, OaidCallbackAdapter) with only the
// members they use. It contacts no network.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
