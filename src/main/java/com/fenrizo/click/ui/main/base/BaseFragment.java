/*
 * Gives fragments ad hooks that do nothing: both public methods only write a debug log line, and
 * shouldShowFullScreenAd returns false unless a subclass overrides it.
 */
package com.fenrizo.click.ui.main.base;

import android.util.Log;

import androidx.fragment.app.Fragment;

/**
 * Fragment 不独立请求全屏广告，广告展示由宿主 Activity 控制。
 */
public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    public void resetFullScreenAdState() {
        Log.d(TAG, "resetFullScreenAdState ignored: fragment ads are controlled by host Activity");
    }

    public void reloadFullScreenAd() {
        Log.d(TAG, "reloadFullScreenAd ignored: fragment ads are controlled by host Activity");
    }

    protected boolean shouldShowFullScreenAd() {
        return false;
    }
}
