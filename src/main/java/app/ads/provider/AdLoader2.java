package app.ads.provider;

import android.app.Activity;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdHandle;

/**
 * 广告加载入口
 */
public interface AdLoader2 {

   /**
    * 加载广告
    *
    * @param context 用于加载广告的 Activity
    * @param codeId 第一个字符串参数
    * @param userId 第二个字符串参数
    * @param callback 广告事件回调
    * @return 广告句柄
    */
   AdHandle loadAd(Activity context, String codeId, String userId, AdCallback callback);
}
