/*
 * Turns an AdRequest into an SDK ad of the type its scene names, and returns a handle the caller
 * can destroy. Each public load entry first runs checkDisplayPolicy: a not-ready config reruns
 * that same entry once the SDK is ready (or times out after 8 s) behind a PendingAdHandle, while
 * any other block reports its error and returns NoOpAdHandle. Each entry then branches on the
 * scene type, builds the SDK ad object, wraps it in a GroMoreAdHandle and passes a listener
 * adapter to the SDK load call. Types that need a container but have none go through fail().
 * Full-screen loads in loadIn can take over the single ad held by preloader, and
 * FullScreenListener may refill that preloader after an ad is shown, closed, skipped or fails.
 * Splash loads wait up to 5 s for the SDK before reporting a timeout.
 */
package app.ads.provider;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.ads.gate.AdLog;
import app.ads.gate.NoOpAdHandle;
import app.ads.gate.PendingAdHandle;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdConfig;
import com.fenrizo.ads.AdDisplayPolicy;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdHandle;
import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.AdType;
import com.fenrizo.ads.gromore.GroMoreFullScreenListener;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSlotConfig;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * GroMore 广告渠道实现
 *
 * 通过 GroMoreSdk 加载并展示广告
 *
 */
public final class AdProvider {

   /**
    * Source of the configured full-screen slot id, read both by the reuse check in loadIn and by
    * FullScreenListener when it preloads; a null config leaves no slot id, which turns reuse off.
    */
   public final AdConfig config;

   /**
    * Holds the single preloaded full-screen entry. This class reads and replaces
    * preloader.currentLoad only inside synchronized (preloader).
    */
   public final AdLoader preloader = new AdLoader();

   public AdProvider(AdConfig config) {

      this.config = config;
   }

   /**
    * 加载广告（不带容器）
    * <p>
    * SDK 未就绪时等待就绪后再加载
    *
    * @param activity 用于广告渲染的 Activity
    * @param request  广告请求，场景决定广告类型
    * @param callback 广告事件回调，可为 null
    * @return 可用于销毁广告的句柄
    */
   public AdHandle load(Activity activity, AdRequest request, AdCallback callback) {
      //校验展示策略，SDK 未就绪时等待后重试
      AdHandle blocked = checkDisplayPolicy(request, callback, () ->
            load(activity, request, callback));
      // A non-null result means the policy blocked or deferred this call, so the caller gets that
      // handle and nothing is loaded now.
      if (blocked != null) {
         return blocked;
      }

      // A null request or a request without a scene gives a null type, which matches no branch
      // below and ends in the -9001 error.
      AdType type = AdSceneUtils.typeOf(request);
      //开屏广告
      if (type == AdType.SPLASH) {
         // With no container, loadSplashDirect only loads the splash through raw.load and does not
         // call loadAndShow.
         return loadSplashDirect(activity, null, request, callback);
      }

      //激励视频广告
      if (AdSceneUtils.typeOf(request) == AdType.REWARDED) {
         GroMoreSdk.RewardedAd raw = new GroMoreSdk.RewardedAd();
         GroMoreAdHandle handle = new GroMoreAdHandle(null, raw, null, null, null, null, request.getAdKey());
         // Unlike loadIn, no RewardProvider is passed here; each call gets its own fresh
         // dispatched flag.
         RewardAdListener listener = new RewardAdListener(null, request, callback, new AtomicBoolean(false));
         raw.load(activity, AdSceneUtils.codeIdOf(request), listener);
         return handle;
      }

      //全屏广告
      if (AdSceneUtils.typeOf(request) == AdType.FULL_SCREEN) {
         GroMoreSdk.FullScreenAd raw = new GroMoreSdk.FullScreenAd();
         // This path neither checks the preloader nor attaches an AdDisplayer or
         // FullScreenListener, so no preload follows these events.
         GroMoreAdHandle handle = new GroMoreAdHandle(null, null, new FullScreenAdWrapper(raw), null, null, null, request.getAdKey());
         raw.load(activity, AdSceneUtils.codeIdOf(request), new FullScreenCallbackAdapter(null, callback, request));
         return handle;
      }

      //横幅广告
      if (AdSceneUtils.typeOf(request) == AdType.BANNER) {
         GroMoreSdk.BannerAd raw = new GroMoreSdk.BannerAd();
         GroMoreAdHandle handle = new GroMoreAdHandle(null, null, null, raw, null, null, request.getAdKey());
         // Banner 广告尺寸
         GroMoreSdk.BannerRequest.Builder builder = new GroMoreSdk.BannerRequest.Builder().setSlotId(AdSceneUtils.codeIdOf(request));
         builder.setWidthDp(request.getWidthDp());
         builder.setHeightDp(request.getHeightDp());
         // The adapter gets no ViewProvider here, whereas the container overload of loadIn passes
         // one.
         raw.load(activity, builder.build(), new BannerAdapter(null, callback, request));
         return handle;
      }

      //信息流广告
      if (AdSceneUtils.typeOf(request) == AdType.FEED) {
         //必须提供承载信息流广告的容器
         return fail(request, callback, "Feed container is required.");
      }

      //短剧广告
      if (AdSceneUtils.typeOf(request) == AdType.DRAW) {
         //必须提供承载短剧广告的容器
         return fail(request, callback, "Draw container is required.");
      }

      //暂未实现的广告类型
      AdError error = AdErrorFactory.createError(-9001, "Ad implementation is not connected yet.", request != null ? request.getScene() : null);
      if (callback != null) {
         callback.onError(error);
      }

      // An unknown type has already reported its error, and an empty handle is returned instead of
      // null.
      return new GroMoreAdHandle(null, null, null, null, null, null, null);
   }

   /**
    * 在 Activity 中加载并展示广告
    * <p>
    * SDK 未就绪时等待就绪后再加载
    *
    * @param activity 用于广告渲染的 Activity
    * @param request  广告请求，场景决定广告类型
    * @param callback 广告事件回调，可为 null
    * @return 可用于销毁广告的句柄
    */
   public AdHandle loadIn(Activity activity, AdRequest request, AdCallback callback) {
      //校验展示策略，SDK 未就绪时等待后重试
      AdHandle blocked = checkDisplayPolicy(request, callback, () ->
            loadIn(activity, request, callback));
      if (blocked != null) {
         return blocked;
      }

      AdType type = AdSceneUtils.typeOf(request);
      //开屏广告
      if (type == AdType.SPLASH) {
         ViewGroup container = null;
         if (activity != null) {
            // The splash is drawn into the activity's content root; a null activity, or a root
            // that is not a ViewGroup, leaves container null and fails with -9002.
            View root = activity.findViewById(android.R.id.content);
            if (root instanceof ViewGroup) {
               container = (ViewGroup) root;
            }
         }
         // 开屏必须展示在可添加 View 的容器中
         if (container == null) {
            return fail(request, callback, "Splash container is required.");
         }
         return loadSplash(activity, container, request, callback);
      }

      //激励视频广告
      if (AdSceneUtils.typeOf(request) == AdType.REWARDED) {
         GroMoreSdk.RewardedAd raw = new GroMoreSdk.RewardedAd();
         GroMoreAdHandle handle = new GroMoreAdHandle(null, raw, null, null, null, null, request.getAdKey());

         String codeId = AdSceneUtils.codeIdOf(request);
         //激励视频广告回调适配器创建
         RewardProvider provider = RewardProviderFactory.create(handle, activity);
         AtomicBoolean dispatched = new AtomicBoolean(false);
         raw.load(activity, codeId, new RewardAdListener(provider, request, callback, dispatched));

         return handle;
      }

      //全屏广告
      if (AdSceneUtils.typeOf(request) == AdType.FULL_SCREEN) {
         if (activity == null) {
            // Reuse and AdDisplayer both need the activity, so a null activity throws here instead
            // of reaching the callback.
            throw new IllegalArgumentException("activity == null");
         }
         String codeId = AdSceneUtils.codeIdOf(request);
         GroMoreSlotConfig slotConfig = config != null ? config.getSlotConfig() : null;
         String preloadCodeId = slotConfig != null ? slotConfig.getFullScreenCodeId() : null;
         preloadCodeId = AdLoader.normalizeSlotKey(preloadCodeId);
         // preloadCodeId is the configured preload slot. A null value, or one still starting with
         // "YOUR_", disables reuse.
         if (preloadCodeId == null || preloadCodeId.startsWith("YOUR_")) {
            preloadCodeId = null;
         }

         // Set only when a loaded, unexpired preloaded ad is taken out of preloader for this
         // request.
         PreloadedAd transferred = null;
         //同一广告位且未过期的预加载广告直接复用，过期的则释放
         reuse:
         if (preloadCodeId != null) {
            // A request with no code id (normalized null) is treated as asking for the preload
            // slot; otherwise the two ids must be equal after normalization.
            String normalizedCodeId = AdLoader.normalizeSlotKey(codeId);
            if (normalizedCodeId == null || normalizedCodeId.equals(preloadCodeId)) {
               PreloadedAd expired = null;
               // The entry is taken or discarded under the preloader's lock, so two concurrent loads
               // cannot both receive the same preloaded ad.
               synchronized (preloader) {
                  PendingLoad entry = preloader.currentLoad;
                  // No entry, an entry for another slot, or a finished entry means no reuse; break
                  // reuse leaves the whole labelled block, so expired stays null.
                  if (entry == null || !entry.codeId.equals(preloadCodeId) || entry.finished) {
                     break reuse;
                  }
                  long now = preloader.clock.getTimeMillis();
                  // A loaded entry lives 3,300,000 ms from its start, one still loading lives
                  // 30,000 ms. For example, an unloaded entry that started at 1,000 and is checked
                  // at 31,000 gives 30,000 >= 30,000, so it is discarded.
                  long life = entry.loaded ? 3300000L : 30000L;
                  if (now - entry.startTime >= life) {
                     // Expired: the pending load is cancelled, the entry is marked failed and the
                     // slot is cleared, all under the lock, and the ad object is kept for
                     // destruction afterwards.
                     AdLoader.cancelPendingLoad(entry);
                     expired = entry.ad;
                     preloader.failLoad(entry);
                     preloader.currentLoad = null;
                  } else {
                     if (!entry.loaded) {
                        // An entry that is fresh but still loading stays in place for its own load
                        // to finish, and this request loads a new ad below.
                        break reuse;
                     }
                     // The loaded ad is handed to this request and the slot is emptied, so no
                     // later caller can take the same ad.
                     AdLoader.cancelPendingLoad(entry);
                     transferred = entry.ad;
                     preloader.currentLoad = null;
                  }
               }
               // Runs after the lock is released; expired is non-null only when the entry timed
               // out.
               AdLoader.destroyCachedAd(expired);
            }
         }
         if (transferred != null) {
            // Skips a network load: the transferred ad is rebound to this request's listener and
            // its load events are replayed.
            return loadAdPreloaded(activity, request, callback, transferred);
         }

         GroMoreSdk.FullScreenAd raw = new GroMoreSdk.FullScreenAd();
         GroMoreAdHandle handle = new GroMoreAdHandle(null, null, new FullScreenAdWrapper(raw), null, null, null, request.getAdKey());
         //无预加载广告时主动加载，展示失败则销毁句柄
         AdDisplayer provider = new AdDisplayer(handle, activity);
         FullScreenCallbackAdapter adapter = new FullScreenCallbackAdapter(provider, callback, request);
         //保证关闭后的预热只触发一次
         AtomicBoolean preloadStarted = new AtomicBoolean(false);
         FullScreenListener listener = new FullScreenListener(this, adapter, handle, preloadStarted, activity);

         raw.load(activity, codeId, listener);

         return handle;
      }

      //横幅广告
      if (AdSceneUtils.typeOf(request) == AdType.BANNER) {
         //必须提供承载横幅广告的容器
         return fail(request, callback, "Banner container is required.");
      }

      //信息流广告
      if (AdSceneUtils.typeOf(request) == AdType.FEED) {
         //必须提供承载信息流广告的容器
         return fail(request, callback, "Feed container is required.");
      }

      //短剧广告
      if (AdSceneUtils.typeOf(request) == AdType.DRAW) {
         //必须提供承载短剧广告的容器
         return fail(request, callback, "Draw container is required.");
      }

      //暂未实现的广告类型
      AdError error = AdErrorFactory.createError(-9001, "Ad implementation is not connected yet.", request != null ? request.getScene() : null);
      if (callback != null) {
         callback.onError(error);
      }

      return new GroMoreAdHandle(null, null, null, null, null, null, null);
   }

   /**
    * 在视图容器中加载并展示广告
    * <p>
    * SDK 未就绪时等待就绪后再加载
    *
    * @param activity 用于广告渲染的 Activity
    * @param container 承载广告视图的容器
    * @param request  广告请求，场景决定广告类型
    * @param callback 广告事件回调，可为 null
    * @return 可用于销毁广告的句柄
    */
   public AdHandle loadIn(Activity activity, ViewGroup container, AdRequest request, AdCallback callback) {
      //校验展示策略，SDK 未就绪时等待后重试
      AdHandle blocked = checkDisplayPolicy(request, callback, () ->
            loadIn(activity, container, request, callback));
      if (blocked != null) {
         return blocked;
      }

      //开屏广告
      if (AdSceneUtils.typeOf(request) == AdType.SPLASH) {
         //必须提供有效承载开屏广告的容器
         if (container == null) {
            // The caller's container is used as given and only null is rejected, whereas the other
            // loadIn looks up the activity's content root.
            return fail(request, callback, "Splash container is required.");
         }
         return loadSplash(activity, container, request, callback);
      }

      //横幅广告
      if (AdSceneUtils.typeOf(request) == AdType.BANNER) {
         GroMoreSdk.BannerAd raw = new GroMoreSdk.BannerAd();
         GroMoreAdHandle handle = new GroMoreAdHandle(null, null, null, raw, null, null, request.getAdKey());
         // Banner 广告尺寸
         GroMoreSdk.BannerRequest.Builder builder = new GroMoreSdk.BannerRequest.Builder().setSlotId(AdSceneUtils.codeIdOf(request));
         builder.setWidthDp(request.getWidthDp());
         builder.setHeightDp(request.getHeightDp());
         GroMoreSdk.BannerRequest req = builder.build();

         // ViewProvider ties the handle, activity and caller's container together for the banner
         // adapter.
         ViewProvider provider = new ViewProvider(handle, activity, container);
         raw.load(activity, req, new BannerAdapter(provider, callback, request));
         return handle;
      }

      //信息流广告
      if (AdSceneUtils.typeOf(request) == AdType.FEED) {
         GroMoreSdk.FeedAd raw = new GroMoreSdk.FeedAd();
         GroMoreAdHandle handle = new GroMoreAdHandle(null, null, null, null, raw, null, request.getAdKey());
         // Feed 广告尺寸与数量
         GroMoreSdk.FeedRequest.Builder builder = new GroMoreSdk.FeedRequest.Builder().setSlotId(AdSceneUtils.codeIdOf(request));
         builder.setWidthDp(request.getWidthDp());
         builder.setHeightDp(request.getHeightDp());
         builder.setAdCount(request.getAdCount());
         builder.setMuted(request.isMuted());
         GroMoreSdk.FeedRequest req = builder.build();

         ViewProvider provider = new ViewProvider(handle, activity, container);
         // The feed load gets the container twice: once directly in the SDK call and once inside
         // the ViewProvider given to FeedAdListener.
         raw.load(activity, container, req, new FeedAdListener(provider, callback, request));
         return handle;
      }

      //短剧广告
      if (AdSceneUtils.typeOf(request) == AdType.DRAW) {
         GroMoreSdk.DrawAd raw = new GroMoreSdk.DrawAd();
         GroMoreAdHandle handle = new GroMoreAdHandle(null, null, null, null, null, raw, request.getAdKey());
         // Draw 广告尺寸与数量
         GroMoreSdk.DrawRequest.Builder builder = new GroMoreSdk.DrawRequest.Builder().setSlotId(AdSceneUtils.codeIdOf(request));
         builder.setWidthDp(request.getWidthDp());
         builder.setHeightDp(request.getHeightDp());
         builder.setAdCount(request.getAdCount());
         builder.setMuted(request.isMuted());
         GroMoreSdk.DrawRequest req = builder.build();

         ViewProvider provider = new ViewProvider(handle, activity, container);
         // Same wiring as feed, with width, height, ad count and mute taken from the request.
         raw.load(activity, container, req, new DrawAdListener(provider, callback, request));
         return handle;
      }

      //非承载类型的广告
      return loadIn(activity, request, callback);
   }

   /**
    * 开屏广告，在容器中加载并展示
    *
    * @param activity 用于广告渲染的 Activity
    * @param container 承载开屏广告的容器
    * @param request 开屏广告请求
    * @param callback 广告事件回调，可为 null
    * @return 可用于销毁广告的句柄
    */
   public static GroMoreAdHandle loadSplash(Activity activity,
                              ViewGroup container,
                              AdRequest request,
                              AdCallback callback) {

      //参数校验
      if (activity == null) {
         // Direct callers get exceptions for a missing activity or container, unlike the loadIn
         // paths, which report through fail.
         throw new IllegalArgumentException("activity == null");
      }
      if (container == null) {
         throw new IllegalArgumentException("container == null");
      }

      //创建开屏广告实例，分配句柄与事件转发器
      GroMoreSdk.SplashAd raw = new GroMoreSdk.SplashAd();
      GroMoreAdHandle handle = new GroMoreAdHandle(raw, null, null, null, null, null, request.getAdKey());
      SplashAdListener forwarder = new SplashAdListener(callback, request);
      // SplashListener drops every event after the handle is destroyed and destroys the handle
      // itself on error or close.
      SplashListener listener = new SplashListener(handle, forwarder);

      //SDK 就绪后加载并展示，超时则回调错误
      waitForSplashReady(handle, listener, () -> raw.loadAndShow(activity, container, AdSceneUtils.codeIdOf(request), request.getAdKey(), listener));
      // The handle is returned before loadAndShow runs; the load starts later from the ready
      // callback, or never if the timeout wins.
      return handle;
   }

   /**
    * 加载广告（可带容器）
    * <p>
    * 承载类广告使用容器加载，但不传入视图提供者
    *
    * @param activity 用于广告渲染的 Activity
    * @param container 承载广告视图的容器
    * @param request  广告请求，场景决定广告类型
    * @param callback 广告事件回调，可为 null
    * @return 可用于销毁广告的句柄
    */
   public AdHandle loadAdWithContainer(Activity activity, ViewGroup container, AdRequest request, AdCallback callback) {
      //校验展示策略，SDK 未就绪时等待后重试
      AdHandle blocked = checkDisplayPolicy(request, callback, () ->
            loadAdWithContainer(activity, container, request, callback));
      if (blocked != null) {
         return blocked;
      }

      //开屏广告
      if (AdSceneUtils.typeOf(request) == AdType.SPLASH) {
         // The container is passed to raw.load, but the splash is only loaded here, not shown.
         return loadSplashDirect(activity, container, request, callback);
      }

      //横幅广告
      if (AdSceneUtils.typeOf(request) == AdType.BANNER) {
         GroMoreSdk.BannerAd raw = new GroMoreSdk.BannerAd();
         GroMoreAdHandle handle = new GroMoreAdHandle(null, null, null, raw, null, null, request.getAdKey());

         // Banner 广告尺寸
         GroMoreSdk.BannerRequest.Builder builder = new GroMoreSdk.BannerRequest.Builder().setSlotId(AdSceneUtils.codeIdOf(request));
         builder.setWidthDp(request.getWidthDp());
         builder.setHeightDp(request.getHeightDp());
         GroMoreSdk.BannerRequest req = builder.build();

         // The container variants give every listener a null provider, and the banner load call
         // does not take the container at all.
         raw.load(activity, req, new BannerAdapter(null, callback, request));
         return handle;
      }

      //信息流广告
      if (AdSceneUtils.typeOf(request) == AdType.FEED) {
         GroMoreSdk.FeedAd raw = new GroMoreSdk.FeedAd();
         GroMoreAdHandle handle = new GroMoreAdHandle(null, null, null, null, raw, null, request.getAdKey());

         // Feed 广告尺寸与数量
         GroMoreSdk.FeedRequest.Builder builder = new GroMoreSdk.FeedRequest.Builder().setSlotId(AdSceneUtils.codeIdOf(request));
         builder.setWidthDp(request.getWidthDp());
         builder.setHeightDp(request.getHeightDp());
         builder.setAdCount(request.getAdCount());
         builder.setMuted(request.isMuted());
         GroMoreSdk.FeedRequest req = builder.build();

         raw.load(activity, container, req, new FeedAdListener(null, callback, request));
         return handle;
      }

      //短剧广告
      if (AdSceneUtils.typeOf(request) == AdType.DRAW) {
         GroMoreSdk.DrawAd raw = new GroMoreSdk.DrawAd();
         GroMoreAdHandle handle = new GroMoreAdHandle(null, null, null, null, null, raw, request.getAdKey());

         // Draw 广告尺寸与数量
         GroMoreSdk.DrawRequest.Builder builder = new GroMoreSdk.DrawRequest.Builder().setSlotId(AdSceneUtils.codeIdOf(request));
         builder.setWidthDp(request.getWidthDp());
         builder.setHeightDp(request.getHeightDp());
         builder.setAdCount(request.getAdCount());
         builder.setMuted(request.isMuted());
         GroMoreSdk.DrawRequest req = builder.build();

         raw.load(activity, container, req, new DrawAdListener(null, callback, request));
         return handle;
      }

      //非承载类型的广告
      return load(activity, request, callback);
   }

   // ===================== 私有辅助方法 =====================

   /**
    * 检查展示策略
    * <p>
    * SDK 未初始化时返回等待句柄，就绪后重新执行加载任务；其他拦截直接回调错误
    */
   public AdHandle checkDisplayPolicy(AdRequest request, AdCallback callback, AdLoadTask task) {
      // A null result from evaluate means the request may go ahead.
      AdError blocked = AdDisplayPolicy.evaluate(request);
      if (blocked == null) {
         return null;
      }
      // Only the not-ready code defers the call. A request made before SDK init gets a
      // PendingAdHandle, and the same entry method runs again as task once the SDK is ready.
      if (blocked.getCode() == AdDisplayPolicy.AD_CONFIG_NOT_READY) {
         return waitForSdkReady(request, callback, task);
      }
      if (callback != null) {
         callback.onError(blocked);
      }
      // Any other block reports its error to the callback, if there is one, and returns the shared
      // NoOpAdHandle.INSTANCE.
      return NoOpAdHandle.INSTANCE;
   }

   /**
    * 等待 SDK 就绪的超时时间 ms
    */
   private static final long READY_TIMEOUT_MS = 8_000L;

   /**
    * 等待 SDK 初始化
    * <p>
    * SDK 就绪后执行加载任务，期间返回 {@link PendingAdHandle} 句柄；超时则回调错误
    */
   public static PendingAdHandle waitForSdkReady(AdRequest request, AdCallback callback, AdLoadTask task) {
      PendingAdHandle pending = new PendingAdHandle();
      Handler handler = new Handler(Looper.getMainLooper());
      // guard is passed to TimeoutReadyCallback along with the handler and the timeout runnable,
      // and onSdkReadyTimeout acts only if it sets guard first.
      AtomicBoolean guard = new AtomicBoolean(false);
      Runnable timeout = () -> onSdkReadyTimeout(guard, pending, callback, request);
      // Posted on the main looper, so the timeout runs on the main thread 8,000 ms from now.
      handler.postDelayed(timeout, READY_TIMEOUT_MS);

      GroMoreSdk.runWhenSdkReady(new TimeoutReadyCallback(
            guard,
            handler,
            timeout,
            pending,
            task,
            callback,
            request));
      return pending;
   }

   /**
    * SDK 就绪超时
    * <p>
    * 仅首次触发时回调错误并销毁待处理句柄
    */
   public static void onSdkReadyTimeout(AtomicBoolean guard, PendingAdHandle pending, AdCallback callback,
                                         AdRequest request) {
      AdError error = AdErrorFactory.createError(-9003, "GroMore SDK ready timeout.",
            request != null ? request.getScene() : null);
      // Once guard is set, later calls return without reporting an error or destroying the pending
      // handle.
      if (!guard.compareAndSet(false, true)) {
         return;
      }
      if (callback != null) {
         callback.onError(error);
      }
      pending.destroy();
   }

   /**
    * 回调参数错误并返回空句柄
    *
    * @param request 广告请求
    * @param callback 广告事件回调，可为 null
    * @param message 错误信息
    * @return 空句柄
    */
   public static GroMoreAdHandle fail(AdRequest request, AdCallback callback, String message) {
      // Missing-argument failures all use code -9002, with the request's scene if there is one.
      AdError error = AdErrorFactory.createError(-9002, message, request != null ? request.getScene() : null);
      if (callback != null) {
         callback.onError(error);
      }
      return new GroMoreAdHandle(null, null, null, null, null, null, null);
   }

   // ===================== 开屏广告加载辅助方法 =====================

   /**
    * 加载开屏广告（不自动展示）
    *
    * @param activity 用于广告渲染的 Activity
    * @param container 承载开屏广告的容器，可为 null
    * @param request 开屏广告请求
    * @param callback 广告事件回调，可为 null
    * @return 可用于销毁广告的句柄
    */
   public static GroMoreAdHandle loadSplashDirect(Activity activity,
                                                   ViewGroup container,
                                                   AdRequest request,
                                                   AdCallback callback) {

      //验证锚点
      if (activity == null) {
         // Only activity is checked; container may be null because this path only loads the
         // splash.
         throw new IllegalArgumentException("activity == null");
      }

      //创建开屏广告实例，分配句柄与事件转发器
      GroMoreSdk.SplashAd raw = new GroMoreSdk.SplashAd();
      GroMoreAdHandle handle = new GroMoreAdHandle(raw, null, null, null, null, null, request.getAdKey());
      SplashAdListener forwarder = new SplashAdListener(callback, request);
      SplashListener listener = new SplashListener(handle, forwarder);

      //SDK 就绪后再加载，超时则回调错误
      waitForSplashReady(handle, listener, () -> raw.load(activity, container, AdSceneUtils.codeIdOf(request), request.getAdKey(), listener));
      return handle;
   }

   /**
    * SDK 就绪后执行开屏加载
    * <p>
    * 5 秒内未就绪且句柄未销毁时，向监听器回调超时错误
    */
   public static void waitForSplashReady(GroMoreAdHandle adHandle, SplashListener listener, Runnable load) {
      Handler handler = new Handler(Looper.getMainLooper());
      // done is shared with GuardedReadyCallback, so whichever sets it first decides between loading
      // and timing out.
      AtomicBoolean done = new AtomicBoolean(false);

      // If the handle was destroyed first, the timeout only sets done and reports nothing.
      // Otherwise, whichever sets done first wins, and on a timeout listener.onError reports -9003
      // and destroys the handle.
      Runnable runnable = () -> {
         if (adHandle.isDestroyed()) {
            done.compareAndSet(false, true);
            return;
         }
         if (!done.compareAndSet(false, true)) {
            return;
         }

         AdLog.warn("AdProvider", "splash ready timeout before SDK ready.");
         listener.onError(-9003, "GroMore SDK ready timeout.");
      };
      // Splash waits 5,000 ms, shorter than the 8,000 ms used by waitForSdkReady.
      handler.postDelayed(runnable, 5000L);

      GroMoreSdk.runWhenSdkReady(new GuardedReadyCallback(done, handler, runnable, adHandle, load, listener));
   }

   // ===================== 内部辅助方法 =====================

   /**
    * 使用预加载的全屏广告
    * <p>
    * 重新绑定监听器，并在主线程补发 onLoaded 与 onCached
    *
    * @param wrapper 预加载的全屏广告
    * @return 可用于销毁广告的句柄
    */
   public GroMoreAdHandle loadAdPreloaded(Activity activity, AdRequest request, AdCallback callback,
                                       PreloadedAd wrapper) {
      // The preloaded wrapper takes the full-screen slot of a new handle keyed by this request.
      GroMoreAdHandle handle = new GroMoreAdHandle(null, null, wrapper, null, null, null, request.getAdKey());
      AdDisplayer provider = new AdDisplayer(handle, activity);
      FullScreenCallbackAdapter adapter = new FullScreenCallbackAdapter(provider, callback, request);
      // A fresh flag, so this reused ad can trigger its own next preload once it is shown or
      // closed.
      AtomicBoolean preloadStarted = new AtomicBoolean(false);

      // The cast below requires the PreloadedAd to be a FullScreenAdWrapper. Replacing the listener
      // routes the ad's events to this request.
      GroMoreFullScreenListener listener = new FullScreenListener(this, adapter, handle, preloadStarted, activity);
      ((FullScreenAdWrapper) wrapper).fullScreenAd.setListener(listener);

      //广告已加载，在主线程补发加载与缓存事件
      new Handler(Looper.getMainLooper()).post(() -> {
         // Posted so that, when called on the main thread, the replayed events arrive after this
         // method has returned the handle.
         if (handle.isDestroyed()) {
            return;
         }
         listener.onLoaded();

         // Rechecked so onCached is skipped if the handle was destroyed while onLoaded was being
         // handled.
         if (handle.isDestroyed()) {
            return;
         }
         listener.onCached();
      });
      return handle;
   }
}
