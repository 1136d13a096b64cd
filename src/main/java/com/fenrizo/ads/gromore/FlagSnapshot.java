package com.fenrizo.ads.gromore;

public final class FlagSnapshot {
    public final String key;
    public final int activeFlag;
    public final int openFlag;
    public final int reserved;
    public final int clickFlag;
    public final int closeFlag;
    public final int renderFlag;
    public final int shownFlag;
    public final int errorFlag;

    public FlagSnapshot(String key, int activeFlag, int openFlag,
                        int clickFlag, int closeFlag, int renderFlag, int shownFlag, int errorFlag) {
        // A blank key is stored as null.
        this.key = StringUtils.trimToNull(key);
        this.activeFlag = toFlag(activeFlag);
        this.openFlag = toFlag(openFlag);
        // Always 0; there is no constructor parameter for it.
        this.reserved = 0;
        this.clickFlag = toFlag(clickFlag);
        this.closeFlag = toFlag(closeFlag);
        this.renderFlag = toFlag(renderFlag);
        this.shownFlag = toFlag(shownFlag);
        this.errorFlag = toFlag(errorFlag);
    }

    /**
     * Only exactly 1 maps to 1, so 2 or -1 become 0.
     */
    public static int toFlag(int value) {
        return value == 1 ? 1 : 0;
    }
}
