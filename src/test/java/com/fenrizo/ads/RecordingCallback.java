package com.fenrizo.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** An AdCallback that writes down the events it hears, in order; plus taps on the stand-in ad views. */
public class RecordingCallback extends AdCallback {
    public final List<String> events = new ArrayList<>();

    @Override public void onLoaded() { events.add("loaded"); }
    @Override public void onShown() { events.add("shown"); }
    @Override public void onClicked() { events.add("clicked"); }
    @Override public void onClosed() { events.add("closed"); }
    @Override public void onSkipped() { events.add("skipped"); }
    @Override public void onReward() { events.add("reward"); }
    @Override public void onRewardVerify(boolean verified, int amount, String message) { events.add("verify " + verified); }
    @Override public void onError(AdError error) { events.add("error " + error.getCode()); }

    /** The stand-in ad under root (the block with the word "AD"), or null. */
    public static View ad(View root) {
        View label = find(root, "AD");
        return label == null ? null : (View) label.getParent();
    }

    /** Taps the text view reading text under root (the stand-in's "关闭" closes its ad). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing reads " + text);
        }
        view.performClick();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
