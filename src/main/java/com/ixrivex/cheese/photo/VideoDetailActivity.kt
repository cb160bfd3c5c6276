/*
 * Shows one YouTube video passed in through the intent extra "video". onCreate reads the item,
 * prepares an interstitial ad, starts asynchronous player initialization and wires a share button.
 * The player callback later loads the item's videoId, so item must be set in onCreate first. A
 * back press shows the loaded interstitial first and finishes the activity when that ad closes.
 */
package com.ixrivex.cheese.photo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.ixrivex.cheese.photo.data.YoutubeListData
import com.ixrivex.cheese.photo.util.AdKey

class VideoDetailActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    /**
     * Set only when the "video" extra is a YoutubeListData.Item; otherwise reading it below throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: YoutubeListData.Item

    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var player: YouTubePlayer


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detail)


        intent?.getSerializableExtra("video")?.let {
            if (it is YoutubeListData.Item) {
                item = it
            }
        }

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.admob_front_key)
        // The ad is requested only when SharedHelper.canShowAd() allows it, so isLoaded stays
        // false otherwise and a back press falls through to the default behavior.
        if (SharedHelper.canShowAd()) {
            mInterstitialAd.loadAd(AdKey.getAdRequest())
        }

        val youTubePlayerView = findViewById<YouTubePlayerView>(R.id.videoPlayerView)
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this)

        val videoTitle = findViewById<TextView>(R.id.videoTitle)
        videoTitle.text = item.snippet.title

        val shareImageView = findViewById<ImageView>(R.id.shareImageView)

        shareImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val link = "https://www.youtube.com/watch?v=" + item.id.videoId

                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, link)
                startActivity(Intent.createChooser(shareIntent, "Share"))
            }


        })


    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, youTubePlayer: YouTubePlayer?, wasRestored: Boolean) {

        player = youTubePlayer!!

        // When the player has restored its previous state, playback resumes instead of the video
        // being loaded again from the start.
        if (wasRestored) {
            player.play()
        } else {
            player.loadVideo(item.id.videoId)

        }

    }

    override fun onBackPressed() {

        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    finish()

                }
            }

        } else {
            super.onBackPressed()
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
        Toast.makeText(this@VideoDetailActivity, "fail to load video", Toast.LENGTH_SHORT).show()
    }
}
