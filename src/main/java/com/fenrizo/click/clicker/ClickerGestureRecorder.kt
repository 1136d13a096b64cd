package com.fenrizo.click.clicker

import android.graphics.Point
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.hypot

/**
 * Turns the touches on a full-screen view into steps: a short touch that stays in place is a tap,
 * a long one a long press, two taps close in time and place a double tap, and a touch that moves
 * a swipe from where it went down to where it went up. Only the first finger is followed.
 * Coordinates are read raw (screen pixels) and stored as fractions of the screen size.
 */
class ClickerGestureRecorder(
    private val screen: Point,
    private val touchSlop: Int,
) {
    private val recorded = mutableListOf<ClickerTaskAction>()
    private var downTime = 0L
    private var downX = 0f
    private var downY = 0f
    private var lastUpTime = 0L
    private var idBase = System.currentTimeMillis()

    val actions: List<ClickerTaskAction>
        get() = recorded.toList()

    fun clear() {
        recorded.clear()
        lastUpTime = 0L
        idBase = System.currentTimeMillis()
    }

    /**
     * Returns the gesture that this event ends (the same one that is appended to actions, a double
     * tap being returned as its second tap), or null while a gesture is still going on.
     */
    fun onTouchEvent(event: MotionEvent): ClickerTaskAction? {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downTime = event.eventTime
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_UP -> return onUp(event)
        }
        return null
    }

    private fun onUp(event: MotionEvent): ClickerTaskAction {
        val duration = (event.eventTime - downTime).coerceAtLeast(1L)
        val moved = hypot(event.rawX - downX, event.rawY - downY) > touchSlop
        // The first step waits the default delay; later ones keep the pause the user made.
        val delay = if (lastUpTime == 0L) ClickerTaskAction.DEFAULT_DELAY_MS else (downTime - lastUpTime).coerceAtLeast(0L)
        lastUpTime = event.eventTime
        val type = when {
            moved -> ClickerTaskAction.ActionType.SWIPE
            duration >= ViewConfiguration.getLongPressTimeout() -> ClickerTaskAction.ActionType.LONG_PRESS
            else -> ClickerTaskAction.ActionType.TAP
        }
        val action = ClickerTaskAction(
            id = idBase + recorded.size,
            type = type,
            x = fractionX(downX),
            y = fractionY(downY),
            endX = fractionX(event.rawX),
            endY = fractionY(event.rawY),
            durationMs = duration,
            delayMs = delay,
        )
        val previous = recorded.lastOrNull()
        if (type == ClickerTaskAction.ActionType.TAP &&
            previous?.type == ClickerTaskAction.ActionType.TAP &&
            delay <= ViewConfiguration.getDoubleTapTimeout() &&
            hypot((previous.x - action.x) * screen.x, (previous.y - action.y) * screen.y) <= touchSlop * 2
        ) {
            recorded[recorded.size - 1] = previous.copy(type = ClickerTaskAction.ActionType.DOUBLE_TAP)
            return action.copy(delayMs = 0L)
        }
        recorded.add(action)
        return action
    }

    private fun fractionX(rawX: Float): Float = if (screen.x > 0) (rawX / screen.x).coerceIn(0f, 1f) else 0f

    private fun fractionY(rawY: Float): Float = if (screen.y > 0) (rawY / screen.y).coerceIn(0f, 1f) else 0f
}
