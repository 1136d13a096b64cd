/*
 * Once the GroMore SDK reports ready, starts preloading a full-screen ad through the provider's
 * AdLoader. This happens only when some ad key with the "ad_half_" prefix is enabled and the
 * configured full-screen code ID is usable. SDK errors are ignored.
 */
package app.ads.provider;

import android.content.Context;

import com.fenrizo.ads.AdConfig;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSlotConfig;

/**
 * SDK 就绪后，若启用了 {@code ad_half_} 前缀的广告位，预加载 GroMore 全屏广告。
 */
public final class HalfScreenReadyCallback implements GroMoreSdk.ReadyCallback {

    public final Context context;
    public final AdProvider provider;

    public HalfScreenReadyCallback(AdProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    @Override public void onReady() {
        if (GroMoreSdk.hasEnabledAdKeyPrefix("ad_half_")) {
            AdLoader adLoader = provider.preloader;
            AdConfig adConfig = provider.config;
            GroMoreSlotConfig slotConfig = adConfig != null ? adConfig.getSlotConfig() : null;
            // A null config or slot config gives a null key, which normalizeSlotKey keeps null, so
            // nothing loads.
            String key = slotConfig != null ? slotConfig.getFullScreenCodeId() : null;
            Context appContext = context.getApplicationContext();
            // Uses the application context when there is one, otherwise the context passed in.
            Context target = appContext != null ? appContext : context;
            String slotKey = AdLoader.normalizeSlotKey(key);
            // 跳过未替换的占位广告位 ID。
            if (slotKey != null && !slotKey.startsWith("YOUR_")) {
                // Starts at retry count 0, so AdLoader may retry twice after failures.
                adLoader.load(target, slotKey, 0);
            }
        }
    }
    @Override public void onError(int code, String message) { }
}
