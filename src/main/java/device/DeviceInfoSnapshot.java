package device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the device reports about itself at one moment: Build fields, a few system properties, the
 * emulator marker files that exist and the emulator packages that are installed. Read by
 * VirtualMachineDetector, which scores the values; nothing here judges them.
 */
public final class DeviceInfoSnapshot {

    /** System properties read; a property with no value is left out. */
    private static final String[] SYSTEM_PROPERTY_KEYS = {
            "ro.kernel.qemu", "ro.hardware", "ro.boot.hardware", "ro.product.board",
            "ro.board.platform", "ro.bootloader", "ro.product.device", "ro.boot.qemu"
    };

    /** Files left by common emulators; only those that exist are kept. */
    private static final String[] MARKER_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/dev/goldfish_pipe",
            "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props",
            "/dev/socket/genyd", "/dev/socket/baseband_genyd", "/init.goldfish.rc", "/init.ranchu.rc",
            "/system/bin/nox-prop", "/system/bin/ttVM-prop", "/system/bin/microvirtd"
    };

    /** Packages shipped by common emulators; only those installed are kept. */
    private static final String[] EMULATOR_PACKAGES = {
            "com.google.android.launcher.layouts.genymotion", "com.bluestacks", "com.bignox.app",
            "com.vphone.launcher", "com.microvirt.tools", "com.microvirt.launcher", "com.mumu.store",
            "com.kaopu001.tiantianserver"
    };

    /** Keys: fingerprint, model, manufacturer, hardware, product, board, brand, device, supportedAbis. */
    public final Map<String, String> buildProperties;
    public final Map<String, String> systemProperties;
    public final List<String> markerFiles;
    public final List<String> installedPackages;

    private DeviceInfoSnapshot(Map<String, String> buildProperties, Map<String, String> systemProperties,
                               List<String> markerFiles, List<String> installedPackages) {
        this.buildProperties = buildProperties;
        this.systemProperties = systemProperties;
        this.markerFiles = markerFiles;
        this.installedPackages = installedPackages;
    }

    public static DeviceInfoSnapshot collect(Context context) {
        Map<String, String> build = new LinkedHashMap<>();
        build.put("fingerprint", Build.FINGERPRINT);
        build.put("model", Build.MODEL);
        build.put("manufacturer", Build.MANUFACTURER);
        build.put("hardware", Build.HARDWARE);
        build.put("product", Build.PRODUCT);
        build.put("board", Build.BOARD);
        build.put("brand", Build.BRAND);
        build.put("device", Build.DEVICE);
        build.put("supportedAbis", Build.SUPPORTED_ABIS == null ? null : String.join(",", Build.SUPPORTED_ABIS));

        Map<String, String> properties = new LinkedHashMap<>();
        for (String key : SYSTEM_PROPERTY_KEYS) {
            String value = readSystemProperty(key);
            if (value != null && !value.isEmpty()) {
                properties.put(key, value);
            }
        }

        List<String> files = new ArrayList<>();
        for (String path : MARKER_FILES) {
            try {
                if (new File(path).exists()) {
                    files.add(path);
                }
            } catch (Throwable ignored) {
                // A path the process may not inspect counts as absent.
            }
        }

        List<String> packages = new ArrayList<>();
        PackageManager packageManager = context == null ? null : context.getPackageManager();
        if (packageManager != null) {
            for (String packageName : EMULATOR_PACKAGES) {
                try {
                    packageManager.getPackageInfo(packageName, 0);
                    packages.add(packageName);
                } catch (PackageManager.NameNotFoundException ignored) {
                    // Not installed.
                } catch (Throwable ignored) {
                    // Package visibility or a dead package service: treated as not installed.
                }
            }
        }

        return new DeviceInfoSnapshot(
                Collections.unmodifiableMap(build),
                Collections.unmodifiableMap(properties),
                Collections.unmodifiableList(files),
                Collections.unmodifiableList(packages));
    }

    /** Reads one property through android.os.SystemProperties.get(String); null when unavailable. */
    private static String readSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? null : value.toString().trim();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
