/*
 * Retrofit endpoints that each GET the base URL itself (the "." path) and pick the server action
 * through the api query parameter, which each method defaults.
 */
package com.teltalia.signage.api

import retrofit2.http.GET
import retrofit2.http.Query

interface SignageApi {

    @GET(".")
    suspend fun getRoomsList(
        @Query("api") api: String = "rooms"
    ): RoomsListResponse

    /**
     * Callers must pass the room name, device id and device name; client and ver default to fixed
     * values.
     */
    @GET(".")
    suspend fun getRoomDisplay(
        @Query("api") api: String = "display",
        @Query("room") roomName: String,
        @Query("client") client: String = "Android TV",
        @Query("ver") version: String = "7.0",
        @Query("device_id") deviceId: String,
        @Query("device_name") deviceName: String
    ): SignageResponse

    /**
     * Sends the same device query parameters as getRoomDisplay, but no room.
     */
    @GET(".")
    suspend fun getLobbyDisplay(
        @Query("api") api: String = "lobby",
        @Query("client") client: String = "Android TV",
        @Query("ver") version: String = "7.0",
        @Query("device_id") deviceId: String,
        @Query("device_name") deviceName: String
    ): SignageResponse
}
