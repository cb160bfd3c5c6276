// Stand-in for the YouTube Android Player API's initialization result (not served here); the
// stand-in player view always initializes, so only success exists.
package com.google.android.youtube.player

enum class YouTubeInitializationResult {
    SUCCESS
}
