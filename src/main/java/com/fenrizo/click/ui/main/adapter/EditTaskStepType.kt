package com.fenrizo.click.ui.main.adapter

/**
 * label is the text shown on a step row.
 */
enum class EditTaskStepType(
    val label: String
) {
    TAP("单击"),
    DOUBLE("双击"),
    SWIPE("滑动"),
    LONG_PRESS("长按")
}
