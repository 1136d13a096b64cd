/*
 * Keeps at most 256 strings in insertion order behind a synchronized add, so concurrent callers
 * cannot push it past the cap.
 */
package com.fenrizo.ads.gromore;

import java.util.LinkedHashSet;

/**
 * 有界 String 集合：忽略空值和重复值，超出容量时淘汰最早加入的元素。
 */
public final class BoundedStringSet {
    public final LinkedHashSet<String> entries = new LinkedHashSet<>();
    /**
     * Math.max keeps the cap at least 1, so the eviction loop always finds an element to remove.
     */
    public final int maxSize = Math.max(1, 256);

    public final synchronized void add(String value) {
        String key = StringUtils.trimToNull(value);
        // A duplicate keeps its original position, so adding it again does not delay its eviction.
        if (key == null || entries.contains(key)) {
            return;
        }
        while (entries.size() >= maxSize) {
            String oldest = entries.iterator().next();
            entries.remove(oldest);
        }
        entries.add(key);
    }
}
