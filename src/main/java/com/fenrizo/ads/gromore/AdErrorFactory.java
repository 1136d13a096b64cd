/*
 * Maps an ad type and placement id to the matching AdScene and asks AdDisplayPolicy whether it may
 * be shown under the given scene key. The returned AdError is passed straight back;
 * FullScreenAdCallback treats a non-null result as a refusal and reports it instead of loading.
 */
package com.fenrizo.ads.gromore;

import com.fenrizo.ads.AdDisplayPolicy;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdScene;
import com.fenrizo.ads.AdType;

public abstract class AdErrorFactory {

    public static AdError buildAdError(AdType type, String placementId, String sceneKey) {
        AdScene scene;
        // A null type gets no scene, but evaluate is still called, with a null scene.
        if (type != null) {
            switch (type) {
                case SPLASH:
                    scene = AdScene.splash(placementId);
                    break;
                case REWARDED:
                    scene = AdScene.reward(placementId);
                    break;
                case FULL_SCREEN:
                    scene = AdScene.fullScreen(placementId);
                    break;
                case BANNER:
                    scene = AdScene.banner(placementId);
                    break;
                case FEED:
                    scene = AdScene.feed(placementId);
                    break;
                case DRAW:
                    scene = AdScene.draw(placementId);
                    break;
                // Any AdType not listed above also reaches evaluate with a null scene.
                default:
                    scene = null;
                    break;
            }
        } else {
            scene = null;
        }
        return AdDisplayPolicy.evaluate(scene, sceneKey);
    }

}
