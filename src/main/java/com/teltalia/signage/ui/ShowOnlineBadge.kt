/*
 * Hides the offline badge, then renders the given response through updateUI with its flag false.
 */
package com.teltalia.signage.ui

import android.view.View
import com.teltalia.signage.api.SignageResponse

internal fun DisplayActivity.showOnlineBadge(response: SignageResponse) {
    binding.tvOfflineBadge.visibility = View.GONE
    updateUI(response, false)
}
