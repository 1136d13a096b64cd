package com.fenrizo.click.clicker

import com.fenrizo.click.ui.main.adapter.EditTaskStepType

/**
 * One step of a clicker task, stored with Gson inside EditTaskActivity.EditableTask.actions (and in
 * the recorder state for recorded gestures).
 *
 * Places are fractions (0..1) of the real screen width and height, so a step keeps its place
 * across screen sizes and orientations. Every field has a default, which gives the class a no-arg
 * constructor: Gson then keeps these defaults for fields missing from older JSON.
 */
data class ClickerTaskAction(
    val id: Long = 0L,
    val type: ActionType = ActionType.TAP,
    /** Where the gesture starts (the only point of a tap, double tap or long press). */
    val x: Float = DEFAULT_X,
    val y: Float = DEFAULT_Y,
    /** Where a swipe ends. */
    val endX: Float = DEFAULT_X,
    val endY: Float = DEFAULT_END_Y,
    /** How long the finger is down, in ms; 0 or less takes the type's default. */
    val durationMs: Long = 0L,
    /** Wait before this step starts, in ms. */
    val delayMs: Long = DEFAULT_DELAY_MS,
) {

    enum class ActionType(val defaultDurationMs: Long) {
        TAP(60L),
        DOUBLE_TAP(60L),
        SWIPE(400L),
        LONG_PRESS(800L);

        fun toEditTaskType(): EditTaskStepType = when (this) {
            TAP -> EditTaskStepType.TAP
            DOUBLE_TAP -> EditTaskStepType.DOUBLE
            SWIPE -> EditTaskStepType.SWIPE
            LONG_PRESS -> EditTaskStepType.LONG_PRESS
        }

        companion object {
            fun fromEditTaskType(type: EditTaskStepType): ActionType = when (type) {
                EditTaskStepType.TAP -> TAP
                EditTaskStepType.DOUBLE -> DOUBLE_TAP
                EditTaskStepType.SWIPE -> SWIPE
                EditTaskStepType.LONG_PRESS -> LONG_PRESS
            }
        }
    }

    /**
     * Changes only the kind of gesture; the place, timing and id stay.
     */
    fun copyWithType(stepType: EditTaskStepType): ClickerTaskAction =
        copy(type = ActionType.fromEditTaskType(stepType))

    fun pressDurationMs(): Long = durationMs.takeIf { it > 0L } ?: type.defaultDurationMs

    companion object {
        const val DEFAULT_X = 0.5f
        const val DEFAULT_Y = 0.5f
        /** A default swipe goes upwards from the middle of the screen. */
        const val DEFAULT_END_Y = 0.3f
        const val DEFAULT_DELAY_MS = 500L
    }
}
