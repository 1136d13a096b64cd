package com.fenrizo.ads.security;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Immutable built-in virtual-machine detection result.
 */
public final class VirtualMachineDetectionResult {

    /**
     * Set by the caller and not recomputed from score and threshold.
     */
    public final boolean virtualMachine;
    public final int score;

    public final Map<String, String> evidence;

    public VirtualMachineDetectionResult(boolean virtualMachine, int score, Map<String, String> evidence) {
        this.virtualMachine = virtualMachine;
        this.score = score;
        // Copied into an insertion-ordered map and wrapped read-only, so later changes to the
        // caller's map do not show here. A null map throws here.
        this.evidence = Collections.unmodifiableMap(new LinkedHashMap<>(evidence));
    }

    /** True when the built-in local evidence score reaches the default threshold. */
    public boolean isVirtualMachine() {
        return virtualMachine;
    }

    /** Sum of the weights for matched local signals. */
    public int getScore() {
        return score;
    }

    /** Default score threshold. */
    public int getThreshold() {
        return VirtualMachineDetector.VIRTUAL_MACHINE_SCORE_THRESHOLD;
    }

    /** Signal identifiers mapped to their local evidence values, in detection order. */
    public Map<String, String> getEvidence() {
        return evidence;
    }

    @Override
    public String toString() {
        return "VirtualMachineDetectionResult{"
                + "virtualMachine=" + virtualMachine
                + ", score=" + score
                + ", threshold=" + getThreshold()
                + ", evidence=" + evidence
                + '}';
    }
}
