/*
 * Robolectric tests of the setup screen MainActivity and of BootReceiver, both working through the
 * "signage_prefs" file that DisplayActivity reads. They check how saved settings fill the form,
 * that a device id is made once and kept, validation and saving on start, the jump into
 * DisplayActivity unless manual_config is set, the room list fetched from a MockWebServer, and
 * when a boot broadcast opens the display.
 */
package com.teltalia.signage.ui

import android.content.Context
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.teltalia.signage.receiver.BootReceiver
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the prefs again after earlier commits.
     */
    private val prefs get() = context.getSharedPreferences("signage_prefs", Context.MODE_PRIVATE)
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * The manual extra is the one DisplayActivity sets when Menu or Back returns to setup.
     */
    private fun launch(manual: Boolean = false) = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(context, MainActivity::class.java).putExtra("manual_config", manual)
    ).setup().get()

    @Test
    fun loadsSavedSettingsAndKeepsDeviceId() {
        prefs.edit().putString("base_url", "http://127.0.0.1:1/").putString("room_name", "BALLROOM")
            .putString("device_name", "Lobby TV").putBoolean("auto_start_boot", false).commit()
        val first = launch()
        assertEquals("http://127.0.0.1:1/", first.binding.etBaseUrl.text.toString())
        assertEquals("BALLROOM", first.binding.etRoomName.text.toString())
        assertEquals("Lobby TV", first.binding.etDeviceName.text.toString())
        assertFalse(first.binding.cbAutoLaunch.isChecked)
        // Written by the first launch, not by the test.
        val id = prefs.getString("device_id", null)!!
        // "atv_" plus ten characters gives a length of 14.
        assertTrue(id.startsWith("atv_") && id.length == 14)
        // A second launch must reuse the stored id rather than make a new one.
        launch()
        assertEquals(id, prefs.getString("device_id", null))
    }

    @Test
    fun emptyUrlOrRoomShowsToastAndSavesNothing() {
        // No prefs are written first, so the base URL field stays blank.
        val activity = launch()
        activity.binding.etRoomName.setText("BALLROOM")
        activity.binding.btnStart.performClick()
        assertEquals("Mohon lengkapi URL Server dan pilih Ruangan", ShadowToast.getTextOfLatestToast())
        assertNull(prefs.getString("base_url", null))
        // Nothing is saved and no display opens.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun startSavesSettingsAndOpensDisplay() {
        val activity = launch()
        activity.binding.etBaseUrl.setText("signage.example.test/index.php")
        activity.binding.etRoomName.setText("BALLROOM")
        activity.binding.etDeviceName.setText("Hall TV")
        activity.binding.cbAutoLaunch.isChecked = true
        activity.binding.btnStart.performClick()
        // The test expects https to be added and the path dropped, leaving a trailing slash that
        // Retrofit in DisplayActivity needs.
        assertEquals("https://signage.example.test/", prefs.getString("base_url", null))
        assertEquals("BALLROOM", prefs.getString("room_name", null))
        assertEquals("Hall TV", prefs.getString("device_name", null))
        assertTrue(prefs.getBoolean("auto_start_boot", false))
        assertEquals(DisplayActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun autoStartSkipsSetupUnlessManualConfig() {
        // A saved base URL and room are enough for a normal launch to go straight to the display.
        prefs.edit().putString("base_url", "http://127.0.0.1:1/").putString("room_name", "BALLROOM").commit()
        val auto = launch()
        assertEquals(DisplayActivity::class.java.name, shadowOf(auto).nextStartedActivity.component!!.className)
        // With manual_config the setup screen stays open.
        val manual = launch(manual = true)
        assertNull(shadowOf(manual).nextStartedActivity)
        assertFalse(manual.isFinishing)
    }

    @Test
    fun fetchRoomsFillsSpinnerAndHotelName() {
        // One queued reply; the spinner shows labels while the room field gets names.
        server.enqueue(MockResponse().setBody("""{"status":"ok","hotel_name":"Hotel Example","rooms":[
            {"name":"LOBBY","label":"Lobby"},{"name":"BALLROOM","label":"Grand Ballroom"}]}"""))
        server.start()
        val activity = launch()
        activity.binding.etBaseUrl.setText(server.url("/").toString())
        activity.binding.btnFetchRooms.performClick()
        waitFor { activity.binding.spinnerRooms.adapter.count == 2 }
        assertEquals("Hotel Example", activity.binding.tvHotelTitle.text.toString())
        assertEquals("Grand Ballroom", activity.binding.spinnerRooms.adapter.getItem(1))
        // The rooms list is fetched with api=rooms on the root path.
        assertEquals("/?api=rooms", server.takeRequest().path)
        activity.binding.spinnerRooms.setSelection(1)
        // The spinner's selection callback comes through the main looper, so it is idled first.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("BALLROOM", activity.binding.etRoomName.text.toString())
    }

    @Test
    fun serverErrorShowsAsStatus() {
        server.enqueue(MockResponse().setBody("""{"error":"Licence expired","rooms":[{"name":"X"}]}"""))
        server.start()
        val activity = launch()
        activity.binding.etBaseUrl.setText(server.url("/").toString())
        activity.binding.btnFetchRooms.performClick()
        waitFor { activity.binding.tvConnectionStatus.text.startsWith("⚠️") }
        // The error text is shown behind a fixed prefix in the status line.
        assertEquals("⚠️ Lisensi/Server: Licence expired", activity.binding.tvConnectionStatus.text.toString())
        assertEquals(1, activity.binding.spinnerRooms.adapter.count)
    }

    @Test
    fun bootOpensDisplayOnlyWhenAutoStartAndSettingsSaved() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        // Only a base URL is saved, so the boot does nothing.
        prefs.edit().putString("base_url", "http://127.0.0.1:1/").commit()
        BootReceiver().onReceive(context, boot)
        assertNull(app.nextStartedActivity)
        // A room is added but auto start is off, so still nothing starts.
        prefs.edit().putString("room_name", "BALLROOM").putBoolean("auto_start_boot", false).commit()
        BootReceiver().onReceive(context, boot)
        assertNull(app.nextStartedActivity)
        prefs.edit().putBoolean("auto_start_boot", true).commit()
        // Both settings saved and auto start on, so the display opens.
        BootReceiver().onReceive(context, boot)
        val started = app.nextStartedActivity
        assertEquals(DisplayActivity::class.java.name, started.component!!.className)
        // NEW_TASK is needed to start an activity from a receiver's context.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
