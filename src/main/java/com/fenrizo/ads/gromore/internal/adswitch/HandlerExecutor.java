/*
 * Adapts a Handler to Executor so that platform callbacks run on the tracker's own thread; a null
 * command is ignored rather than posted.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        if (command != null) {
            handler.post(command);
        }
    }
}
