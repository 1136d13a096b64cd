package com.fenrizo.ads.security;

import java.util.LinkedHashMap;

/** Evidence map preserves first-match order and prevents duplicate weights. */
public final class EvidenceCollector {

    public final LinkedHashMap<String, String> entries = new LinkedHashMap<>();
    public int score;

    public final void record(String name, int weight, String value) {
        // A repeated name keeps its first value and weight, so one signal never adds to the score
        // twice.
        if (entries.containsKey(name)) {
            return;
        }
        entries.put(name, value);
        score += weight;
    }
}
