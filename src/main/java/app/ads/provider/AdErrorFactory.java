/*
 * Builds an AdError from a code and message, copying the scene's type and code id, or null for
 * both when the scene is null.
 */
package app.ads.provider;

import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdScene;

public abstract class AdErrorFactory {
    public static AdError createError(int code, String message, AdScene scene) {
        return new AdError(
                code,
                message,
                scene == null ? null : scene.getType(),
                scene == null ? null : scene.getCodeId()
        );
    }
}
