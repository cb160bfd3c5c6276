/*
 * Lists the highlight entries that DataUtil reads from the file named in the "filename" extra,
 * titled with the "menu" extra, with a banner ad and an interstitial ad. Tapping an entry copies
 * its fields into a YoutubeListData.Item and opens VideoDetailActivity with it as the "video"
 * extra. When the interstitial has loaded, back navigation shows it first and finishes once it
 * closes.
 */
package com.ixrivex.cheese.photo

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.ixrivex.cheese.photo.data.ContentData
import com.ixrivex.cheese.photo.data.YoutubeListData
import com.ixrivex.cheese.photo.util.AdKey
import com.ixrivex.cheese.photo.util.DataUtil
import kotlinx.android.synthetic.main.activity_highlight.*

class HighlightActivity : AppCompatActivity() {

    // A missing extra or a null intent falls back to an empty string.
    private val filename by lazy {
        intent?.getStringExtra("filename") ?: ""
    }

    private val menu by lazy {
        intent?.getStringExtra("menu") ?: ""
    }

    private lateinit var mInterstitialAd: InterstitialAd

    private lateinit var adapter: HightlightAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_highlight)
        overridePendingTransition(0, 0)

        // loadAds must run here because it initializes mInterstitialAd, which onBackPressed reads,
        // and the back button set up next calls onBackPressed.
        loadAds()
        setUpView()
    }

    private fun setUpView() {
        backImageView.setOnClickListener { onBackPressed() }

        adapter = HightlightAdapter(this@HighlightActivity)
        highlightRecyclerView.adapter = adapter
        highlightRecyclerView.layoutManager = LinearLayoutManager(this@HighlightActivity, RecyclerView.VERTICAL, false)

        adapter.addAll(DataUtil.getContents(this@HighlightActivity, filename))
        adapter.setItemClick(object : HightlightAdapter.ItemClick {
            override fun itemClick(item: ContentData.Item) {
                // Only the video id, high thumbnail url, title and channel id are carried over,
                // and the other fields keep their defaults.
                val youtubeItem = YoutubeListData.Item().apply {
                    this.id.videoId = item.videoId
                    this.snippet.thumbnails.high.url = item.thumbnails
                    this.snippet.title = item.title
                    this.snippet.channelId = item.channelId
                }

                val intent = Intent(this@HighlightActivity, VideoDetailActivity::class.java)
                intent.putExtra("video", youtubeItem)
                startActivity(intent)
            }

        })

        // Pulling to refresh only clears the spinner, and the content is not reloaded.
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = false
        }

        titleView.text = menu
    }

    private fun loadAds() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.admob_front_key)
        mInterstitialAd.loadAd(AdKey.getAdRequest())

        // Find the Ad View and load the request.
        val ad = AdView(this)
        ad.adSize = AdSize.BANNER
        ad.adUnitId = getString(R.string.admob_banner_key)
        // The banner that shows is the one declared in the layout as bannerView2.
        val adView = findViewById<AdView>(R.id.bannerView2)
        adView.loadAd(AdKey.getAdRequest())
    }

    override fun onBackPressed() {
        // If the interstitial has not loaded yet, back finishes at once instead of waiting.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    finish()
                }
            }
        } else {
            finish()
        }
    }

}
