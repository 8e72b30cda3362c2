/*
 * Builds a text key joining a playlist item's url, type and caption with '#'.
 */
package com.teltalia.signage.ui

import com.teltalia.signage.api.PlaylistItem

internal val playlistSignature: (PlaylistItem) -> CharSequence = {
    "${it.url}#${it.type}#${it.caption}"
}
