// Stand-in for Crashlytics Answers (not served here): custom events go to android.util.Log.
package com.crashlytics.android.answers

import android.util.Log

class Answers private constructor() {

    fun logCustom(event: CustomEvent) {
        Log.i("Answers", "Custom event: ${event.name}")
    }

    companion object {
        private val shared by lazy { Answers() }

        @JvmStatic
        fun getInstance(): Answers = shared
    }
}
