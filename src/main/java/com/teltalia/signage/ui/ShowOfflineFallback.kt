/*
 * Shows the offline badge; if no playlist is active, renders the room's cached payload, or else
 * the bundled standby screen.
 */
package com.teltalia.signage.ui

import android.view.View

internal fun DisplayActivity.showOfflineFallback() {
    binding.tvOfflineBadge.visibility = View.VISIBLE
    if (activePlaylist.isEmpty()) {
        val cached = cacheManager.loadPayloadJson(roomName)
        if (cached != null) updateUI(cached, true)
        else showBundledStandbyFallback()
    }
}
