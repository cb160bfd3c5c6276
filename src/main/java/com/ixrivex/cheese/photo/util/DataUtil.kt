package com.ixrivex.cheese.photo.util

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ixrivex.cheese.photo.data.ContentData

import java.io.IOException
import java.util.ArrayList

object DataUtil {

    /**
     * Reads the asset file as ContentData. A missing, empty or unreadable file, or one without
     * items, gives an empty list.
     */
    fun getContents(context: Context, filename: String): ArrayList<ContentData.Item> {
        return try {
            context.assets.open(filename).bufferedReader(Charsets.UTF_8).use { reader ->
                val data: ContentData? = Gson().fromJson(reader, ContentData::class.java)
                data?.items ?: arrayListOf()
            }
        } catch (e: IOException) {
            arrayListOf()
        } catch (e: JsonParseException) {
            arrayListOf()
        }
    }
}
