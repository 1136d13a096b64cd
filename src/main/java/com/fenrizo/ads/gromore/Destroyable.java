/*
 * Implemented by ad holders that release their resources through destroy.
 */
package com.fenrizo.ads.gromore;

public interface Destroyable {
    void destroy();
}
