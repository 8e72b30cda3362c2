/*
 * Setup screen for a signage TV. It loads saved settings from the "signage_prefs" shared
 * preferences and either jumps straight to DisplayActivity or shows a form. In the form, the
 * server URL is normalized, a room list is fetched with Retrofit, and picking a spinner entry
 * copies that room's name into the room text field. fetchedRooms is the state shared between
 * applyRoomsToSpinner, which replaces it, and the spinner listener, which reads it by position.
 * Pressing start saves the URL, room, device name and auto-start flag, then opens the display
 * screen and finishes this activity.
 */
package com.teltalia.signage.ui

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.teltalia.signage.api.RoomOptionItem
import com.teltalia.signage.api.SignageApi
import com.teltalia.signage.databinding.ActivityMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.UUID
import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
    /**
     * Holds the spinner's rows in adapter order, so a selected position indexes straight into this
     * list.
     */
    private val fetchedRooms = mutableListOf<RoomOptionItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val prefs = getSharedPreferences("signage_prefs", MODE_PRIVATE)

        // The device id is created once and kept across launches; it is not shown in or edited by
        // the form.
        var currentDeviceId = prefs.getString("device_id", null)
        if (currentDeviceId.isNullOrBlank()) {
            // Builds "atv_" plus the first 10 characters of a dash-free random UUID, giving a
            // 14-character id.
            currentDeviceId = "atv_" + UUID.randomUUID().toString().replace("-", "").take(10)
            prefs.edit().putString("device_id", currentDeviceId).apply()
        }

        val savedBaseUrl = prefs.getString("base_url", "") ?: ""
        val savedRoomName = prefs.getString("room_name", "") ?: ""
        // Upper-cases the manufacturer's first letter and joins it to the model, e.g. "abc" and
        // "X1" give "Abc X1"; an empty manufacturer is left as is.
        val defaultTvName = "${Build.MANUFACTURER.let { if (it.isNotEmpty()) it[0].uppercase() + it.substring(1) else it }} ${Build.MODEL}"
        // This default applies only when no device name was ever saved.
        val savedDeviceName = prefs.getString("device_name", defaultTvName) ?: defaultTvName
        val savedAutoStart = prefs.getBoolean("auto_start_boot", true)

        binding.etBaseUrl.setText(savedBaseUrl)
        binding.etRoomName.setText(savedRoomName)
        binding.etDeviceName.setText(savedDeviceName)
        binding.cbAutoLaunch.isChecked = savedAutoStart

        // Skip the setup screen when a complete configuration is saved, unless opened for manual configuration
        val isManualConfig = intent.getBooleanExtra("manual_config", false)
        // Returning here skips all listener setup, which is fine because openDisplayScreen
        // finishes this activity.
        if (!isManualConfig && savedAutoStart && savedBaseUrl.isNotBlank() && savedRoomName.isNotBlank()) {
            openDisplayScreen()
            return
        }

        // Fills the spinner before any network call, so the saved room and LOBBY can be picked
        // while offline.
        setupInitialSpinner(savedRoomName)

        if (savedBaseUrl.isNotBlank()) {
            // A silent fetch reports its result in the status text but does not move focus to the
            // spinner.
            fetchRoomsFromServer(normalizeUrl(savedBaseUrl), savedRoomName, true)
        }

        binding.btnFetchRooms.setOnClickListener {
            val rawUrl = binding.etBaseUrl.text.toString().trim()
            if (rawUrl.isEmpty()) {
                Toast.makeText(this, "Masukkan URL Server / Subdomain terlebih dahulu", Toast.LENGTH_SHORT).show()
                binding.etBaseUrl.requestFocus()
                return@setOnClickListener
            }
            val cleanUrl = normalizeUrl(rawUrl)
            // Writes the normalized URL back into the field, so the user sees the exact address
            // that will be requested.
            binding.etBaseUrl.setText(cleanUrl)
            val currentRoom = binding.etRoomName.text.toString().trim()
            fetchRoomsFromServer(cleanUrl, currentRoom, false)
        }

        binding.spinnerRooms.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Guards against positions outside fetchedRooms, for example while the adapter is
                // being replaced.
                if (position >= 0 && position < fetchedRooms.size) {
                    val selected = fetchedRooms[position]
                    // Selecting an item overwrites whatever room name was typed, and adapter
                    // changes or setSelection calls can also trigger this.
                    binding.etRoomName.setText(selected.name)
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })

        binding.btnStart.setOnClickListener {
            val rawUrl = binding.etBaseUrl.text.toString().trim()
            val roomName = binding.etRoomName.text.toString().trim()
            val deviceNameInput = binding.etDeviceName.text.toString().trim()
            // A blank device name falls back to the manufacturer-and-model default.
            val finalDeviceName = if (deviceNameInput.isEmpty()) defaultTvName else deviceNameInput

            // Both fields are checked before normalizing; the device name is optional.
            if (rawUrl.isNotEmpty() && roomName.isNotEmpty()) {
                val cleanUrl = normalizeUrl(rawUrl)
                prefs.edit().apply {
                    putString("base_url", cleanUrl)
                    putString("room_name", roomName)
                    putString("device_name", finalDeviceName)
                    putBoolean("auto_start_boot", binding.cbAutoLaunch.isChecked)
                    apply()
                }
                openDisplayScreen()
            } else {
                Toast.makeText(this, "Mohon lengkapi URL Server dan pilih Ruangan", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setupInitialSpinner(savedRoom: String) {
        val defaultItems = mutableListOf<RoomOptionItem>()
        // LOBBY is always offered. A saved room other than LOBBY (case-insensitive) is inserted at
        // index 0, so LOBBY never appears twice.
        defaultItems.add(RoomOptionItem("LOBBY", "🏢 MASTER LOBBY (Semua Ruangan)", "#10B981", "landscape", true))
        if (savedRoom.isNotBlank() && !savedRoom.equals("LOBBY", true)) {
            defaultItems.add(0, RoomOptionItem(savedRoom, "Ruangan Tersimpan: $savedRoom", "#6366F1", "landscape", false))
        }
        applyRoomsToSpinner(defaultItems, savedRoom)
    }

    fun applyRoomsToSpinner(items: List<RoomOptionItem>, preselectRoom: String) {
        fetchedRooms.clear()
        fetchedRooms.addAll(items)
        // Rows without a label show their name instead.
        val labels = items.map { it.label ?: it.name }
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, labels)
        binding.spinnerRooms.adapter = adapter
        // Matching ignores case; with no match, the spinner keeps whatever position the new
        // adapter starts at.
        val matchIdx = items.indexOfFirst { it.name.equals(preselectRoom, true) }
        if (matchIdx >= 0) binding.spinnerRooms.setSelection(matchIdx)
    }

    private fun fetchRoomsFromServer(baseUrl: String, currentRoom: String, silent: Boolean) {
        binding.tvConnectionStatus.setTextColor(Color.parseColor("#94A3B8"))
        binding.tvConnectionStatus.text = "⏳ Menghubungi server $baseUrl ..."
        // Disabled while a request runs so requests do not overlap. Every completion path below
        // enables it again.
        binding.btnFetchRooms.isEnabled = false

        // A fresh client and Retrofit instance are built for each fetch. Network work runs on IO,
        // and all view updates switch back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val client = OkHttpClient.Builder()
                    .connectTimeout(8, TimeUnit.SECONDS)
                    .readTimeout(8, TimeUnit.SECONDS)
                    .build()
                // Retrofit rejects a base URL that does not end in "/", and normalizeUrl
                // guarantees that ending. A malformed URL still throws and lands in the catch
                // block.
                val retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
                val resp = retrofit.create(SignageApi::class.java).getRoomsList()

                withContext(Dispatchers.Main) {
                    binding.btnFetchRooms.isEnabled = true
                    // A non-empty server error wins and stops here, so any rooms in the same
                    // response are ignored.
                    if (!resp.error.isNullOrEmpty()) {
                        binding.tvConnectionStatus.setTextColor(Color.parseColor("#FCA5A5"))
                        binding.tvConnectionStatus.text = "⚠️ Lisensi/Server: ${resp.error}"
                        return@withContext
                    }
                    // A null room list counts as empty. An empty list leaves the spinner's current
                    // items unchanged.
                    val list = resp.rooms ?: emptyList()
                    if (list.isNotEmpty()) {
                        if (!resp.hotelName.isNullOrBlank()) {
                            binding.tvHotelTitle.text = resp.hotelName
                        }
                        applyRoomsToSpinner(list, currentRoom)
                        binding.tvConnectionStatus.setTextColor(Color.parseColor("#6EE7B7"))
                        binding.tvConnectionStatus.text = "✅ Terhubung! ${list.size} pilihan layar berhasil dimuat dari CMS."
                        if (!silent) binding.spinnerRooms.requestFocus()
                    } else {
                        binding.tvConnectionStatus.setTextColor(Color.parseColor("#FDE68A"))
                        binding.tvConnectionStatus.text = "⚠️ Terhubung, tetapi daftar ruangan masih kosong."
                    }
                }
            } catch (e: Exception) {
                // Any failure, including the 8-second timeouts or a bad URL, only updates the
                // status. Saved preferences are not touched.
                withContext(Dispatchers.Main) {
                    binding.btnFetchRooms.isEnabled = true
                    binding.tvConnectionStatus.setTextColor(Color.parseColor("#FCA5A5"))
                    binding.tvConnectionStatus.text = "❌ Gagal terhubung (${e.localizedMessage ?: "Cek URL / WiFi TV"}). Jika sudah pernah tersimpan, TV tetap bisa jalan Offline."
                }
            }
        }
    }

    // Ensures a scheme, strips a trailing index.php/display.php page and ends with "/"
    private fun normalizeUrl(raw: String): String {
        var clean = raw.trim()
        if (!clean.startsWith("http://", true) && !clean.startsWith("https://", true)) {
            clean = "https://$clean"
        }
        clean = clean.replace(Regex("/(index|display)\\.php.*$", RegexOption.IGNORE_CASE), "/")
        if (!clean.endsWith("/")) {
            clean += "/"
        }
        return clean
    }

    private fun openDisplayScreen() {
        val intent = Intent(this, DisplayActivity::class.java)
        startActivity(intent)
        // Finishing removes the setup screen from the back stack, so Back from the display does
        // not return here.
        finish()
    }
}
