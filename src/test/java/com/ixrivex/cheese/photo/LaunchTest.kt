/*
 * Drives the launch flow under Robolectric. launch() resolves the package's launcher intent,
 * checks that it targets SplashActivity, and runs that activity through setup. Each test either
 * grants both permissions first or leaves them ungranted. With them granted, the splash shows its
 * image with no dialog and later hands off to MainActivity on a timer. Without them, a dialog's
 * positive button requests them, and a denial finishes the splash with a toast.
 */
package com.ixrivex.cheese.photo

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.ImageView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Job 1: the launcher starts the splash, which asks for its permissions and moves on to MainActivity. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Order matters here: the request test compares this array element by element with what the
     * splash asked for.
     */
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

    @Before
    fun setUp() = resetPrefs()

    private fun launch(): SplashActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
    }

    @Test
    fun grantedPermissionsShowTheGroupImageThenMainActivity() {
        shadowOf(app).grantPermissions(*permissions)
        val splash = launch()
        // Lets the image load finish before the drawable is checked.
        settle()
        assertNotNull(splash.findViewById<ImageView>(R.id.splashView).drawable)
        assertNull(ShadowDialog.getLatestDialog())

        // The paused main-looper clock moves in two steps, which pins the hand-off between 2400
        // and 2600 ms: the splash is still running after the first step, and it has started
        // MainActivity and is finishing after the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400))
        assertFalse(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun missingPermissionsAskInAnUncancellableDialogAndADenialCloses() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)

        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        // Only the positive click triggers the request, so this also shows that the dialog is what
        // asks.
        assertArrayEquals(permissions, shadowOf(splash).lastRequestedPermission.requestedPermissions)

        // Robolectric records the request but does not answer it, so the test calls the result
        // callback directly with both entries denied.
        splash.onRequestPermissionsResult(1000, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertTrue(splash.isFinishing)
        assertEquals(app.getString(R.string.toast_permission), ShadowToast.getTextOfLatestToast())
    }
}
