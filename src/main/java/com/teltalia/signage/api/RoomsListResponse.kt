/*
 * Gson model of the rooms reply: status, error, hotel name and logo, and a nullable list of
 * RoomOptionItem entries.
 */
package com.teltalia.signage.api

import com.google.gson.annotations.SerializedName

data class RoomsListResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("error") val error: String?,
    @SerializedName("hotel_name") val hotelName: String?,
    @SerializedName("logo_url") val logoUrl: String?,
    @SerializedName("rooms") val rooms: List<RoomOptionItem>?
)
