// Stand-in for the Firebase Realtime Database reference (not served here): addValueEventListener
// GETs the whole database as JSON from "<firebase.database.url>/.json" on a background thread and
// answers on the main thread with onDataChange, or onCancelled on an HTTP or parse failure.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections

class DatabaseReference internal constructor() {

    private val listeners = Collections.synchronizedSet(HashSet<ValueEventListener>())

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        listeners.add(listener)
        val baseUrl = System.getProperty(FirebaseDatabase.URL_PROPERTY)
        Thread {
            val outcome: Any = try {
                DataSnapshot(null, fetch(baseUrl))
            } catch (e: Exception) {
                DatabaseError(e.message ?: e.toString())
            }
            Handler(Looper.getMainLooper()).post {
                // A listener removed before this runs hears nothing.
                if (listeners.contains(listener)) {
                    when (outcome) {
                        is DataSnapshot -> listener.onDataChange(outcome)
                        is DatabaseError -> listener.onCancelled(outcome)
                    }
                }
            }
        }.start()
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        listeners.remove(listener)
    }

    /** There is no open connection to drop: each read is a single GET. */
    fun onDisconnect() {
    }

    private fun fetch(baseUrl: String?): JsonElement {
        if (baseUrl.isNullOrBlank()) {
            throw IOException("System property ${FirebaseDatabase.URL_PROPERTY} is not set")
        }
        val connection = URL(baseUrl.trimEnd('/') + "/.json").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            val code = connection.responseCode
            if (code !in 200..299) {
                throw IOException("HTTP $code ${connection.responseMessage ?: ""}".trim())
            }
            val body = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            // An empty database answers "null": a snapshot with no children.
            return Gson().fromJson(body, JsonElement::class.java) ?: JsonNull.INSTANCE
        } finally {
            connection.disconnect()
        }
    }
}
