/*
 * Scores a DeviceInfoSnapshot against emulator and container markers, and reports a virtual
 * machine when the summed weight reaches 3. detect normalizes build and system property values,
 * matches them against the marker tables by substring, and adds marker files and installed
 * packages as whole entries. Every hit goes through an EvidenceCollector, which keeps the first
 * entry per name and counts its weight once.
 */
package com.fenrizo.ads.security;

import android.content.Context;

import device.DeviceInfoSnapshot;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lightweight local detector for common emulator, virtual-machine and container markers.
 */
public final class VirtualMachineDetector {

    /** Default built-in decision threshold for the current detector and rule set. */
    static final int VIRTUAL_MACHINE_SCORE_THRESHOLD = 3;

    public static final String[] FINGERPRINT_MARKERS = {
            "generic", "unknown", "ranchu", "goldfish", "vbox", "sdk_gphone", "emulator"
    };
    public static final String[] MODEL_MARKERS = {
            "android sdk built for x86", "google_sdk", "emulator", "sdk_gphone",
            "virtual", "genymotion", "nox", "mumu", "bluestacks"
    };
    public static final String[] MANUFACTURER_MARKERS = {
            "genymotion", "nox", "netease", "bluestacks"
    };
    public static final String[] HARDWARE_MARKERS = {
            "goldfish", "ranchu", "vbox", "vbox86", "nox", "ttvm", "android_x86"
    };
    public static final String[] PRODUCT_MARKERS = {
            "sdk", "google_sdk", "sdk_x86", "sdk_google", "sdk_gphone",
            "vbox86p", "emulator", "simulator", "nox", "mumu", "bluestacks"
    };
    public static final String[] BOARD_MARKERS = {"goldfish", "ranchu", "vbox", "android_x86"};
    public static final String[] SYSTEM_PROP_MARKERS = {
            "goldfish", "ranchu", "vbox", "vbox86", "qemu", "nox", "ttvm", "android_x86"
    };

    public static VirtualMachineDetectionResult detect(Context context) {
        DeviceInfoSnapshot snapshot = DeviceInfoSnapshot.collect(context);
        EvidenceCollector evidence = new EvidenceCollector();
        Map<String, String> buildProperties = snapshot.buildProperties;

        // Each field adds its weight at most once, however many markers it contains. The
        // fingerprint weighs 1 and the others weigh 2, so a fingerprint alone stays under 3, but a
        // fingerprint plus any other field reaches it.
        recordIfMatches(evidence, "build.fingerprint", buildProperties.get("fingerprint"), FINGERPRINT_MARKERS, 1);
        recordIfMatches(evidence, "build.model", buildProperties.get("model"), MODEL_MARKERS, 2);
        recordIfMatches(evidence, "build.manufacturer", buildProperties.get("manufacturer"), MANUFACTURER_MARKERS, 2);
        recordIfMatches(evidence, "build.hardware", buildProperties.get("hardware"), HARDWARE_MARKERS, 2);
        recordIfMatches(evidence, "build.product", buildProperties.get("product"), PRODUCT_MARKERS, 2);
        recordIfMatches(evidence, "build.board", buildProperties.get("board"), BOARD_MARKERS, 2);

        String brand = normalize(buildProperties.get("brand"));
        String device = normalize(buildProperties.get("device"));
        // Both brand and device must begin with generic, and the recorded value keeps the raw
        // strings.
        if (brand != null && brand.startsWith("generic") && device != null && device.startsWith("generic")) {
            evidence.record("build.genericBrandDevice", 1,
                    "brand=" + toEvidenceValue(buildProperties.get("brand"))
                            + ", device=" + toEvidenceValue(buildProperties.get("device")));
        }

        // Matching is by substring, so "x86" already covers any value that contains "x86_64".
        if (containsAnyMarker(normalize(buildProperties.get("supportedAbis")), "x86", "x86_64")) {
            evidence.record("build.x86Abi", 1, toEvidenceValue(buildProperties.get("supportedAbis")));
        }

        Map<String, String> systemProperties = snapshot.systemProperties;
        String qemuKernel = normalize(systemProperties.get("ro.kernel.qemu"));
        // Only exactly 1 or true counts, after trimming and lower-casing. At weight 3, this
        // property alone meets the threshold.
        if ("1".equals(qemuKernel) || "true".equals(qemuKernel)) {
            evidence.record("system.ro.kernel.qemu", 3,
                    toEvidenceValue(systemProperties.get("ro.kernel.qemu")));
        }
        for (Map.Entry<String, String> property : systemProperties.entrySet()) {
            String key = property.getKey();
            // Skipped because it was judged above by exact value; the marker scan would otherwise
            // score it again under the same evidence name.
            if ("ro.kernel.qemu".equals(key)) {
                continue;
            }
            if (containsAnyMarker(normalize(property.getValue()), SYSTEM_PROP_MARKERS)) {
                // Each matching property is a separate entry named system.<key>, so two matches
                // add 4.
                evidence.record("system." + key, 2, toEvidenceValue(property.getValue()));
            }
        }

        List<String> markerFiles = snapshot.markerFiles;
        // All the marker files found form one entry of weight 2, whatever their number, with the
        // paths joined by commas.
        if (!markerFiles.isEmpty()) {
            StringBuilder value = new StringBuilder();
            for (String path : markerFiles) {
                if (value.length() > 0) {
                    value.append(',');
                }
                value.append(path);
            }
            evidence.record("filesystem", 2, value.toString());
        }

        List<String> installedPackages = snapshot.installedPackages;
        // Any non-empty package list adds 2 once, with the names joined by commas.
        if (!installedPackages.isEmpty()) {
            StringBuilder value = new StringBuilder();
            for (String packageName : installedPackages) {
                if (value.length() > 0) {
                    value.append(',');
                }
                value.append(packageName);
            }
            evidence.record("packages", 2, value.toString());
        }

        // Example: a model match (2) plus an x86 ABI (1) gives 3 and meets the threshold.
        boolean virtualMachine = evidence.score >= VIRTUAL_MACHINE_SCORE_THRESHOLD;
        return new VirtualMachineDetectionResult(virtualMachine, evidence.score, evidence.entries);
    }

    public static void recordIfMatches(
            EvidenceCollector evidence, String name, String value, String[] markers, int weight) {
        String normalized = normalize(value);
        if (containsAnyMarker(normalized, markers)) {
            evidence.record(name, weight, toEvidenceValue(value));
        }
    }

    /**
     * Empty markers are skipped because contains("") is true for any string.
     */
    public static boolean containsAnyMarker(String value, String... markers) {
        if (value == null || value.length() == 0) {
            return false;
        }
        for (String marker : markers) {
            if (marker != null && marker.length() > 0 && value.contains(marker)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Locale.US keeps lower-casing the same whatever the device locale, and null stays null.
     */
    public static String normalize(String value) {
        return value == null ? null : value.trim().toLowerCase(Locale.US);
    }

    private static String toEvidenceValue(String value) {
        return value == null ? "" : value;
    }

}
