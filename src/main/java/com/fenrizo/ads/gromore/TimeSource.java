package com.fenrizo.ads.gromore;

/**
 * 运行期依赖：时间源，注入 {@link System#currentTimeMillis()}。
 */
public interface TimeSource {

    /**
     * Epoch milliseconds from the wall clock, so values can jump.
     */
    long now();
}
