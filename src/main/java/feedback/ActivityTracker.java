package feedback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Registered once by {@link FeedbackManager#init}. Keeps the last resumed activity for
 * {@link FeedbackManager#findActivity} and presents a prompt that is still pending on it.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        FeedbackManager.lastActivity = new WeakReference<>(activity);
        // A prompt that found no usable activity earlier is shown on the one now in front.
        if (FeedbackManager.pending && !FeedbackManager.showing) {
            FeedbackManager.show(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (FeedbackManager.lastActivity.get() == activity) {
            FeedbackManager.lastActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
