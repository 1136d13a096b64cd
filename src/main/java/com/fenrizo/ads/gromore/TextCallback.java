/*
 * Single-method callback that receives one text message.
 */
package com.fenrizo.ads.gromore;

public interface TextCallback {
    void set(String msg);
}
