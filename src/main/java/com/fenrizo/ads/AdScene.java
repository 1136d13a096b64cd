package com.fenrizo.ads;

/**
 * 广告场景：广告类型与广告位 ID。
 */
public final class AdScene {

    /** 广告类型。 */
    public final AdType type;

    /** 广告位 ID。 */
    public final String codeId;

    /**
     * 创建广告场景。
     *
     * @param type    广告类型。
     * @param codeId  广告位 ID。
     */
    public AdScene(AdType type, String codeId) {
        // Only type is required. codeId may be null or empty and is stored as given.
        if (type == null) {
            throw new IllegalArgumentException("type == null");
        }
        this.type = type;
        this.codeId = codeId;
    }

    /** 创建 Banner 广告场景。 */
    public static AdScene banner(String codeId) {
        return new AdScene(AdType.BANNER, codeId);
    }

    /** 创建 Feed 信息流广告场景。 */
    public static AdScene feed(String codeId) {
        return new AdScene(AdType.FEED, codeId);
    }

    /** 创建插屏广告场景。 */
    public static AdScene fullScreen(String codeId) {
        return new AdScene(AdType.FULL_SCREEN, codeId);
    }

    /** 创建激励广告场景。 */
    public static AdScene reward(String codeId) {
        return new AdScene(AdType.REWARDED, codeId);
    }

    /** 创建开屏广告场景。 */
    public static AdScene splash(String codeId) {
        return new AdScene(AdType.SPLASH, codeId);
    }

    /** 创建 Draw 广告场景。 */
    public static AdScene draw(String codeId) {
        return new AdScene(AdType.DRAW, codeId);
    }

    /** 创建激励广告场景。 */
    public static AdScene rewarded(String codeId) {
        // Alias of reward(). Both produce REWARDED scenes.
        return reward(codeId);
    }

    /** 返回广告类型。 */
    public AdType getType() {
        return type;
    }

    /** 返回广告位 ID。 */
    public String getCodeId() {
        return codeId;
    }
}
