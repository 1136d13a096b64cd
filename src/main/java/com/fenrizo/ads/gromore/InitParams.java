/*
 * Captures the context and config references from an AppInfo when constructed.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

/** 初始化参数 - 携带 context 和配置 */
public final class InitParams {
    public final Context context;
    public final GroMoreSdkConfig config;

    public InitParams(AppInfo appInfo) {
        this.context = appInfo.context;
        this.config = appInfo.config;
    }
}
