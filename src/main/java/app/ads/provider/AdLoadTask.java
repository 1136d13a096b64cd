package app.ads.provider;

import com.fenrizo.ads.AdHandle;

/**
 * 广告加载任务
 */
public interface AdLoadTask {

   /**
    * 执行广告加载
    *
    * @return 广告句柄，可用于后续展示/销毁
    */
   AdHandle execute();
}
