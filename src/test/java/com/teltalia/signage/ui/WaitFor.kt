package com.teltalia.signage.ui

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until check holds (network replies come back from Dispatchers.IO), at most 10 s. */
internal fun waitFor(check: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!check() && System.currentTimeMillis() < end) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
    assertTrue(check())
}
