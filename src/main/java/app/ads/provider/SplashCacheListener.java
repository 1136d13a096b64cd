package app.ads.provider;

import android.app.Activity;

import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdHandle;

/**
 * 开屏缓存条目的事件监听器
 * <p>
 * 均为 default 方法，只需实现关注的事件
 */
public interface SplashCacheListener {

   /**
    * Every method is an empty default, so this shared instance ignores all events.
    */
   NoOpAdListener NO_OP = new NoOpAdListener(); //空实现

   /**
    * 广告已展示
    */
   default void onShown() {
   }

   /**
    * 广告已渲染，缓存可用
    *
    * @param activity 请求缓存时的 Activity
    */
   default void onRendered(Activity activity) {
   }

   /**
    * 广告加载失败
    *
    * @param activity 所在的 Activity
    * @param error 错误信息
    */
   default void onLoadFailed(Activity activity, AdError error) {
   }

   /**
    * 广告关闭
    *
    * @param handle 广告句柄
    * @param activity 所在的 Activity
    */
   default void onClosed(AdHandle handle, Activity activity) {
   }

   /**
    * 已取走展示的广告出错
    *
    * @param handle 广告句柄
    * @param activity 所在的 Activity
    */
   default void onShowError(AdHandle handle, Activity activity) {
   }

}
