/*
 * Waits three seconds after a player error, then moves to the next slide.
 */
package com.teltalia.signage.ui

import kotlinx.coroutines.delay

internal suspend fun DisplayActivity.advanceAfterPlayerError() {
    delay(3_000)
    advanceToNextSlide()
}
