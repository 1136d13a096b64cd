package app.ads.provider;

import android.app.Activity;

import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdHandle;

/**
 * 事件监听器
 * <p>
 * 均为 default 方法，只需实现关注的事件
 */
public interface AdEventListener {

   /**
    * Every method is an empty default, so this shared instance ignores all events.
    */
   NoOpAdListener NO_OP = new NoOpAdListener(); //空实现

   /**
    * 广告就绪
    */
   default void onReady() {
   }

   /**
    * 广告开始展示
    *
    * @param validView 展示所在的 Activity
    */
   default void onStart(Activity validView) {
   }

   /**
    * 广告失败
    *
    * @param host 所在的 Activity
    * @param ne 错误信息
    */
   default void onFail(Activity host, AdError ne) {
   }

   /**
    * 广告句柄绑定
    *
    * @param dismiss 广告句柄
    * @param ne 所在的 Activity
    */
   default void onAttach(AdHandle dismiss, Activity ne) {
   }

   /**
    * 广告句柄解绑
    *
    * @param dismiss 广告句柄
    * @param ne 所在的 Activity
    */
   default void onDetach(AdHandle dismiss, Activity ne) {
   }

}
