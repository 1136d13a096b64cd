/*
 * Single-method interface, so a lambda can supply the callback.
 */
package com.fenrizo.ads.gromore;

/** 字符串异步回调 */
public interface StringCallback {
    void onValue(String value);
}
