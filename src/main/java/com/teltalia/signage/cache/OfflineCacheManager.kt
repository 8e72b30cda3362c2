/*
 * Keeps a room's signage payload as JSON in private shared preferences and copies the media it
 * references into an app-private folder for offline playback. Payloads are keyed by the lowercased
 * room key. syncMediaAssets collects each distinct non-blank URL, downloads the missing ones
 * through a temp file, and then trims the folder by size and age. Media files are named from a
 * hash of the full URL, so getCachedFileIfExists finds a file only for the exact URL string used
 * during sync.
 */
package com.teltalia.signage.cache

import android.content.Context
import android.util.Log
import com.teltalia.signage.api.SignageResponse
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class OfflineCacheManager(
    private val context: Context
) {
    private val prefs = context.getSharedPreferences("signage_offline_cache", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * The folder is created once, when the instance is built, so later file writes already have a
     * parent directory.
     */
    private val mediaDir = File(context.filesDir, "media_cache").apply {
        if (!exists()) mkdirs()
    }
    private val downloadClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    fun savePayloadJson(roomKey: String, payload: SignageResponse) {
        try {
            // Lowercasing makes "Room1" and "room1" share one entry; a failed save is only logged.
            prefs.edit()
                .putString("payload_${roomKey.lowercase()}", gson.toJson(payload))
                .apply()
        } catch (e: Exception) {
            Log.w("SignageCache", "Failed saving JSON cache: ${e.message}")
        }
    }

    fun loadPayloadJson(roomKey: String): SignageResponse? {
        return try {
            val raw = prefs.getString("payload_${roomKey.lowercase()}", null) ?: return null
            // Corrupt or unreadable JSON falls into the catch and returns null, the same as a
            // missing entry.
            gson.fromJson(raw, SignageResponse::class.java)
        } catch (_: Exception) {
            null
        }
    }

    fun getCachedFileIfExists(url: String?): File? {
        if (url.isNullOrBlank()) return null
        val target = File(mediaDir, buildSafeFileName(url))
        // A zero-length file is treated as not cached.
        return target.takeIf { it.exists() && it.length() > 0 }
    }

    suspend fun syncMediaAssets(payload: SignageResponse) = withContext(Dispatchers.IO) {
        // The linked set drops duplicate URLs but keeps order: logo, image, wallpaper, then the
        // playlist.
        val urls = linkedSetOf<String>()
        payload.logoUrl?.takeIf { it.isNotBlank() }?.let(urls::add)
        payload.imageUrl?.takeIf { it.isNotBlank() }?.let(urls::add)
        payload.noEventWallpaperUrl?.takeIf { it.isNotBlank() }?.let(urls::add)
        payload.playlist?.mapNotNull { it.url }?.filter { it.isNotBlank() }?.forEach(urls::add)

        // Downloads run one after another, and a failed URL does not stop the rest.
        urls.forEach { url ->
            ensureDownloaded(url)
        }
        pruneOldFiles()
    }

    private fun ensureDownloaded(url: String): File? {
        val destFile = File(mediaDir, buildSafeFileName(url))
        if (destFile.exists() && destFile.length() > 0) {
            // Refreshing the timestamp pushes assets still in use to the end of pruning's
            // oldest-first order.
            destFile.setLastModified(System.currentTimeMillis()) // touch for LRU
            return destFile
        }

        // The body is written to the .tmp file and then renamed, so a partial download never
        // appears under the final name.
        val tmpFile = File(mediaDir, destFile.name + ".tmp")
        return try {
            val req = Request.Builder().url(url).build()
            downloadClient.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return null
                val body = resp.body ?: return null
                FileOutputStream(tmpFile).use { out -> body.byteStream().copyTo(out) }
            }
            if (tmpFile.exists() && tmpFile.length() > 0) {
                tmpFile.renameTo(destFile)
                destFile
            } else {
                tmpFile.delete()
                null
            }
        } catch (e: Exception) {
            tmpFile.delete()
            Log.w("SignageCache", "Skip cache download ($url): ${e.message}")
            null
        }
    }

    private fun pruneOldFiles() {
        try {
            val files = mediaDir.listFiles() ?: return
            // The total also counts any leftover .tmp files.
            val totalBytes = files.sumOf { it.length() }
            val maxBytes = 600L * 1024L * 1024L // 600MB
            val twoWeeksAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(14)

            // Over the limit: oldest first, delete files older than 2 weeks or while still above the limit
            if (totalBytes > maxBytes) {
                // Example: with 700 MB cached, files are deleted oldest first, and the folder is
                // re-summed before each one until it is at most 600 MB. After that, only files
                // older than 14 days are deleted. Under the limit, nothing is pruned at all.
                files.sortedBy { it.lastModified() }
                    .forEach { f ->
                        if (f.lastModified() < twoWeeksAgo || (mediaDir.listFiles()?.sumOf { it.length() } ?: 0L) > maxBytes) {
                            f.delete()
                        }
                    }
            }
        } catch (_: Exception) {
        }
    }

    private fun buildSafeFileName(url: String): String {
        val ext = url
            .substringBefore('?')
            .substringBefore('#')
            .substringAfterLast('.', "")
            .lowercase()
            .takeIf { it.length in 2..5 && it.all(Char::isLetterOrDigit) }
            ?: "bin"
        // The MD5 digest is written as 32 lowercase hex characters.
        val hash = MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        return "asset_$hash.$ext"
    }
}
