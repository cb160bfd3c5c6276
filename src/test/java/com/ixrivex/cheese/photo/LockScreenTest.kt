/*
 * Tests the lock-screen feature. ScreenService is started and stopped by hand around a screen-off
 * broadcast. FirstScreenActivity is opened directly to check its image, crop mode and clock
 * colour, its swipe-to-dismiss threshold, its "more" button and its Back handling. The image test
 * serves a PNG from a local HttpServer and stores its URL through SharedHelper before opening the
 * activity. Glide is torn down after each test so no loader state carries over.
 */
package com.ixrivex.cheese.photo

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixrivex.cheese.photo.firstscreen.FirstScreenActivity
import com.ixrivex.cheese.photo.firstscreen.ScreenService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job 15: ScreenService shows FirstScreenActivity on screen-off; the lock screen shows the saved image, swipes away, opens "more", ignores Back. */
@RunWith(RobolectricTestRunner::class)
class LockScreenTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetPrefs()

    @After
    fun tearDown() = Glide.tearDown()

    private fun screenOff() {
        // The broadcast is only dispatched when the main looper runs, so idle() is what makes the
        // receiver react before the assertions.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The four settle rounds give the activity's background loads time to post back before a test
     * inspects it.
     */
    private fun open(): FirstScreenActivity =
        Robolectric.buildActivity(FirstScreenActivity::class.java).setup().get().also { settle(4) }

    @Test
    fun screenOffStartsTheLockScreenWhileTheServiceRuns() {
        val service = Robolectric.buildService(ScreenService::class.java).create().startCommand(0, 1)
        screenOff()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(FirstScreenActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // After destroy, the test expects a second screen-off to start nothing, so the receiver
        // must not outlive the service.
        service.destroy()
        screenOff()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun showsTheSavedImageInTheSavedCropMode() {
        // The path is relative to the working directory, so this test must run from the module
        // root.
        val png = File("src/main/res/drawable/ic_more.png").readBytes()
        val server = serve { if (it == "/lock.png") png else null }
        try {
            SharedHelper.setFirstScree(server.url("/lock.png"))
            // Each pass changes the stored crop mode first and then opens a fresh activity,
            // because the mode is read when the activity starts.
            for (crop in listOf(true, false)) {
                SharedHelper.setCenterCrop(crop)
                val activity = open()
                settle()
                val image = activity.findViewById<ImageView>(R.id.firstScreeImageView)
                assertNotNull(image.drawable)
                val clock = activity.findViewById<TextClock>(R.id.clock).currentTextColor
                // The clock colour follows the crop mode: white over a cropped full-bleed image,
                // grey_09 when the image is fitted.
                if (crop) {
                    assertEquals(ImageView.ScaleType.CENTER_CROP, image.scaleType)
                    assertEquals(0xFFFFFFFF.toInt(), clock)
                } else {
                    assertEquals(ImageView.ScaleType.FIT_CENTER, image.scaleType)
                    assertEquals(ContextCompat.getColor(app, R.color.grey_09), clock)
                }
            }
        } finally {
            server.stop(0)
        }
    }

    private fun drag(activity: FirstScreenActivity, toFraction: Float) {
        val decor = activity.window.decorView
        val y = decor.height / 2f
        val t = SystemClock.uptimeMillis()
        // Every event shares the down time t and is recycled after dispatch, as MotionEvent.obtain
        // requires.
        fun send(action: Int, x: Float, dt: Long) {
            val e = MotionEvent.obtain(t, t + dt, action, x, y, 0)
            decor.dispatchTouchEvent(e)
            e.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 5f, 0)
        val end = decor.width * toFraction
        // The finger starts at x = 5 and reaches the target in five equal moves, 20 ms apart. For
        // example, on a 480 px wide decor view with fraction 0.25, the moves land at 28, 51, 74,
        // 97 and 120 before the up event at 120 ms.
        for (i in 1..5) send(MotionEvent.ACTION_MOVE, 5f + (end - 5f) * i / 5, i * 20L)
        send(MotionEvent.ACTION_UP, end, 120)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aDragPastAThirdOfTheWidthDismissesAndAShortOneDoesNot() {
        val short = open()
        // A zero width would make every drag fraction land at x = 0, so this confirms the window
        // was laid out.
        assertTrue(short.window.decorView.width > 0)
        drag(short, 0.25f)
        assertFalse(short.isFinishing)

        val long = open()
        drag(long, 0.8f)
        assertTrue(long.isFinishing)
    }

    @Test
    fun moreOpensMainActivityAndBackDoesNothing() {
        val activity = open()
        // Back is pressed first, so a finish seen later can only come from the "more" click.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)

        activity.findViewById<ImageView>(R.id.moreImageView).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(activity.isFinishing)
    }
}
