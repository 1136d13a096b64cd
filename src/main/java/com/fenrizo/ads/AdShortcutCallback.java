package com.fenrizo.ads;

/**
 * 快捷方式操作结果回调。
 */
public interface AdShortcutCallback {

    /**
     * 返回快捷方式操作结果。
     *
     * @param result 操作结果。
     */
    void onResult(AdShortcutResult result);
}
