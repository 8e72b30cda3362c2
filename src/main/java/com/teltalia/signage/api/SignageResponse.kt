/*
 * Holds one signage payload parsed by Gson, where each @SerializedName maps a snake_case JSON key
 * to a camelCase property. It carries display settings, the current event, branding, running text
 * and three nested lists that Gson fills as PlaylistItem, TodayScheduleItem and LobbyEventItem
 * objects. No key is required, so readers must null-check every field.
 */
package com.teltalia.signage.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin emits a no-argument constructor, and a key missing
 * from the JSON leaves its property null instead of failing the parse.
 */
data class SignageResponse(
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("mode")
    val mode: String? = null,
    @SerializedName("room")
    val room: String? = null,
    @SerializedName("room_color")
    val roomColor: String? = null,
    @SerializedName("orientation")
    val orientation: String? = null,
    @SerializedName("event_status")
    val eventStatus: String? = null,
    @SerializedName("event_name")
    val eventName: String? = null,
    @SerializedName("organizer")
    val organizer: String? = null,
    @SerializedName("event_date")
    val eventDate: String? = null,
    @SerializedName("date_range_label")
    val dateRangeLabel: String? = null,
    @SerializedName("start_time")
    val startTime: String? = null,
    @SerializedName("end_time")
    val endTime: String? = null,
    @SerializedName("image_url")
    val imageUrl: String? = null,
    @SerializedName("no_event_wallpaper_url")
    val noEventWallpaperUrl: String? = null,
    @SerializedName("logo_url")
    val logoUrl: String? = null,
    @SerializedName("hotel_name")
    val hotelName: String? = null,
    @SerializedName("running_text_enabled")
    val runningTextEnabled: Boolean? = null,
    @SerializedName("running_text")
    val runningText: String? = null,
    @SerializedName("slide_duration")
    val slideDuration: Int? = null,
    @SerializedName("playlist")
    val playlist: List<PlaylistItem>? = null,
    @SerializedName("today_schedules")
    val todaySchedules: List<TodayScheduleItem>? = null,
    @SerializedName("events")
    val events: List<LobbyEventItem>? = null
)
