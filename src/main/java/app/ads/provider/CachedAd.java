package app.ads.provider;

import com.fenrizo.ads.AdHandle;

/**
 * 缓存的广告封装
 * <p>
 * 记录广告的创建时间、加载时间、刷新状态等元数据
 */
public final class CachedAd {

   /**
    * 创建时间 ms
    */
   public final long createdAt;

   /**
    * 刷新后的加载时间 ms
    */
   public long loadedAt;

   public final ScreenInfo source;

   /**
    * 广告句柄
    */
   public AdHandle handle;

   public boolean inUse;

   /**
    * 是否已刷新，刷新后以 loadedAt 与传入时长判断过期
    */
   public boolean refreshed;

   /**
    * 构造广告缓存对象
    *
    * @param source    来源
    * @param createdAt 创建时间 ms
    * @param listener 事件监听器
    */
   public CachedAd(ScreenInfo source, long createdAt,
         SplashCacheListener listener) {

      this.source = source;
      this.createdAt = createdAt;
      this.listener = listener;
   }

   /**
    * 未刷新时的有效时长 ms
    */
   private static final long RELOAD_LIFE_MS = 15 * 1000L;

   /**
    * 判断广告是否过期
    */
   public boolean isExpired(long now, long lifeMs) {

      // Before a refresh the ad lives 15 s from createdAt. After a refresh it lives lifeMs from
      // loadedAt. The boundary is inclusive: createdAt 1000 and now 16000 give 15000 >= 15000, so
      // the ad has expired.
      long base = refreshed ? loadedAt : createdAt;
      long life = refreshed ? lifeMs : RELOAD_LIFE_MS;
      return now - base >= life;
   }

   public final SplashCacheListener listener;
}
