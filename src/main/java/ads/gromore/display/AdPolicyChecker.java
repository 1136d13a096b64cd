package ads.gromore.display;

import com.fenrizo.ads.AdDisplayPolicy;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdScene;
import com.fenrizo.ads.AdType;

/**
 * Maps an ad type to its scene for a placement before the display policy is checked.
 */
public abstract class AdPolicyChecker {
    public static AdError checkPolicy(AdType adType, String placementId, String adKey) {
        // A null type, or one no case matches, reaches evaluate as a null scene.
        AdScene adScene = null;
        if (adType != null) {
            switch (adType) {
                case SPLASH:
                    adScene = AdScene.splash(placementId);
                    break;
                case REWARDED:
                    adScene = AdScene.reward(placementId);
                    break;
                case FULL_SCREEN:
                    adScene = AdScene.fullScreen(placementId);
                    break;
                case BANNER:
                    adScene = AdScene.banner(placementId);
                    break;
                case FEED:
                    adScene = AdScene.feed(placementId);
                    break;
                case DRAW:
                    adScene = AdScene.draw(placementId);
                    break;
            }
        }
        return AdDisplayPolicy.evaluate(adScene, adKey);
    }
}
