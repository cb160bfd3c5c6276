/*
 * Checks SharedHelper's counting and list rules directly, with no activity involved. resetPrefs
 * clears the stored counters and lists before each test.
 */
package com.ixrivex.cheese.photo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules under jobs 4, 11, 12, 16, 18 and 21: ad cadence, notification count, favourites. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Before
    fun setUp() = resetPrefs()

    @Test
    fun adsComeOnEveryFifthCallAndPhotoAdsOnEveryThird() {
        val five = listOf(false, false, false, false, true)
        // The ten calls run in order, and the counter persists in the preferences, so the pattern
        // repeats every five calls after the reset.
        assertEquals(five + five, List(10) { SharedHelper.canShowAd() })
        val three = listOf(false, false, true)
        assertEquals(three + three, List(6) { SharedHelper.canShowAdInPhoto() })
    }

    @Test
    fun storingTheNotificationCountAddsOne() {
        assertEquals(0, SharedHelper.getNotificationCount())
        // setNotificationCount stores one more than it is given: storing the read value 0 leaves
        // 1, and doing it again leaves 2.
        repeat(2) { SharedHelper.setNotificationCount(SharedHelper.getNotificationCount()) }
        assertEquals(2, SharedHelper.getNotificationCount())
    }

    @Test
    fun favouritesKeepTheNewestFirstAndRemoveOnlyAnEqualItem() {
        assertNull(SharedHelper.getFavoriteData())
        val a = PhotoData.Item(1, "http://h/a.jpg")
        val b = PhotoData.Item(2, "http://h/b.jpg")
        val c = PhotoData.Item(3, "http://h/c.jpg")
        listOf(a, b, c).forEach { SharedHelper.addFavoriteData(it) }
        assertEquals(listOf(c, b, a), SharedHelper.getFavoriteData())

        // Removal matches by equality, so a copy removes b. An item with a's URL but id 9 is not
        // equal to a, so it leaves the list unchanged.
        SharedHelper.remove(b.copy())
        assertEquals(listOf(c, a), SharedHelper.getFavoriteData())
        SharedHelper.remove(PhotoData.Item(9, a.imgUrl))
        assertEquals(listOf(c, a), SharedHelper.getFavoriteData())
    }
}
