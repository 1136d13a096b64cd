/*
 * Null-tolerant accessors: a null request, or a request without a scene, yields null for both the
 * code id and the type.
 */
package app.ads.provider;

import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.AdScene;
import com.fenrizo.ads.AdType;

/**
 * AdRequest 场景访问器
 */
public abstract class AdSceneUtils {

     //提取场景代码 ID
     public static String codeIdOf(AdRequest request) {
         AdScene scene = request != null ? request.getScene() : null;
         return scene != null ? scene.getCodeId() : null;
     }

     //提取场景类型
     public static AdType typeOf(AdRequest request) {
         AdScene scene = request != null ? request.getScene() : null;
         return scene != null ? scene.getType() : null;
     }
}
