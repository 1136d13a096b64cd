/*
 * Wraps a GroMore handle and its Activity as an AdSession. showNow shows the ad and destroys the
 * handle if show returns false, and a close or an error also destroys it. After any of these,
 * isAlive turns false.
 */
package app.ads.provider;

import android.app.Activity;

/**
 * 广告展示器
 * <p>
 * 在 Activity 上展示广告，展示失败、关闭或出错时销毁句柄
 */
public final class AdDisplayer implements AdSession {

   public final GroMoreAdHandle handle;

   public final Activity activity;

   public AdDisplayer(GroMoreAdHandle handle, Activity activity) {
      this.handle = handle;
      this.activity = activity;
   }

   // ==================== AdSession ====================
   @Override
   public boolean isAlive() {
      return !handle.isDestroyed();
   }

   @Override
   public void onLoaded() {
      // 加载成功：无需操作，等待 showNow()
   }

   @Override
   public void showNow() {
      // 展示失败则销毁句柄
      if (!handle.show(activity)) {
         handle.destroy();
      }
   }

   @Override
   public void onClosed() {
      handle.destroy();
   }

   @Override
   public void onError() {
      handle.destroy();
   }
}
