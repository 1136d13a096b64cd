package app.ads.provider;

import android.app.Activity;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdHandle;

/**
 * 开屏广告加载入口
 */
public interface SplashAdLoader {

   /**
    * 加载开屏广告
    *
    * @param activity 用于加载广告的 Activity
    * @param codeId 开屏广告位 ID
    * @param adKey 广告业务 key，随请求交给展示策略校验
    * @param callback 广告事件回调
    * @return 广告句柄
    */
   AdHandle loadAd(Activity activity, String codeId, String adKey, AdCallback callback);
}
