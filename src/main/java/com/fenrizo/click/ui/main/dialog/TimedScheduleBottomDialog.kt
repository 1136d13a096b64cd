/*
 * Lets the user pick an hour, minute and second in a bottom sheet, starting from initialSchedule.
 * Confirm builds a new TimedSchedule from the three picker values and passes it to onConfirm. The
 * cancel button and the dialog's own cancel (back press or outside tap) both end in onCancel. Each
 * of these closing paths calls exactly one of the two callbacks.
 */
package com.fenrizo.click.ui.main.dialog

import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenrizo.click.databinding.DialogTimedScheduleBinding
import com.fenrizo.click.ui.main.activity.EditTaskActivity

object TimedScheduleBottomDialog {

    fun show(
        activity: AppCompatActivity,
        initialSchedule: EditTaskActivity.TimedSchedule,
        onConfirm: (EditTaskActivity.TimedSchedule) -> Unit,
        onCancel: () -> Unit
    ) {
        val dialogBinding = DialogTimedScheduleBinding.inflate(activity.layoutInflater)
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(dialogBinding.root)
        // dismiss() does not fire this listener. So the cancel button calls onCancel itself, and
        // only system cancels reach this line.
        dialog.setOnCancelListener { onCancel() }

        // Stored values outside the range are clamped by setupNumberPicker, so an hour of 25 shows
        // as 23.
        setupNumberPicker(dialogBinding.npHour, 0, 23, initialSchedule.hour)
        setupNumberPicker(dialogBinding.npMinute, 0, 59, initialSchedule.minute)
        setupNumberPicker(dialogBinding.npSecond, 0, 59, initialSchedule.second)

        dialogBinding.tvTimedScheduleCancel.setOnClickListener {
            dialog.dismiss()
            onCancel()
        }
        dialogBinding.tvTimedScheduleConfirm.setOnClickListener {
            dialog.dismiss()
            onConfirm(
                EditTaskActivity.TimedSchedule(
                    hour = dialogBinding.npHour.value,
                    minute = dialogBinding.npMinute.value,
                    second = dialogBinding.npSecond.value
                )
            )
        }

        // Expands the sheet on show so all three pickers are visible. skipCollapsed is not set
        // here, so a drag can still leave the sheet collapsed.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            bottomSheet?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
        }
        dialog.show()
    }

    /**
     * The range is set before the value, and coerceIn keeps the value inside it.
     */
    private fun setupNumberPicker(picker: NumberPicker, min: Int, max: Int, value: Int) {
        picker.minValue = min
        picker.maxValue = max
        picker.value = value.coerceIn(min, max)
        // Wrapping lets the minute wheel roll from 59 to 00.
        picker.wrapSelectorWheel = true
        // Blocking descendant focus stops the picker's inner text field from taking focus and
        // raising the keyboard.
        picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        // Pads to two digits, so 7 displays as "07".
        picker.setFormatter { value -> String.format("%02d", value) }
    }
}
