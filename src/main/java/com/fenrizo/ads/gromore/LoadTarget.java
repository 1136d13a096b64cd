package com.fenrizo.ads.gromore;

/**
 * 标记接口：load 完成回调目标，由 {@link LoadListener} 实现。
 */
public interface LoadTarget {
}
