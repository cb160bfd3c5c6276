package com.ixrivex.cheese.photo.util

import com.google.gson.Gson

import java.lang.reflect.Type

object JsonUtils {

    private val gson = Gson()

    fun getToJson(value: Any?): String {
        return gson.toJson(value)
    }

    /**
     * T is whatever the caller expects; Gson gives null for null or empty input, so callers that
     * can meet an empty string ask for a nullable T.
     */
    fun <T> getFromJson(json: String?, type: Type): T {
        return gson.fromJson<T>(json, type)
    }
}
