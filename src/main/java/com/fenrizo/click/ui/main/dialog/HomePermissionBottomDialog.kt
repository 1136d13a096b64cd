/*
 * Shows three permission bottom sheets: a notification prompt, an exact-alarm prompt and an
 * accessibility guide. Each one inflates its own binding, builds a styled BottomSheetDialog, wires
 * its buttons, then calls prepare before show(). prepare registers a show listener that clears the
 * sheet container's background and opens the sheet fully expanded. The enable actions close the
 * sheet first and then run the caller's onEnable callback.
 */
package com.fenrizo.click.ui.main.dialog

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenrizo.click.R
import com.fenrizo.click.databinding.DialogAccessibilityPermissionGuideBinding
import com.fenrizo.click.databinding.DialogExactAlarmPermissionPromptBinding
import com.fenrizo.click.databinding.DialogNotificationPermissionPromptBinding

object HomePermissionBottomDialog {

    fun showNotificationPrompt(activity: AppCompatActivity, onEnable: () -> Unit) {
        val dialogBinding = DialogNotificationPermissionPromptBinding.inflate(activity.layoutInflater)
        val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogStyle)
        dialog.setContentView(dialogBinding.root)
        dialogBinding.tvNotificationPermissionCancel.setOnClickListener { dialog.dismiss() }
        dialogBinding.tvNotificationPermissionEnable.setOnClickListener {
            // Dismissing before onEnable means the sheet is already gone when the callback runs,
            // for example if it opens a system settings screen.
            dialog.dismiss()
            onEnable()
        }
        prepare(dialog)
        dialog.show()
    }

    fun showExactAlarmPrompt(activity: AppCompatActivity, onEnable: () -> Unit) {
        val dialogBinding = DialogExactAlarmPermissionPromptBinding.inflate(activity.layoutInflater)
        val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogStyle)
        dialog.setContentView(dialogBinding.root)
        dialogBinding.tvExactAlarmPermissionCancel.setOnClickListener { dialog.dismiss() }
        dialogBinding.tvExactAlarmPermissionEnable.setOnClickListener {
            dialog.dismiss()
            onEnable()
        }
        prepare(dialog)
        dialog.show()
    }

    /**
     * This guide binds no cancel button. It closes only through the enable button or the dialog's
     * own cancel handling.
     */
    fun showAccessibilityGuide(activity: AppCompatActivity, onEnable: () -> Unit) {
        val dialogBinding = DialogAccessibilityPermissionGuideBinding.inflate(activity.layoutInflater)
        val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogStyle)
        dialog.setContentView(dialogBinding.root)
        dialogBinding.tvAccessibilityGuideEnable.setOnClickListener {
            dialog.dismiss()
            onEnable()
        }
        prepare(dialog)
        dialog.show()
    }

    /**
     * Must be called before show(), because all it does is register a show listener. It also
     * replaces any show listener that was set earlier on the same dialog.
     */
    private fun prepare(dialog: BottomSheetDialog) {
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            // Clearing the Material container's background lets the inflated layout's own
            // background be the visible surface.
            bottomSheet?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // Together with skipCollapsed, the sheet opens fully, and a downward drag hides it
                // instead of resting at a collapsed height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        }
    }
}
