package app.ads.gate;

import com.fenrizo.ads.AdHandle;

public final class HandleHolder {
    public AdHandle handle;
    // Set when destruction was requested before the handle arrived.
    public boolean cancelled;

    /**
     * With no handle yet, this only records the request. The code that receives the handle
     * destroys it once it is stored.
     */
    public void destroyHandle() {
        AdHandle current = handle;
        if (current == null) {
            cancelled = true;
            return;
        }
        if (!current.isDestroyed()) {
            current.destroy();
        }
    }
}
