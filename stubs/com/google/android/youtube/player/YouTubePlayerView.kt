// Stand-in for the YouTube Android Player API's player view (not served here; the real one needs
// the YouTube app): initialize answers success on the main looper with a player that keeps the id
// of the video it was asked to load and draws nothing.
package com.google.android.youtube.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

class YouTubePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs), YouTubePlayer.Provider {

    /** The player made by the last initialize, or null before it. */
    var player: Player? = null
        private set

    fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        val made = Player()
        player = made
        Handler(Looper.getMainLooper()).post {
            listener.onInitializationSuccess(this, made, false)
        }
    }

    class Player internal constructor() : YouTubePlayer {

        /** The id of the video last asked for, or null before any. */
        var videoId: String? = null
            private set

        override fun play() {
            // Nothing to draw: playing has no visible effect.
        }

        override fun loadVideo(videoId: String?) {
            this.videoId = videoId
        }
    }
}
