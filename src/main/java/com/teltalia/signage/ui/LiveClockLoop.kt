/*
 * Refreshes the clock and date text views once a second while the calling coroutine stays active.
 */
package com.teltalia.signage.ui

import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun DisplayActivity.runLiveClock(
    timeFmt: SimpleDateFormat,
    shortTimeFmt: SimpleDateFormat,
    dateFmt: SimpleDateFormat
) = coroutineScope {
    // Cancelling the caller's job ends the loop at the next isActive check or inside delay.
    while (isActive) {
        val now = Date()
        val tStr = timeFmt.format(now)
        // The live and lobby clocks share one formatted string.
        binding.tvLiveClock.text         = tStr
        binding.tvLobbyClock.text        = tStr
        binding.tvStandbyClock.text      = shortTimeFmt.format(now)
        binding.tvLiveDateShort.text     = dateFmt.format(now)
        delay(1000)
    }
}
