/*
 * Starts an ad with the callback; the gate keeps the returned handle so it can destroy it.
 */
package app.ads.gate;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdHandle;

public interface AdLauncher {
    AdHandle show(AdCallback callback);
}
