package com.fenrizo.ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 广告句柄，由 {@link AdManager} 的加载与展示方法返回。
 */
public interface AdHandle {

    /** 在 Activity 中展示已加载的广告，返回是否已展示。 */
    boolean show(Activity activity);

    /** 在指定容器中展示已加载的广告，返回是否已展示。 */
    boolean show(Activity activity, ViewGroup container);

    /** 销毁广告并释放资源。 */
    void destroy();

    /** 广告是否已销毁。 */
    boolean isDestroyed();
}
