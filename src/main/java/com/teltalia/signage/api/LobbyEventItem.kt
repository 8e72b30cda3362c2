/*
 * Holds one lobby event as Gson maps it from snake_case JSON keys; every field is nullable, so a
 * key missing from the payload leaves that property null.
 */
package com.teltalia.signage.api

import com.google.gson.annotations.SerializedName

data class LobbyEventItem(
    @SerializedName("id") val id: Int?,
    @SerializedName("room") val room: String?,
    @SerializedName("room_color") val roomColor: String?,
    @SerializedName("event_name") val eventName: String?,
    @SerializedName("organizer") val organizer: String?,
    @SerializedName("start_time") val startTime: String?,
    @SerializedName("end_time") val endTime: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("image_url") val imageUrl: String?
)
