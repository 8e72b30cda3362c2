/*
 * Robolectric tests that run DisplayActivity against a MockWebServer answering like the signage
 * server, or against a closed port for the offline cases. Each test sets reply, writes the
 * settings through launch and pumps the main looper with waitFor until replies from Dispatchers.IO
 * land; idleFor on the shadow looper moves virtual time to fire the 30 s poll and the slide
 * timers. The dispatcher records every request path, so tests can check the query and count polls.
 */
package com.teltalia.signage.ui

import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.teltalia.signage.api.SignageResponse
import com.teltalia.signage.cache.OfflineCacheManager
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DisplayActivityTest {

    /**
     * The same application context the activity uses, so prefs and cache written here are the ones
     * it reads.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Filled on the server's thread while tests read it, hence the synchronized access.
     */
    private val requests = mutableListOf<String>()
    /**
     * Volatile because the dispatcher thread reads it while a test may change it between polls.
     */
    @Volatile private var reply = "{}"

    @After
    fun tearDown() = server.shutdown()

    /** Plays the signage server: JSON for the api calls, a few bytes for /media/, 404 for /missing/. */
    private fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The path includes the query, e.g. "/?api=display&room=BALLROOM&...", so api
                // calls fall to the last branch.
                val path = request.path!!
                synchronized(requests) { requests.add(path) }
                return when {
                    // Media URLs get a short body, enough for the cache to store a file.
                    path.startsWith("/media/") -> MockResponse().setBody("media")
                    // A 404 makes a video source fail so the player reports an error.
                    path.startsWith("/missing/") -> MockResponse().setResponseCode(404)
                    else -> MockResponse().setBody(reply)
                }
            }
        }
        server.start()
    }

    /**
     * commit, not apply, so the settings are written before onCreate reads them; server.url("/")
     * ends in the slash Retrofit needs.
     */
    private fun launch(room: String, baseUrl: String = server.url("/").toString()): DisplayActivity {
        context.getSharedPreferences("signage_prefs", Context.MODE_PRIVATE).edit()
            .putString("base_url", baseUrl).putString("room_name", room)
            .putString("device_id", "atv_test").putString("device_name", "Hall TV").commit()
        // setup() drives the activity to resumed, which starts the poll loop and its first
        // request.
        return Robolectric.buildActivity(DisplayActivity::class.java).setup().get()
    }

    /**
     * playlist("a", "b") gives "[a,b]".
     */
    private fun playlist(vararg items: String) = items.joinToString(",", "[", "]")

    @Test
    fun roomReplyFillsScreenAndIsCached() {
        startServer()
        val image = server.url("/media/hall.png").toString()
        // One LIVE and one UPCOMING schedule exercise both markers in the agenda list.
        reply = """{"room":"Grand Ballroom","event_name":"Annual Meeting","organizer":"PT Example",
            "event_status":"LIVE","start_time":"09:00","end_time":"17:00","image_url":"$image",
            "today_schedules":[{"event_name":"Annual Meeting","start_time":"09:00","end_time":"17:00","status":"LIVE"},
            {"event_name":"Gala Dinner","start_time":"19:00","end_time":"22:00","status":"UPCOMING"}]}"""
        val activity = launch("BALLROOM")
        waitFor { activity.binding.tvEventName.text.toString() == "Annual Meeting" }
        val b = activity.binding
        assertEquals("PT Example", b.tvOrganizer.text.toString())
        assertEquals("LIVE", b.tvStatusBadge.text.toString())
        assertEquals("09:00–17:00", b.tvEventTime.text.toString())
        // LIVE gets the red dot, UPCOMING the bullet.
        assertEquals("🔴 09:00–17:00  Annual Meeting\n• 19:00–22:00  Gala Dinner", b.tvNextAgendaList.text.toString())
        assertEquals(View.VISIBLE, b.roomWorkspace.visibility)
        // A reply with an event name hides the standby pill.
        assertEquals(View.GONE, b.standbyTopPill.visibility)
        assertTrue(requests[0].contains("api=display&room=BALLROOM"))
        // The space in the device name is sent as %20.
        assertTrue(requests[0].contains("device_id=atv_test&device_name=Hall%20TV"))
        val cache = OfflineCacheManager(context)
        // The payload was saved under "BALLROOM"; loading it as "ballroom" expects the key to
        // ignore case.
        assertEquals("Annual Meeting", cache.loadPayloadJson("ballroom")!!.eventName)
        // Media sync runs in the background, so the file is awaited rather than asserted at once.
        waitFor { cache.getCachedFileIfExists(image) != null }
    }

    @Test
    fun lobbyCallsLobbyApiAndListsEvents() {
        startServer()
        reply = """{"hotel_name":"Hotel Example","events":[
            {"room":"Grand Ballroom","event_name":"Annual Meeting","start_time":"09:00","end_time":"17:00","status":"LIVE"},
            {"room":"Meeting Room 1","event_name":"Workshop","organizer":"City Council","start_time":"13:00","end_time":"16:00"}]}"""
        // Lowercase "lobby" still selects the lobby feed.
        val activity = launch("lobby")
        waitFor { activity.binding.lobbyEventsContainer.childCount == 2 }
        assertTrue(requests[0].startsWith("/?api=lobby&"))
        assertEquals(View.VISIBLE, activity.binding.lobbyWorkspace.visibility)
        assertEquals(View.GONE, activity.binding.roomWorkspace.visibility)
        assertEquals("Hotel Example", activity.binding.tvLobbyHotelName.text.toString())
        // The second event has no status, so it gets a bullet, and its organizer goes on a second
        // line.
        assertEquals("• 13:00–16:00  Workshop  ·  Meeting Room 1\nCity Council",
            (activity.binding.lobbyEventsContainer.getChildAt(1) as android.widget.TextView).text.toString())
    }

    @Test
    fun serverDownShowsCachedPayloadWithOfflineBadge() {
        // Saved before launch; port 1 on localhost refuses connections, so refresh fails and takes
        // the offline path.
        OfflineCacheManager(context).savePayloadJson("BALLROOM", SignageResponse(eventName = "Cached Meeting"))
        val activity = launch("BALLROOM", "http://127.0.0.1:1/")
        waitFor { activity.binding.tvEventName.text.toString() == "Cached Meeting" }
        assertEquals(View.VISIBLE, activity.binding.tvOfflineBadge.visibility)
    }

    @Test
    fun serverDownWithNothingCachedShowsStandbyAndClock() {
        val activity = launch("BALLROOM", "http://127.0.0.1:1/")
        // With nothing cached the offline badge still appears, over the standby layout.
        waitFor { activity.binding.tvOfflineBadge.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.binding.standbyTopPill.visibility)
        assertEquals("BALLROOM", activity.binding.tvStandbyRoom.text.toString())
        // The standby clock uses HH:mm and the live clock HH:mm:ss.
        assertTrue(activity.binding.tvStandbyClock.text.matches(Regex("\\d\\d:\\d\\d")))
        assertTrue(activity.binding.tvLiveClock.text.matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
    }

    @Test
    fun serverErrorShowsOnStandby() {
        startServer()
        reply = """{"error":"Room not found: NOPE"}"""
        val activity = launch("NOPE")
        // The error reply leads to standby with the warning in the event-name line.
        waitFor { activity.binding.tvEventName.text.toString() == "⚠️ Room not found: NOPE" }
        assertEquals(View.VISIBLE, activity.binding.standbyTopPill.visibility)
    }

    @Test
    fun playlistAdvancesAfterDurationAndAfterPlayerError() {
        startServer()
        val image = server.url("/media/a.png")
        val video = server.url("/missing/b.mp4")
        // slide_duration 5 gives a 5000 ms timer; the middle video points at the 404 path.
        reply = """{"slide_duration":5,"playlist":${playlist(
            """{"url":"$image","type":"image"}""", """{"url":"$video","type":"video"}""", """{"url":"$image","type":"image"}""")}}"""
        val activity = launch("BALLROOM")
        val looper = shadowOf(Looper.getMainLooper())
        waitFor { activity.binding.tvSlideIndicator.text.toString() == "1 / 3" }
        // Five virtual seconds fire the first slide timer, which moves to the video.
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals("2 / 3", activity.binding.tvSlideIndicator.text.toString())
        assertEquals(View.VISIBLE, activity.binding.playerView.visibility)
        // the video can't be fetched: the player error moves on after 3 s, before the 5 s slide time
        val end = System.currentTimeMillis() + 10_000
        while (activity.binding.tvSlideIndicator.text.toString() == "2 / 3" && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            looper.idleFor(Duration.ofMillis(100))
        }
        assertEquals("3 / 3", activity.binding.tvSlideIndicator.text.toString())
    }

    @Test
    fun unchangedPlaylistKeepsPlaying() {
        startServer()
        val image = server.url("/media/a.png")
        // URLs differing only by query are separate items; 60 s keeps the first slide up past one
        // poll.
        reply = """{"slide_duration":60,"playlist":${playlist(
            """{"url":"$image?1","type":"image"}""", """{"url":"$image?2","type":"image"}""")}}"""
        val activity = launch("BALLROOM")
        val looper = shadowOf(Looper.getMainLooper())
        fun polls() = synchronized(requests) { requests.count { it.startsWith("/?api=display") } }
        // The second item's file being cached means the first reply has been handled.
        waitFor { OfflineCacheManager(context).getCachedFileIfExists("$image?2") != null }
        // A real-time sleep then idle lets remaining IO work post back before virtual time moves.
        Thread.sleep(300)
        looper.idle()
        // the next poll, 30 s in, brings the same playlist; the slide keeps its 60 s timer
        looper.idleFor(Duration.ofSeconds(30))
        // Only api requests are counted, so 2 marks the repeat poll.
        waitFor { polls() == 2 }
        Thread.sleep(300)
        looper.idle()
        // Had the same list restarted the playlist, its timer would also restart and the slide
        // would change only 60 s after the second poll.
        assertEquals("1 / 2", activity.binding.tvSlideIndicator.text.toString())
        // 30 s plus 30 s reach the first timer's 60 s, so the second slide shows now.
        looper.idleFor(Duration.ofSeconds(30))
        assertEquals("2 / 2", activity.binding.tvSlideIndicator.text.toString())
    }

    @Test
    fun runningTextOnlyWhenEnabledAndBackKeyOpensSetup() {
        startServer()
        reply = """{"running_text_enabled":true,"running_text":"Welcome"}"""
        val activity = launch("BALLROOM")
        waitFor { activity.binding.tickerContainer.visibility == View.VISIBLE }
        assertEquals("Welcome", activity.binding.tvRunningText.text.toString())
        // Changed before the next poll, which the 30 s idleFor triggers.
        reply = """{"running_text_enabled":false,"running_text":"Welcome"}"""
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        waitFor { activity.binding.tickerContainer.visibility == View.GONE }

        // Back is passed straight to onKeyDown.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("manual_config", false))
        assertTrue(activity.isFinishing)
    }
}
