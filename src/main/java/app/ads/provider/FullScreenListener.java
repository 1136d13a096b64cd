/*
 * Forwards each full-screen SDK event to a FullScreenCallbackAdapter. The first of onShown,
 * onClosed, onSkippedVideo, onError, or onCached after the handle is destroyed, may start one
 * preload of the configured full-screen slot into the owning AdProvider's preloader.
 * preloadStarted is shared by all events of one load, so later events in that load add no second
 * preload.
 */
package app.ads.provider;

import android.app.Activity;
import android.content.Context;

import com.fenrizo.ads.AdConfig;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreFullScreenListener;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSlotConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FullScreenListener
      extends GroMoreFullScreenListener {

   public FullScreenListener(AdProvider provider, FullScreenCallbackAdapter callback, GroMoreAdHandle handle,
         AtomicBoolean preloadStarted, Activity activity) {

      this.provider = provider;
      this.callback = callback;
      this.handle = handle;
      this.preloadStarted = preloadStarted;
      this.activity = activity;
   }

   public final AdProvider provider;

   public final FullScreenCallbackAdapter callback;

   public final GroMoreAdHandle handle;

   public final AtomicBoolean preloadStarted;

   public final Activity activity;

   @Override
   public void onLoaded() {
      callback.onLoaded();
   }

   @Override
   public void onCached() {
      callback.onCached();
      if (handle.isDestroyed()) {
         // 句柄已销毁时不会再展示，直接触发预热
         preloadAfterClose();
      }
   }

   @Override
   public void onShown() {
      callback.onShown();
      // The next ad is preloaded as soon as this one is shown. The later onClosed, onSkippedVideo
      // and onError calls then do nothing, because preloadStarted is already set.
      preloadAfterClose();
   }

   @Override
   public void onClicked() {
      callback.onClicked();
   }

   @Override
   public void onClosed() {
      // The adapter hears about the close before the next preload starts.
      callback.onClosed();
      preloadAfterClose();
   }

   @Override
   public void onSkippedVideo() {
      callback.onSkippedVideo();
      preloadAfterClose();
   }

   @Override
   public void onVideoComplete() {
      callback.onVideoComplete();
   }

   @Override
   public void onError(int code, String message) {
      callback.onError(code, message);
      preloadAfterClose();
   }

   @Override
   public void onStatusChanged(GroMoreAdEvent event) {
      callback.onStatusChanged(event);
   }

   /**
    * 预热下一条全屏广告，每个监听器只触发一次
    */
   public void preloadAfterClose() {
      // preloadStarted is created once per load and shared by every event of that load.
      // compareAndSet makes only the first event preload.
      if (preloadStarted.compareAndSet(false, true)) {
         // If activity is null, no preload starts, because the context check below wraps the load.
         Context context = activity;
         // Preloading runs only while the SDK reports an enabled ad key starting with "ad_half_".
         if (GroMoreSdk.hasEnabledAdKeyPrefix("ad_half_")) {
            AdLoader loader = provider.preloader;
            AdConfig config = provider.config;
            GroMoreSlotConfig slotConfig = config != null ? config.getSlotConfig() : null;
            String codeId = slotConfig != null ? slotConfig.getFullScreenCodeId() : null;
            if (context != null) {
               // The application context is used so the preloader does not keep a reference to the
               // Activity.
               Context applicationContext = context.getApplicationContext();
               if (applicationContext != null) {
                  context = applicationContext;
               }
               // 未配置（占位符）的广告位不预热
               String normalizedCodeId = AdLoader.normalizeSlotKey(codeId);
               if (normalizedCodeId != null && !normalizedCodeId.startsWith("YOUR_")) {
                  // Fills provider.preloader.currentLoad, which a later full-screen loadIn for the
                  // same slot can take over.
                  loader.load(context, normalizedCodeId, 0);
               }
            }
         }
      }
   }

}
