// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Shared parts of the stand-in ads: main-thread delivery, the request checks and the placeholder. */
final class StandInAds {
    /** Error code of a request whose slot has no code id. */
    static final int NO_CODE_ID = 1;
    static final String NO_CODE_ID_MESSAGE = "AdSlot has no code id.";
    /** Text of the close control; a banner/feed/draw close passes it as the chosen dislike value. */
    static final String CLOSE_LABEL = "关闭";
    /** Close type passed when the user closes a splash with its close control. */
    static final int CLOSE_BY_USER = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    static void post(Runnable action) {
        MAIN.post(action);
    }

    static boolean hasCodeId(AdSlot slot) {
        return slot != null && slot.codeId != null && !slot.codeId.trim().isEmpty();
    }

    /** How many ads a load hands back: the slot's count, at least one. */
    static int count(AdSlot slot) {
        return Math.max(slot.adCount, 1);
    }

    /** Width asked for in dp: the express width, else the image width converted from pixels. */
    static float widthDp(Context context, AdSlot slot) {
        if (slot.expressViewAcceptedWidth > 0) {
            return slot.expressViewAcceptedWidth;
        }
        return slot.imgAcceptedWidth > 0 ? slot.imgAcceptedWidth / density(context) : 0f;
    }

    static float heightDp(Context context, AdSlot slot) {
        if (slot.expressViewAcceptedHeight > 0) {
            return slot.expressViewAcceptedHeight;
        }
        return slot.imgAcceptedHeight > 0 ? slot.imgAcceptedHeight / density(context) : 0f;
    }

    /**
     * One solid block with the word "AD" and a close control in its top corner, sized from the
     * request (match_parent width and wrap_content height where the request gives no size).
     */
    static FrameLayout placeholder(Context context, AdSlot slot, Runnable onClick, Runnable onClose) {
        float density = density(context);
        float widthDp = widthDp(context, slot);
        float heightDp = heightDp(context, slot);
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        frame.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? Math.round(widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? Math.round(heightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setTextSize(24f);
        int labelPadding = Math.round(24f * density);
        label.setPadding(labelPadding, labelPadding, labelPadding, labelPadding);
        frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText(CLOSE_LABEL);
        close.setTextColor(Color.WHITE);
        int closePadding = Math.round(8f * density);
        close.setPadding(closePadding, closePadding, closePadding, closePadding);
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        frame.setOnClickListener(v -> onClick.run());
        close.setOnClickListener(v -> onClose.run());
        return frame;
    }

    /**
     * Shows a full-screen ad: the placeholder laid over the activity's content, whose close
     * control runs onClosing, removes it and runs onClosed; onShown is posted.
     */
    static void showOverContent(Activity activity, AdSlot slot, Runnable onClick, Runnable onClosing,
                                Runnable onClosed, Runnable onShown) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View[] overlay = new View[1];
        overlay[0] = placeholder(activity, slot, onClick, () -> {
            onClosing.run();
            content.removeView(overlay[0]);
            onClosed.run();
        });
        content.addView(overlay[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        post(onShown);
    }

    /** Runs action on the main thread after each attach of view to a window. */
    static void whenAttached(View view, Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
