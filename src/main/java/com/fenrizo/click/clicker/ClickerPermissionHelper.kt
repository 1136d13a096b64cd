package com.fenrizo.click.clicker

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils

object ClickerPermissionHelper {

    /**
     * Set just before the user is sent to the system accessibility settings; the clicker screen
     * consumes it when the user comes back.
     */
    @Volatile
    private var accessibilityReturnPending = false

    /**
     * True when ClickerAccessibilityService is listed in the system's enabled accessibility
     * services. The service may still be connecting, see ClickerAccessibilityService.isConnected.
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        val expected = ComponentName(context, ClickerAccessibilityService::class.java)
        val enabledServices = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false
        val splitter = TextUtils.SimpleStringSplitter(':')
        splitter.setString(enabledServices)
        while (splitter.hasNext()) {
            if (ComponentName.unflattenFromString(splitter.next()) == expected) {
                return true
            }
        }
        return false
    }

    fun openAccessibilitySettings(context: Context) {
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun markAccessibilityReturnPending() {
        accessibilityReturnPending = true
    }

    /**
     * Returns whether a return from the accessibility settings was pending, and clears it.
     */
    fun consumeAccessibilityReturnPending(): Boolean {
        val pending = accessibilityReturnPending
        accessibilityReturnPending = false
        return pending
    }
}
