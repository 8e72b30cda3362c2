/*
 * One playlist entry parsed by Gson from the url, type and caption JSON keys.
 */
package com.teltalia.signage.api

import com.google.gson.annotations.SerializedName

data class PlaylistItem(
    @SerializedName("url") val url: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("caption") val caption: String? = null
)
