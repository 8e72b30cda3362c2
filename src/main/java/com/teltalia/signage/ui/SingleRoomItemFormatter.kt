/*
 * Renders one schedule item as a text line, marked with a red dot when its status is "LIVE".
 */
package com.teltalia.signage.ui

import com.teltalia.signage.api.TodayScheduleItem

internal val singleRoomItemFormatter: (TodayScheduleItem) -> CharSequence = { item ->
    "${if (item.status == "LIVE") "🔴" else "•"} ${item.startTime}–${item.endTime}  ${item.eventName}"
}
