/*
 * Never shows and already counts as destroyed, so code that checks isDestroyed before destroy, as
 * HandleHolder and PendingAdHandle do, skips it.
 */
package app.ads.gate;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenrizo.ads.AdHandle;

public final class NoOpAdHandle implements AdHandle {
    public static final NoOpAdHandle INSTANCE = new NoOpAdHandle();

    @Override
    public boolean show(Activity activity) {
        return false;
    }

    @Override
    public boolean show(Activity activity, ViewGroup container) {
        return false;
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isDestroyed() {
        return true;
    }
}
