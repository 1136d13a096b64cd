package com.fenrizo.ads;

import java.util.Locale;

/**
 * 广告模块字符串常量类。
 */
public final class AdMode {

    /** 全量模式。 */
    public static final String ALL = "ALL";

    /** 手动模式。 */
    public static final String MANUAL = "MANUAL";

    /** 旧版模式。 */
    public static final String LEGACY = "LEGACY";

    /**
     * 判断字符串是否匹配手动模式。
     *
     * @param adMode 目标字符串。
     * @return 若字符串与手动模式匹配则返回 true。
     */
    public static boolean isManual(String adMode) {
        // Null or blank input normalizes to null and so is never manual.
        return MANUAL.equals(normalize(adMode));
    }

    /**
     * 规范化字符串：去除前后空白并转换为大写。
     *
     * @param adMode 目标字符串。
     * @return 规范化后的字符串；若输入为空白或 null，则返回 null。
     */
    public static String normalize(String adMode) {
        if (adMode == null) {
            return null;
        }
        String trimmed = adMode.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        // Locale.ROOT keeps the uppercase result locale-independent, so " manual " becomes MANUAL
        // on every device.
        return trimmed.toUpperCase(Locale.ROOT);
    }
}
