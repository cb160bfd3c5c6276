package com.ixrivex.cheese.photo.util

import android.content.Context

import java.util.Locale

fun getStringForKorOrEng(context: Context, korean: Int, eng: Int): String {
    // Return a different translation depending on current user language setting
    val l = Locale.getDefault()
    // Any Korean locale, whatever its region, gets the korean resource. Every other language gets
    // eng.
    return if (l.language == Locale.KOREAN.language || l.language == Locale.KOREA.language) {
        context.getString(korean)
    } else {
        context.getString(eng)
    }
}
