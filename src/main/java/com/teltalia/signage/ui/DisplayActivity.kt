/*
 * Full-screen signage display. It reads the settings that MainActivity saved in "signage_prefs",
 * polls the signage server while the screen is started (the lobby feed for room "LOBBY", the room
 * feed otherwise), caches each good reply for offline use and renders it as the room or the lobby
 * screen, with the playlist, the live clock and the running text. Menu or Back returns to setup.
 */
package com.teltalia.signage.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.teltalia.signage.R
import com.teltalia.signage.api.PlaylistItem
import com.teltalia.signage.api.SignageApi
import com.teltalia.signage.api.SignageResponse
import com.teltalia.signage.cache.OfflineCacheManager
import com.teltalia.signage.databinding.ActivityDisplayBinding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DisplayActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any coroutine starts; left non-private so tests can read the views.
     */
    lateinit var binding: ActivityDisplayBinding
    /**
     * Created in onCreate; holds the payloads saved per room and the media files that loadImage
     * and showSlide look up.
     */
    lateinit var cacheManager: OfflineCacheManager
    /**
     * Read once in onCreate, with a missing value becoming "", so a changed saved room takes
     * effect only when the activity is created again.
     */
    var roomName: String = ""
    /** The playlist now playing; empty when the screen shows no playlist. */
    var activePlaylist: List<PlaylistItem> = emptyList()

    private var baseUrl = ""
    private var deviceId = ""
    private var deviceName = ""
    /**
     * Index into activePlaylist, kept in 0 until activePlaylist.size while the list is non-empty
     * and reset to 0 for each new playlist.
     */
    private var slideIndex = 0
    /**
     * Rewritten by startPlaylist on every reply; a new value applies from the next timer that
     * showSlide starts.
     */
    private var slideDurationMs = DEFAULT_SLIDE_SECONDS * 1000L
    /**
     * The one pending slide timer or player-error job; each is cancelled before another is
     * launched, so two never run at once.
     */
    private var slideJob: Job? = null
    /**
     * Made on the first video slide and reused after; stopped, not released, when a playlist ends,
     * and released in onDestroy.
     */
    private var player: ExoPlayer? = null
    /**
     * True while the screen shows a cached payload; loadImage then takes images only from the
     * cache.
     */
    private var mediaFromCacheOnly = false
    /**
     * Shared by the api calls and the image downloads, so both give up after 8 s.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .build()

    /**
     * Case-insensitive, so a saved "lobby" also selects the lobby feed and layout.
     */
    private val isLobby get() = roomName.equals("LOBBY", true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDisplayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // An empty base_url makes the Retrofit builder throw inside refresh, which ends in the
        // offline path.
        val prefs = getSharedPreferences("signage_prefs", MODE_PRIVATE)
        baseUrl = prefs.getString("base_url", "") ?: ""
        roomName = prefs.getString("room_name", "") ?: ""
        deviceId = prefs.getString("device_id", "") ?: ""
        deviceName = prefs.getString("device_name", "") ?: ""
        cacheManager = OfflineCacheManager(this)

        // Launched once on lifecycleScope rather than inside the STARTED block, so stopping the
        // screen does not cancel it the way it cancels polling.
        lifecycleScope.launch {
            runLiveClock(
                SimpleDateFormat("HH:mm:ss", Locale.getDefault()),
                SimpleDateFormat("HH:mm", Locale.getDefault()),
                SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault())
            )
        }
        lifecycleScope.launch {
            // repeatOnLifecycle cancels this block when the activity drops below STARTED and
            // relaunches it on the next start, so every return to the screen polls at once.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (isActive) {
                    refresh()
                    // The delay follows the request, so the period is 30 s plus however long
                    // refresh took, up to the client timeouts.
                    delay(POLL_INTERVAL_MS)
                }
            }
        }
    }

    /**
     * Fetches one reply and picks a path: a thrown call goes to showOfflineFallback, a reply with
     * error text goes to standby with the warning, and any other reply is cached, shown through
     * showOnlineBadge and has its media synced. Runs on the main thread; only the call itself
     * moves to Dispatchers.IO.
     */
    private suspend fun refresh() {
        val response = try {
            withContext(Dispatchers.IO) {
                // Built on each call from the current baseUrl; Retrofit rejects a base URL that is
                // not absolute or lacks a trailing slash, and that exception becomes a null
                // response.
                val api = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
                    .create(SignageApi::class.java)
                if (isLobby) api.getLobbyDisplay(deviceId = deviceId, deviceName = deviceName)
                else api.getRoomDisplay(roomName = roomName, deviceId = deviceId, deviceName = deviceName)
            }
        } catch (e: CancellationException) {
            // Rethrown so that leaving STARTED cancels the loop instead of counting as a failed
            // request.
            throw e
        } catch (e: Exception) {
            // Any other failure, such as a refused connection, a timeout or unparsable JSON,
            // counts as offline.
            null
        }
        when {
            response == null -> showOfflineFallback()
            !response.error.isNullOrEmpty() -> {
                // Must come before the warning, because the standby fallback clears tvEventName.
                // An error reply is not cached, so the last good payload stays stored.
                showBundledStandbyFallback()
                binding.tvEventName.text = "⚠️ ${response.error}"
            }
            else -> {
                // Saved before anything is drawn, so the cached copy always matches the newest
                // good reply.
                cacheManager.savePayloadJson(roomName, response)
                showOnlineBadge(response)
                cacheManager.syncMediaAssets(response)
            }
        }
    }

    /**
     * Draws one payload; fromCache marks a cached copy. The header, ticker and layout come first
     * and the playlist last, so startPlaylist's early return for an unchanged list leaves the
     * current slide alone.
     */
    fun updateUI(response: SignageResponse, fromCache: Boolean) {
        // Set before the loadImage calls below, each of which captures it when it starts.
        mediaFromCacheOnly = fromCache
        binding.tvHotelNameSidebar.text = response.hotelName ?: ""
        loadImage(binding.ivLogo, response.logoUrl, null)
        binding.tvRoomBadge.text = response.room ?: roomName
        // mutate gives this view its own drawable state so the tint does not reach other views
        // sharing the background; an unparsable color leaves the tint as it was.
        parseColorOrNull(response.roomColor)?.let { binding.tvRoomBadge.background?.mutate()?.setTint(it) }

        val running = response.runningText
        // Shown only when the flag is true and there is text; a missing flag hides it.
        binding.tickerContainer.visibility =
            if (response.runningTextEnabled == true && !running.isNullOrBlank()) View.VISIBLE else View.GONE
        binding.tvRunningText.text = running ?: ""
        binding.tvRunningText.isSelected = true

        if (isLobby) showLobby(response) else showRoom(response)
        // Items with a null or blank url never reach the playlist; three items with one blank url
        // play as "1 / 2" and "2 / 2".
        startPlaylist(response.playlist.orEmpty().filter { !it.url.isNullOrBlank() }, response.slideDuration)
    }

    private fun showRoom(response: SignageResponse) {
        binding.roomWorkspace.visibility = View.VISIBLE
        binding.lobbyWorkspace.visibility = View.GONE
        // Only "portrait" or "landscape", in any case, change orientation; any other or missing
        // value keeps the current request.
        requestedOrientation = when (response.orientation?.lowercase()) {
            "portrait" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> requestedOrientation
        }

        val hasEvent = !response.eventName.isNullOrBlank()
        binding.standbyTopPill.visibility = if (hasEvent) View.GONE else View.VISIBLE
        binding.tvStandbyRoom.text = response.room ?: roomName
        binding.tvEventName.text = response.eventName ?: ""
        // Start "09:00" and end "17:00" give "09:00–17:00"; no start time gives an empty line, and
        // a missing end leaves "09:00–".
        binding.tvEventTime.text =
            if (response.startTime.isNullOrBlank()) "" else "${response.startTime}–${response.endTime ?: ""}"
        // A blank dateRangeLabel counts as missing, so eventDate is used, then "".
        binding.tvEventDate.text = response.dateRangeLabel?.takeIf { it.isNotBlank() } ?: response.eventDate ?: ""
        binding.tvOrganizer.text = response.organizer ?: ""
        binding.tvStatusBadge.text = response.eventStatus ?: ""
        binding.tvStatusBadge.visibility = if (response.eventStatus.isNullOrBlank()) View.GONE else View.VISIBLE

        val schedules = response.todaySchedules.orEmpty()
        binding.nextAgendaContainer.visibility = if (schedules.isEmpty()) View.GONE else View.VISIBLE
        // One line per schedule, joined with newlines; an empty list gives "" and a hidden
        // container.
        binding.tvNextAgendaList.text = schedules.map(singleRoomItemFormatter).joinToString("\n")

        // The wallpaper is set only when the reply has no playlist, since slides otherwise own
        // ivSignage; the bundled wallpaper covers a blank URL or a failed load.
        if (response.playlist.isNullOrEmpty()) {
            loadImage(binding.ivSignage, if (hasEvent) response.imageUrl else response.noEventWallpaperUrl, R.drawable.wallpaper_noevent)
        }
    }

    private fun showLobby(response: SignageResponse) {
        binding.roomWorkspace.visibility = View.GONE
        binding.lobbyWorkspace.visibility = View.VISIBLE
        binding.tvLobbyHotelName.text = response.hotelName ?: ""
        // Without eventDate the lobby shows today's date in the device locale's long format.
        binding.tvLobbyDate.text = response.eventDate ?: SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault()).format(Date())
        loadImage(binding.ivLobbyLogo, response.logoUrl, null)

        // Cleared first so each poll rebuilds the list instead of appending to it.
        binding.lobbyEventsContainer.removeAllViews()
        for (event in response.events.orEmpty()) {
            val line = TextView(this)
            line.setTextColor(Color.WHITE)
            line.textSize = 18f
            line.setPadding(0, 8, 0, 8)
            // Only status "LIVE" in exact case gets the red dot, e.g. "🔴 09:00–17:00  Annual
            // Meeting  ·  Grand Ballroom", with the organizer on a second line when present.
            line.text = "${if (event.status == "LIVE") "🔴" else "•"} ${event.startTime}–${event.endTime}  " +
                "${event.eventName}  ·  ${event.room}" + (event.organizer?.let { "\n$it" } ?: "")
            // A parsable room color overrides the white text.
            parseColorOrNull(event.roomColor)?.let { line.setTextColor(it) }
            binding.lobbyEventsContainer.addView(line)
        }
        // With a playlist, showSlide sets the caption instead.
        if (response.playlist.isNullOrEmpty()) binding.tvLobbyShowcaseCaption.text = ""
    }

    /**
     * Resets to the standby layout with no event, always in the room workspace even for the lobby,
     * with the bundled wallpaper.
     */
    fun showBundledStandbyFallback() {
        // An empty list stops the player, hides it and ends the slide timer unless nothing was
        // playing; the duration falls back to the default.
        startPlaylist(emptyList(), null)
        binding.roomWorkspace.visibility = View.VISIBLE
        binding.lobbyWorkspace.visibility = View.GONE
        binding.standbyTopPill.visibility = View.VISIBLE
        binding.tvStandbyRoom.text = roomName
        binding.tvStatusBadge.visibility = View.GONE
        binding.tvEventName.text = ""
        binding.tvEventTime.text = ""
        binding.tvEventDate.text = ""
        binding.tvOrganizer.text = ""
        binding.ivSignage.setImageResource(R.drawable.wallpaper_noevent)
    }

    /**
     * Restarts playback from the first slide for a new list. A zero, negative or missing duration
     * uses 10 s; 5 gives 5000 ms.
     */
    private fun startPlaylist(items: List<PlaylistItem>, durationSeconds: Int?) {
        slideDurationMs = (durationSeconds?.takeIf { it > 0 } ?: DEFAULT_SLIDE_SECONDS) * 1000L
        // An unchanged playlist keeps playing where it is.
        if (items.map(playlistSignature).map { it.toString() } == activePlaylist.map(playlistSignature).map { it.toString() }) return
        // Assigned before showSlide, which reads activePlaylist and slideIndex.
        activePlaylist = items
        slideIndex = 0
        // The old list's timer must not fire against the new list.
        slideJob?.cancel()
        if (items.isEmpty()) {
            player?.stop()
            binding.playerView.visibility = View.GONE
            binding.tvSlideIndicator.text = ""
        } else {
            showSlide()
        }
    }

    /**
     * Wraps around, so index 2 of 3 becomes 0; the empty check also avoids a modulo by zero.
     */
    fun advanceToNextSlide() {
        if (activePlaylist.isEmpty()) return
        slideIndex = (slideIndex + 1) % activePlaylist.size
        showSlide()
    }

    /**
     * Shows activePlaylist[slideIndex] and, for more than one item, schedules the next; callers
     * keep slideIndex in range.
     */
    private fun showSlide() {
        slideJob?.cancel()
        val item = activePlaylist[slideIndex]
        // 1-based, e.g. "2 / 3" for index 1.
        binding.tvSlideIndicator.text = "${slideIndex + 1} / ${activePlaylist.size}"
        if (isLobby) binding.tvLobbyShowcaseCaption.text = item.caption ?: ""
        // Type "video" in any case plays in the player; every other type is drawn as an image.
        if (item.type.equals("video", true)) {
            binding.playerView.visibility = View.VISIBLE
            // A cached local file is preferred over streaming item.url.
            val source = cacheManager.getCachedFileIfExists(item.url)?.let { Uri.fromFile(it) } ?: Uri.parse(item.url)
            // The player and its error listener are made once; later video slides reuse them with
            // a new media item.
            val exo = player ?: ExoPlayer.Builder(this).build().also { created ->
                created.addListener(object : Player.Listener {
                    override fun onPlayerError(error: PlaybackException) {
                        // A failed video ends its slide early: the pending timer is replaced by
                        // advanceAfterPlayerError.
                        slideJob?.cancel()
                        slideJob = lifecycleScope.launch { advanceAfterPlayerError() }
                    }
                })
                binding.playerView.player = created
                player = created
            }
            exo.setMediaItem(MediaItem.fromUri(source))
            exo.prepare()
            exo.play()
        } else {
            // Stops the previous slide's video so its sound does not continue under an image.
            player?.stop()
            binding.playerView.visibility = View.GONE
            loadImage(if (isLobby) binding.ivLobbyShowcase else binding.ivSignage, item.url, R.drawable.wallpaper_noevent)
        }
        // A single item stays up with no timer; video slides also advance after slideDurationMs,
        // whatever the clip's length.
        if (activePlaylist.size > 1) {
            slideJob = lifecycleScope.launch {
                delay(slideDurationMs)
                advanceToNextSlide()
            }
        }
    }

    /** Shows the cached copy of url, else downloads it (not when showing a cached payload). */
    private fun loadImage(target: ImageView, url: String?, fallbackRes: Int?) {
        // The tag records the newest URL asked for this view, blank ones included, so a slower
        // pending load for it is discarded.
        target.tag = url
        if (url.isNullOrBlank()) {
            if (fallbackRes != null) target.setImageResource(fallbackRes) else target.setImageDrawable(null)
            return
        }
        // Captured now so a later updateUI changing the flag does not affect this request.
        val fromCacheOnly = mediaFromCacheOnly
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    val cached = cacheManager.getCachedFileIfExists(url)
                    when {
                        // decodeFile returns null for a file it cannot decode, which then falls to
                        // fallbackRes.
                        cached != null -> BitmapFactory.decodeFile(cached.path)
                        // A cached payload gets no download. Files downloaded below are not
                        // written to the cache.
                        fromCacheOnly -> null
                        else -> client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                            if (resp.isSuccessful) resp.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } else null
                        }
                    }
                } catch (e: Exception) {
                    // Any I/O or decode exception counts as no bitmap.
                    null
                }
            }
            // A newer request for this view wins over a slower, older one.
            if (target.tag != url) return@launch
            // Back on the main thread; with no bitmap and no fallbackRes the view keeps what it
            // showed.
            when {
                bitmap != null -> target.setImageBitmap(bitmap)
                fallbackRes != null -> target.setImageResource(fallbackRes)
            }
        }
    }

    /**
     * Null, or a string Color.parseColor rejects such as "#12", gives null; "#FF0000" gives opaque
     * red.
     */
    private fun parseColorOrNull(value: String?): Int? =
        try { value?.let { Color.parseColor(it) } } catch (e: IllegalArgumentException) { null }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reopens setup with manual_config so it stays on the form; finish keeps the display off
        // the back stack, and true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(Intent(this, MainActivity::class.java).putExtra("manual_config", true))
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Null when no video slide ever played.
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        /**
         * Counted after each request ends, not from its start.
         */
        private const val POLL_INTERVAL_MS = 30_000L
        private const val DEFAULT_SLIDE_SECONDS = 10
    }
}
