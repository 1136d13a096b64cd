package com.fenrizo.click.clicker

import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Debug log of the clicker, recorder and timed-run paths: every line goes to Logcat and is
 * appended to files/clicker_debug.log, which is started over once it passes MAX_FILE_BYTES.
 */
object ClickerDebugLogger {
    private const val LOG_TAG = "ClickerDebug"
    private const val FILE_NAME = "clicker_debug.log"
    private const val MAX_FILE_BYTES = 512L * 1024L

    private val lock = Any()

    fun log(context: Context, tag: String, message: String) {
        Log.d(LOG_TAG, "[$tag] $message")
        append(context, "D", tag, message)
    }

    fun logError(context: Context, tag: String, error: Throwable, message: String) {
        Log.e(LOG_TAG, "[$tag] $message", error)
        append(context, "E", tag, "$message: ${Log.getStackTraceString(error)}")
    }

    private fun append(context: Context, level: String, tag: String, message: String) {
        // Logging must never break the caller, so a failed write is only reported to Logcat.
        try {
            synchronized(lock) {
                val file = File(context.applicationContext.filesDir, FILE_NAME)
                if (file.length() > MAX_FILE_BYTES) {
                    file.delete()
                }
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
                file.appendText("$time $level/$tag: $message\n")
            }
        } catch (error: Exception) {
            Log.w(LOG_TAG, "write $FILE_NAME failed", error)
        }
    }
}
