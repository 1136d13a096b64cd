/*
 * Bridges to GroMoreUmengInit.fetchOaid, adapting the StringCallback through a method reference.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

public final class OaidSdkRequester implements AdMarker {

    public void requestOaid(Context context, GroMoreSdkConfig config, StringCallback oaidCallback) {
        GroMoreUmengInit.fetchOaid(context, config, oaidCallback::onValue);
    }
}
