/*
 * Starts the display activity after a boot broadcast, once the saved "signage_prefs" settings show
 * the device is set up and allowed to launch.
 */
package com.teltalia.signage.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.teltalia.signage.ui.DisplayActivity

/**
 * Auto-Start on Boot Receiver
 *
 * Listens for ACTION_BOOT_COMPLETED and QUICKBOOT_POWERON. When the device powers on,
 * this receiver starts the DisplayActivity automatically — only if
 * the technician has a) configured the URL and room, and b) enabled
 * the auto_start_boot flag.
 */
class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent, or one with no action, ends the call with nothing done.
        val action = intent?.action ?: return

        if (action == Intent.ACTION_BOOT_COMPLETED ||
            action == "android.intent.action.QUICKBOOT_POWERON") {

            val prefs = context.getSharedPreferences("signage_prefs", Context.MODE_PRIVATE)
            // The flag defaults to true, so a device that never saved it still launches once URL
            // and room are set.
            val autoStart = prefs.getBoolean("auto_start_boot", true)
            val url = prefs.getString("base_url", "") ?: ""
            val room = prefs.getString("room_name", "") ?: ""

            if (autoStart && url.isNotEmpty() && room.isNotEmpty()) {
                val launchIntent = Intent(context, DisplayActivity::class.java).apply {
                    // NEW_TASK is needed because a receiver's context is not an activity;
                    // CLEAR_TOP reuses a DisplayActivity already in the task instead of stacking
                    // another.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                context.startActivity(launchIntent)
            }
        }
    }
}
