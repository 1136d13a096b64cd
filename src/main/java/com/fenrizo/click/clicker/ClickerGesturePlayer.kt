package com.fenrizo.click.clicker

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.graphics.Path
import android.graphics.Point
import android.os.Handler

/**
 * Plays a list of steps as gestures through AccessibilityService.dispatchGesture, one after the
 * other: each step waits its delay, is dispatched, and the next one follows when the system
 * reports the gesture completed or cancelled, or at the latest when the gesture's own time plus
 * a grace period has passed.
 */
class ClickerGesturePlayer(
    private val service: AccessibilityService,
    private val handler: Handler,
) {

    interface Listener {
        fun onStep(index: Int, action: ClickerTaskAction) {}

        /** completed is false when the run was stopped or a gesture could not be dispatched. */
        fun onFinished(completed: Boolean)
    }

    private var actions: List<ClickerTaskAction> = emptyList()
    private var listener: Listener? = null
    private var index = 0

    /** Bumped on every step and stop, so late callbacks and timers of an earlier step do nothing. */
    private var token = 0

    var isPlaying = false
        private set

    fun play(actions: List<ClickerTaskAction>, listener: Listener) {
        stop()
        this.actions = actions.toList()
        this.listener = listener
        index = 0
        isPlaying = true
        scheduleCurrent()
    }

    fun stop() {
        if (!isPlaying) return
        finish(false)
    }

    private fun scheduleCurrent() {
        val action = actions.getOrNull(index)
        if (action == null) {
            finish(true)
            return
        }
        val stepToken = ++token
        handler.postDelayed({ dispatchCurrent(stepToken) }, action.delayMs.coerceAtLeast(0L))
    }

    private fun dispatchCurrent(stepToken: Int) {
        if (!isPlaying || stepToken != token) return
        val action = actions[index]
        listener?.onStep(index, action)
        val gesture = buildGesture(action, ClickerTaskStore.screenSize(service))
        val callback = object : AccessibilityService.GestureResultCallback() {
            override fun onCompleted(gestureDescription: GestureDescription?) {
                advance(stepToken)
            }

            override fun onCancelled(gestureDescription: GestureDescription?) {
                advance(stepToken)
            }
        }
        if (!service.dispatchGesture(gesture, callback, handler)) {
            finish(false)
            return
        }
        handler.postDelayed({ advance(stepToken) }, gestureLengthMs(action) + CALLBACK_GRACE_MS)
    }

    private fun advance(stepToken: Int) {
        if (!isPlaying || stepToken != token) return
        index++
        scheduleCurrent()
    }

    private fun finish(completed: Boolean) {
        token++
        isPlaying = false
        val finishedListener = listener
        listener = null
        actions = emptyList()
        finishedListener?.onFinished(completed)
    }

    companion object {
        private const val DOUBLE_TAP_GAP_MS = 100L
        private const val CALLBACK_GRACE_MS = 300L

        fun gestureLengthMs(action: ClickerTaskAction): Long {
            val press = action.pressDurationMs()
            return if (action.type == ClickerTaskAction.ActionType.DOUBLE_TAP) press * 2 + DOUBLE_TAP_GAP_MS else press
        }

        /**
         * The gesture of one step at its place on a screen of the given pixel size.
         */
        fun buildGesture(action: ClickerTaskAction, screen: Point): GestureDescription {
            val startX = toPixel(action.x, screen.x)
            val startY = toPixel(action.y, screen.y)
            val press = action.pressDurationMs()
            val builder = GestureDescription.Builder()
            when (action.type) {
                ClickerTaskAction.ActionType.TAP,
                ClickerTaskAction.ActionType.LONG_PRESS -> {
                    builder.addStroke(GestureDescription.StrokeDescription(pointPath(startX, startY), 0L, press))
                }
                ClickerTaskAction.ActionType.DOUBLE_TAP -> {
                    builder.addStroke(GestureDescription.StrokeDescription(pointPath(startX, startY), 0L, press))
                    builder.addStroke(
                        GestureDescription.StrokeDescription(pointPath(startX, startY), press + DOUBLE_TAP_GAP_MS, press)
                    )
                }
                ClickerTaskAction.ActionType.SWIPE -> {
                    val path = Path().apply {
                        moveTo(startX, startY)
                        lineTo(toPixel(action.endX, screen.x), toPixel(action.endY, screen.y))
                    }
                    builder.addStroke(GestureDescription.StrokeDescription(path, 0L, press))
                }
            }
            return builder.build()
        }

        private fun pointPath(x: Float, y: Float): Path = Path().apply { moveTo(x, y) }

        /** Gesture coordinates must lie on the screen, so the fraction is kept within 0..1. */
        private fun toPixel(fraction: Float, size: Int): Float =
            (fraction.coerceIn(0f, 1f) * (size - 1).coerceAtLeast(0)).coerceAtLeast(0f)
    }
}
