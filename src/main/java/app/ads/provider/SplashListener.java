/*
 * Sits between the SDK splash callbacks and a SplashAdListener, and drops every event once the
 * handle is destroyed. onError and onClosed report once and then destroy the handle, so any event
 * after them is ignored.
 */
package app.ads.provider;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreSplashListener;

/**
 * 开屏广告监听器
 * 
 * 广告句柄未销毁时，转发 GroMore 开屏广告事件到回调
 * 
 */
public final class SplashListener
      extends GroMoreSplashListener {

   public SplashListener(GroMoreAdHandle adHandle,
         SplashAdListener delegate) {

      this.adHandle = adHandle;
      this.delegate = delegate;
   }

   public final GroMoreAdHandle adHandle;

   public final SplashAdListener delegate;

   @Override
   public void onLoaded() {

      if (adHandle.isDestroyed()) {
         return;
      }
      // onLoaded goes straight to the caller's AdCallback rather than through the delegate, and a
      // null callback is skipped.
      AdCallback cb = delegate.callback;
      if (cb != null) {
         cb.onLoaded();
      }
   }

   @Override
   public void onRendered() {

      if (adHandle.isDestroyed()) {
         return;
      }
      delegate.onRendered();
   }

   @Override
   public void onShown() {

      if (adHandle.isDestroyed()) {
         return;
      }
      delegate.onShown();
   }

   @Override
   public void onStatusChanged(GroMoreAdEvent event) {

      if (adHandle.isDestroyed()) {
         return;
      }
      delegate.onStatusChanged(event);
   }

   @Override
   public void onClicked() {

      if (adHandle.isDestroyed()) {
         return;
      }
      delegate.onClicked();
   }

   @Override
   public void onError(int code, String message) {

      if (adHandle.isDestroyed()) {
         return;
      }

      // Errors go through AdDispatch with the delegate's request and callback, and the destroy
      // that follows makes a later onClosed a no-op.
      AdDispatch.dispatchError(
            delegate.request,
            delegate.callback,
            code,
            message);
      adHandle.destroy();
   }

   @Override
   public void onClosed(int reason) {

      if (adHandle.isDestroyed()) {
         return;
      }
      AdCallback cb = delegate.callback;
      if (cb != null) {
         cb.onClosed();
      }
      // Destroying here also turns a later onError into a no-op.
      adHandle.destroy();
   }
}
