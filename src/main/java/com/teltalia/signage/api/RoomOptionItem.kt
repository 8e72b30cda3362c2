/*
 * One room entry read by Gson; name is declared non-null, while label, color, orientation and the
 * is_lobby flag are nullable.
 */
package com.teltalia.signage.api

import com.google.gson.annotations.SerializedName

data class RoomOptionItem(
    @SerializedName("name") val name: String,
    @SerializedName("label") val label: String?,
    @SerializedName("color") val color: String?,
    @SerializedName("orientation") val orientation: String?,
    @SerializedName("is_lobby") val isLobby: Boolean?
)
