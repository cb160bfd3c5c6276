// Stand-in for the YouTube Android Player API's player interface (not served here).
package com.google.android.youtube.player

interface YouTubePlayer {
    fun play()

    fun loadVideo(videoId: String?)

    interface Provider

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider?, player: YouTubePlayer?, wasRestored: Boolean)

        fun onInitializationFailure(provider: Provider?, result: YouTubeInitializationResult?)
    }
}
