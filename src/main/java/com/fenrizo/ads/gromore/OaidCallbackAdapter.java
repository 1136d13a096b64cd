/*
 * Adapts Umeng's OAID callback to the module's StringCallback and forwards the OAID string. A null
 * callback is ignored.
 */
package com.fenrizo.ads.gromore;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public final class OaidCallbackAdapter implements OnGetOaidListener {
    public final StringCallback callback;

    public OaidCallbackAdapter(StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onGetOaid(String oaid) {
        if (callback != null) {
            callback.onValue(oaid);
        }
    }
}
