/*
 * Tests the video list and detail screens. HighlightActivity is opened with a filename extra
 * naming an asset JSON file and a menu extra for its title. The expected rows come from the same
 * asset parsed here into live. Tapping the last row produces the intent that the detail test then
 * uses to open VideoDetailActivity. The detail screen is checked for its title, the YouTube
 * player's video id, the share link and Back.
 */
package com.ixrivex.cheese.photo

import android.content.Intent
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.youtube.player.YouTubePlayerView
import com.ixrivex.cheese.photo.data.YoutubeListData
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 17 and 18: the video list (HighlightActivity) and the video detail (VideoDetailActivity). */
@RunWith(RobolectricTestRunner::class)
class VideoTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Parsed on first use from the "items" array of the live.json asset, the same file the list
     * screen is given.
     */
    private val live by lazy { JSONObject(app.assets.open("live.json").reader().readText()).getJSONArray("items") }

    @Before
    fun setUp() = resetPrefs()

    @After
    fun tearDown() = Glide.tearDown()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The idle() runs what the activity posted during setup, so rows and title are in place when
     * the helper returns.
     */
    private fun list(file: String) = Robolectric.buildActivity(HighlightActivity::class.java,
        Intent(app, HighlightActivity::class.java).putExtra("filename", file).putExtra("menu", "Live"))
        .setup().get().also { idle() }

    private fun tapLastRow(): Intent {
        val activity = list("live.json")
        val rows = activity.findViewById<RecyclerView>(R.id.highlightRecyclerView)
        // The !! needs the last position to have a bound view holder, so that row must be laid out
        // in the test window.
        rows.findViewHolderForAdapterPosition(live.length() - 1)!!.itemView.performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun listShowsTheNamedFilesRowsAndTheMenuTitle() {
        val activity = list("live.json")
        assertTrue(live.length() > 0)
        assertEquals(live.length(), activity.findViewById<RecyclerView>(R.id.highlightRecyclerView).adapter!!.itemCount)
        assertEquals("Live", activity.findViewById<TextView>(R.id.titleView).text.toString())

        // A filename with no matching asset must still give a working adapter, just with zero
        // rows.
        assertEquals(0, list("missing.json").findViewById<RecyclerView>(R.id.highlightRecyclerView).adapter!!.itemCount)
    }

    @Test
    fun tappingARowOpensTheDetailWithThatVideo() {
        val started = tapLastRow()
        assertEquals(VideoDetailActivity::class.java.name, started.component!!.className)
        val video = started.getSerializableExtra("video") as YoutubeListData.Item
        val entry = live.getJSONObject(live.length() - 1)
        assertEquals(entry.getString("videoId"), video.id.videoId)
        assertEquals(entry.getString("title"), video.snippet.title)
    }

    @Test
    fun pullToRefreshEndsAndBackCloses() {
        val activity = list("live.json")
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
        // read by reflection and called directly to stand in for the pull gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        // Refreshing is forced on first, so the false check shows the listener turned it off.
        refresh.isRefreshing = true
        listener.onRefresh()
        assertFalse(refresh.isRefreshing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun detailShowsTitlePlaysTheVideoAndSharesItsLink() {
        val entry = live.getJSONObject(live.length() - 1)
        // Reuses the exact intent the list started, so the detail receives the same serialized
        // item.
        val detail = Robolectric.buildActivity(VideoDetailActivity::class.java, tapLastRow()).setup().get()
        idle()
        assertEquals(entry.getString("title"), detail.findViewById<TextView>(R.id.videoTitle).text.toString())
        assertEquals(entry.getString("videoId"), detail.findViewById<YouTubePlayerView>(R.id.videoPlayerView).player!!.videoId)

        detail.findViewById<ImageView>(R.id.shareImageView).performClick()
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the standard YouTube watch URL built from the video id.
        assertEquals("https://www.youtube.com/watch?v=" + entry.getString("videoId"), share.getStringExtra(Intent.EXTRA_TEXT))

        detail.onBackPressed()
        assertTrue(detail.isFinishing)
    }
}
