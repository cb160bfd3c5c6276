// Stand-in for the Firebase Realtime Database snapshot (not served here): one JSON value and the
// name it has in its parent; getValue maps the JSON onto a class with Gson.
package com.google.firebase.database

import com.google.gson.Gson
import com.google.gson.JsonElement

class DataSnapshot internal constructor(val key: String?, private val json: JsonElement) {

    /** The entries of a JSON object in document order (array elements keyed by index). */
    val children: Iterable<DataSnapshot>
        get() = when {
            json.isJsonObject -> json.asJsonObject.entrySet().map { DataSnapshot(it.key, it.value) }
            json.isJsonArray -> json.asJsonArray.mapIndexed { index, value -> DataSnapshot(index.toString(), value) }
            else -> emptyList()
        }

    fun <T> getValue(valueType: Class<T>): T? {
        if (json.isJsonNull) {
            return null
        }
        return Gson().fromJson(json, valueType)
    }
}
