/*
 * Drives MainActivity under Robolectric against a local HttpServer that serves one catalogue JSON
 * at /.json. It checks the drawer order, the grid contents, the intents that taps start, the
 * favourites kept in SharedHelper, the notice title for each locale, back-press handling and the
 * notification count. In every assertion the grid shows a category's items in reverse.
 */
package com.ixrivex.cheese.photo

import android.app.Activity
import android.os.Looper
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.ixrivex.cheese.photo.util.MenuTextView
import com.ixrivex.cheese.photo.util.OtherMenuView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

/** Jobs 2, 3, 4, 12, 14, 20, 21: catalogue, drawer, grid, favourites, notice, leaving, badge count. */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {

    /**
     * JUnit 4 creates a new instance for each test method, so every test starts with no server;
     * within one test, later start() calls reuse it.
     */
    private var server: HttpServer? = null

    /**
     * Each object's imgUrl points at /img/<id> on this server. server!! holds because this runs
     * only when the handler answers a request, which is after server is assigned.
     */
    private fun items(vararg ids: Int) = ids.joinToString(",") { """{"id":$it,"imgUrl":"${server!!.url("/img/$it")}"}""" }

    /**
     * Categories are listed out of order. The expected drawer follows order (Yuri 1, IZ*ONE 3,
     * Official 4, Live 5) and leaves out hidden, which has order 0 and no menu.
     */
    private fun catalogue() = """{
        "izone":{"name":"izone","order":3,"menu":"IZ*ONE","items":[${items(1, 2, 3)}]},
        "live":{"name":"live","order":5,"menu":"Live","filename":"live.json","items":[]},
        "hidden":{"name":"hidden","order":0,"items":[${items(21)}]},
        "yuri":{"name":"yuri","order":1,"menu":"Yuri","items":[${items(11, 12)}]},
        "official":{"name":"official","order":4,"menu":"Official","filename":"official.json","items":[]}
    }"""

    @Before
    fun setUp() = resetPrefs()

    @After
    fun tearDown() {
        server?.stop(0)
        Glide.tearDown()
    }

    private fun start(): MainActivity {
        if (server == null) {
            // Only /.json gets a body; the handler returns null for every other path.
            server = serve { if (it == "/.json") catalogue().toByteArray() else null }
            // Set only when the server is created, so after the server is stopped, a later start()
            // still points at the stopped one.
            System.setProperty("firebase.database.url", server!!.url(""))
        }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
    }

    private val MainActivity.menu get() = findViewById<LinearLayout>(R.id.menuLinearLayout)
    private val MainActivity.entries get() = (0 until menu.childCount).map { menu.getChildAt(it) }
    /**
     * Throws NoSuchElementException if no MenuTextView has exactly this text.
     */
    private fun MainActivity.entry(text: String) = entries.first { it is MenuTextView && it.text == text }
    private fun MainActivity.other(index: Int) = (entries.last() as OtherMenuView).getChildAt(index)
    private val MainActivity.grid get() = findViewById<RecyclerView>(R.id.photoRecyclerView1)
    private val MainActivity.gridIds get() = (grid.adapter as PhotoAdapter).list.map { it.id }
    /**
     * Robolectric removes the intent it returns, so each call yields the next one, or null when
     * none are left.
     */
    private fun Activity.next() = shadowOf(this).nextStartedActivity

    @Test
    fun catalogueIsFetchedSavedAndShownThenShownFromTheSavedCopy() {
        // Run 1 fetches the catalogue. Run 2 repeats the same assertions after the server is
        // stopped, so it passes only if the screen is built from the copy saved in run 1.
        for (run in 1..2) {
            val main = start()
            // dropLast(1) removes the trailing OtherMenuView.
            val texts = main.entries.dropLast(1).map { (it as MenuTextView).text.toString() }
            assertEquals(listOf("Yuri", "IZ*ONE", "Official", "Live"), texts)
            assertTrue(main.entries.last() is OtherMenuView)
            assertEquals(listOf(3, 2, 1), main.gridIds)
            val saved = SharedHelper.getPhotoInfo()
            // All five keys are saved, including hidden, which gets no drawer entry.
            assertEquals(setOf("izone", "live", "hidden", "yuri", "official"), saved.keys)
            assertEquals(listOf(11, 12), saved["yuri"]!!.items!!.map { it.id })
            assertFalse(SharedHelper.isNeedUpdate())
            server!!.stop(0)
        }
    }

    @Test
    fun categoryEntriesSwitchTheGridOrOpenTheVideoListAndTheGroupImageReturns() {
        val main = start()
        main.entry("Yuri").performClick()
        assertEquals(listOf(12, 11), main.gridIds)
        // Categories with a filename open HighlightActivity with the filename and the menu text
        // instead of changing the grid.
        for ((text, file) in listOf("Live" to "live.json", "Official" to "official.json")) {
            main.entry(text).performClick()
            val intent = main.next()
            assertEquals(HighlightActivity::class.java.name, intent.component!!.className)
            assertEquals(file, intent.getStringExtra("filename"))
            assertEquals(text, intent.getStringExtra("menu"))
        }
        // Tapping the group image returns the grid to IZ*ONE's items, shown reversed.
        main.findViewById<View>(R.id.groupImageView).performClick()
        assertEquals(listOf(3, 2, 1), main.gridIds)
    }

    @Test
    fun gridTapOpensThePagerAtThatPositionWithTheCategoryLists() {
        val main = start()
        main.entry("Yuri").performClick()
        settle(5)
        // Position 1 of the reversed Yuri grid is item 11; the intent carries that position plus
        // the urls and ids in grid order.
        main.grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = main.next()
        assertEquals(PhotoViewerPagerActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("position", -1))
        assertEquals(listOf(server!!.url("/img/12"), server!!.url("/img/11")), intent.getStringArrayListExtra("list"))
        assertEquals(listOf(12, 11), intent.getIntegerArrayListExtra("idList"))
    }

    @Test
    fun favouritesEntryOpensTheScreenWhichOpensAndRemovesStoredPhotos() {
        val main = start()
        main.other(0).performClick()
        assertEquals(FavoriteActivity::class.java.name, main.next().component!!.className)

        // Added as 1 then 2. The favourites grid lists them as 2, 1, so position 1 is item 1
        // (a.jpg).
        SharedHelper.addFavoriteData(PhotoData.Item(1, "http://127.0.0.1:1/a.jpg"))
        SharedHelper.addFavoriteData(PhotoData.Item(2, "http://127.0.0.1:1/b.jpg"))
        val favorite = Robolectric.buildActivity(FavoriteActivity::class.java).setup().get()
        settle(5)
        val grid = favorite.findViewById<RecyclerView>(R.id.favoriteRecyclerView)
        val adapter = grid.adapter as FavoriteAdapter
        assertEquals(listOf(2, 1), adapter.list.map { it.id })

        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = favorite.next()
        assertEquals(PhotoViewerActivity::class.java.name, intent.component!!.className)
        assertEquals("http://127.0.0.1:1/a.jpg", intent.getStringExtra("url"))
        assertEquals(1, intent.getIntExtra("id", -1))

        (grid.findViewHolderForAdapterPosition(0) as FavoriteAdapter.ViewHolder).removeView.performClick()
        assertEquals(listOf(1), SharedHelper.getFavoriteData()!!.map { it.id })
        assertEquals(listOf(1), adapter.list.map { it.id })
        assertEquals("담아두기에서 삭제되었습니다", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noticeEntryOpensTheNoticeTitledByLocale() {
        val main = start()
        main.other(1).performClick()
        assertEquals(NoticeActivity::class.java.name, main.next().component!!.className)
        val saved = Locale.getDefault()
        try {
            // The default locale is restored in finally so that later tests run under the original
            // locale.
            for ((locale, title) in listOf(Locale.KOREA to R.string.app_bar_name, Locale.ENGLISH to R.string.app_bar_name_eng)) {
                Locale.setDefault(locale)
                val notice = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
                assertEquals(notice.getString(title), notice.findViewById<TextView>(R.id.firstTitleTextView).text.toString())
            }
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun backClosesTheOpenDrawerThenAsksAndExitFinishes() {
        val main = start()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        main.onBackPressed()
        // 60 frames of 16 ms (960 ms), each followed by computeScroll, let the drawer finish
        // closing before its state is checked.
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); drawer.computeScroll() }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // The first back press only closes the drawer and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog())

        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        assertFalse(main.isFinishing)
        // MainActivity finishes only once exit is chosen; the dialog alone leaves it running.
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun startClearsTheNotificationCount() {
        SharedHelper.setNotificationCount(2)
        start()
        // Launching MainActivity resets the stored count of 2 to 0.
        assertEquals(0, SharedHelper.getNotificationCount())
    }
}
