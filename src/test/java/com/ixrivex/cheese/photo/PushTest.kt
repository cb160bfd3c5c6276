/*
 * Simulates incoming push messages by starting MyFirebaseMessagingService with the data pairs as
 * intent extras. The effects are then read back from SharedHelper and from the notifications
 * posted to the shadow NotificationManager. The tests cover four things: an update flag that stops
 * further handling, a shuffle of every saved category, a counter that rises even when
 * notifications are off, and a notification target chosen from url and marketUrl. single() clears
 * what was posted, so each check sees only the last message.
 */
package com.ixrivex.cheese.photo

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

/** Job 16: push messages set the update flag, shuffle the catalogue, count and notify by the url/marketUrl rules. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both are getters, so each use reads the current system service and its current list of
     * posts.
     */
    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val posted get() = shadowOf(manager).allNotifications

    @Before
    fun setUp() = resetPrefs()

    private fun push(vararg data: Pair<String, String>) {
        // Every message carries a "from" extra alongside the data pairs.
        val intent = Intent().putExtra("from", "test")
        data.forEach { intent.putExtra(it.first, it.second) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * single() fails unless exactly one notification was posted, then cancels everything so the
     * next push is checked on its own.
     */
    private fun single(): Notification = posted.single().also { manager.cancelAll() }

    @Test
    fun updateFlagIsSetAndEndsHandling() {
        // The true, false, true sequence shows the flag is overwritten in both directions. The
        // title and content sent with it are expected to produce no count and no notification.
        for (flag in listOf(true, false, true)) {
            push("isNeedUpdate" to "$flag", "title" to "t", "content" to "c")
            assertEquals(flag, SharedHelper.isNeedUpdate())
        }
        assertEquals(0, SharedHelper.getNotificationCount())
        assertTrue(posted.isEmpty())
    }

    @Test
    fun shuffleReordersEverySavedCategory() {
        // Each category holds 30 items, so the chance that a shuffle leaves the order unchanged is
        // 1 in 30 factorial, small enough for assertNotEquals to be reliable.
        val before = listOf("a", "b").associateWith { key ->
            PhotoData(key, items = ArrayList((1..30).map { PhotoData.Item(it, "u$key$it") }))
        }
        SharedHelper.savePhotoInfo(before)
        push("needShuffle" to "true")
        val after = SharedHelper.getPhotoInfo()
        for ((key, data) in before) {
            val shuffled = after[key]!!.items!!
            assertEquals(data.items!!.toSet(), shuffled.toSet())
            assertNotEquals(data.items, shuffled)
        }
    }

    @Test
    fun titledMessageCountsAndNotifiesUnlessSwitchedOff() {
        push("title" to "Hello", "content" to "World")
        assertEquals("Hello", single().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(1, SharedHelper.getNotificationCount())

        // With notifications switched off, the message is still counted (the count goes to 2) but
        // nothing is posted.
        SharedHelper.setNotificationEnabled(false)
        push("title" to "Hello", "content" to "World")
        assertTrue(posted.isEmpty())
        assertEquals(2, SharedHelper.getNotificationCount())

        SharedHelper.setNotificationEnabled(true)
        // A message that also carries notificationTitle still posts, and still counts as the
        // third.
        push("notificationTitle" to "Hello", "title" to "Hello", "content" to "World")
        assertEquals("Hello", single().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(3, SharedHelper.getNotificationCount())
    }

    @Test
    fun notificationTargetFollowsUrlAndMarketUrl() {
        // A 7 by 5 PNG, so a picture width of 7 shows that the served image became the
        // notification's big picture.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val server = serve { if (it == "/p.png") png else null }
        try {
            val url = server.url("/p.png")
            fun target(n: Notification) = shadowOf(n.contentIntent).savedIntent
            fun picture(n: Notification) = (n.extras.get(Notification.EXTRA_PICTURE) as Bitmap?)?.width
            val market = Uri.parse("market://details?id=com.example.app")

            // The four cases: url plus marketUrl opens the market URI with a picture; marketUrl
            // alone opens the market with no picture; url alone opens MainActivity with the
            // picture; neither posts nothing.
            push("url" to url, "marketUrl" to "com.example.app", "title" to "t")
            single().let { assertEquals(market, target(it).data); assertEquals(7, picture(it)) }

            push("marketUrl" to "com.example.app", "title" to "t")
            single().let { assertEquals(market, target(it).data); assertNull(picture(it)) }

            push("url" to url, "title" to "t")
            single().let { assertEquals(MainActivity::class.java.name, target(it).component!!.className); assertEquals(7, picture(it)) }

            push("title" to "t")
            assertTrue(posted.isEmpty())
        } finally {
            server.stop(0)
        }
    }
}
