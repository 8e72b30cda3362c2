/*
 * Describes one element of the today_schedules array in SignageResponse, matched to JSON by the
 * snake_case names below.
 */
package com.teltalia.signage.api

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable, so absent keys arrive as null.
 */
data class TodayScheduleItem(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("event_name")
    val eventName: String?,
    @SerializedName("organizer")
    val organizer: String?,
    @SerializedName("start_time")
    val startTime: String?,
    @SerializedName("end_time")
    val endTime: String?,
    @SerializedName("status")
    val status: String?
)
